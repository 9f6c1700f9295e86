/*
 * Lets a reviewer score KPI indexes for one or more appraisal members, one index at a time. The
 * intent supplies the members, an index list, the starting member and a cycle flag; initView opens
 * the first unrated index, and showIndex renders any index as either a ruler score or a pick list.
 * Next and previous clicks validate through saveScore and send an XML update to the
 * SaveAndApplyIndex service; handleSaveResult then updates the local copy and counters before
 * moving on. At a list end in cycle mode a dialog offers another member, whose indexes
 * loadAllIndex fetches, rolling the member back on failure.
 */
package com.evdalix.android.hr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalix.android.hr.adapter.RelationTypeAdapter;
import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;
import com.evdalix.android.hr.javabean.ws.KPIResultEntity;
import com.evdalix.android.hr.javabean.ws.KpiScoreSubItem;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetKPIAllIndexResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.ruler.RulerWheel;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.NoticeAlertDialog;

import com.othershe.nicedialog.ViewConvertListener;

import dialog.DialogViewHolder;
import dialog.NiceDialogBuilder;
import dialog.NiceDialogFragment;

import config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.hr.salary.RatingItem;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import util.ActivityFinisher;
import util.ActivityTransitions;
import util.AttachmentPathHelper;
import util.WebServiceClient;
import util.XmlUtils;

import x4.a_2;
import z4.d_2;

import highlight.guide.b_2;
import highlight.guide.e_2;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.view.HightLightView;

/**
 * Holds the screen state shared by the rendering, saving and navigation methods; showIndex sets
 * currentIndex, and every save writes to that entity.
 */
public class KPIPerformScoreDetailActivity extends SwipeBackActivity implements OnClickListener {
    /**
     * Rating choices of the current select-type index, rebuilt by parseScoreOptions and read by
     * the choice dialog and by showIndex to find the tag for a stored description.
     */
    private List<RatingItem> scoreOptions = new ArrayList<>();
    /**
     * Members passed in under the "dpjLit" extra; each hasSaved flag is set once the member's
     * unrated count reaches zero and decides which end-of-list dialog appears.
     */
    private ArrayList<KpiScoreSubItem> memberList;
    private TextView titleText, rightText, backButton;
    private EditText resultEdit;
    private TextView completionText, indexDetailTitle, scoreStandardText;
    private TextView scoreZpText, selfScoreText, opinionText, statusText;
    private TextView nextButton, previousButton, attachmentText;
    private LinearLayout completionLayout, inputScoreLayout, selectScoreLayout;
    private RelativeLayout rulerLayout;
    private List<KPIAllIndexEntity> indexList = new ArrayList<>();
    private KPIResultEntity resultEntity;
    private KPIAllIndexEntity currentIndex;
    /**
     * Counters for the whole member, taken from EP_TOTAL_ITEM and EP_FINISH_ITEM of the entity
     * shown when a list is loaded; a total of 10 with 7 finished gives 3 unfinished.
     */
    private int unfinishedItems;
    private int finishedItems;
    private int totalItems;
    private RulerWheel rulerWheel;
    /**
     * itemFlag mirrors HNA_ITEM_FLAG of the current index, where "Y" marks it rated so the
     * counters change only on its first save; reviewRatingDescr is the description last picked in
     * the choice dialog.
     */
    private String itemFlag, reviewRatingDescr;
    private HighLight highLight;
    /**
     * Read from the FIRST_SHOW preference; it stays true until the guide has been shown once.
     */
    private boolean firstShow;
    /**
     * Attachment data of the current member; a fileName of "0" hides the attachment link and stops
     * any download.
     */
    private String fileName = "", fileType = "", appraisalId = "";
    /**
     * currentPosition indexes indexList and memberPosition indexes memberList; both wrap around at
     * the ends when navigation does not stop at a dialog.
     */
    private int currentPosition, memberPosition;
    private ProgressDialog progressDialog;
    private String localFilePath = "";
    /**
     * isCycle comes from the intent and, with more than one member, makes a list end offer a
     * member switch instead of wrapping. rulerChanged records a ruler move since the index was
     * shown, so a zero score is confirmed even when it matches the stored one.
     */
    private boolean isCycle = false, rulerChanged;
    /**
     * Member whose indexes are currently in indexList; memberPosition falls back to it when
     * loading another member fails.
     */
    private int loadedMemberPosition;
    /**
     * Shows the chosen rating description; its tag holds the matching rating value that is sent on
     * save.
     */
    private TextView scoreView;
    /**
     * Reads the intent, wires views and listeners and shows the first index; it must run after
     * setContentView because every view is looked up here.
     */
    private void initView() {
        SharedPreferences sharedPrefs = this.getSharedPreferences(ActivityFinisher.getPreferencesName(this), Context.MODE_PRIVATE);
        firstShow = sharedPrefs.getBoolean("FIRST_SHOW", true);
        currentPosition = 0;
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.data_loading));
        isCycle = getIntent().getBooleanExtra("isCycle", false);
        // memberList must be non-null and memberSelectIndex within range, because the selected
        // member is read right away.
        memberPosition = getIntent().getIntExtra("memberSelectIndex", 0);
        loadedMemberPosition = memberPosition;
        memberList = getIntent().getParcelableArrayListExtra("dpjLit");
        KpiScoreSubItem  item = memberList.get(memberPosition);
        // resultEntity is created only here, so applyMember and the save methods depend on the
        // selected member being non-null.
        if (item != null) {
            this.fileName = item.FILENAME;
            this.fileType = item.FILETYPE;
            this.appraisalId = item.EP_APPRAISAL_ID;
            // The cached report path joins appraisal id and file name, with slashes turned into
            // underscores, so A1 and rep/q.pdf give A1-rep_q.pdf.
            this.localFilePath = AttachmentPathHelper.getFilePath(this, toLocalFileName(appraisalId+"-"+fileName));
            resultEntity = new KPIResultEntity();
            resultEntity.APPRAISAL_NAME = item.EP_NAME;
            resultEntity.EP_APPRAISAL_ID = item.EP_APPRAISAL_ID;
            resultEntity.EP_ROLE = item.EP_ROLE;
        }

        // The "list" extra must hold KPIAllIndexEntity objects; the field list starts empty, so
        // these become its whole content.
        indexList.addAll((List<KPIAllIndexEntity>) getIntent().getSerializableExtra("list"));
        // Opens at the first entity whose HNA_ITEM_FLAG is "N", or at 0 when every entity is
        // rated.
        currentIndex = indexList.get(findFirstUnratedIndex());
        currentPosition = findFirstUnratedIndex();
        this.indexDetailTitle = (TextView) this.findViewById(R.id.text_kpipsd_index_detail_title);
        this.scoreStandardText = (TextView) this.findViewById(R.id.text_kpipsd_score_standard);
        this.rulerLayout = (RelativeLayout) this.findViewById(R.id.layout_kpipsd_score_content);
        this.scoreZpText = (TextView) this.findViewById(R.id.text_kpipsd_score_zp);
        this.selfScoreText = (TextView) this.findViewById(R.id.text_kpipsd_myself_score);
        this.nextButton = (TextView) this.findViewById(R.id.text_kpipsd_next);
        this.previousButton = (TextView) this.findViewById(R.id.text_kpipsd_pre);
        this.opinionText = (TextView) this.findViewById(R.id.text_kpipsd_your_opinion);
        this.resultEdit = (EditText) this.findViewById(R.id.edit_kpipsd_ep_result);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        this.completionText = (TextView) this.findViewById(R.id.text_kpipsd_completion_content);
        this.scoreView = (TextView) this.findViewById(R.id.text_kpipsd_score);
        this.attachmentText = (TextView) this.findViewById(R.id.text_kpipsd_attachment);
        this.attachmentText.setText(this.getString(R.string.cilck_browse_work_report));
        this.attachmentText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.attachmentText.setOnClickListener(this);
        this.completionLayout = (LinearLayout) this.findViewById(R.id.layout_kpipsd_index_completion);
        this.inputScoreLayout = (LinearLayout) this.findViewById(R.id.layout_kpipsd_input_score);
        this.selectScoreLayout = (LinearLayout) this.findViewById(R.id.layout_kpipsd_select_score);
        this.statusText = (TextView) this.findViewById(R.id.text_kpipsd_status);
        this.rulerWheel = (RulerWheel) this.findViewById(R.id.ruler_view);
        this.backButton = (TextView) this.findViewById(R.id.text_socre_detail_back);
        titleText = (TextView) findViewById(R.id.text_socre_detail_title);
        rightText = (TextView) findViewById(R.id.text_socre_detail_right);
        scoreView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        this.itemFlag = currentIndex.HNA_ITEM_FLAG;
        this.reviewRatingDescr = currentIndex.REVIEW_RATING_DESCR;
        // The counters parse as integers and throw NumberFormatException on non-numeric text; a
        // total of "8" with "5" finished gives 3 unfinished.
        this.unfinishedItems = (Integer.valueOf(currentIndex.EP_TOTAL_ITEM) - Integer.valueOf(currentIndex.EP_FINISH_ITEM));
        this.finishedItems = (Integer.valueOf(currentIndex.EP_FINISH_ITEM));
        this.totalItems = (Integer.valueOf(currentIndex.EP_TOTAL_ITEM));
        titleText.setText(currentIndex.EMP_NAME);
        rightText.setText(getString(R.string.kpipf_score_standard));
        rightText.setTextSize(15);
        rightText.setVisibility(View.VISIBLE);
        // The title bar's right text opens the rating model description of whichever index is
        // current when it is tapped.
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingModelDialog();
            }
        });

        List<String> data = new ArrayList<String>();
        for (int i = 0; i < (100 + 1); i++) {
            data.add(i + "");
        }

        // The ruler range comes from the index's minimum and maximum points, and showIndex resets
        // it for every index shown.
        rulerWheel.setData(Integer.valueOf(currentIndex.EP_MIN_POINT), Integer.valueOf(currentIndex.EP_MAX_POINT));
        rulerWheel.setScrollingListener(new RulerWheel.ScrollingListener<String>() {
            @Override
            public void onScrollStart(RulerWheel rulerWheel) {

            }

            @Override
            public void onScrollEnd(RulerWheel rulerWheel) {
            }

            // Every ruler move copies the value into scoreZpText, which saveScore reads, and sets
            // rulerChanged.
            @Override
            public void onValueChanged(RulerWheel rulerWheel, String oldValue, String selectValue) {
                scoreZpText.setText(selectValue + "");
                rulerChanged = true;
            }
        });
        // showIndex declares Exception, so a rendering failure is printed and the screen stays as
        // it is.
        try {
            showIndex(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The guide appears only for a ruler-scored first index and only once, because the
        // preference is written false right after.
        if (currentIndex.EP_RATING_LBL_SW != null && currentIndex.EP_RATING_LBL_SW.equalsIgnoreCase("Y")) {
            if (firstShow) {
                showHighLightGuide();
                sharedPrefs.edit().putBoolean("FIRST_SHOW", false).commit();
            }
        }
    }

    /**
     * Returns whatever hideSoftInputFromWindow reports for the view's window, or false when the
     * input service is unavailable.
     */
    public Boolean hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * True only for an EditText that the touch missed. It builds the view's rectangle from its
     * window location and size and uses strict comparisons, so with left 10 and width 100 a touch
     * at x 110 counts as outside.
     */
    public boolean isOutsideEditText(View v, MotionEvent ev) {
        if ((v != null) && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !((ev.getX() > left) && (ev.getX() < right)
                    && (ev.getY() > top) && (ev.getY() < bottom));
        }
        return false;
    }

    /**
     * Each ACTION_DOWN outside the focused EditText hides the keyboard; the event is still passed
     * on, so the tap reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideKeyboard(this, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shown at the last index of a member already marked saved when not cycling; back finishes,
     * and continue restarts at index 0 with the ruler flag reset. The dialog cannot be cancelled.
     */
    private void showLastIndexDialog() {
        NoticeAlertDialog dialog = new NoticeAlertDialog(this);
        dialog.build().setTitle(getString(R.string.common_warm_prompt)).setMessage(getString(R.string.kpi_last_index_prompt)).setPositiveButton(getString(R.string.common_back), new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setNegativeButton(getString(R.string.continue_modify), new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 0;
                try {
                    rulerChanged = false;
                    showIndex(indexList.get(currentPosition));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setCancelable(false).show();
    }

    /**
     * Offers only a back button, which finishes the screen.
     */
    private void showFinishDialog() {
        NoticeAlertDialog dialog = new NoticeAlertDialog(this);
        dialog.build().
                setTitle(getString(R.string.common_warm_prompt))
                .setMessage(getString(R.string.kpi_finish_save_prompt))
                .setNegativeButton(getString(R.string.common_back), new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
    }

    /**
     * Confirm saves the current index with action "3", which makes handleSaveResult finish after a
     * successful save; cancel finishes without saving.
     */
    private void showSaveConfirmDialog() {
        NoticeAlertDialog dialog = new NoticeAlertDialog(this);
        dialog.build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.kpipf_comment_save_info)).setPositiveButton(getString(R.string.common_sure), new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveScore(true, "3");
            }
        }).setNegativeButton(getString(R.string.common_cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setCancelable(false).show();
    }

    /**
     * Confirm saves with the given navigation action, "1" for next or "2" for previous; cancel
     * keeps the user on the current index.
     */
    private void showZeroSubmitConfirm(final String action) {
        NoticeAlertDialog dialog = new NoticeAlertDialog(this);
        dialog.build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.kpi_zero_submit_confirm)).setPositiveButton(getString(R.string.common_sure), new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveScore(true, action);
            }
        }).setNegativeButton(getString(R.string.common_cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Decodes the whole Base64 text in memory and writes it to targetPath, replacing any existing
     * file.
     */
    public static void decodeBase64ToFile(String base64Code, String targetPath) throws Exception {
        byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(targetPath);
        out.write(buffer);
        out.close();
    }

    /**
     * Validates and routes a save: ruler-type indexes check the typed score against the point
     * range before saveWithScore, and other indexes pass the rating tag to saveWithSelect. advance
     * and action travel through unchanged to handleSaveResult.
     */
    private void saveScore(final boolean advance, final String action) {
        String epItemId = currentIndex.EP_ITEM_ID == null ? "" : currentIndex.EP_ITEM_ID;
        float minPoint = Float.parseFloat(currentIndex.EP_MIN_POINT);
        float maxPoint = Float.parseFloat(currentIndex.EP_MAX_POINT);
        String result = resultEdit.getText().toString().trim();
        if (currentIndex.EP_RATING_LBL_SW.equalsIgnoreCase("Y")) {
            String score = scoreZpText.getText().toString().trim();
            if (!TextUtils.isEmpty(score)) {
                try {
                    float value = Float.parseFloat(score);
                    // The range is inclusive: with 0 and 100, a score of 100 passes and 100.5
                    // shows the range error. An empty score skips this check and is judged in
                    // saveWithScore.
                    if (minPoint <= value && value <= maxPoint) {
                    } else {
                        showToast(getString(R.string.kpi_input_score_error));
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast(getString(R.string.kpi_input_score_format_error));
                    return;
                }
            }
            saveWithScore(result, score, epItemId, advance, action);
        } else {
            // The tag holds the rating value set by the choice dialog or by showIndex, and is null
            // when neither has set it.
            String score = (String) scoreView.getTag();
            saveWithSelect(result, score, epItemId, advance, action);
        }
    }

    /**
     * When EP_ITEM_ROLE_RT_SW is not "N" a score is required, and HNA_ITEM_RESULTS_R "Y" also
     * requires result text; the score is sent as review points with an empty review rating. When
     * the switch is "N", no score is sent.
     */
    private void saveWithScore(String result, String score, String epItemId, boolean advance, String action) {
        if (!currentIndex.EP_ITEM_ROLE_RT_SW.equalsIgnoreCase("N")) {
            if (!TextUtils.isEmpty(score)) {
                if (currentIndex.HNA_ITEM_RESULTS_R.equalsIgnoreCase("Y")) {
                    if (!TextUtils.isEmpty(result)) {
                        submitIndexUpdate(AppConfig.emplId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, currentIndex.EP_SECTION_TYPE,
                                currentIndex.EP_ITEM_SEQ, result, score, currentIndex.EP_RATING_LBL_SW, "S", "", "Y", epItemId, advance, action);
                    } else {
                        showToast(getString(R.string.evaluation_content_cannot_empty));
                    }
                } else {
                    submitIndexUpdate(AppConfig.emplId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, currentIndex.EP_SECTION_TYPE,
                            currentIndex.EP_ITEM_SEQ, result, score, currentIndex.EP_RATING_LBL_SW, "S", "", "Y", epItemId, advance, action);
                }
            } else {
                showToast(getString(R.string.kpi_score_cannot_empty));
            }
        } else {
            if (currentIndex.HNA_ITEM_RESULTS_R.equalsIgnoreCase("Y")) {
                if (!TextUtils.isEmpty(result)) {
                    submitIndexUpdate(AppConfig.emplId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, currentIndex.EP_SECTION_TYPE,
                            currentIndex.EP_ITEM_SEQ, result, "", currentIndex.EP_RATING_LBL_SW, "S", "", "Y", epItemId, advance, action);
                } else {
                    showToast(getString(R.string.evaluation_content_cannot_empty));
                }

            } else {
                submitIndexUpdate(AppConfig.emplId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, currentIndex.EP_SECTION_TYPE,
                        currentIndex.EP_ITEM_SEQ, result, "", currentIndex.EP_RATING_LBL_SW, "S", "", "Y", epItemId, advance, action);
            }
        }
    }

    /**
     * Follows the same rules as saveWithScore, but the required check uses the shown description
     * while the value sent is the rating tag, placed in the review rating slot with empty review
     * points.
     */
    private void saveWithSelect(String result, String score, String epItemId, boolean advance, String action) {
        String selectScore = scoreView.getText().toString().trim();
        if (!currentIndex.EP_ITEM_ROLE_RT_SW.equalsIgnoreCase("N")) {
            if (!TextUtils.isEmpty(selectScore)) {
                if (currentIndex.HNA_ITEM_RESULTS_R.equalsIgnoreCase("Y")) {
                    if (!TextUtils.isEmpty(result)) {
                        submitIndexUpdate(AppConfig.emplId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, currentIndex.EP_SECTION_TYPE,
                                currentIndex.EP_ITEM_SEQ, result, "", currentIndex.EP_RATING_LBL_SW, "S", score, "Y", epItemId, advance, action);
                    } else {
                        showToast(getString(R.string.evaluation_content_cannot_empty));
                    }
                } else {
                    submitIndexUpdate(AppConfig.emplId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, currentIndex.EP_SECTION_TYPE,
                            currentIndex.EP_ITEM_SEQ, result, "", currentIndex.EP_RATING_LBL_SW, "S", score, "Y", epItemId, advance, action);
                }
            } else {
                showToast(getString(R.string.kpi_score_cannot_empty));
            }
        } else {
            if (currentIndex.HNA_ITEM_RESULTS_R.equalsIgnoreCase("Y")) {
                if (!TextUtils.isEmpty(result)) {
                    submitIndexUpdate(AppConfig.emplId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, currentIndex.EP_SECTION_TYPE,
                            currentIndex.EP_ITEM_SEQ, result, "", currentIndex.EP_RATING_LBL_SW, "S", "", "Y", epItemId, advance, action);
                } else {
                    showToast(getString(R.string.evaluation_content_cannot_empty));
                }

            } else {
                submitIndexUpdate(AppConfig.emplId, resultEntity.EP_APPRAISAL_ID, resultEntity.EP_ROLE, currentIndex.EP_SECTION_TYPE,
                        currentIndex.EP_ITEM_SEQ, result, "", currentIndex.EP_RATING_LBL_SW, "S", "", "Y", epItemId, advance, action);
            }
        }
    }

    /**
     * Builds the Appr_Item_Update XML by plain concatenation inside a CDATA block and sends it to
     * SaveAndApplyIndex. The reply is handled only for operation "S", which every caller here
     * passes.
     */
    private void submitIndexUpdate(String emplId, String epAppraisalId,
                                   String epRole, String epSectionType, String epItemSvqNo,
                                   final String epResult, final String hnaReviewipoints,
                                   String epRatingLblSw, final String operationType, final String reviewRating, final String itemFlag,
                                   String epItemId, final boolean advance, final String action) {
        if (operationType.equalsIgnoreCase("S")) {
            // Values are inserted unescaped, so save results containing &, < or > are refused
            // before any request is made.
            if (containsForbiddenChars(epResult, "&<>")) {
                showToast("保存内容中不能含有&<>等字符");
                return;
            }
        }
        // The progress dialog stays up until handleSaveResult dismisses it.
        showProgress();
        progressDialog.setMessage(operationType.equalsIgnoreCase("S") ? getString(R.string.data_save) : getString(R.string.data_submit));
        String param = "<![CDATA[ <Parameter><Appr_Item_Update>" +
                "<EP_APPRAISAL_ID>" + epAppraisalId + "</EP_APPRAISAL_ID>" +
                "<EP_ROLE>" + epRole + "</EP_ROLE>" +
                "<EMPLID>" + emplId + "</EMPLID>" +
                "<EP_SECTION_TYPE>" + epSectionType + "</EP_SECTION_TYPE>" +
                "<EP_ITEM_SEQ>" + epItemSvqNo + "</EP_ITEM_SEQ>" +
                "<EP_RESULTS>" + epResult + "</EP_RESULTS>" +
                "<HNA_REVIEW_POINTS>" + hnaReviewipoints + "</HNA_REVIEW_POINTS>" +
                "<EP_RATING_LBL_SW>" + epRatingLblSw + "</EP_RATING_LBL_SW>" +
                "<EP_OPERATION_FLAG>" + operationType + "</EP_OPERATION_FLAG>" +
                "<REVIEW_RATING>" + reviewRating + "</REVIEW_RATING>" +
                "<HNA_ITEM_FLAG>" + itemFlag + "</HNA_ITEM_FLAG>" +
                "<EP_ITEM_ID>" + epItemId + "</EP_ITEM_ID>" +
                "</Appr_Item_Update></Parameter>]]>";
        HrUtils.ignore("SaveAndApplyIndex-->param-->" + param);
        WebServiceClient.requestKpi(this, "SaveAndApplyIndex", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String s) {
                if (operationType.equalsIgnoreCase("S")) {
                    HrUtils.ignore("SaveAndApplyIndex-->result-->" + s);
                    // hnaReviewipoints and reviewRating arrive in handleSaveResult as its score
                    // and description arguments, which updateLocalIndex stores.
                    handleSaveResult(epResult, hnaReviewipoints, reviewRating, s, advance, action);
                }
            }

            @Override
            public void onProgress(int i, String s) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String s) {

            }
        });
    }

    /**
     * Turns each "#" into a line break, so "Goal#Target" becomes two lines; null or empty text
     * comes back unchanged.
     */
    private String formatIntroduction(String introduction) {
        if (TextUtils.isEmpty(introduction)) {
            return introduction;
        } else {
            String newIntroduction = introduction.replaceAll("#", "\n");
            return newIntroduction;
        }
    }

    /**
     * Requests every index of one appraisal and role, and loadMember passes an empty section type.
     * Any exception while parsing the reply restores the previously loaded member.
     */
    private void loadAllIndex(final String userId, final String appraisalId, final String role, final String itemType) {
        showProgress();
        progressDialog.setMessage(getString(R.string.data_loading));
        String param = "<![CDATA[ <EP_APPRAISAL_ID>" + appraisalId + "</EP_APPRAISAL_ID>" +
                "<EP_ROLE>" + role + "</EP_ROLE>" +
                "<EMPLID>" + userId + "</EMPLID>" +
                "<EP_SECTION_TYPE>" + itemType + "</EP_SECTION_TYPE>" +
                "]]>";
        WebServiceClient.requestKpi(this, "GetAllIndex", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String s) {
                try {
                    parseAllIndexXml(s, appraisalId);
                } catch (Exception e) {
                    e.printStackTrace();
                    restoreLoadedMember();
                }
            }

            @Override
            public void onProgress(int i, String s) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String s) {

            }
        });
    }

    /**
     * Fetches the member's work report; saveFileFromResult writes it to localFilePath and opens
     * it.
     */
    private void downloadWorkReport(String appraisalId) {
        showProgress();
        progressDialog.setMessage(getString(R.string.work_report_loading));
        String param = "<![CDATA[ <EP_APPRAISAL_ID>" + appraisalId + "</EP_APPRAISAL_ID>]]>";
        WebServiceClient.requestKpi(this, "GetFile", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String s) {
                try {
                    saveFileFromResult(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int i, String s) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String s) {

            }
        });
    }

    /**
     * Returns the position of the first entity whose HNA_ITEM_FLAG is "N", falling back to 0 when
     * every entity is rated.
     */
    private int findFirstUnratedIndex() {
        for (int i = 0; i < indexList.size(); i++) {
            KPIAllIndexEntity entity = indexList.get(i);
            if (entity.HNA_ITEM_FLAG.equals("N")) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds scoreOptions from the public fields named Ep_ReviewRa1 to Ep_ReviewRa10 and
     * Ep_ReviewDs1 to Ep_ReviewDs10, matched case-insensitively. A rating of "0" or an empty
     * description drops that slot, and the remaining pairs keep slot order. For example, Ra1 "5"
     * with a description and Ra2 "0" yields one option.
     */
    private void parseScoreOptions(KPIAllIndexEntity entity) {
        scoreOptions.clear();

        HashMap<Integer, String> reviewRaList = new HashMap<>();
        HashMap<Integer, String> reviewDsList = new HashMap<>();
        for (int i = 1; i < 11; i++) {
            Field[] fields = KPIAllIndexEntity.class.getFields();

            for (Field field : fields) {
                String fieldName = field.getName();
                String ep_reviewri = "Ep_ReviewRa" + i;
                if (fieldName.equalsIgnoreCase(ep_reviewri)) {
                    String value = (String) getFieldValue(field, entity);
                    if (!value.equals("0")) {
                        reviewRaList.put(i, value);
                    }
                }

                String ep_reviewd = "Ep_ReviewDs" + i;
                if (fieldName.equalsIgnoreCase(ep_reviewd)) {
                    String value = (String) getFieldValue(field, entity);
                    if (!TextUtils.isEmpty(value)) {
                        reviewDsList.put(i, value);
                    }
                }
            }
        }
        // A slot becomes an option only when both its rating and its description survived the
        // scan.
        for (int i = 1; i < 11; i++) {
            String score = reviewRaList.get(i);
            String description = reviewDsList.get(i);
            if (score != null && !score.equals("0")) {
                if (description != null && !TextUtils.isEmpty(description)) {
                    RatingItem ratingItem = new RatingItem();
                    ratingItem.setRating(score);
                    ratingItem.setDescription(description);
                    scoreOptions.add(ratingItem);
                }
            }
        }
    }

    /**
     * Reads a field reflectively and returns the boxed 0f default when the read throws.
     */
    private static Object getFieldValue(Field field, KPIAllIndexEntity entity) {
        Object value = 0f;
        try {
            value = field.get(entity);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Tests every substring of the lowercased str for containment in forbiddenChars, so any single
     * listed character makes the result true; "a&b" matches at "&", and an empty str returns
     * false.
     */
    private boolean containsForbiddenChars(String str, String forbiddenChars) {
        for (int i = 0; i < str.length(); i++) {
            for (int j = i + 1; j <= str.length(); j++) {
                if (forbiddenChars.toLowerCase().contains(str.toLowerCase().substring(i, j))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves to the next index. At the last one, cycle mode with several members shows the finish
     * dialog if every member is saved and the member-switch dialog otherwise. Outside that case, a
     * saved member with more than one index gets the finish or last-index dialog, and anything
     * else wraps to 0.
     */
    protected void nextIndex() {
        if (currentPosition < (indexList.size() - 1)) {
            ++currentPosition;
        } else {
            if (memberList.size() > 1 && isCycle) {
                if (allMembersSaved()) {
                    showFinishDialog();
                } else {
                    showNextMemberDialog(1);//next
                }
                return;
            } else {
                if (memberList.get(memberPosition).hasSaved && indexList.size() > 1) {
                    if (isCycle) {
                        showFinishDialog();
                    } else {
                        showLastIndexDialog();
                    }
                    return;
                }
            }
            currentPosition = 0;
        }

        // Each index starts with rulerChanged false, so only ruler moves made on this index count.
        try {
            rulerChanged = false;
            showIndex(indexList.get(currentPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of nextIndex without the saved-member check: position 0 wraps to the last index
     * unless cycle mode with several members shows a dialog instead.
     */
    protected void previousIndex() {
        if (currentPosition > 0) {
            --currentPosition;
        } else {
            if (memberList.size() > 1 && isCycle) {
                if (allMembersSaved()) {
                    showFinishDialog();
                } else {
                    showNextMemberDialog(0);//previous
                }
                return;
            }
            currentPosition = indexList.size() - 1;
        }

        try {
            rulerChanged = false;
            showIndex(indexList.get(currentPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog names the current member, and touches outside it do not close it. Its sure button
     * hands ConfirmMemberClickListener position 1 for next or 0 for previous.
     */
    private void showNextMemberDialog(final int position) {
        NiceDialogBuilder.init().setLayoutId(R.layout.view_kpi_next_member).setConvertListener(new ViewConvertListener() {
            @Override
            public void l(DialogViewHolder viewHolder, NiceDialogFragment dialog) {
                TextView textView = (TextView) viewHolder.getView(R.id.text_current_member_name);
                textView.setText(resultEntity.APPRAISAL_NAME);
                viewHolder.setOnClickListener(R.id.text_next_member_cancel, new DismissClickListener(dialog));
                viewHolder.setOnClickListener(R.id.text_next_member_sure, new ConfirmMemberClickListener(KPIPerformScoreDetailActivity.this, position, dialog));
            }
        }).setDimAmount(0.3f).setShowBottom(false).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

    /**
     * Wraps past the end, so with 3 members position 2 goes to 0, then loads that member.
     */
    protected void nextMember() {
        if (memberPosition < memberList.size() - 1) {
            ++memberPosition;
        } else {
            memberPosition = 0;
        }
        loadMember(memberPosition);
    }

    /**
     * Wraps before the start, so position 0 goes to the last member, then loads it.
     */
    protected void previousMember() {
        if (memberPosition > 0) {
            --memberPosition;
        } else {
            memberPosition = memberList.size() - 1;
        }
        loadMember(memberPosition);
    }

    /**
     * Member fields change at once, before the index request returns, which is why a failed load
     * calls restoreLoadedMember.
     */
    private void loadMember(int index) {
        rulerChanged = false;
        KpiScoreSubItem item = memberList.get(index);
        HrUtils.ignore("handleMemberIndex-->index-->" + index);
        HrUtils.ignore("handleMemberIndex-->EP_APPRAISAL_ID-->" + item.EP_APPRAISAL_ID);
        applyMember(item);
        loadAllIndex(AppConfig.emplId, item.EP_APPRAISAL_ID, item.EP_ROLE, "");
    }

    private void restoreLoadedMember() {
        memberPosition = loadedMemberPosition;
        applyMember(memberList.get(memberPosition));
    }

    /**
     * Points the attachment fields and resultEntity at the given member; resultEntity must already
     * exist from initView.
     */
    private void applyMember(KpiScoreSubItem item) {
        this.fileName = item.FILENAME;
        this.fileType = item.FILETYPE;
        this.appraisalId = item.EP_APPRAISAL_ID;
        this.localFilePath = AttachmentPathHelper.getFilePath(this, toLocalFileName(appraisalId +"-"+ fileName));
        resultEntity.APPRAISAL_NAME = item.EP_NAME;
        resultEntity.EP_APPRAISAL_ID = item.EP_APPRAISAL_ID;
        resultEntity.EP_ROLE = item.EP_ROLE;
    }

    /**
     * Replaces forward and back slashes with underscores so the name stays one path segment; null
     * stays null.
     */
    private static String toLocalFileName(String name) {
        return name == null ? null : name.replace('/', '_').replace('\\', '_');
    }

    /**
     * True when every member has hasSaved set, which includes an empty list.
     */
    private boolean allMembersSaved() {
        for (KpiScoreSubItem item : memberList) {
            if (!item.hasSaved) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the first-run guide with tips anchored at the standard link, the previous and next
     * buttons and the ruler. Each tip has its own layout and a callback that computes its position
     * from the anchor rectangle, and the tips are added and shown inside the callback object given
     * to the builder.
     */
    public void showHighLightGuide() {
        highLight = new HighLight(this)
                .h(false)
                .j(true)
                .i()
                .u(new a_2.b_2() {
                    @Override
                    public void a() {
                        highLight.f(rightText, R.layout.view_highlight_tip,
                                new b_2() {
                                    @Override
                                    public void a(float anchorLeft, float anchorTop, RectF rectF, HighLight.d_2 lightPosition) {
                                        lightPosition.c = anchorLeft + (rectF.width() / 2);
                                        lightPosition.a = rectF.top + (rectF.height()) + a;
                                    }
                                }, new d_2(-5f, 40f, 20f, 5f, 5f))
                                .e(R.id.text_kpipsd_pre, R.layout.view_highlight_tip_pre, new e_2() {
                                    @Override
                                    public void a(float anchorLeft, float anchorTop, RectF rectF, HighLight.d_2 lightPosition) {
                                        lightPosition.b = 10f;
                                        lightPosition.d = anchorTop + (rectF.height()) + a;
                                    }
                                }, new d_2(0f, 0f, 15f, 5f, 5f))
                                .e(R.id.text_kpipsd_next, R.layout.view_highlight_tip_next, new e_2() {
                                    @Override
                                    public void a(float anchorLeft, float anchorTop, RectF rectF, HighLight.d_2 lightPosition) {
                                        lightPosition.c = 10f;
                                        lightPosition.d = anchorTop + (rectF.height()) + a;
                                    }
                                }, new d_2(0f, 0f, 15f, 5f, 5f))
                                .e(R.id.ruler_view, R.layout.view_highlight_tip_score, new e_2() {
                                    @Override
                                    public void a(float anchorLeft, float anchorTop, RectF rectF, HighLight.d_2 lightPosition) {
                                        lightPosition.b = 10f;
                                        lightPosition.d = anchorTop + (rectF.height()) + a;
                                    }
                                }, new d_2(20f, 5f, 15f, 5f, 5f));
                        highLight.show();
                    }
                })
                .v(new a_2.c_2() {
                    @Override
                    public void a(HightLightView view, View anchor, View tipView) {
                    }
                });
    }

    /**
     * Makes entity the current index and renders it: ruler or pick list, introduction, attachment
     * link, self score, opinion editor and stored score, then the status line. Point fields are
     * parsed with Integer.valueOf, so non-numeric values throw to the caller.
     */
    private void showIndex(KPIAllIndexEntity entity) throws Exception {
        currentIndex = entity;
        this.itemFlag = entity.HNA_ITEM_FLAG;
        this.indexDetailTitle.setText(entity.EP_TITLE);
        this.rulerWheel.setData(Integer.valueOf(currentIndex.EP_MIN_POINT), Integer.valueOf(currentIndex.EP_MAX_POINT));
        // Indexes whose EP_ITEM_ROLE_RT_SW is "N" take no score, so the whole ruler area is
        // hidden.
        if (entity.EP_ITEM_ROLE_RT_SW != null && entity.EP_ITEM_ROLE_RT_SW.equals("N")) {
            this.rulerLayout.setVisibility(View.GONE);
            this.rulerWheel.setVisibility(View.GONE);
            if (entity.EP_INDEX_INTRODUCTION != null && !TextUtils.isEmpty(entity.EP_INDEX_INTRODUCTION)) {
                this.scoreStandardText.setVisibility(View.VISIBLE);
                scoreStandardText.setText(formatIntroduction(entity.EP_INDEX_INTRODUCTION));
            } else {
                this.scoreStandardText.setText("");
                this.scoreStandardText.setVisibility(View.GONE);
            }
        } else {
            this.rulerLayout.setVisibility(View.VISIBLE);
            if (entity.EP_INDEX_INTRODUCTION != null && !TextUtils.isEmpty(entity.EP_INDEX_INTRODUCTION)) {
                this.scoreStandardText.setVisibility(View.VISIBLE);
                scoreStandardText.setText(formatIntroduction(entity.EP_INDEX_INTRODUCTION));
            } else {
                this.scoreStandardText.setText("");
                this.scoreStandardText.setVisibility(View.GONE);
            }
        }

        // A fileName of "0" marks a member without a work report.
        this.attachmentText.setVisibility(fileName.equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);
        if (!entity.EP_RE_TYPE.equalsIgnoreCase("WREVL") && (entity.EP_ITEM_ROLE_RT_SW == null || !entity.EP_ITEM_ROLE_RT_SW.equals("N"))) {
            this.selfScoreText.setVisibility(View.VISIBLE);
            if (entity.EMP_EP_RESULTS != null && !TextUtils.isEmpty(entity.EMP_EP_RESULTS)) {
                this.completionText.setText(entity.EMP_EP_RESULTS);
                this.completionLayout.setVisibility(View.VISIBLE);
            } else {
                this.completionText.setText("");
                this.completionLayout.setVisibility(View.GONE);
            }
        } else {
            this.selfScoreText.setVisibility(View.GONE);
            if (entity.EMP_EP_RESULTS != null && !TextUtils.isEmpty(entity.EMP_EP_RESULTS)) {
                this.completionText.setText(entity.EMP_EP_RESULTS);
                this.completionLayout.setVisibility(View.VISIBLE);
            } else {
                this.completionText.setText("");
                this.completionLayout.setVisibility(View.GONE);
            }
        }
        this.rulerWheel.setVisibility((entity.EP_RATING_LBL_SW != null && entity.EP_RATING_LBL_SW.equalsIgnoreCase("Y")) ? View.VISIBLE : View.GONE);
        // WREVL indexes outside the QUSTNR section collect a written opinion instead of a ruler
        // score, overriding the ruler visibility set just above.
        if (entity.EP_RE_TYPE.equalsIgnoreCase("WREVL") && !entity.EP_SECTION_TYPE.equalsIgnoreCase("QUSTNR")) {
            this.scoreStandardText.setTextColor(getResources().getColor(R.color.black));
            this.opinionText.setVisibility(View.VISIBLE);
            this.resultEdit.setVisibility(View.VISIBLE);
            this.resultEdit.setHint(getString(R.string.kpi_ep_result_wrevl_hint));
            this.rulerWheel.setVisibility(View.GONE);
        } else {
            this.opinionText.setVisibility(View.GONE);
            this.resultEdit.setVisibility(View.GONE);
            this.scoreStandardText.setTextColor(getResources().getColor(R.color.kpi_content_color));
        }
        if (entity.EMP_SELF_RESULT.equalsIgnoreCase("0") || entity.EMP_SELF_RESULT == null) {
            this.selfScoreText.setText(getString(R.string.kpi_selfsocre_label_content));
        } else {
            this.selfScoreText.setText(getString(R.string.kpi_selfsocre_label) + entity.EMP_SELF_RESULT);
        }
        // Only one of the two score inputs is visible: the typed ruler score for "Y", the picked
        // rating otherwise.
        this.inputScoreLayout.setVisibility((entity.EP_RATING_LBL_SW != null && entity.EP_RATING_LBL_SW.equalsIgnoreCase("Y")) ? View.VISIBLE : View.GONE);
        this.selectScoreLayout.setVisibility((entity.EP_RATING_LBL_SW != null && entity.EP_RATING_LBL_SW.equalsIgnoreCase("Y")) ? View.GONE : View.VISIBLE);
        // Rated entries with non-zero points restore those points. Unrated entries show "0" while
        // the ruler starts at 90, and rated entries without non-zero points start at the stored
        // value or 0.
        if (entity.HNA_REVIEW_POINTS != null && (entity.HNA_ITEM_FLAG.equalsIgnoreCase("Y")) && !(entity.HNA_REVIEW_POINTS.equalsIgnoreCase("0")) && !(entity.HNA_REVIEW_POINTS.isEmpty())) {
            this.scoreZpText.setText(entity.HNA_REVIEW_POINTS);
            rulerWheel.setValue(Integer.valueOf(entity.HNA_REVIEW_POINTS), 100);
        } else {
            this.scoreZpText.setText("0");
            if(entity.HNA_ITEM_FLAG.equalsIgnoreCase("N"))
            	rulerWheel.setValue(90, 100);
            else{                    
            rulerWheel.setValue(TextUtils.isEmpty(entity.HNA_REVIEW_POINTS) ? 0 : Integer.valueOf(entity.HNA_REVIEW_POINTS), 100);
            }
        }
        if (entity.EP_RESULTS != null && !TextUtils.isEmpty(entity.EP_RESULTS)) {
            resultEdit.setText(entity.EP_RESULTS);
        } else {
            resultEdit.setText("");
        }
        // Options are rebuilt only for select-type indexes; for other indexes scoreOptions keeps
        // the previous list.
        if (entity.EP_RATING_LBL_SW != null && !entity.EP_RATING_LBL_SW.equalsIgnoreCase("Y")) {
            parseScoreOptions(entity);
        }
        // Shows the stored description and, when an option has the same description, makes its
        // rating the tag that saveWithSelect sends.
        if (entity.REVIEW_RATING_DESCR != null && !TextUtils.isEmpty(entity.REVIEW_RATING_DESCR)) {
            scoreView.setText(currentIndex.REVIEW_RATING_DESCR);
            if (scoreOptions.size() > 0) {
                for (RatingItem item : scoreOptions) {
                    if (item.getDescription().equals(entity.REVIEW_RATING_DESCR)) {
                        scoreView.setTag(item.getRating());
                    }
                }
            }
        } else {
            scoreView.setText("");
        }
        updateProgressStatus();
    }

    /**
     * Writes the status line from the 1-based position, the total and the unrated count, so
     * position 2 of 10 with 3 unrated shows item 3 of 10 with 3 unrated. A count of zero marks the
     * member saved, and this method never clears that flag.
     */
    private void updateProgressStatus() {
        statusText.setText("第" + (currentPosition + 1) + "项/共" + totalItems + "项  (未评" + unfinishedItems + "项)");
        HrUtils.ignore("initFinishStatus-->" + unfinishedItems);
        if (unfinishedItems == 0) {
            memberList.get(memberPosition).hasSaved = true;
        }
    }

    /**
     * Accepts the reply only when Result is "1" and it parses to a non-null entity list; the
     * position then resets to 0, the loaded member is committed and the new list replaces
     * indexList. Every other outcome restores the previous member.
     */
    private void parseAllIndexXml(String result, String appraisalId) throws Exception {
        HrUtils.ignore("parseAllIndexXML-->result-->" + result);
        dismissProgress();
        String returnCode = XmlUtils.getNodeValue(result, "Result");
        if (returnCode.equals("1")) {
            ResponseParser resultParser = ResponseParser.parse(result);
            GetKPIAllIndexResponse response = resultParser.parseAs(GetKPIAllIndexResponse.class);
            // This local list shadows the field; setIndexList copies it into the field.
            List<KPIAllIndexEntity> indexList = response.entityList;
            if (indexList != null) {
                currentPosition = 0;
                loadedMemberPosition = memberPosition;
                setIndexList(indexList);
                return;
            }
        } else if (returnCode.equals("0")) {
        }
        restoreLoadedMember();
    }

    /**
     * Reads the FILECONTENT node, writes it as a file at localFilePath and opens it when external
     * storage is mounted and the file exists.
     */
    private void saveFileFromResult(String result) throws Exception {
        if (progressDialog.isShowing()) {
            dismissProgress();
        }
        String fileContent = XmlUtils.getNodeValue(result, "FILECONTENT");
        decodeBase64ToFile(fileContent, localFilePath);
        if (isLocalFileReady(localFilePath)) {
            openFile(localFilePath, fileType);
        }
    }

    /**
     * Handles a SaveAndApplyIndex reply. On Result "1" it sets the global saved flags and finishes
     * for action "3"; otherwise it stores the saved values locally. The first save of an unrated
     * index outside the QUSTNR section moves one item from unfinished to finished and marks the
     * index rated. With advance set it then redraws and moves according to action, "1" for next
     * and "2" for previous. Any other result shows a save error toast.
     */
    private void handleSaveResult(String result, String score, String description, String resultXml, final boolean advance, final String action) {
        dismissProgress();
        String returnCode = XmlUtils.getNodeValue(resultXml, "Result");
        if (returnCode.equals("1")) {
            AppConfig.indexSaved = true;
            AppConfig.scoreSaved = true;
            if (action.equals("3")) {
                finish();
                return;
            }
            updateLocalIndex(result, score, description);
            if (advance) {
                // For example, 7 finished and 3 unfinished become 8 and 2 on the first save; a
                // second save finds itemFlag "Y" and leaves the counters alone.
                if (indexList.size() == 1 && unfinishedItems == 1 || unfinishedItems == 0) {
                    if (!itemFlag.equalsIgnoreCase("Y")) {
                        if (!currentIndex.EP_SECTION_TYPE.equalsIgnoreCase("QUSTNR")) {
                            ++finishedItems;
                            --unfinishedItems;
                            itemFlag = "Y";
                            currentIndex.HNA_ITEM_FLAG = "Y";
                        }
                    }
                    try {
                        showIndex(currentIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (action.equals("1")) {
                        nextIndex();
                    } else if (action.equals("2")) {
                        previousIndex();
                    }
                } else {
                    if (!itemFlag.equalsIgnoreCase("Y")) {
                        if (!currentIndex.EP_SECTION_TYPE.equalsIgnoreCase("QUSTNR")) {
                            ++finishedItems;
                            --unfinishedItems;
                            itemFlag = "Y";
                            currentIndex.HNA_ITEM_FLAG = "Y";
                        }
                    }
                    try {
                        showIndex(currentIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (action.equals("1")) {
                        nextIndex();
                    } else if (action.equals("2")) {
                        previousIndex();
                    }
                }

            } else {
                // Without advance, the index is redrawn only when its counters have just changed.
                if (!itemFlag.equalsIgnoreCase("Y")) {
                    if (!currentIndex.EP_SECTION_TYPE.equalsIgnoreCase("QUSTNR")) {
                        ++finishedItems;
                        --unfinishedItems;
                        itemFlag = "Y";
                        currentIndex.HNA_ITEM_FLAG = "Y";
                        try {
                            showIndex(currentIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            showToast(getString(R.string.kpi_data_save_error));
        }
    }

    /**
     * Copies only non-empty saved values into currentIndex, so an empty result or score keeps the
     * stored value, then writes the entity back at currentPosition. description holds the rating
     * value, and the shown text becomes REVIEW_RATING_DESCR.
     */
    private void updateLocalIndex(String result, String score, String description) {
        if (!TextUtils.isEmpty(result)) {
            currentIndex.EP_RESULTS = result;
        }
        if (!TextUtils.isEmpty(score)) {
            currentIndex.HNA_REVIEW_POINTS = score;
        }
        if (!TextUtils.isEmpty(description)) {
            currentIndex.REVIEW_RATING = description;
            currentIndex.REVIEW_RATING_DESCR = scoreView.getText().toString();
        }
        // The bounds check skips the write-back when currentPosition is outside the list.
        if (currentPosition >= 0 && currentPosition < indexList.size()) {
            indexList.set(currentPosition, currentIndex);
        }
    }

    /**
     * Replaces the indexes with a freshly loaded list, takes the title and counters from its first
     * entity and shows that entity; the list must not be empty.
     */
    private void setIndexList(List<KPIAllIndexEntity> list) {
        indexList.clear();
        indexList.addAll(list);
        currentIndex = indexList.get(0);
        this.titleText.setText(currentIndex.EMP_NAME);
        this.unfinishedItems = (Integer.valueOf(currentIndex.EP_TOTAL_ITEM) - Integer.valueOf(currentIndex.EP_FINISH_ITEM));
        this.finishedItems = (Integer.valueOf(currentIndex.EP_FINISH_ITEM));
        this.totalItems = (Integer.valueOf(currentIndex.EP_TOTAL_ITEM));

        try {
            showIndex(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ruler indexes compare scoreZpText, and "N" indexes compare the shown description, with the
     * stored HNA_REVIEW_POINTS as text. An unrated ruler index shows "0" against null points, so
     * it counts as changed. Switch values other than "Y" and "N" also count as changed.
     */
    private boolean isScoreChanged() {
        if (currentIndex.EP_RATING_LBL_SW != null && currentIndex.EP_RATING_LBL_SW.equalsIgnoreCase("Y")) {
            String score = scoreZpText.getText().toString().trim();
            if (score.equals(currentIndex.HNA_REVIEW_POINTS)) {
                return false;
            } else {
                return true;
            }
        } else {
            if (currentIndex.EP_RATING_LBL_SW != null && currentIndex.EP_RATING_LBL_SW.equalsIgnoreCase("N")) {
                String score = scoreView.getText().toString().trim();
                if (score.equals(currentIndex.HNA_REVIEW_POINTS)) {
                    return false;
                } else {
                    return true;
                }
            }
            return true;
        }
    }

    /**
     * Back prompts to save only when hasUnsavedInput finds edits; otherwise the default back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedInput()) {
            showSaveConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the shared progress dialog unless it is already visible, so overlapping requests do
     * not show it twice.
     */
    public void showProgress() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Decides whether the screen holds edits that are not yet stored. Score-less indexes compare
     * only the result text, rated indexes compare the result text and the shown score or
     * description with stored values while ignoring case, and unrated indexes count any non-empty
     * text or score. An unrated index that takes a ruler score shows "0", so it always counts as
     * edited.
     */
    private boolean hasUnsavedInput() {
        String ep_result = resultEdit.getText().toString().trim();
        if (currentIndex.EP_ITEM_ROLE_RT_SW != null && currentIndex.EP_ITEM_ROLE_RT_SW.equals("N")) {
            if (currentIndex.EP_RESULTS == null) {
                if (!ep_result.equalsIgnoreCase("")) {
                    return true;
                }
            } else if (!ep_result.equalsIgnoreCase(currentIndex.EP_RESULTS)) {
                return true;
            }
        } else {
            boolean type = currentIndex.EP_RATING_LBL_SW.equalsIgnoreCase("Y");
            String ep_score = type ? scoreZpText.getText().toString().trim() : scoreView.getText().toString().trim();
            if (currentIndex.HNA_ITEM_FLAG != null && currentIndex.HNA_ITEM_FLAG.equalsIgnoreCase("Y")) {
                if (currentIndex.EP_RESULTS == null) {
                    if (type) {
                        if (ep_result.equalsIgnoreCase("") && ep_score.equalsIgnoreCase(currentIndex.HNA_REVIEW_POINTS)) {

                        } else {
                            return true;
                        }
                    } else {
                        if (ep_result.equalsIgnoreCase("") && ep_score.equalsIgnoreCase(currentIndex.REVIEW_RATING_DESCR)) {

                        } else {
                            return true;
                        }
                    }
                } else {
                    if (type) {
                        if (!ep_result.equalsIgnoreCase(currentIndex.EP_RESULTS) || !ep_score.equalsIgnoreCase(currentIndex.HNA_REVIEW_POINTS)) {
                            return true;
                        }
                    } else {
                        if (!ep_result.equalsIgnoreCase(currentIndex.EP_RESULTS) || !ep_score.equalsIgnoreCase(currentIndex.REVIEW_RATING_DESCR)) {
                            return true;
                        }
                    }
                }
            } else {
                if (!ep_result.equalsIgnoreCase("") || !ep_score.equalsIgnoreCase("")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Previous and next save first when isScoreChanged says so, using action "2" or "1" so
     * handleSaveResult moves afterwards. A ruler score of 0 asks for confirmation, and so does an
     * unchanged 0 after the ruler was moved. Unchanged input just moves.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_kpipsd_pre:
                String score = scoreZpText.getText().toString().trim();
                if (isScoreChanged()) {
                    if (currentIndex.EP_RATING_LBL_SW != null && currentIndex.EP_RATING_LBL_SW.equalsIgnoreCase("Y") && score.equals("0")) {
                        showZeroSubmitConfirm("2");
                    } else {
                        saveScore(true, "2");
                    }
                } else {
                    if (currentIndex.EP_RATING_LBL_SW != null && currentIndex.EP_RATING_LBL_SW.equalsIgnoreCase("Y") && rulerChanged && score.equals("0")) {
                        showZeroSubmitConfirm("2");
                    } else {
                        previousIndex();
                    }
                }
                break;
            case R.id.text_kpipsd_next:
                String score1 = scoreZpText.getText().toString().trim();
                if (isScoreChanged()) {
                    if (currentIndex.EP_RATING_LBL_SW != null && currentIndex.EP_RATING_LBL_SW.equalsIgnoreCase("Y") && score1.equals("0")) {
                        showZeroSubmitConfirm("1");
                    } else {
                        saveScore(true, "1");
                    }
                } else {
                    if (currentIndex.EP_RATING_LBL_SW != null && currentIndex.EP_RATING_LBL_SW.equalsIgnoreCase("Y") && rulerChanged && score1.equals("0")) {
                        showZeroSubmitConfirm("1");
                    } else {
                        nextIndex();
                    }
                }
                break;
            // The back button checks isScoreChanged, not hasUnsavedInput, before offering to save.
            case R.id.text_socre_detail_back:
                if (isScoreChanged()) {
                    showSaveConfirmDialog();
                } else {
                    finish();
                }
                break;
            // Opens a cached report when one exists, otherwise downloads it unless the member has
            // none.
            case R.id.text_kpipsd_attachment:
                if (isLocalFileReady(localFilePath)) {
                    openFile(localFilePath, fileType);
                } else if (!fileName.equalsIgnoreCase("0")) {
                    downloadWorkReport(appraisalId);
                }
                break;
            case R.id.text_kpipsd_score:
                showScoreOptions(scoreOptions);
                break;
        }
    }

    /**
     * Opens the file in an external viewer with a MIME type chosen from fileType, matched
     * case-insensitively; "excel" is the only spreadsheet name recognised.
     */
    protected void openFile(String filePath, String fileType) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        if (fileType.equalsIgnoreCase("pdf")) {
            intent.setDataAndType(uri, "application/pdf");
        } else if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")) {
            intent.setDataAndType(uri, "application/msword");
        } else if (fileType.equalsIgnoreCase("excel")) {
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx")) {
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        }
        ActivityTransitions.startActivitySlide(this, intent, false);
    }

    /**
     * Picking an option shows its description and stores its rating as the tag that saveScore
     * sends.
     */
    private void showScoreOptions(List<RatingItem> options) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        RelationTypeAdapter adapter = new RelationTypeAdapter(options);
        alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                reviewRatingDescr = options.get(position).getDescription();
                scoreView.setText(reviewRatingDescr);
                scoreView.setTag(options.get(position).getRating());
            }
        });
        alertDialog.create().show();
    }

    /**
     * Shows the rating model text of the index that is current when the dialog opens; the button
     * only closes it.
     */
    private void showRatingModelDialog() {
        NoticeAlertDialog dialog = new NoticeAlertDialog(this);
        dialog.build().setTitle(getString(R.string.kpipf_score_standard)).setMessage(currentIndex.EP_RATINGMODEL_DESCR).setNegativeButton(getString(R.string.kpipf_alert_confirm), new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses the dialog without checking whether it is showing; onDestroy calls it.
     */
    public void releaseProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Steps the guide with next() when both l() and k() return true, otherwise removes it;
     * highLight exists only after showHighLightGuide has run.
     */
    public void clickKnown(View view) {
        if (highLight.l() && highLight.k()) {
            highLight.next();
        } else {
            highLight.remove();
        }
    }

    /**
     * Dismisses the dialog only when it is showing, so it can be called after any reply.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A cached file counts only when external storage is mounted and the file exists.
     */
    private boolean isLocalFileReady(String filePath) {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && (new File(filePath)).exists();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.ui_kpi_score_detail);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the progress dialog once the activity is destroyed.
        releaseProgress();
    }
}
