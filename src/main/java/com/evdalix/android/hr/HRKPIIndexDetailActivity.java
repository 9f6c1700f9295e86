/*
 * Shows one appraisal item at a time and lets the user rate it, either as an employee
 * self-evaluation (type 0) or as a reviewer evaluation (type 1); the "type" intent extra picks the
 * layout and which input views are looked up. onLoadData reads the current item, the item list and
 * the completion counts from the intent, then bindIndex fills the views and refreshProgress draws
 * the progress text and bar. A save runs saveIndex, then one of four submit* validators, then
 * requestSaveIndex, which posts an XML parameter string to the web service; handleSaveResult
 * writes the inputs back into the item and moves it from unfinished to finished on its first save.
 * Submitting the whole appraisal is offered only once unfinishedCount reaches zero. The list
 * screen returns a replacement list and position through onActivityResult. Shared state
 * (indexEntity, itemFlag, the counts, pendingLeaveAction, showSavedNotice) ties these paths
 * together.
 */
package com.evdalix.android.hr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalix.android.hr.adapter.RelationTypeAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.customview.VoteProgressBar;
import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;
import com.evdalix.android.hr.javabean.ws.KPIResultEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.widget.NoticeAlertDialog;

import app.hr.salary.MemberEntity;
import app.hr.salary.RatingItem;

import config.AppConfig;

import util.ActivityFinisher;
import util.ActivityTransitions;
import util.AttachmentPathHelper;
import util.WebServiceClient;
import util.XmlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views that belong only to the other mode are never looked up, so completionEdit and
 * myselfScoreText stay null in the reviewer layout and resultEdit, scoreText and the attachment
 * views stay null in the self layout; every access to them sits inside a viewType branch or a null
 * check.
 */
@SuppressLint("ResourceAsColor")
public class HRKPIIndexDetailActivity extends BaseActivity {

    /**
     * Read once from the "type" intent extra in onCreate and never reassigned; it decides the
     * layout, which views exist, which inputs are validated and which entity field receives a
     * saved score.
     */
    private int viewType;// 0员工自评 1领导评价
    /**
     * pageIndex is the position of the shown item in indexList. The counts are seeded from the
     * item's EP_TOTAL_ITEM and EP_FINISH_ITEM in onLoadData, and after that only handleSaveResult
     * changes finishedCount and unfinishedCount, moving one item across on its first successful
     * save.
     */
    private int pageIndex, totalCount, finishedCount, unfinishedCount;
    private TextView titleText2, scoreStandardText, finishStatusText, ratingDesText, finishResultText, completionText, scoreText, attachmentText, opinionText, myselfScoreText;
    private LinearLayout scoreContentLayout, indexDesLayout, scoreAndCompletionLayout, ratingDesLayout, inputScoreLayout, selectScoreLayout, myselfInputScoreLayout, myselfSelectScoreLayout;
    private EditText completionEdit, scoreEdit, myselfScoreEdit, resultEdit;
    private Button submitButton, saveButton;
    private VoteProgressBar finishProgressBar;
    /**
     * Appraisal being worked on. Its EP_APPRAISAL_ID and EP_ROLE go into every save and apply
     * request, and it is passed to the list screen as "entity".
     */
    private KPIResultEntity resultEntity;
    /**
     * Item currently on screen. bindIndex replaces it, and the save path edits its fields in place
     * before writing it back into indexList.
     */
    private KPIAllIndexEntity indexEntity;
    /**
     * Items of the appraisal in list-screen order. It starts with the intent's "list" extra and is
     * replaced wholesale when the list screen returns a result.
     */
    private List<KPIAllIndexEntity> indexList = new ArrayList<KPIAllIndexEntity>();
    /**
     * itemFlag mirrors HNA_ITEM_FLAG of the shown item and decides whether a save still counts as
     * newly finished. filePath is only set in the reviewer mode, where it locates the downloaded
     * attachment.
     */
    private String itemFlag, ratingDescr, memberCode, fileType, appraisalId, filePath;
    /**
     * Set by handleSaveResult when a save-and-next finishes the last open item. refreshProgress
     * consumes it, shows the success dialog once and then clears it.
     */
    private boolean showSavedNotice;
    /**
     * Action ("back" or "more") remembered when the user picks save in the leave dialog. It stays
     * set until a later successful non-next save in handleSaveResult reads and clears it, then
     * navigates.
     */
    private String pendingLeaveAction;
    /**
     * Choices for picker-mode items, rebuilt by loadRatingList. Each entry pairs a rating value
     * with its label, and the picker and the tag lookups in bindIndex both read from it.
     */
    private List<RatingItem> ratingList = new ArrayList<RatingItem>();

    /**
     * Scans every installed package and returns true as soon as one matches either of the two
     * package names below; an empty package list yields false.
     */
    private boolean isWpsInstalled() {
        boolean isWps = false;
        PackageManager pMgr = this.getPackageManager();//获得PackageManager对象
        List<PackageInfo> pakageinfos = pMgr.getInstalledPackages(PackageManager.GET_SERVICES);//获得系统中安装的所有应用包的信息
        for (PackageInfo info : pakageinfos) {
            String packageName = info.packageName;
            if ("com.qo.android.am3".equals(packageName) || "cn.wps.moffice_eng".equals(packageName)) {
                isWps = true;
                break;
            }
        }
        return isWps;
    }

    /**
     * Confirm dialog for the final submit; only the positive button acts and it sends the apply
     * request. Cancel just closes the dialog.
     */
    private void showApplyConfirm() {
        new NoticeAlertDialog(HRKPIIndexDetailActivity.this).build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.kpi_comment_confirm_apply)).setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyIndex();
            }
        }).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Shown after a successful save-and-next while items remain unfinished. Confirming advances to
     * the next item and the back button stays on the current one.
     */
    private void showNextConfirm() {
        new NoticeAlertDialog(HRKPIIndexDetailActivity.this).build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.kpi_comment_save_suceess_next)).setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The index wraps to the first item after the last. For example, with three items,
                // position 2 goes to 0.
                if (pageIndex < indexList.size() - 1)
                    pageIndex++;
                else
                    pageIndex = 0;
                bindIndex(indexList.get(pageIndex));
            }
        }).setNegativeButton(getString(R.string.common_back), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * "back" closes the screen; any other action opens the index list for a result. Both buttons
     * lead to the same place; the confirm button goes there only after a save with isNext false
     * succeeds.
     */
    private void showSaveConfirm(final String action) {
        new NoticeAlertDialog(HRKPIIndexDetailActivity.this).build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.kpi_comment_save_info)).setPositiveButton(getString(R.string.kpi_confirm_save), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pendingLeaveAction = action;
                saveIndex(false);
            }
        }).setNegativeButton(getString(R.string.kpi_confirm_no_save), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (action.equalsIgnoreCase("back")) {
                    ActivityTransitions.finishWithSlideOut(HRKPIIndexDetailActivity.this);
                } else {
                    Intent intent = new Intent(HRKPIIndexDetailActivity.this, HRKPIIndexListActivity.class);
                    intent.putExtra("entity", resultEntity);
                    intent.putExtra("index", pageIndex);
                    ActivityTransitions.startActivityForResultSlide(HRKPIIndexDetailActivity.this, intent, false, AppConfig.indexRequestCode);
                }
            }
        }).show();
    }

    /**
     * Performs the leave step once a save requested from the leave dialog has succeeded. "back"
     * (compared ignoring case) closes the screen; any other action opens the list screen for a
     * result under AppConfig.indexRequestCode, passing the appraisal and current position.
     */
    private void leaveAfterSave(String action) {
        if (action.equalsIgnoreCase("back")) {
            ActivityTransitions.finishWithSlideOut(HRKPIIndexDetailActivity.this);
        } else {
            Intent intent = new Intent(HRKPIIndexDetailActivity.this, HRKPIIndexListActivity.class);
            intent.putExtra("entity", resultEntity);
            intent.putExtra("index", pageIndex);
            ActivityTransitions.startActivityForResultSlide(HRKPIIndexDetailActivity.this, intent, false, AppConfig.indexRequestCode);
        }
    }

    /**
     * Shown by the submit button when every item is finished but the current inputs differ from
     * the stored item. The user has to save before the apply confirmation is offered.
     */
    private void showNoDataDialog() {
        new NoticeAlertDialog(HRKPIIndexDetailActivity.this).build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.kpi_has_data_save)).setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Plain notice with a single button. It is shown after a save that leaves no unfinished item.
     */
    private void showSaveSuccessDialog() {
        new NoticeAlertDialog(HRKPIIndexDetailActivity.this).build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.kpi_comment_save_suceess)).setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Shown by the submit button while unfinishedCount is above zero, so the appraisal cannot be
     * applied yet.
     */
    private void showUnfinishDialog() {
        new NoticeAlertDialog(HRKPIIndexDetailActivity.this).build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.kpi_comment_unfinish)).setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Decodes the whole Base64 text with the DEFAULT flags and writes the bytes to fName,
     * replacing any existing file. Android's Base64.decode throws IllegalArgumentException on
     * malformed input before the file is opened. The stream is closed in finally even when the
     * write fails.
     */
    public static void writeBase64File(String str, String fName) throws Exception {
        byte[] b = Base64.decode(str, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(fName);
        try {
            out.write(b);
        } finally {
            out.close();
        }
    }

    /**
     * Apply request for the whole appraisal. Operation flag "A" leaves results, points, rating and
     * item id empty, skips the special-character check in requestSaveIndex, and routes the reply
     * to handleApplyResult.
     */
    private void applyIndex() {
        String operationFlag = "A";
        requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, "", "", "", operationFlag, "", "", "", false);
    }

    /**
     * Validates the current inputs and hands them to the matching submit method. isNext is true
     * for the save button, which may move on to the next item, and false for a save chosen from
     * the leave dialog, which then navigates away.
     */
    private void saveIndex(boolean isNext) {
        String itemId = indexEntity.EP_ITEM_ID;
        if (itemId == null) {
            itemId = "";
        }
        // Both bounds are parsed before any branch, so they must be numeric strings even for
        // picker-mode items. A non-numeric bound throws here, not in the caught block below.
        float min = Float.parseFloat(indexEntity.EP_MIN_POINT);
        float max = Float.parseFloat(indexEntity.EP_MAX_POINT);
        if (viewType == 0) {// 员工自评 viewType == 0
            String completion = completionEdit.getText().toString().trim();
            // EP_RATING_LBL_SW "Y" means a typed numeric score; otherwise the score is the value
            // stored on the rating text view by the picker.
            if (indexEntity.EP_RATING_LBL_SW.equalsIgnoreCase("Y")) {
                String score = myselfScoreEdit.getText().toString().trim();
                // An empty score skips validation here. Whether it is allowed is decided in the
                // submit method by EP_ITEM_ROLE_RT_SW.
                if (!TextUtils.isEmpty(score)) {
                    float rating = 0;
                    try {
                        rating = Float.parseFloat(score);
                    } catch (NumberFormatException e) {
                        showToast(getString(R.string.kpi_input_score_format_error));
                        return;
                    }
                    // The range is inclusive. For example, with bounds 0 and 100, "100" passes,
                    // "100.5" shows the range error and "abc" already failed above with the format
                    // error.
                    if (min <= rating && rating <= max) {
                    } else {
                        showToast(getString(R.string.kpi_input_score_error));
                        return;
                    }
                }
                submitSelfScore(completion, score, itemId, isNext);
            } else {
                // The tag holds the RatingItem value chosen in the picker or restored by
                // bindIndex. It is null if neither has set it.
                String score = (String) myselfScoreText.getTag();
                submitSelfEvaluation(completion, score, itemId, isNext);
            }
        } else {// viewType == 1
            // Same checks as the self branch, but the text comes from resultEdit and the score
            // from the reviewer's scoreEdit or scoreText.
            String evaluation = resultEdit.getText().toString().trim();
            if (indexEntity.EP_RATING_LBL_SW.equalsIgnoreCase("Y")) {
                String score = scoreEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(score)) {
                    float rating = 0;
                    try {
                        rating = Float.parseFloat(score);
                    } catch (NumberFormatException e) {
                        showToast(getString(R.string.kpi_input_score_format_error));
                        return;
                    }
                    if (min <= rating && rating <= max) {
                    } else {
                        showToast(getString(R.string.kpi_input_score_error));
                        return;
                    }
                }
                submitEvaluationResult(evaluation, score, itemId, isNext);
            } else {
                String score = (String) scoreText.getTag();
                submitScoreResult(evaluation, score, itemId, isNext);
            }
        }
    }

    /**
     * Reviewer save for typed scores. When the item takes a rating (EP_ITEM_ROLE_RT_SW not "N"),
     * the score must be non-empty and is sent as HNA_REVIEW_POINTS. When it takes none, points go
     * out empty. HNA_ITEM_RESULTS_R "Y" makes the evaluation text mandatory in both cases, and
     * each failed check shows a toast instead of sending.
     */
    private void submitEvaluationResult(String evaluation, String score, String itemId, boolean isNext) {
        if (!indexEntity.EP_ITEM_ROLE_RT_SW.equalsIgnoreCase("N")) {
            if (!TextUtils.isEmpty(score)) {
                if (indexEntity.HNA_ITEM_RESULTS_R.equalsIgnoreCase("Y")) {
                    if (!TextUtils.isEmpty(evaluation)) {
                        requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, evaluation,
                                score, indexEntity.EP_RATING_LBL_SW,
                                "S", "", "Y", itemId, isNext);
                    } else {
                        showToast(getString(R.string.evaluation_content_cannot_empty));
                    }
                } else {
                    requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, evaluation,
                            score, indexEntity.EP_RATING_LBL_SW,
                            "S", "", "Y", itemId, isNext);
                }
            } else {
                showToast(getString(R.string.kpi_score_cannot_empty));
            }
        } else {
            if (indexEntity.HNA_ITEM_RESULTS_R.equalsIgnoreCase("Y")) {
                if (!TextUtils.isEmpty(evaluation)) {
                    requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, evaluation, "",
                            indexEntity.EP_RATING_LBL_SW, "S", "", "Y", itemId, isNext);
                } else {
                    showToast(getString(R.string.evaluation_content_cannot_empty));
                }
            } else {
                requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, evaluation, "",
                        indexEntity.EP_RATING_LBL_SW, "S", "", "Y", itemId, isNext);
            }
        }
    }

    /**
     * Reviewer save for picked ratings. The required-rating check uses the visible label on
     * scoreText, while the value actually sent as REVIEW_RATING is the tag passed in as score.
     * When the item takes no rating, the rating goes out empty.
     */
    private void submitScoreResult(String evaluation, String score, String itemId, boolean isNext) {
        String rating = scoreText.getText().toString().trim();
        if (!indexEntity.EP_ITEM_ROLE_RT_SW.equalsIgnoreCase("N")) {
            if (!TextUtils.isEmpty(rating)) {
                if (indexEntity.HNA_ITEM_RESULTS_R.equalsIgnoreCase("Y")) {// 必填字段
                    if (!TextUtils.isEmpty(evaluation)) {
                        requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, evaluation,
                                "", indexEntity.EP_RATING_LBL_SW,
                                "S", score, "Y", itemId, isNext);
                    } else {
                        showToast(getString(R.string.evaluation_content_cannot_empty));
                    }
                } else {
                    requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, evaluation,
                            "", indexEntity.EP_RATING_LBL_SW,
                            "S", score, "Y", itemId, isNext);
                }
            } else {
                showToast(getString(R.string.kpi_score_cannot_empty));
            }
        } else {
            if (indexEntity.HNA_ITEM_RESULTS_R.equalsIgnoreCase("Y")) {
                if (!TextUtils.isEmpty(evaluation)) {
                    requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, evaluation, "",
                            indexEntity.EP_RATING_LBL_SW, "S", "", "Y", itemId, isNext);
                } else {
                    showToast(getString(R.string.evaluation_content_cannot_empty));
                }
            } else {
                requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, evaluation, "",
                        indexEntity.EP_RATING_LBL_SW, "S", "", "Y", itemId, isNext);
            }
        }
    }

    /**
     * Self save for typed scores, mirroring submitEvaluationResult. The completion text is sent as
     * results and the score as HNA_REVIEW_POINTS. A missing required score or completion shows its
     * own toast.
     */
    private void submitSelfScore(String completion, String score, String itemId, boolean isNext) {
        if (!indexEntity.EP_ITEM_ROLE_RT_SW.equalsIgnoreCase("N")) {
            if (!TextUtils.isEmpty(score)) {
                if (indexEntity.HNA_ITEM_RESULTS_R.equalsIgnoreCase("Y")) {
                    if (!TextUtils.isEmpty(completion)) {
                        requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, completion,
                                score, indexEntity.EP_RATING_LBL_SW,
                                "S", "", "Y", itemId, isNext);
                    } else {
                        showToast(getString(R.string.kpi_completion_cannot_empty));
                    }
                } else {
                    requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, completion,
                            score, indexEntity.EP_RATING_LBL_SW,
                            "S", "", "Y", itemId, isNext);
                }
            } else {
                showToast(getString(R.string.kpi_selfsocre_cannot_empty));
            }
        } else {
            if (indexEntity.HNA_ITEM_RESULTS_R.equalsIgnoreCase("Y")) {
                if (!TextUtils.isEmpty(completion)) {
                    requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, completion, "",
                            indexEntity.EP_RATING_LBL_SW, "S", "", "Y", itemId, isNext);
                } else {
                    showToast(getString(R.string.kpi_completion_cannot_empty));
                }
            } else {
                requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, completion, "",
                        indexEntity.EP_RATING_LBL_SW, "S", "", "Y", itemId, isNext);
            }
        }
    }

    /**
     * Self save for picked ratings. The visible label on myselfScoreText decides whether a rating
     * is present, and the picked value goes out as REVIEW_RATING. Items that take no rating send
     * an empty rating.
     */
    private void submitSelfEvaluation(String completion, String score, String itemId, boolean isNext) {
        String rating = myselfScoreText.getText().toString();
        if (!indexEntity.EP_ITEM_ROLE_RT_SW.equalsIgnoreCase("N")) {
            if (!TextUtils.isEmpty(rating)) {
                if (indexEntity.HNA_ITEM_RESULTS_R.equalsIgnoreCase("Y")) {
                    if (!TextUtils.isEmpty(completion)) {
                        requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, completion,
                                "", indexEntity.EP_RATING_LBL_SW,
                                "S", score, "Y", itemId, isNext);
                    } else {
                        showToast(getString(R.string.kpi_completion_cannot_empty));
                    }
                } else {
                    requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, completion,
                            "", indexEntity.EP_RATING_LBL_SW,
                            "S", score, "Y", itemId, isNext);
                }
            } else {
                showToast(getString(R.string.kpi_selfsocre_cannot_empty));
            }
        } else {
            if (indexEntity.HNA_ITEM_RESULTS_R.equalsIgnoreCase("Y")) {// 显示必填
                if (!TextUtils.isEmpty(completion)) {
                    requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, completion, "",
                            indexEntity.EP_RATING_LBL_SW, "S", "", "Y", itemId, isNext);
                } else {
                    showToast(getString(R.string.kpi_completion_cannot_empty));
                }
            } else {
                requestSaveIndex(AppConfig.userId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, indexEntity.EP_SECTION_TYPE, indexEntity.EP_ITEM_SEQ, completion, "",
                        indexEntity.EP_RATING_LBL_SW, "S", "", "Y", itemId, isNext);
            }
        }
    }

    /**
     * Sends one save ("S") or apply ("A") request. Every argument is concatenated unescaped into
     * an XML fragment wrapped in CDATA, and the reply is routed by operation flag to
     * handleSaveResult or handleApplyResult.
     */
    private void requestSaveIndex(final String emplId, final String resultAppraisalId, final String resultRole, final String sectionType, final String itemSeq, final String results,
                                  final String reviewPoints, final String ratingLblSw, final String operationFlag, final String reviewRating, final String hnaItemFlag, final String itemId,
                                  final boolean isNext) {
        // Only save requests are checked, and only the results text; a hit shows a toast and sends
        // nothing. Scores and ratings are not checked here.
        if (operationFlag.equalsIgnoreCase("S") && containsAnySubstring(results, "&<>")) {
            showToast("保存内容中不能含有&<>等字符");
            return;
        }
        // The loading indicator stays up until handleSaveResult or handleApplyResult hides it.
        showLoading();
        progressDialog.setMessage(getString(R.string.data_submit));
        WebServiceClient.requestKpi(HRKPIIndexDetailActivity.this, "SaveAndApplyIndex",
                "<![CDATA[ <Parameter><Appr_Item_Update><EP_APPRAISAL_ID>" + resultAppraisalId + "</EP_APPRAISAL_ID>" + "<EP_ROLE>" + resultRole + "</EP_ROLE><EMPLID>" + emplId + "</EMPLID>"
                        + "<EP_SECTION_TYPE>" + sectionType + "</EP_SECTION_TYPE>" + "<EP_ITEM_SEQ>" + itemSeq + "</EP_ITEM_SEQ>" + "<EP_RESULTS>" + results + "</EP_RESULTS>"
                        + "<HNA_REVIEW_POINTS>" + reviewPoints + "</HNA_REVIEW_POINTS><EP_RATING_LBL_SW>" + ratingLblSw + "</EP_RATING_LBL_SW>"
                        + "<EP_OPERATION_FLAG>" + operationFlag + "</EP_OPERATION_FLAG>" + "<REVIEW_RATING>" + reviewRating + "</REVIEW_RATING><HNA_ITEM_FLAG>" + hnaItemFlag + "</HNA_ITEM_FLAG>"
                        + "<EP_ITEM_ID>" + itemId + "</EP_ITEM_ID>" + "</Appr_Item_Update></Parameter>]]>",
                new HRCommonResponseCallback() {

                    @Override
                    public void onGetResult(String result) {
                        // The values sent are passed on so a successful save can copy them into
                        // the item without re-reading the views.
                        if (operationFlag.equalsIgnoreCase("S")) {
                            handleSaveResult(results, reviewPoints, reviewRating, result, isNext);
                        } else {
                            handleApplyResult(result);
                        }
                    }

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> votes, String result) {

                    }

                    @Override
                    public void onProgress(int progress, String desc) {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Server text uses "#" as a line separator. Since "#" has no special meaning in a regex,
     * replaceAll swaps each one literally; for example "a#b#c" becomes three lines. Null and empty
     * input are returned unchanged.
     */
    private String convertNewlines(String input) {
        // 检查输入字符串是否为空或 null，如果是，直接返回
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        // 将所有 "#" 替换为换行符
        return input.replaceAll("#", "\n");
    }

    /**
     * Downloads the attachment for the appraisal and writes it to filePath. Any decode or write
     * failure is only printed, so the file may simply be absent afterwards.
     */
    private void requestFile(String appraisalId) {
        WebServiceClient.requestKpi(this, "GetFile", "<![CDATA[ <EP_APPRAISAL_ID>" + appraisalId + "</EP_APPRAISAL_ID>" + "]]>", new HRCommonResponseCallback() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onGetResult(String result) {
                try {
                    saveFileFromResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> votes, String result) {

            }

            @Override
            public void onProgress(int progress, String desc) {

            }
        });
    }

    /**
     * Builds ratingList from the entity's numbered rating fields, slots 1 to 10. A field matches
     * when its name equals "Ep_ReviewRa"+i or "Ep_ReviewDs"+i ignoring case. A slot is kept only
     * if its value is not "0" and its label is non-empty. For example, Ra1="5"/Ds1="Good",
     * Ra2="0"/Ds2="Poor" gives a single item for slot 1. Items keep slot order.
     */
    private void loadRatingList(KPIAllIndexEntity indexEntity) {
        ratingList.clear();

        // 定义哈希表来存储评分值和描述
        Map<Integer, String> values = new HashMap<Integer, String>();
        Map<Integer, String> lables = new HashMap<Integer, String>();

        // 填充哈希表
        for (int i = 1; i < 11; i++) {
            // getFields returns only public fields, including inherited ones, so non-public rating
            // fields would never match.
            Field[] fields = KPIAllIndexEntity.class.getFields();

            for (Field field : fields) {
                String filedName = field.getName();

                // 检查字段名称并分配哈希表
                if (filedName.equalsIgnoreCase("Ep_ReviewRa" + i)) {
                    String value = (String) getFieldValue(field, indexEntity);
                    if (!value.equals("0")) {
                        values.put(i, value);
                    }
                }

                if (filedName.equalsIgnoreCase("Ep_ReviewDs" + i)) {
                    String value = (String) getFieldValue(field, indexEntity);
                    if (!TextUtils.isEmpty(value)) {
                        lables.put(i, value);
                    }
                }
            }
        }

        // 组装 RatingItem 对象并添加到列表中
        for (int i = 1; i < 11; i++) {
            String value = values.get(i);
            String lable = lables.get(i);

            if ((value != null) && !value.equals("0") && (lable != null) && !TextUtils.isEmpty(lable)) {
                RatingItem ratingItem = new RatingItem();
                ratingItem.setValue(value);
                ratingItem.setLabel(lable);
                ratingList.add(ratingItem);
            }
        }
    }

    /**
     * Reads a public field reflectively. If the read throws, a Float zero is returned instead of
     * propagating the exception.
     */
    private static Object getFieldValue(Field field, KPIAllIndexEntity obj) {
        try {
            return field.get(obj);
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Lower-cases both strings and tests every substring of str against keywords. The
     * one-character substrings are checked first at each start position, so the result is true
     * exactly when str contains any character of keywords. For example, "a<b" hits on "<" at
     * position 1. An empty str returns false.
     */
    private boolean containsAnySubstring(String str, String keywords) {
        for (int i = 0; i < str.length(); i++) {
            for (int j = i + 1; j <= str.length(); j++) {
                if (keywords.toLowerCase().contains(str.toLowerCase().substring(i, j))) {
                    return true; // 如果任何子字符串存在，返回true
                }
            }
        }
        return false; // 如果所有子字符串都不存在，返回false
    }

    /**
     * True only when external storage reports mounted and a file exists at the path.
     */
    private boolean isFileAvailable(String fileName) {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && new File(fileName).exists();
    }

    /**
     * Compares the visible inputs with the values stored on indexEntity. It decides whether
     * leaving or submitting should first offer a save. All string comparisons ignore case.
     */
    private boolean hasUnsavedChanges() {
        if (viewType == 0) {// 员工自评 viewType == 0
            String completion = completionEdit.getText().toString().trim();
            // For items that take no rating, only the text is compared. A null stored text counts
            // as changed once anything is typed.
            if (indexEntity.EP_ITEM_ROLE_RT_SW.equalsIgnoreCase("N")) {
                String indexEntityCompletion = indexEntity.EP_RESULTS;
                if (indexEntityCompletion == null) {
                    if (!completion.equalsIgnoreCase("")) {
                        return true;
                    }
                } else {
                    if (!completion.equalsIgnoreCase(indexEntityCompletion)) {
                        return true;
                    }
                }
            } else {
                // The compared score comes from the control the item shows: the typed box in
                // score-input mode, or the picked label otherwise.
                boolean isInputScore = indexEntity.EP_RATING_LBL_SW.equalsIgnoreCase("Y");
                String score = "";
                if (isInputScore) {
                    score = myselfScoreEdit.getText().toString().trim();
                } else {
                    score = myselfScoreText.getText().toString().trim();
                }
                // A saved item is compared against its stored text and score. For example, stored
                // EP_RESULTS "done" and EMP_SELF_RESULT "80" with the box changed to "85" returns
                // true.
                if (indexEntity.HNA_ITEM_FLAG.equalsIgnoreCase("Y")) {
                    String indexEntityCompletion = indexEntity.EP_RESULTS;
                    if (indexEntityCompletion == null) {
                        if (isInputScore) {
                            if (!completion.equalsIgnoreCase("") || !score.equalsIgnoreCase(indexEntity.EMP_SELF_RESULT))
                                return true;
                        } else {
                            if (!completion.equalsIgnoreCase("") || !score.equalsIgnoreCase(indexEntity.REVIEW_RATING_DESCR))
                                return true;
                        }
                    } else {
                        if (isInputScore) {
                            if (!completion.equalsIgnoreCase(indexEntityCompletion) || !score.equalsIgnoreCase(indexEntity.EMP_SELF_RESULT))
                                return true;
                        } else {
                            if (!completion.equalsIgnoreCase(indexEntityCompletion) || !score.equalsIgnoreCase(indexEntity.REVIEW_RATING_DESCR))
                                return true;
                        }
                    }
                } else {
                    // An item never saved has nothing to compare against, so any non-empty text or
                    // score counts as a change.
                    if (!completion.equalsIgnoreCase("") || !score.equalsIgnoreCase("")) {
                        return true;
                    }
                }
            }
        } else {// viewType == 1
            String evaluation = resultEdit.getText().toString().trim();
            // Unlike the self branch, this "N" check is case-sensitive, as is the matching check
            // in bindIndex.
            if (indexEntity.EP_ITEM_ROLE_RT_SW.equals("N")) {
                String indexEntityEvaluation = indexEntity.EP_RESULTS;
                if (indexEntityEvaluation == null) {
                    if (!evaluation.equalsIgnoreCase("")) {
                        return true;
                    }
                } else {
                    if (!evaluation.equalsIgnoreCase(indexEntityEvaluation)) {
                        return true;
                    }
                }
            } else {
                boolean isInputScore = indexEntity.EP_RATING_LBL_SW.equalsIgnoreCase("Y");
                String score = "";
                if (isInputScore) {
                    score = scoreEdit.getText().toString().trim();
                } else {
                    score = scoreText.getText().toString().trim();
                }
                if (indexEntity.HNA_ITEM_FLAG.equalsIgnoreCase("Y")) {
                    String indexEntityEvaluation = indexEntity.EP_RESULTS;
                    if (indexEntityEvaluation == null) {
                        if (isInputScore) {
                            // Reviewer typed scores compare against HNA_REVIEW_POINTS, the field
                            // updateEntityFromInput fills for viewType 1.
                            if (!evaluation.equalsIgnoreCase("") || !score.equalsIgnoreCase(indexEntity.HNA_REVIEW_POINTS))
                                return true;
                        } else {
                            if (!evaluation.equalsIgnoreCase("") || !score.equalsIgnoreCase(indexEntity.REVIEW_RATING_DESCR))
                                return true;
                        }
                    } else {
                        if (isInputScore) {
                            if (!evaluation.equalsIgnoreCase(indexEntityEvaluation) || !score.equalsIgnoreCase(indexEntity.HNA_REVIEW_POINTS))
                                return true;
                        } else {
                            if (!evaluation.equalsIgnoreCase(indexEntityEvaluation) || !score.equalsIgnoreCase(indexEntity.REVIEW_RATING_DESCR))
                                return true;
                        }
                    }
                } else {
                    if (!evaluation.equalsIgnoreCase("") || !score.equalsIgnoreCase("")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Redraws the progress text, bar and percentage from the three counts. bindIndex calls it
     * after every rebind, so it is also where showSavedNotice is consumed.
     */
    private void refreshProgress() {
        // With nothing unfinished, the submit button switches to the active background.
        if (unfinishedCount == 0) {
            submitButton.setBackgroundResource(R.drawable.login_btn_selector);
            if (showSavedNotice) {
                showSaveSuccessDialog();
                showSavedNotice = false;
            }
        }
        //两个参数分别为各个颜色值对应字符串开始的截止位置
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("共考核" + String.valueOf(totalCount) + "项，" + " 完成" + String.valueOf(finishedCount) + "项，未完成"
                + String.valueOf(unfinishedCount) + "项");
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLUE);
        ForegroundColorSpan reachedSpan = new ForegroundColorSpan(getResources().getColor(R.color.personal_votebar_reached_color));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        int textSize = getResources().getDimensionPixelSize(R.dimen.kpi_status_text_size);
        // The text is "共考核" + total + "项， 完成" + finished + "项，未完成" + unfinished + "项", so the
        // total starts at offset 3. For total 12, finished 5, unfinished 7, the total spans 3 to 5
        // and is colored blue and resized.
        spannableStringBuilder.setSpan(blackSpan, 3, String.valueOf(totalCount).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize), 3, String.valueOf(totalCount).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The finished count starts after the total, "项，" and " 完成", which is 8 plus the total's
        // length. With 12 and 5 that gives offsets 10 to 11, in the reached-bar color.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize), String.valueOf(totalCount).length() + 8,
                String.valueOf(totalCount).length() + 8 + String.valueOf(finishedCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(reachedSpan, String.valueOf(totalCount).length() + 8, String.valueOf(totalCount).length() + 8 + String.valueOf(finishedCount).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The unfinished count follows "项，未完成", 5 more characters after the finished count, so it
        // starts at 13 plus both lengths. With 12, 5 and 7 that gives offsets 16 to 17, in red.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize), String.valueOf(totalCount).length() + 13 + String.valueOf(finishedCount).length(), String.valueOf(totalCount).length()
                + 13 + String.valueOf(finishedCount).length() + String.valueOf(unfinishedCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(redSpan, String.valueOf(totalCount).length() + 13 + String.valueOf(finishedCount).length(), String.valueOf(totalCount).length() + 13
                + String.valueOf(finishedCount).length() + String.valueOf(unfinishedCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        finishStatusText.setText(spannableStringBuilder);

        finishProgressBar.setMax(totalCount);
        finishProgressBar.setProgress(finishedCount);
        // Float division keeps the fraction. For example, 5 of 12 gives 41.666…, formatted with
        // one decimal as "41.7%" using the default locale.
        String result = String.format("%.1f%%", ((float) finishedCount / totalCount) * 100);
        finishResultText.setText("进度" + result);
    }

    /**
     * Offers the store page for the viewer package. If no app handles the market: scheme,
     * startActivity throws ActivityNotFoundException and a toast is shown instead.
     */
    private void showInstallWpsDialog() {
        new NoticeAlertDialog(HRKPIIndexDetailActivity.this).build().setTitle(getString(R.string.kpi_intall_wps_title)).setMessage(getString(R.string.kpi_intall_wps_content))
                .setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=cn.wps.moffice_eng"));
                            startActivity(intent);
                        } catch (Exception ex) {
                            showToast(getString(R.string.store_app_not_install));
                        }
                    }
                }).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * A "Result" value of "1" in the reply means the appraisal was applied. The screen then
     * returns RESULT_OK and closes; any other value only shows an error toast.
     */
    private void handleApplyResult(String result) {
        hideLoading();
        String success = XmlUtils.getValue(result, "Result");
        if (success.equals("1")) {
            showToast(getString(R.string.kpi_comment_apply_suceess));

            setResult(RESULT_OK);
            ActivityFinisher.finishActivity(HRKPIIndexDetailActivity.this);
        } else {
            showToast(getString(R.string.kpi_data_apply_error));
        }
    }

    /**
     * Pulls the Base64 content out of the FILECONTENT element and writes it to filePath.
     */
    private void saveFileFromResponse(String result) throws Exception {
        String fileContent = XmlUtils.getValue(result, "FILECONTENT");
        writeBase64File(fileContent, filePath);
    }

    /**
     * evaluation, score and rating are the results, review points and review rating that were
     * sent. On a "Result" of "1" they are copied into the item, and then the finished and
     * unfinished counts and the next screen state are settled.
     */
    private void handleSaveResult(String evaluation, String score, String rating, String result, boolean isNext) {
        hideLoading();
        String success = XmlUtils.getValue(result, "Result");
        if (success.equals("1")) {
            updateEntityFromInput(evaluation, score, rating);

            // 根据保存的结果更新显示
            if (isNext) {// 保存并下一条
                // Nothing is left to finish, so the item is redrawn with its saved values and the
                // success notice shown.
                if (unfinishedCount == 0) {
                    bindIndex(indexEntity);
                    showSaveSuccessDialog();
                } else {
                    // The only item in the list was also the last open one. It is marked finished
                    // (unless already flagged or a questionnaire section) and the success notice
                    // is shown directly, since there is no next item to offer.
                    if (indexList.size() == 1 && unfinishedCount == 1) {
                        // The flag check makes each item count once; questionnaire sections never
                        // change the counts. For example, saving the same item twice moves the
                        // counts only on the first save.
                        if (!itemFlag.equalsIgnoreCase("Y") && !indexEntity.EP_SECTION_TYPE.equalsIgnoreCase("QUSTNR")) {
                            finishedCount++;
                            unfinishedCount--;
                            itemFlag = "Y";
                            indexEntity.HNA_ITEM_FLAG = "Y";
                        }
                        bindIndex(indexEntity);
                        showSaveSuccessDialog();
                    } else {
                        if (!itemFlag.equalsIgnoreCase("Y") && !indexEntity.EP_SECTION_TYPE.equalsIgnoreCase("QUSTNR")) {
                            finishedCount++;
                            unfinishedCount--;
                            itemFlag = "Y";
                            indexEntity.HNA_ITEM_FLAG = "Y";
                        }
                        // When this save finished the last open item, the notice is deferred to
                        // refreshProgress inside bindIndex. Otherwise the user is asked whether to
                        // move to the next item.
                        showSavedNotice = unfinishedCount == 0;
                        bindIndex(indexEntity);
                        if (unfinishedCount != 0) {
                            showNextConfirm();
                        }
                    }
                }
            } else {// 保存按钮
                // A plain save redraws only when the item newly counts as finished; otherwise the
                // views already show what was saved.
                if (!itemFlag.equalsIgnoreCase("Y") && !indexEntity.EP_SECTION_TYPE.equalsIgnoreCase("QUSTNR")) {
                    finishedCount++;
                    unfinishedCount--;
                    itemFlag = "Y";
                    indexEntity.HNA_ITEM_FLAG = "Y";
                    bindIndex(indexEntity);
                }
                // Set only by the save choice in the leave dialog. It is cleared before navigating
                // so a later save does not leave the screen again.
                if (pendingLeaveAction != null) {
                    String action = pendingLeaveAction;
                    pendingLeaveAction = null;
                    leaveAfterSave(action);
                }
            }
        } else {
            showToast(getString(R.string.kpi_data_save_error));
        }
    }

    /**
     * Copies the saved values into the current item so later comparisons and rebinds see them.
     * Empty values leave the stored fields untouched. A typed score goes to EMP_SELF_RESULT for
     * the self view and HNA_REVIEW_POINTS for the reviewer, so "85" from a reviewer sets
     * HNA_REVIEW_POINTS to "85".
     */
    private void updateEntityFromInput(String evaluation, String score, String rating) {
        if (!TextUtils.isEmpty(evaluation)) {
            indexEntity.EP_RESULTS = evaluation;
        }
        if (!TextUtils.isEmpty(score)) {
            if (viewType == 0) {
                indexEntity.EMP_SELF_RESULT = score;
            } else {
                indexEntity.HNA_REVIEW_POINTS = score;
            }
        }
        // A picked rating also stores the label currently shown on the rating view as
        // REVIEW_RATING_DESCR. That label is what hasUnsavedChanges and bindIndex later match
        // against.
        if (!TextUtils.isEmpty(rating)) {
            indexEntity.REVIEW_RATING = rating;
            TextView ratingText = viewType == 0 ? myselfScoreText : scoreText;
            if (ratingText != null) {
                indexEntity.REVIEW_RATING_DESCR = ratingText.getText().toString();
            }
        }

        // Writes the edited item back into its slot so the same object is found when paging
        // returns to it.
        if (pageIndex >= 0 && pageIndex < indexList.size()) {
            indexList.set(pageIndex, indexEntity);  // 更新 indexList 中的数据
        }
    }

    /**
     * Makes entity the current item and fills every view of the active mode from its fields, then
     * refreshes the progress. Callers set pageIndex first when moving to another item.
     */
    private void bindIndex(final KPIAllIndexEntity entity) {
        indexEntity = entity;
        itemFlag = entity.HNA_ITEM_FLAG;
        titleText2.setText(entity.EP_TITLE);
        // The rating list is rebuilt only for picker items; typed-score items leave ratingList as
        // the last picker item built it.
        if (!entity.EP_RATING_LBL_SW.equalsIgnoreCase("Y")) {
            loadRatingList(indexEntity);
        }
        // Items that take no rating hide the score area, the index description and the rating
        // description.
        if (entity.EP_ITEM_ROLE_RT_SW.equals("N")) {
            scoreContentLayout.setVisibility(View.GONE);
            indexDesLayout.setVisibility(View.GONE);
            ratingDesLayout.setVisibility(View.GONE);
        } else {
            scoreContentLayout.setVisibility(View.VISIBLE);
            indexDesLayout.setVisibility(View.VISIBLE);
            ratingDesLayout.setVisibility(View.VISIBLE);
        }
        if (entity.EP_INDEX_INTRODUCTION != null && !TextUtils.isEmpty(entity.EP_INDEX_INTRODUCTION)) {
            scoreStandardText.setText(convertNewlines(entity.EP_INDEX_INTRODUCTION));
        } else {
            scoreStandardText.setText("");
        }
        ratingDesText.setText(entity.EP_RATINGMODEL_DESCR);

        if (viewType == 0) {// 员工自评 viewType == 0
            // The hint shows the allowed range, for example "0-100" for bounds 0 and 100.
            myselfScoreEdit.setHint(getString(R.string.common_please_input) + entity.EP_MIN_POINT + "-" + entity.EP_MAX_POINT);
            myselfInputScoreLayout.setVisibility(entity.EP_RATING_LBL_SW.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
            myselfSelectScoreLayout.setVisibility(entity.EP_RATING_LBL_SW.equalsIgnoreCase("Y") ? View.GONE : View.VISIBLE);
            if (entity.EP_RESULTS == null || TextUtils.isEmpty(entity.EP_RESULTS)) {
                completionEdit.setText("");
            } else {
                completionEdit.setText(entity.EP_RESULTS);
            }
            // The self score box is filled from EMP_SELF_RESULT only when review points exist and
            // the item is flagged or its points are not "0"; otherwise it is cleared.
            if (entity.HNA_REVIEW_POINTS != null
                    && (entity.HNA_ITEM_FLAG.equalsIgnoreCase("Y") || (!entity.HNA_REVIEW_POINTS.equalsIgnoreCase("0")))) {
                myselfScoreEdit.setText(entity.EMP_SELF_RESULT);
            } else {
                myselfScoreEdit.setText("");
            }
            if (entity.REVIEW_RATING_DESCR == null || TextUtils.isEmpty(entity.REVIEW_RATING_DESCR)) {
                myselfScoreText.setText("");
            } else {
                myselfScoreText.setText(indexEntity.REVIEW_RATING_DESCR);
                // The tag is set only when a list label equals the stored description exactly;
                // with no match the tag keeps any earlier value.
                if (ratingList.size() > 0) {
                    for (RatingItem ratingItem : ratingList) {
                        if (ratingItem.getLabel().equals(entity.REVIEW_RATING_DESCR)) {
                            myselfScoreText.setTag(ratingItem.getValue());
                        }
                    }
                }
            }
        } else {
            // The attachment link appears only for a non-zero member code, the same condition
            // onLoadData uses to download the file.
            attachmentText.setVisibility(!memberCode.equalsIgnoreCase("0") ? View.VISIBLE : View.GONE);
            // The score-and-completion block shows only for items that take a rating and whose
            // EP_RE_TYPE is not "WREVL".
            if (!entity.EP_RE_TYPE.equalsIgnoreCase("WREVL") && !entity.EP_ITEM_ROLE_RT_SW.equals("N")) {
                scoreAndCompletionLayout.setVisibility(View.VISIBLE);
            } else {
                scoreAndCompletionLayout.setVisibility(View.GONE);
            }

            // "WREVL" items outside questionnaire sections show the opinion label, use black
            // standard text and a different result hint.
            if ((entity.EP_RE_TYPE.equalsIgnoreCase("WREVL")) && (!entity.EP_SECTION_TYPE.equalsIgnoreCase("QUSTNR"))) {
                scoreStandardText.setTextColor(getResources().getColor(R.color.black));
                opinionText.setVisibility(View.VISIBLE);
                resultEdit.setHint(getString(R.string.kpi_ep_result_wrevl_hint));
            } else {
                opinionText.setVisibility(View.GONE);
                scoreStandardText.setTextColor(getResources().getColor(R.color.kpi_content_color));
                resultEdit.setHint(getString(R.string.kpi_ep_result_hint));
            }
            // In the reviewer view this disabled box shows the employee's self score, or a "not
            // yet evaluated" text when that score is null or "0".
            if (entity.EMP_SELF_RESULT == null || entity.EMP_SELF_RESULT.equalsIgnoreCase("0")) {
                myselfScoreEdit.setText(getString(R.string.notyet_self_evaluation));
            } else {
                myselfScoreEdit.setText(entity.EMP_SELF_RESULT);
            }
            scoreEdit.setHint(getString(R.string.common_please_input) + entity.EP_MIN_POINT + "-" + entity.EP_MAX_POINT);

            //即完成项目描述
            if (entity.EMP_EP_RESULTS == null || TextUtils.isEmpty(entity.EMP_EP_RESULTS)) {
                completionText.setText("");
            } else {
                completionText.setText(entity.EMP_EP_RESULTS);
            }

            inputScoreLayout.setVisibility(entity.EP_RATING_LBL_SW.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
            selectScoreLayout.setVisibility(entity.EP_RATING_LBL_SW.equalsIgnoreCase("Y") ? View.GONE : View.VISIBLE);
            // The reviewer's score box uses the same show-or-clear rule as the self view, but
            // shows HNA_REVIEW_POINTS itself.
            if (entity.HNA_REVIEW_POINTS != null
                    && (entity.HNA_ITEM_FLAG.equalsIgnoreCase("Y") || (!entity.HNA_REVIEW_POINTS.equalsIgnoreCase("0")))) {
                scoreEdit.setText(entity.HNA_REVIEW_POINTS);
            } else {
                scoreEdit.setText("");
            }
            if (entity.EP_RESULTS == null || TextUtils.isEmpty(entity.EP_RESULTS)) {
                resultEdit.setText("");
            } else {
                resultEdit.setText(entity.EP_RESULTS);
            }

            if (entity.REVIEW_RATING_DESCR == null || TextUtils.isEmpty(entity.REVIEW_RATING_DESCR)) {
                scoreText.setText("");
            } else {
                scoreText.setText(indexEntity.REVIEW_RATING_DESCR);
                // Restores the picked value onto scoreText so a save without re-picking still
                // sends the stored rating.
                if (ratingList.size() > 0) {
                    for (RatingItem ratingItem : ratingList) {
                        if (ratingItem.getLabel().equals(entity.REVIEW_RATING_DESCR)) {
                            scoreText.setTag(ratingItem.getValue());
                        }
                    }
                }
            }
        }

        // Runs after every bind, so the progress text always reflects the current counts.
        refreshProgress();
    }

    /**
     * Opens the file through a file: Uri with a MIME type picked from fileType, ignoring case.
     * "excel" is matched literally, and any other type gets no data set at all.
     */
    private void openAttachment(String path, String fileType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        /* 设置intent的Category属性:android.intent.category.DEFAULT */
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        if (fileType.equalsIgnoreCase("pdf")) {
            intent.setDataAndType(uri, "application/pdf");
        } else if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")) {
            intent.setDataAndType(uri, "application/msword");
        } else if (fileType.equalsIgnoreCase("excel")) {
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx")) {
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        }
        ActivityTransitions.startActivitySlide(HRKPIIndexDetailActivity.this, intent, false);
    }

    /**
     * Lists the choices with RelationTypeAdapter. A pick stores its label as ratingDescr, shows it
     * on the rating view of the active mode and keeps its value as that view's tag for saving.
     */
    private void showRatingPicker(final List<RatingItem> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        RelationTypeAdapter adapter = new RelationTypeAdapter(items);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ratingDescr = items.get(which).getLabel();
                if (viewType == 0) {
                    myselfScoreText.setText(ratingDescr);
                    myselfScoreText.setTag(items.get(which).getValue());
                } else {
                    scoreText.setText(ratingDescr);
                    scoreText.setTag(items.get(which).getValue());
                }
            }
        });
        builder.create().show();
    }

    /**
     * The list screen returns the whole item list under "list" and the chosen position under
     * "pageIndex", defaulting to 0. These replace indexList and the current item; a null intent
     * leaves everything as it was.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == AppConfig.indexRequestCode) {
            if (data != null) {
                indexList.clear();
                indexList = (List<KPIAllIndexEntity>) data.getSerializableExtra("list");
                pageIndex = data.getIntExtra("pageIndex", 0);
                ratingDescr = indexList.get(pageIndex).REVIEW_RATING_DESCR;
                bindIndex(indexList.get(pageIndex));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The more icon opens the list, first offering to save when inputs changed. The attachment
     * opens only if the file exists and a viewer is installed. Both rating views open the same
     * picker. The save button saves and may move on. Submit applies only when nothing is
     * unfinished and nothing is unsaved.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_title_right:
                if (hasUnsavedChanges()) {
                    showSaveConfirm("more");
                } else {
                    Intent intent = new Intent(HRKPIIndexDetailActivity.this, HRKPIIndexListActivity.class);
                    intent.putExtra("entity", resultEntity);
                    intent.putExtra("index", pageIndex);

                    ActivityTransitions.startActivityForResultSlide(HRKPIIndexDetailActivity.this, intent, false, AppConfig.indexRequestCode);
                }
                break;
            case R.id.text_kpi_attachment:
                // When the file is missing nothing happens, since the download started in
                // onLoadData may have failed or not finished.
                if (isFileAvailable(filePath)) {
                    if (isWpsInstalled()) {
                        openAttachment(filePath, fileType);
                    } else {
                        showInstallWpsDialog();
                    }
                }
                break;
            case R.id.text_kpi_myself_score:
                showRatingPicker(ratingList);
                break;
            case R.id.text_kpi_score:
                showRatingPicker(ratingList);
                break;
            case R.id.btn_kpi_index_detail_submit:
                // Unsaved changes block submitting only once every item is finished; while items
                // remain open, the unfinished notice takes precedence.
                if (hasUnsavedChanges() && (unfinishedCount == 0)) {
                    showNoDataDialog();
                } else {
                    if (unfinishedCount == 0) {
                        showApplyConfirm();
                    } else {
                        showUnfinishDialog();
                    }
                }
                break;
            case R.id.btn_kpi_index_detail_save:
                saveIndex(true);
                break;
            default:
                break;
        }
    }

    /**
     * The layout must be inflated before onLoadData looks up views. Any failure while loading,
     * such as a missing extra or a non-numeric count, is only printed, leaving the screen partly
     * filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewType = getIntent().getIntExtra("type", 0);
        if (viewType == 0) {
            inflateContent(R.layout.ui_hr_kpi_index_detail_myself);
        } else {
            inflateContent(R.layout.ui_hr_kpi_index_detail);
        }
        try {
            onLoadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all intent extras, looks up the views of the active layout, seeds the counts and binds
     * the first item. The view lookups have to finish before bindIndex, which touches them.
     */
    @Override
    public void onLoadData() throws Exception {
        if (viewType == 0) {
            resultEntity = (KPIResultEntity) getIntent().getSerializableExtra("resultEntity");
        } else {
            MemberEntity memberEntity = (MemberEntity) getIntent().getSerializableExtra("memberEntity");
            memberCode = memberEntity.getMemberCode();
            fileType = memberEntity.getFileType();
            appraisalId = memberEntity.getAppraisalId();
            // The attachment is stored per appraisal and member as "<appraisalId>-<memberCode>".
            filePath = AttachmentPathHelper.getAttachmentPath(this, appraisalId + "-" + memberCode);

            // A member code of "0" has no attachment. Otherwise a download starts when no file is
            // present yet, and it completes asynchronously.
            if (!isFileAvailable(filePath) && !memberCode.equalsIgnoreCase("0")) {
                requestFile(appraisalId);
            }
            // The reviewer view gets no result entity extra, so one is assembled from the member's
            // appraisal name, id and role.
            resultEntity = new KPIResultEntity();
            resultEntity.APPRAISAL_NAME = memberEntity.getAppraisalName();
            resultEntity.EP_APPRAISAL_ID = memberEntity.getAppraisalId();
            resultEntity.EP_ROLE = memberEntity.getEpRole();
        }

        indexEntity = (KPIAllIndexEntity) getIntent().getSerializableExtra("indexEntity");
        indexList.addAll((List<KPIAllIndexEntity>) getIntent().getSerializableExtra("list"));

        setTitleText(indexEntity.EMP_NAME);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.kpi_more);
        rightImage.setOnClickListener(this);

        titleText2 = (TextView) findViewById(R.id.text_kpi_index_detail_title);
        scoreStandardText = (TextView) findViewById(R.id.text_kpi_score_standard);
        finishStatusText = (TextView) findViewById(R.id.text_kpi_finish_status);
        finishResultText = (TextView) findViewById(R.id.text_kpi_finish_result);
        ratingDesText = (TextView) findViewById(R.id.text_kpi_rating_des);
        scoreContentLayout = (LinearLayout) findViewById(R.id.layout_score_content);
        indexDesLayout = (LinearLayout) findViewById(R.id.layout_kpi_index_des);
        ratingDesLayout = (LinearLayout) findViewById(R.id.layout_kpi_rating_des);

        scoreEdit = (EditText) findViewById(R.id.edit_kpi_score);
        myselfScoreEdit = (EditText) findViewById(R.id.edit_kpi_myself_score);
        finishProgressBar = (VoteProgressBar) findViewById(R.id.votebar_kpi_finish_status);
        finishProgressBar.setReachedBarColor(R.color.personal_votebar_reached_color);
        finishProgressBar.setUnreachedBarColor(R.color.votebar_common_unreached_color);
        submitButton = (Button) findViewById(R.id.btn_kpi_index_detail_submit);
        saveButton = (Button) findViewById(R.id.btn_kpi_index_detail_save);

        submitButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The self score box is editable only in the self view; the reviewer view uses it to
        // display the employee's score.
        myselfScoreEdit.setEnabled(viewType == 0);// viewType == 0
        pageIndex = 0;
        if (viewType == 0) {
            completionEdit = (EditText) findViewById(R.id.edit_kpi_completion);
            myselfScoreText = (TextView) findViewById(R.id.text_kpi_myself_score);
            myselfInputScoreLayout = (LinearLayout) findViewById(R.id.layout_kpi_myself_input_score);
            myselfSelectScoreLayout = (LinearLayout) findViewById(R.id.layout_kpi_myself_select_score);
            myselfScoreText.setOnClickListener(this);
        } else {
            completionText = (TextView) findViewById(R.id.text_kpi_completion_content);
            scoreText = (TextView) findViewById(R.id.text_kpi_score);
            opinionText = (TextView) findViewById(R.id.text_your_opinion);
            attachmentText = (TextView) findViewById(R.id.text_kpi_attachment);
            attachmentText.setText(getString(R.string.cilck_browse_work_report) + "/" + getString(R.string.performance_summary));
            attachmentText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            attachmentText.setOnClickListener(this);
            resultEdit = (EditText) findViewById(R.id.edit_kpi_ep_result);
            scoreAndCompletionLayout = (LinearLayout) findViewById(R.id.layout_kpi_score_and_completion);
            inputScoreLayout = (LinearLayout) findViewById(R.id.layout_kpi_input_score);
            selectScoreLayout = (LinearLayout) findViewById(R.id.layout_kpi_select_score);
            scoreText.setOnClickListener(this);
        }
        itemFlag = indexEntity.HNA_ITEM_FLAG;
        ratingDescr = indexEntity.REVIEW_RATING_DESCR;
        // Counts come from the item as strings. For example, EP_TOTAL_ITEM "12" and EP_FINISH_ITEM
        // "5" give 7 unfinished, 5 finished and 12 in total. Non-numeric values throw
        // NumberFormatException, which onCreate catches.
        unfinishedCount = Integer.valueOf(indexEntity.EP_TOTAL_ITEM) - Integer.valueOf(indexEntity.EP_FINISH_ITEM);
        finishedCount = Integer.valueOf(indexEntity.EP_FINISH_ITEM);
        totalCount = Integer.valueOf(indexEntity.EP_TOTAL_ITEM);
        bindIndex(indexEntity);
    }
}
