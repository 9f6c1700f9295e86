/*
 * Lets the user write a thank-you reply to the colleague who sent a birthday wish, and sends it as
 * a notice through the SendMessage service. The account to thank arrives in the accountToBeThank
 * extra, which HRBirthdayGiftActivity fills. A tap on the submit button builds a JSON payload from
 * the signed-in user and the typed reply, plus a fixed notice text naming the sender, and posts
 * both in one XML request. parseReplyResult closes the screen on success or shows a failure toast
 * and stays open.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;

import config.AppConfig;

import java.util.List;

import util.WebServiceClient;
import util.XmlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HRBirthdayThankReplyActivity extends BaseActivity {
    private EditText replyInput;
    private Button submitButton;
    private String accountToBeThank;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_birthday_thank_reply);

        accountToBeThank = getIntent().getStringExtra("accountToBeThank");
        onLoadData();
    }

    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.birthday_wishes_thank_reply));
        replyInput = (EditText) findViewById(R.id.edit_thank_reply_content);
        submitButton = (Button) findViewById(R.id.btn_thank_reply_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_thank_reply_submit) {
            String strInput = replyInput.getText().toString().trim();
            // Empty or whitespace-only input is replaced by the reply hint string before the
            // payload is built.
            if (TextUtils.isEmpty(strInput)) {
                strInput = getString(R.string.birthday_wishes_thank_reply_hint);
            }
            String jsonResult = buildReplyJson(AppConfig.userId, AppConfig.account, strInput);

            // The notice text is a_wishes_reply, the sender's name and check_wishes_reply joined
            // without separators; the typed reply travels only inside the JSON.
            String thankReply = getString(R.string.a_wishes_reply) + AppConfig.userName + getString(R.string.check_wishes_reply);
            sendReply(AppConfig.account, accountToBeThank, thankReply, jsonResult);
        }
    }

    private void sendReply(String fromAccount, String toAccount, String VC_NOTICE_CON, String param) {
        showLoading();
        progressDialog.setMessage(getString(R.string.data_send));


        // Same notice layout as the wishes screen but with the friends_reply_alert subject. The
        // JSON is htmlEncoded so its quotes and brackets become entities inside VC_PARAMETER, and
        // the begin, end, remark and note id elements are sent empty.
        WebServiceClient.requestServiceMessages(
                this,
                "SendMessage",
                "<![CDATA[<Request><NoticeInfo><VC_NOTICE_SUB>" + getString(R.string.friends_reply_alert) + "</VC_NOTICE_SUB>"
                        + "<VC_PUSHMAN>" + fromAccount + "</VC_PUSHMAN>"
                        + "<VC_NOTICE_CON>"
                        + VC_NOTICE_CON + "</VC_NOTICE_CON>"
                        + "<D_BEGINTIME></D_BEGINTIME>"
                        + "<D_ENDTIME></D_ENDTIME>"
                        + "<VC_NOTICE_MAN>" + toAccount + "</VC_NOTICE_MAN>"
                        + "<VC_PARAMETER>" + TextUtils.htmlEncode(param) + "</VC_PARAMETER>"
                        + "<VC_REMARK></VC_REMARK>"
                        + "<VC_NOTEID></VC_NOTEID>"
                        + "<I_DAYS>7</I_DAYS></NoticeInfo></Request>]]>",
                new HRCommonResponseCallback() {
                    @Override
                    public void onGetResult(String result) {
                        try {
                            // The static handleReplyResult bridge lets this anonymous callback
                            // reach the private parse method; exceptions from parsing are only
                            // printed.
                            handleReplyResult(HRBirthdayThankReplyActivity.this, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {}

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> list, String result) {}

                    @Override
                    public void onProgress(int progress, String message) {}
                }
        );
    }

    private void parseReplyResult(String result) throws Exception {
        hideLoading();
        String resultCode = XmlUtils.getTagValue(result, "ResultCode");
        // Only an exact "1", with no CDATA wrapper, counts as success and closes the screen. Every
        // other value shows the failure toast and leaves the reply in place.
        if (resultCode.equals("1")) {
            showToast(getString(R.string.reply_send_success));
            finish();
        } else {
            showToast(getString(R.string.reply_send_failed));
        }
    }

    public static void handleReplyResult(HRBirthdayThankReplyActivity activity, String result) throws Exception {
        activity.parseReplyResult(result);
    }

    /**
     * Same shape as the wishes payload except module_id is "9" instead of "6". The reply text goes
     * under param.url next to the sender's id and account. For example, Thanks gives
     * {"msg_type":"2","module_id":"9","param":{…,"url":"Thanks"}}. A JSONException is rethrown
     * unchecked.
     */
    private String buildReplyJson(String employID, String account, String reply) {
        String result = null;
        try {

            JSONObject ja1 = new JSONObject();
            ja1.put("msg_type", "2");
            ja1.put("module_id", "9");//祝福类型确定
            JSONObject jo2 = new JSONObject();
            jo2.put("employID", employID);
            jo2.put("account", account);
            jo2.put("url", reply);
            ja1.put("param", jo2);

            result = ja1.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
