/*
 * Loads the KPI items for one member, lets the user type a score for each, checks each score
 * against its item's bounds and sends the scores to a web service. onCreate reads the member, then
 * onLoadData wires the submit button and requests the items. The reply has zero scores on "N"
 * items cleared and is wrapped in a KpiScoreCommentAdapter. Submit runs the confirm dialog,
 * validateScores, buildParams and submitScores. A Result of "1" triggers submitSummary's second
 * EP_SAVEALL call with flag "A", and its success finishes the screen with RESULT_OK. The loading
 * dialog spans both calls until a failure or the last reply hides it.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evdalix.android.hr.adapter.KpiScoreCommentAdapter;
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
import util.ActivityFinisher;
import util.WebServiceClient;
import util.XmlUtils;

public class KPIPerformScorePingFenActivity extends BaseActivity {
	private ListView listView;
	private Button submitButton;
	/**
	 * Read from the "member" intent extra in onCreate; onLoadData and every request use it at
	 * once.
	 */
	private MemberEntity member = null;
	/**
	 * Null until the items load; validateScores and buildParams read each item's HNA_REVIEW_POINTS
	 * from it.
	 */
	private KpiScoreCommentAdapter adapter;
    /**
     * Confirm validates every score and then submits all items in one request; cancel only closes
     * the dialog.
     */
    private void showSubmitConfirm() {
        new NoticeAlertDialog(KPIPerformScorePingFenActivity.this).build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.common_confirm_submit)).setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
            public void onClick(View v) {
                if (KPIPerformScorePingFenActivity.this.validateScores() && KPIPerformScorePingFenActivity.this.adapter != null) {
                    KPIPerformScorePingFenActivity.this.submitScores(KPIPerformScorePingFenActivity.this.buildParams(KPIPerformScorePingFenActivity.this.adapter.getItems()));
                }
            }
        }).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
            public void onClick(View v) {
            }
        }).show();
    }

    // Final save request with operation flag "A", sent after all items were saved
    private void submitSummary() {
        // All item fields are empty strings; only the ids, the role and the "A" flag carry values,
        // and the reply goes to handleSaveResponse.
        saveAppraisalItem(AppConfig.emplId, this.member.getAppraisalId(), this.member.getRole(), "", "", "", "", "", "A", "", "", "");
    }

    /**
     * Places each argument, unencoded, in one Appr_Item_Update record sent through EP_SAVEALL. It
     * is reached only from submitSummary, so the loading dialog shown by submitScores is still up.
     */
    private void saveAppraisalItem(String emplid, String epAppraisalId, String epRole, String type, String srcId, String desc, String score, String checked, String flag, String result, String itemFlag, String itemId) {
        WebServiceClient.requestKpi(KPIPerformScorePingFenActivity.this, "EP_SAVEALL", "<![CDATA[<Parameters><Parameter><Appr_Item_Update><EP_APPRAISAL_ID>" + epAppraisalId + "</EP_APPRAISAL_ID><EP_ROLE>" + epRole + "</EP_ROLE><EMPLID>" + emplid + "</EMPLID><EP_SECTION_TYPE>" + type + "</EP_SECTION_TYPE><EP_ITEM_SEQ>" + srcId + "</EP_ITEM_SEQ><EP_RESULTS>" + desc + "</EP_RESULTS><HNA_REVIEW_POINTS>" + score + "</HNA_REVIEW_POINTS><EP_RATING_LBL_SW>" + checked + "</EP_RATING_LBL_SW><EP_OPERATION_FLAG>" + flag + "</EP_OPERATION_FLAG><REVIEW_RATING>" + result + "</REVIEW_RATING><HNA_ITEM_FLAG>" + itemFlag + "</HNA_ITEM_FLAG><EP_ITEM_ID>" + itemId + "</EP_ITEM_ID></Appr_Item_Update></Parameter></Parameters>]]>", new HRCommonResponseCallback() {
            public void onGetResult(String data) {
                KPIPerformScorePingFenActivity.this.handleSaveResponse(data);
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
     * Wraps all records from buildParams in one Parameters element. On success the dialog stays up
     * for the summary call; an error reply or an exception from the handler hides it.
     */
    private void submitScores(String params) {
        showLoading();
        this.progressDialog.setMessage(getString(R.string.data_submit));
        WebServiceClient.requestKpi(KPIPerformScorePingFenActivity.this, "EP_SAVEALL", "<![CDATA[ <Parameters>" + params + "</Parameters>]]>", new HRCommonResponseCallback() {
            public void onGetResult(String data) {
                try {
                    KPIPerformScorePingFenActivity.this.handleSubmitResponse(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    KPIPerformScorePingFenActivity.this.hideLoading();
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
     * Uses the empty section type passed by onLoadData. Exceptions from the handler are printed
     * and dropped after the loading dialog was already hidden.
     */
    private void loadIndexList(String emplId, String appraisalId, String roleId, String type) {
        showLoading();
        WebServiceClient.requestKpi(KPIPerformScorePingFenActivity.this, "GetAllIndex", "<![CDATA[ <EP_APPRAISAL_ID>" + appraisalId + "</EP_APPRAISAL_ID><EP_ROLE>" + roleId + "</EP_ROLE><EMPLID>" + emplId + "</EMPLID><EP_SECTION_TYPE>" + type + "</EP_SECTION_TYPE>]]>", new HRCommonResponseCallback() {
            public void onGetResult(String data) {
                try {
                    KPIPerformScorePingFenActivity.this.handleIndexResponse(data);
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
     * EP_ITEM_ID becomes an empty element, and an empty list yields an empty string.
     */
    private String buildParams(List<KPIAllIndexEntity> items) {
        String params = "";
        for (int i = 0; i < items.size(); i++) {
            String itemId;
            KPIAllIndexEntity ma = (KPIAllIndexEntity) items.get(i);
            if (ma.EP_ITEM_ID == null) {
                itemId = "";
            } else {
                itemId = ma.EP_ITEM_ID;
            }
            // HNA_REVIEW_POINTS carries the typed score and REVIEW_RATING stays empty, the reverse
            // of the choice form. Item text fields are HTML-encoded, e.g. "A<B" becomes "A&lt;B";
            // appraisal id, role and employee id are inserted as they are.
            params = params + "<Parameter><Appr_Item_Update><EP_APPRAISAL_ID>" + this.member.getAppraisalId() + "</EP_APPRAISAL_ID><EP_ROLE>" + this.member.getRole() + "</EP_ROLE><EMPLID>" + AppConfig.emplId + "</EMPLID><EP_SECTION_TYPE>" + xmlText(ma.EP_SECTION_TYPE) + "</EP_SECTION_TYPE><EP_ITEM_SEQ>" + xmlText(ma.EP_ITEM_SEQ) + "</EP_ITEM_SEQ><EP_RESULTS>" + xmlText(ma.EP_RESULTS) + "</EP_RESULTS><HNA_REVIEW_POINTS>" + xmlText(ma.HNA_REVIEW_POINTS) + "</HNA_REVIEW_POINTS><EP_RATING_LBL_SW>" + xmlText(ma.EP_RATING_LBL_SW) + "</EP_RATING_LBL_SW><EP_OPERATION_FLAG>S</EP_OPERATION_FLAG><REVIEW_RATING></REVIEW_RATING><HNA_ITEM_FLAG>Y</HNA_ITEM_FLAG><EP_ITEM_ID>" + xmlText(itemId) + "</EP_ITEM_ID></Appr_Item_Update></Parameter>";
        }
        return params;
    }

    /**
     * Null becomes an empty string; otherwise HTML special characters become entities.
     */
    private static String xmlText(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    /**
     * Items are used only for a Result of "1" with a non-null list. Clearing runs before the
     * adapter is built, so the adapter shows the cleared values and validateScores checks them.
     */
    private void handleIndexResponse(String data) throws Exception {
        hideLoading();
        String result = XmlUtils.getNodeText(data, "Result");
        if (result.equals("1")) {
            GetKPIAllIndexResponse response = (GetKPIAllIndexResponse) ResponseParser.parse(data).parseAs(GetKPIAllIndexResponse.class);
            if (response.entityList != null) {
                 clearZeroReviewPoints(response.entityList);
                this.adapter = new KpiScoreCommentAdapter(response.entityList);
                this.listView.setAdapter(this.adapter);
            }
        } else if (result.equals("0")) {
        }
    }

    /**
     * Handles the summary reply: a Result of "1" sets the shared update flag and RESULT_OK before
     * finishing; anything else shows an error toast and keeps the screen open.
     */
    private void handleSaveResponse(String data) {
        hideLoading();
        String result = XmlUtils.getNodeText(data, "Result");
        if (result.equals("1")) {
            AppConfig.kpiUpdated = true;
            // The success toast is raised after finish() and still appears, because a toast is
            // not tied to the activity window.
            setResult(RESULT_OK);
            finish();
            showToast(getString(R.string.kpi_comment_apply_suceess));
            return;
        }
        showToast(getString(R.string.kpi_data_apply_error));
    }

    /**
     * Sends the summary call only after the item records were accepted; otherwise it hides the
     * dialog here, because no further call follows.
     */
    private void handleSubmitResponse(String data) throws Exception {
        if (XmlUtils.getNodeText(data, "Result").equals("1")) {
            submitSummary();
            return;
        }
        hideLoading();
        showToast(getString(R.string.kpi_data_apply_error));
    }

    // Items flagged "N" with a score of "0" are shown as not yet scored
    private void clearZeroReviewPoints(List<KPIAllIndexEntity> items) {
        // Example: flag "n" with points "0" becomes empty, since the flag test ignores case, while
        // points "0.0" or flag "Y" stay as they are. A cleared item then fails validateScores
        // until the user types a score.
        for (KPIAllIndexEntity entity : items) {
            if ("N".equalsIgnoreCase(entity.HNA_ITEM_FLAG) && "0".equals(entity.HNA_REVIEW_POINTS)) {
                entity.HNA_REVIEW_POINTS = "";
            }
        }
    }

    /**
     * Checks the items in order and stops at the first failure with one toast. It tests for empty
     * points first, then unparsable bounds or points, then a score outside the range, and its
     * messages number items from 1. Example: bounds "0" and "10" accept "10", reject "10.5" as out
     * of range and reject "abc" as a format error. A null adapter returns false with no toast, and
     * an empty list passes.
     */
    private boolean validateScores() {
        if (this.adapter == null) {
            return false;
        }
        for (int i = 0; i < this.adapter.getItems().size(); i++) {
            float score;
            KPIAllIndexEntity item = this.adapter.getItem(i);
            String reviewPoints = item.HNA_REVIEW_POINTS;
            if (reviewPoints == null || TextUtils.isEmpty(reviewPoints)) {
                showToast(getString(R.string.kpi_pj_notyet_finish));
                return false;
            }
            // A score or bound from the loaded item that cannot be parsed is reported to the
            // user as a format error.
            float minScore;
            float maxScore;
            try {
                // A null bound makes parseFloat throw NullPointerException, which the catch turns
                // into the same format error.
                minScore = Float.parseFloat(item.EP_MIN_POINT);
                maxScore = Float.parseFloat(item.EP_MAX_POINT);
                score = Float.parseFloat(item.HNA_REVIEW_POINTS);
            } catch (NumberFormatException | NullPointerException e) {
                showToast(getString(R.string.kpi_index_item) + (i + 1) + getString(R.string.kpi_input_score_format_error));
                return false;
            }
            // Both bounds are inclusive, and a score parsed from "NaN" fails, since every
            // comparison with NaN is false.
            if (!(minScore <= score && score <= maxScore)) {
                showToast(getString(R.string.kpi_index_item) + (i + 1) + getString(R.string.kpi_input_score_error));
                return false;
            }
        }
        return true;
    }

    /**
     * BaseActivity sees every click first; for the submit button the soft keyboard is closed
     * before the confirm dialog opens.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_score_pingfen_submit) {
            ActivityFinisher.hideSoftInput(this);
            showSubmitConfirm();
        }
    }

    /**
     * The layout and the member must be in place before onLoadData, which uses both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_kpi_score_pingfen);
        this.member = (MemberEntity) getIntent().getSerializableExtra("member");
        onLoadData();
    }

    /**
     * Unlike the choice form, this form adds no header view, so the list holds only the items.
     */
    @Override
    public void onLoadData() {
        setTitleText(this.member.getName());
        this.listView = (ListView) findViewById(R.id.list_score_pingfen);
        this.submitButton = (Button) findViewById(R.id.btn_score_pingfen_submit);
        this.submitButton.setOnClickListener(this);
        loadIndexList(AppConfig.emplId, this.member.getAppraisalId(), this.member.getRole(), "");
    }
}
