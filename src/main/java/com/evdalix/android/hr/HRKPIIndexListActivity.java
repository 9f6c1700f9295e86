/*
 * Lists all KPI indexes for the appraisal passed in the "entity" extra, fetched through
 * "GetAllIndex". The row given by the "index" extra is handed to the adapter. Tapping a row
 * returns that index entry, its position as pageIndex, and the whole list with RESULT_OK. Pressing
 * back returns the starting pageIndex and the list, also with RESULT_OK. A load failure shows a
 * toast and closes with RESULT_CANCELED.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evdalix.android.hr.adapter.KpiIndexListAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;
import com.evdalix.android.hr.javabean.ws.KPIResultEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetKPIAllIndexResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.utils.HrUtils;

import config.AppConfig;
import util.ActivityTransitions;
import util.WebServiceClient;
import util.XmlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * KPI指标列表
 * */
public class HRKPIIndexListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView listView;
    private KpiIndexListAdapter adapter;
    /**
     * Mirrors the last fetched entries and is returned in both result paths. It stays empty if
     * nothing has loaded.
     */
    private List<KPIAllIndexEntity> indexList = new ArrayList<>();
    /**
     * Read from the "index" extra, defaulting to 0. It is passed to the adapter and returned
     * unchanged on back.
     */
    private int pageIndex; //当前页索引

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_kpi_common_list);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() throws Exception {
        setTitleText(getString(R.string.kpi_index_title));
        listView = (ListView) findViewById(R.id.list_hr_kpi_content);
        listView.setOnItemClickListener(this);
        // The "entity" extra must be present, since its appraisal id and role are used at once for
        // the request.
        final KPIResultEntity entity = (KPIResultEntity) getIntent().getSerializableExtra("entity");
        pageIndex = getIntent().getIntExtra("index", 0);
        loadAllIndex(AppConfig.emplId, entity.EP_APPRAISAL_ID, entity.EP_ROLE, "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is normally set in handleIndexResult; this falls back to the one attached to
        // the list view.
        if (adapter == null) {
            adapter = (KpiIndexListAdapter)parent.getAdapter();
        }

        KPIAllIndexEntity item = (KPIAllIndexEntity) adapter.getItem(position);
        Intent data = new Intent();
        data.putExtra("indexEntity", item);
        // The tapped position becomes the new pageIndex, so tapping the third row returns 2.
        data.putExtra("pageIndex", position);
        data.putExtra("list", (Serializable)indexList);
        setResult(RESULT_OK, data);
        ActivityTransitions.finishWithSlideOut(HRKPIIndexListActivity.this);
        view.setBackgroundColor(getResources().getColor(R.color.kpi_item_selected_color));
    }

    /**
     * 获取kpi指标
     * @param emplId
     * @param id
     * @param role
     */
    private void loadAllIndex(String emplId, String id, String role, String type) {
        showLoading();
        String param = "<![CDATA[ <EP_APPRAISAL_ID>" + id + "</EP_APPRAISAL_ID><EP_ROLE>" + role + "</EP_ROLE><EMPLID>" + emplId + "</EMPLID><EP_SECTION_TYPE>" + type + "</EP_SECTION_TYPE>]]>";
        HrUtils.ignore("getAllIndex-->param-->" + param);
        WebServiceClient.requestKpi(this, "GetAllIndex", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String xml) {
                HrUtils.ignore("getAllIndex-->result-->" + xml);
                try {
                    handleIndexResult(xml);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure the screen hides loading, tells the user, reports
                    // RESULT_CANCELED and closes.
                    hideLoading();
                    Toast.makeText(HRKPIIndexListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    ActivityTransitions.finishWithSlideOut(HRKPIIndexListActivity.this);
                }
            }

            @Override
            public void onProgress(int progess, String message) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResultList, String message) {

            }
        });
    }

    /**
     * 解析返回结果
     * @param xml
     * */
    private void handleIndexResult(String xml) throws Exception{
        hideLoading();
        String result = XmlUtils.getNodeValue(xml, "Result");
        if (result.equals("1")) {
            ResponseParser parser = ResponseParser.parse(xml);
            GetKPIAllIndexResponse response = parser.parseAs(GetKPIAllIndexResponse.class);
            if (response.entityList != null) {
                indexList.clear();
                indexList.addAll(response.entityList);
                // The adapter receives the same entries plus pageIndex, which it uses to mark the
                // current row.
                adapter = new KpiIndexListAdapter(HRKPIIndexListActivity.this, response.entityList, pageIndex);
                listView.setAdapter(adapter);
            }
        } else if (result.equals("0")) {

        }
    }

    @Override
    public void onBackPressed() {
        // Back is reported as RESULT_OK with the starting pageIndex and the current list, not as a
        // cancel.
        Intent data = new Intent();
        data.putExtra("pageIndex", pageIndex);
        data.putExtra("list", (Serializable)indexList);
        setResult(RESULT_OK, data);
        ActivityTransitions.finishWithSlideOut(HRKPIIndexListActivity.this);
    }
}
