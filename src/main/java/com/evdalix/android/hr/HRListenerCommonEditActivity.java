/*
 * Editor screen with two modes chosen by Intent flags: posting a new remark under a topic type
 * (fromLaunch) or replying to an existing remark described by a RemarkTransferEntity. Each action
 * builds a CDATA-wrapped XML parameter string, sends it through WebServiceClient.requestVote, and
 * reads the Result tag of the reply in a matching handle method. The topic picker fetches types
 * from the server and stores the chosen key in the topic text view's tag, which submit reads back.
 * On success AppConfig.dataChanged is set, then either a submitSuccess result is returned to the
 * caller or, when started with fromHomeLaunch, the remark list is opened with firstGetData.
 */
package com.evdalix.android.hr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.FBPTypeEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetFBPTypeResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;

import java.util.ArrayList;
import java.util.List;

import app.hr.salary.RemarkTransferEntity;

import config.AppConfig;

import util.ActivityTransitions;
import util.WebServiceClient;
import util.XmlUtils;

public class HRListenerCommonEditActivity extends BaseActivity {

    private EditText contentEdit;
    private Button submitButton;
    private LinearLayout topicTypeLayout;
    private TextView topicTypeText;

    /**
     * Mode flags read once in onCreate; fromLaunch picks new-remark mode, fromOnClick picks which
     * extra holds the transfer entity, fromHomeLaunch picks how a successful submit leaves.
     */
    private boolean fromLaunch, fromOnClick, fromHomeLaunch;

    /**
     * Carries reply-to name, remark id and topic id; reply mode reads it without a null check.
     */
    private RemarkTransferEntity transferEntity;

    /**
     * Reply-mode hint: the reply title followed by the recipient's name and a full-width colon.
     */
    private String hintText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.view_hr_listener_common_edit);

        fromLaunch = getIntent().getBooleanExtra("fromLaunch", false);
        fromOnClick = getIntent().getBooleanExtra("fromOnClick", false);
        fromHomeLaunch = getIntent().getBooleanExtra("fromHomeLaunch", false);

        // The same entity type arrives under "remarkTransfer" when started with fromOnClick and
        // under "replyTransfer" otherwise.
        if (fromOnClick) {
            transferEntity = (RemarkTransferEntity) getIntent().getSerializableExtra(
                    "remarkTransfer");
        } else {
            transferEntity = (RemarkTransferEntity) getIntent().getSerializableExtra(
                    "replyTransfer");
        }
        onLoadData();
    }

    @Override
    public void onLoadData() {

        contentEdit = (EditText) findViewById(R.id.edit_content);
        submitButton = (Button) findViewById(R.id.btn_submit);
        topicTypeLayout = (LinearLayout) findViewById(R.id.layout_topic_type);
        topicTypeText = (TextView) findViewById(R.id.text_topic_type);

        // The topic-type row is shown only when launching a new remark, since replies inherit the
        // topic from transferEntity.
        topicTypeLayout.setVisibility(fromLaunch ? View.VISIBLE : View.GONE);

        if (fromLaunch) {
            setTitleText(getString(R.string.launch_listener_title));
            contentEdit.setHint(getString(R.string.look_forward_you_opinion));
        } else {
            setTitleText(getString(R.string.reply_title));
        }

        submitButton.setOnClickListener(this);
        topicTypeText.setOnClickListener(this);

        if (!fromLaunch) {
            // fill ReplyTitle
            hintText = getString(R.string.reply_title) + transferEntity.getReplyToName() + "：";
            contentEdit.setHint(hintText);
        }

        contentEdit.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was handed to beforeTextChanged, which afterTextChanged
            // measures.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            @SuppressLint("NewApi")
            public void afterTextChanged(Editable s) {
                // A warning toast is shown once the length of temp plus one exceeds 140; the text
                // itself is not trimmed or blocked.
                int count = 140;
                if (temp.length() + 1 > count) {
                    showToast(getString(R.string.within_hundredforty_words));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                String content = contentEdit.getText().toString().trim();
                // Blank or whitespace-only content is rejected with a message that matches the
                // mode.
                if (TextUtils.isEmpty(content)) {
                    showToast(getString(fromLaunch ? R.string.launch_comment_submit_error
                            : R.string.reply_submit_error));
                } else {
                    if (fromLaunch) {// 发起评论
                        String topicTypeValue = topicTypeText.getText().toString().trim();
                        // A topic must have been picked; its displayed VALUE is checked, but the
                        // KEY kept in the tag is what gets submitted.
                        if (topicTypeValue == null || TextUtils.isEmpty(topicTypeValue)) {
                            showToast(getString(R.string.hint_topic_type));
                            return;
                        }
                        submitRemark(AppConfig.userAccount, content, topicTypeText.getTag().toString().trim());
                    } else {// 回复评论
                        // Reply mode takes recipient, remark id and topic id from transferEntity
                        // rather than from user input.
                        submitReply(AppConfig.userAccount, transferEntity.getReplyToName(), content,
                                transferEntity.getRemarkId(), transferEntity.getVcctId());
                    }
                }
                break;
            case R.id.text_topic_type:
                requestListenTypes();
                break;
        }
    }

    private void submitRemark(String publishName, String content, String topicValue) {
        showLoading();
        progressDialog.setMessage(getString(R.string.data_submit));

        // Only the remark text is HTML-encoded; account and topic key are inserted as they are.
        String submitParam = "<![CDATA[<Account>" + publishName + "</Account>" + "<Remark>"
                + TextUtils.htmlEncode(content) + "</Remark>" + "<VCCTID>" + topicValue + "</VCCTID>]]>";

        WebServiceClient.requestVote(this, "SubmitRemark", submitParam, new HRCommonResponseCallback() {

            @Override
            public void onGetResult(String methodName) {
                try {
                    handleSubmitResult(methodName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });

    }

    private void requestListenTypes() {
        showLoading();
        // GetListenType needs no parameters, so an empty string is sent.
        String listenTypeParam = "";
        WebServiceClient.requestVote(this, "GetListenType", listenTypeParam, new HRCommonResponseCallback() {

            @Override
            public void onGetResult(String methodName) {
                HrUtils.ignore("getListenType-->result-->" + methodName);
                try {
                    handleListenTypeResult(methodName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    private void handleSubmitResult(String methodName) throws Exception {
        hideLoading();
        String result = XmlUtils.extractTagValue(methodName, "Result");
        // Result 1: mark data as changed and leave the screen; Result 0 shows a failure and keeps
        // the editor open so the user can retry; any other value only hides the loading dialog.
        if (result.equals("1")) {
            AppConfig.dataChanged = true;
            showToast(getString(R.string.opition_submit_success_prompt));
            Intent intent = new Intent();
            // Started from home, there is no list screen waiting for a result, so one is opened
            // with firstGetData so that it fetches page 1 from the server.
            if (fromHomeLaunch) {
                intent.setClass(this, HRListenerActivity.class);
                intent.putExtra("firstGetData", true);
                startActivity(intent);
                finish();
            } else {
                // Otherwise the caller receives submitSuccess, which
                // HRListenerActivity.onActivityResult uses to clear and reload its list.
                intent.putExtra("submitSuccess", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (result.equals("0")) {
            showToast(getString(R.string.common_submit_fail));
        }
    }

    private void handleListenTypeResult(String result) throws Exception {
        hideLoading();
        String returnCode = XmlUtils.extractTagValue(result, "Result");
        // Only Result 1 goes on to parse the NewDataSet rows; any other code just hides the
        // loading dialog and shows no picker.
        if (returnCode.equalsIgnoreCase("1")) {
            String xmlString = result;
            GetFBPTypeResponse ResponseClass = WebServiceClient.parseTagXml(GetFBPTypeResponse.class,
                    xmlString, "NewDataSet");
            if (ResponseClass.entityList != null) {
                ArrayList<FBPTypeEntity> types = ResponseClass.entityList;
                showTopicTypeDialog(types);
            }

        }
    }

    private void handleReplyResult(String result) {
        hideLoading();
        String replyResult = XmlUtils.extractTagValue(result, "Result");
        // Unlike a new remark, a failed reply (Result 0) also closes the editor; any other value
        // leaves it open.
        if (replyResult.equals("1")) {
            AppConfig.dataChanged = true;
            showToast(getString(R.string.reply_success));
            Intent intent = new Intent();
            intent.putExtra("submitSuccess", true);
            setResult(Activity.RESULT_OK, intent);
            ActivityTransitions.finishWithSlideOut(this);
        } else if (replyResult.equals("0")) {
            showToast(getString(R.string.reply_failed));
            ActivityTransitions.finishWithSlideOut(this);
        }

    }

    private void showTopicTypeDialog(final ArrayList<FBPTypeEntity> types) {
        // An empty type list shows no dialog, so the topic stays unset and submit keeps asking for
        // one.
        if (types.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // items mirrors types index for index, so the tapped position picks both the label
            // shown and the KEY stored.
            final CharSequence[] items = new CharSequence[types.size()];
            for (int i = 0; i < types.size(); i++) {
                items[i] = types.get(i).VALUE;
            }
            builder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    topicTypeText.setText(items[which]);
                    // The KEY is kept in the view's tag and read back by onClick as the VCCTID
                    // sent with the remark.
                    topicTypeText.setTag(types.get(which).KEY);
                }
            });
            builder.create().show();
        }

    }

    private void submitReply(String user,String toUserName, String content, String RemarkId, String VCCTId) {
        showLoading();
        progressDialog.setMessage(getString(R.string.data_submit));
        // Only the reply text is HTML-encoded; account, recipient name, remark id and topic id are
        // inserted as they are.
        String param = "<![CDATA[<SubmitAccount>" + user + "</SubmitAccount>"+ "<replyToName>" + toUserName + "</replyToName>"
                + "<Reply>" + TextUtils.htmlEncode(content) + "</Reply>" + "<RemarkID>" + RemarkId + "</RemarkID>"
                + "<VCCTID>" + VCCTId + "</VCCTID>]]>";
        WebServiceClient.requestVote(this, "SubmitReply", param, new HRCommonResponseCallback() {

            @Override
            public void onGetResult(String methodName) {
                handleReplyResult(methodName);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });

    }
}
