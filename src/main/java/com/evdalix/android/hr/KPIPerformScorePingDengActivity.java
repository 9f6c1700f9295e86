/*
 * Shows the KPI items for one member, lets the user pick a result for each, and sends the choices
 * to a web service. onCreate reads the member, then onLoadData adds a header, wires the submit
 * button and requests the items, which are wrapped in a KpiChoiceAdapter. Submit runs the confirm
 * dialog, isAllScored, buildParams and submitScores. When that EP_SAVEALL call returns a Result of
 * "1", submitSummary sends a second EP_SAVEALL call with flag "A", and its success finishes the
 * screen with RESULT_OK. The loading dialog stays up across both calls until a failure or the last
 * reply hides it.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.adapter.KpiChoiceAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetKPIAllIndexResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.NoticeAlertDialog;

import java.util.List;

import config.AppConfig;
import app.hr.salary.MemberEntity;
import util.WebServiceClient;
import util.XmlUtils;

public class KPIPerformScorePingDengActivity extends BaseActivity {
	private ListView listView;

	private Button submitButton;
	/**
	 * Read in onCreate from the "member" intent extra; onLoadData calls its methods at once, and
	 * every request takes its appraisal id and role.
	 */
	private MemberEntity member = null;
	/**
	 * Null until the item list has loaded; isAllScored and buildParams read the items from it.
	 */
	private KpiChoiceAdapter adapter;
    /**
     * Cancel only closes the dialog. Confirm sends all items in one request, but only if every
     * item has a score; otherwise isAllScored shows its own toast and nothing is sent.
     */
    private void showSubmitConfirm() {
        new NoticeAlertDialog(KPIPerformScorePingDengActivity.this).build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.common_confirm_submit)).setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
            public void onClick(View v) {
                if (KPIPerformScorePingDengActivity.this.isAllScored()) {
                    KPIPerformScorePingDengActivity.this.submitScores(KPIPerformScorePingDengActivity.this.buildParams(KPIPerformScorePingDengActivity.this.adapter.getItems()));
                }
            }
        }).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
            public void onClick(View v) {
            }
        }).show();
    }

    // Final save request with operation flag "A", sent after all items were saved
    private void submitSummary() {
        // Every item field is an empty string; only the ids, the role and the flag carry values.
        saveAppraisalItem(AppConfig.emplId, this.member.getAppraisalId(), this.member.getRole(), "", "", "", "", "", "A", "", "", "");
    }

    /**
     * Places each argument, unencoded, in one Appr_Item_Update record sent through EP_SAVEALL, and
     * passes the reply to handleSaveResponse. It shows no loading dialog of its own and is reached
     * only from submitSummary, while the one from submitSummary's caller is still up.
     */
    private void saveAppraisalItem(String emplid, String epAppraisalId, String epRole, String type, String srcId, String desc, String score, String checked, String flag, String result, String itemFlag, String itemId) {
        WebServiceClient.requestKpi(KPIPerformScorePingDengActivity.this, "EP_SAVEALL", "<![CDATA[ <Parameters><Parameter><Appr_Item_Update><EP_APPRAISAL_ID>" + epAppraisalId + "</EP_APPRAISAL_ID><EP_ROLE>" + epRole + "</EP_ROLE><EMPLID>" + emplid + "</EMPLID><EP_SECTION_TYPE>" + type + "</EP_SECTION_TYPE><EP_ITEM_SEQ>" + srcId + "</EP_ITEM_SEQ><EP_RESULTS>" + desc + "</EP_RESULTS><HNA_REVIEW_POINTS>" + score + "</HNA_REVIEW_POINTS><EP_RATING_LBL_SW>" + checked + "</EP_RATING_LBL_SW><EP_OPERATION_FLAG>" + flag + "</EP_OPERATION_FLAG><REVIEW_RATING>" + result + "</REVIEW_RATING><HNA_ITEM_FLAG>" + itemFlag + "</HNA_ITEM_FLAG><EP_ITEM_ID>" + itemId + "</EP_ITEM_ID></Appr_Item_Update></Parameter></Parameters>]]>", new HRCommonResponseCallback() {
            public void onGetResult(String data) {
                KPIPerformScorePingDengActivity.this.handleSaveResponse(data);
            }

            public void onGetWithVoteResult(List<VoteResultEntity> voteResults, String error) {
            }

            public void onProgress(int progress, String error) {
            }

            public void onCancel() {
            }
        });
    }

    /**
     * Wraps the records from buildParams in one Parameters element. An exception in the handler
     * hides the dialog here, and an error reply is hidden by handleSubmitResponse.
     */
    private void submitScores(String params) {
        showLoading();
        this.progressDialog.setMessage(getString(R.string.data_submit));
        WebServiceClient.requestKpi(KPIPerformScorePingDengActivity.this, "EP_SAVEALL", "<![CDATA[ <Parameters>" + params + "</Parameters>]]>", new HRCommonResponseCallback() {
            public void onGetResult(String data) {
                try {
                    KPIPerformScorePingDengActivity.this.handleSubmitResponse(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    KPIPerformScorePingDengActivity.this.hideLoading();
                }
            }

            public void onGetWithVoteResult(List<VoteResultEntity> voteResults, String error) {
            }

            public void onProgress(int progress, String error) {
            }

            public void onCancel() {
            }
        });
    }

    /**
     * onLoadData passes an empty section type. Exceptions from the handler are printed and
     * dropped; by then handleIndexResponse has already hidden the loading dialog.
     */
    private void loadIndexList(String emplId, String appraisalId, String roleId, String type) {
        showLoading();
        WebServiceClient.requestKpi(KPIPerformScorePingDengActivity.this, "GetAllIndex", "<![CDATA[ <EP_APPRAISAL_ID>" + appraisalId + "</EP_APPRAISAL_ID><EP_ROLE>" + roleId + "</EP_ROLE><EMPLID>" + emplId + "</EMPLID><EP_SECTION_TYPE>" + type + "</EP_SECTION_TYPE>]]>", new HRCommonResponseCallback() {
            public void onGetResult(String data) {
                try {
                    KPIPerformScorePingDengActivity.this.handleIndexResponse(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onGetWithVoteResult(List<VoteResultEntity> voteResults, String error) {
            }

            public void onProgress(int progress, String error) {
            }

            public void onCancel() {
            }
        });
    }

    /**
     * Adds one record per item in list order, each with flag "S" and item flag "Y"; a null
     * EP_ITEM_ID becomes an empty element. Example: two items give two Parameter blocks side by
     * side, and an empty list gives an empty string.
     */
    private String buildParams(List<KPIAllIndexEntity> items) {
        String params = "";
        for (int i = 0; i < items.size(); i++) {
            String ITEMID;
            KPIAllIndexEntity ma = (KPIAllIndexEntity) items.get(i);
            if (ma.EP_ITEM_ID == null) {
                ITEMID = "";
            } else {
                ITEMID = ma.EP_ITEM_ID;
            }
            // Only REVIEW_RATING carries the chosen result and HNA_REVIEW_POINTS stays empty; the
            // points form does the reverse. Item text fields are HTML-encoded, e.g. "A&B" is sent
            // as "A&amp;B", while appraisal id, role and employee id are inserted as they are.
            params = params + "<Parameter><Appr_Item_Update><EP_APPRAISAL_ID>" + this.member.getAppraisalId() + "</EP_APPRAISAL_ID><EP_ROLE>" + this.member.getRole() + "</EP_ROLE><EMPLID>" + AppConfig.emplId + "</EMPLID><EP_SECTION_TYPE>" + xmlText(ma.EP_SECTION_TYPE) + "</EP_SECTION_TYPE><EP_ITEM_SEQ>" + xmlText(ma.EP_ITEM_SEQ) + "</EP_ITEM_SEQ><EP_RESULTS>" + xmlText(ma.EP_RESULTS) + "</EP_RESULTS><HNA_REVIEW_POINTS></HNA_REVIEW_POINTS><EP_RATING_LBL_SW>" + xmlText(ma.EP_RATING_LBL_SW) + "</EP_RATING_LBL_SW><EP_OPERATION_FLAG>S</EP_OPERATION_FLAG><REVIEW_RATING>" + xmlText(ma.score) + "</REVIEW_RATING><HNA_ITEM_FLAG>Y</HNA_ITEM_FLAG><EP_ITEM_ID>" + xmlText(ITEMID) + "</EP_ITEM_ID></Appr_Item_Update></Parameter>";
        }
        return params;
    }

    /**
     * Null becomes an empty string; other text has its HTML special characters replaced with
     * entities.
     */
    private static String xmlText(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    /**
     * Items are used only when Result is "1" and the list is non-null. Otherwise no adapter is
     * set, so isAllScored returns false and submitting sends nothing.
     */
    private void handleIndexResponse(String data) throws Exception {
        hideLoading();
        String result = XmlUtils.getNodeText(data, "Result");
        if (result.equals("1")) {
            GetKPIAllIndexResponse response = (GetKPIAllIndexResponse) ResponseParser.parse(data).parseAs(GetKPIAllIndexResponse.class);
            if (response.entityList != null) {
                this.adapter = new KpiChoiceAdapter(KPIPerformScorePingDengActivity.this, response.entityList);
                this.listView.setAdapter(this.adapter);
            }
        } else if (result.equals("0")) {
        }
    }

    /**
     * Handles the reply to the summary call. A Result of "1" sets RESULT_OK for the caller before
     * finishing; any other value keeps the screen open and shows an error toast.
     */
    private void handleSaveResponse(String data) {
        hideLoading();
        String result = XmlUtils.getNodeText(data, "Result");
        if (result.equals("1")) {
            AppConfig.kpiUpdated = true;
            // kpiUpdated is a static flag that stays set after any successful save.
            setResult(RESULT_OK);
            finish();
            showToast(getString(R.string.kpi_comment_apply_suceess));
            return;
        }
        showToast(getString(R.string.kpi_data_apply_error));
    }

    /**
     * Sends the summary call only after the item records were accepted. On any other Result it
     * hides the dialog itself, because no further call follows.
     */
    private void handleSubmitResponse(String data) throws Exception {
        if (XmlUtils.getNodeText(data, "Result").equals("1")) {
            submitSummary();
            return;
        }
        hideLoading();
        showToast(getString(R.string.kpi_data_apply_error));
    }

    /**
     * Stops at the first item whose score is null or empty and shows one toast. An empty list
     * passes, and a null adapter returns false with no toast.
     */
    private boolean isAllScored() {
        if (this.adapter == null) {
            return false;
        }
        for (int i = 0; i < this.adapter.getItems().size(); i++) {
            if (TextUtils.isEmpty(this.adapter.getItem(i).score)) {
                showToast(getString(R.string.kpi_pj_notyet_finish));
                return false;
            }
        }
        return true;
    }

    /**
     * BaseActivity handles every click first; only the submit button opens the confirm dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_score_pingdeng_submit) {
            showSubmitConfirm();
        }
    }

    /**
     * The layout and the member must be in place before onLoadData, which uses both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_kpi_score_pingdeng);
        this.member = (MemberEntity) getIntent().getSerializableExtra("member");
        onLoadData();
    }

    /**
     * addHeaderView runs here, before handleIndexResponse calls setAdapter, an order that older
     * Android versions require for list headers.
     */
    @Override
    public void onLoadData() {
        setTitleText(this.member.getName());
        View headView = LayoutInflater.from(this).inflate(R.layout.view_kpi_head, null);
        ((TextView) headView.findViewById(R.id.text_kpi_pingden_title)).setText("您根据"+ member.getName()+"的价值准则表现，选择/填写您认为最恰当的结果，您的评价对我们至关重要，请客观、公正选择/填写相关选项。");
        this.listView = (ListView) findViewById(R.id.list_score_pingdeng);
        this.submitButton = (Button) findViewById(R.id.btn_score_pingdeng_submit);
        this.submitButton.setOnClickListener(this);
        this.listView.addHeaderView(headView);
        loadIndexList(AppConfig.emplId, this.member.getAppraisalId(), this.member.getRole(), "");
    }
}
