/*
 * Lets the user write a birthday wish to one colleague and sends it as a notice through the
 * SendMessage service. The target account arrives in the accountToSend extra. A tap on the send
 * button builds a JSON payload from the signed-in user and the typed text, plus a fixed notice
 * text naming the sender, and posts both in one XML request. The reply comes back through the
 * callback into parseSendResult, which closes the screen on success or shows a failure toast and
 * stays open.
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

public class HRBirthdaySendWishesActivity extends BaseActivity {
    private EditText contentInput;
    private Button sendButton;
    private String accountToSend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_birthday_send_wishes);

        accountToSend = getIntent().getStringExtra("accountToSend");
        onLoadData();
    }

    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.birthday_wishes_send_title));
        contentInput = (EditText) findViewById(R.id.edit_send_wishes_content);
        sendButton = (Button) findViewById(R.id.btn_send_wishes_submit);
        sendButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_send_wishes_submit) {
            String strInput = contentInput.getText().toString().trim();
            // Empty or whitespace-only input is replaced by the hint string, so the request still
            // carries text.
            if (TextUtils.isEmpty(strInput)) {
                strInput = getString(R.string.birthday_wishes_send_hint);
            }
            String jsonResult = buildMessageJson(AppConfig.userId, AppConfig.account, strInput);

            // The notice text is birthday_hello, the sender's name and receive_birthday_wishes
            // joined without separators; the typed wish travels only inside the JSON.
            String wishes = getString(R.string.birthday_hello) + AppConfig.userName + getString(R.string.receive_birthday_wishes);
            sendMessage(AppConfig.account, accountToSend, wishes, jsonResult);
        }
    }

    private void sendMessage(String fromAccount, String toAccount, String VC_NOTICE_CON, String param) {
        showLoading();
        progressDialog.setMessage(getString(R.string.data_send));


        // All fields go in one CDATA block. The JSON payload is passed through htmlEncode so its
        // quotes, angle brackets and ampersands become entities inside VC_PARAMETER. The begin,
        // end, remark and note id elements are sent empty.
        WebServiceClient.requestServiceMessages(
                this,
                "SendMessage",
                "<![CDATA[<Request><NoticeInfo><VC_NOTICE_SUB>" + getString(R.string.wishes_alert_title) + "</VC_NOTICE_SUB>"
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
                            // The static handleSendResult bridge lets this anonymous callback
                            // reach the private parse method; exceptions from parsing are only
                            // printed.
                            handleSendResult(HRBirthdaySendWishesActivity.this, result);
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

    private void parseSendResult(String result) throws Exception {
        hideLoading();
        String resultCode = XmlUtils.getTagValue(result, "ResultCode");
        // ResultCode is compared to "1" exactly, with no CDATA wrapper. Only that value shows the
        // success toast and closes the screen; every other value shows the failure toast and keeps
        // the typed text for another try.
        if (resultCode.equals("1")) {
            showToast(getString(R.string.wishes_send_success));
            finish();
        } else {
            showToast(getString(R.string.wishes_send_failed));
        }
    }

    public static void handleSendResult(HRBirthdaySendWishesActivity activity, String result) throws Exception {
        activity.parseSendResult(result);
    }

    /**
     * The param object holds the sender's id, the account and the wish text under the key url. For
     * example, the text Happy gives
     * {"msg_type":"2","module_id":"6","param":{"employID":…,"account":…,"url":"Happy"}}, with key
     * order aside. A JSONException is rethrown unchecked.
     */
    private String buildMessageJson(String employID, String account, String wishes) {
        String result = null;
        try {

            JSONObject ja1 = new JSONObject();
            ja1.put("msg_type", "2");
            ja1.put("module_id", "6");//祝福类型确定
            JSONObject jo2 = new JSONObject();
            jo2.put("employID", employID);
            jo2.put("account", account);
            jo2.put("url", wishes);
            ja1.put("param", jo2);

            result = ja1.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
