/*
 * Shows a scoring questionnaire for the member passed in the launching intent. On load it requests
 * the index list for the signed-in employee, appraisal and role, parses the XML reply and lists
 * only the last two index entries. The submit button runs a check that every entry flagged as
 * required has a non-empty result, toasting the first missing title. The adapter is set only once
 * a reply with Result "1" is parsed, so the check returns false until then.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evdalix.android.hr.adapter.KpiIndexAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetKPIAllIndexResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;

import app.hr.salary.MemberEntity;

import config.AppConfig;

import util.WebServiceClient;
import util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package : com.evdalix.android.hr
 * @名称 : KPIPerformScoreWenJuanActivity
 * @描述 :评分问卷
 */
public class KPIPerformScoreWenJuanActivity extends BaseActivity {

    /**
     * Read from the serializable "member" extra in onCreate; supplies the title, appraisal id and
     * role for the request, so onLoadData needs it set.
     */
    private MemberEntity memberInfo;

    private ListView listView;
    private Button submitButton;

    private KpiIndexAdapter adapter;//绩效评分adapter
    /**
     * 获取指标
     */
    public static void handleIndexResult(final KPIPerformScoreWenJuanActivity fragment, final String value) throws Exception {
        fragment.showIndexList(value);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_score_wenjuan_submit:
                checkAllAnswered();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_kpi_score_wenjuan);
        memberInfo = (MemberEntity) getIntent().getSerializableExtra("member");
        onLoadData();
    }

    @Override
    public void onLoadData() {
        setTitleText(memberInfo.getTitle());
        listView = findViewById(R.id.list_score_wenjuan);
        submitButton = findViewById(R.id.btn_score_wenjuan_submit);
        submitButton.setOnClickListener(this);
        // The section type is passed as an empty string, so the EP_SECTION_TYPE element goes out
        // empty.
        requestIndexList(AppConfig.employeeId, memberInfo.getAppraisalId(), memberInfo.getRole(), "");
    }

    private void requestIndexList(String employeeId, String appraisalId, String role, String sectionType) {
        showLoading();
        // The parameters are concatenated into one CDATA-wrapped XML fragment; only onGetResult
        // acts on the reply, while the vote, progress and cancel callbacks do nothing.
        WebServiceClient.requestKpi(this, "GetAllIndex", "<![CDATA[ <EP_APPRAISAL_ID>" + appraisalId + "</EP_APPRAISAL_ID><EP_ROLE>" + role + "</EP_ROLE><EMPLID>" + employeeId + "</EMPLID><EP_SECTION_TYPE>" + sectionType + "</EP_SECTION_TYPE>]]>", new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String s) {
                try {
                    KPIPerformScoreWenJuanActivity.handleIndexResult(KPIPerformScoreWenJuanActivity.this, s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResultEntityList, String voteTitle) {

            }

            @Override
            public void onProgress(int progress, String content) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 展示指标
     */
    private void showIndexList(String resultXml) throws Exception {
        // Loading is hidden before parsing, so it closes on every reply whatever its Result value.
        hideLoading();
        String indexResult = XmlUtils.getTagValue(resultXml, "Result");
        // Only Result "1" builds the list; any other value leaves the list view without an
        // adapter.
        if (indexResult.equals("1")) {
            GetKPIAllIndexResponse indexResponse = ResponseParser.parse(resultXml).parseAs(GetKPIAllIndexResponse.class);
            if (indexResponse.entityList != null) {
                List<KPIAllIndexEntity> indexEntityList = new ArrayList<>();
                // Takes the last two entries in order: with six entries, indices 4 and 5 are
                // shown. With fewer than two entries, get throws IndexOutOfBoundsException, which
                // reaches the callback's catch.
                indexEntityList.add(indexResponse.entityList.get(indexResponse.entityList.size() - 2));
                indexEntityList.add(indexResponse.entityList.get(indexResponse.entityList.size() - 1));
                adapter = new KpiIndexAdapter(indexEntityList);
                listView.setAdapter(adapter);
            }
        } else if (indexResult.equals("0")) {
        }
    }

    /**
     * 检查问卷调查试图是否都做好了
     */
    private boolean checkAllAnswered() {
        if (adapter == null) {
            return false;
        }
        for (int i = 0; i < adapter.getItems().size(); i++) {
            KPIAllIndexEntity tmp = adapter.getItem(i);
            // Entries flagged "Y", compared case-insensitively, must have a result; all other
            // entries are skipped.
            if (tmp.HNA_ITEM_RESULTS_R.equalsIgnoreCase("Y")) {
                String result = tmp.EP_RESULTS;
                if (result == null || TextUtils.isEmpty(result)) {
                    // Returns at the first unanswered required entry, so only one title is toasted
                    // per check.
                    showToast(tmp.EP_TITLE + getString(R.string.input_your_opinion));
                    return false;
                }
            }
        }
        return true;
    }
}
