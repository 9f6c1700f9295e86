/*
 * Lets the user find a receiver by name and forward a resume to them as a push notice. The
 * sender's identity comes from the resume fields of AppConfig when the "fromTongRen" extra is true
 * (the default), and from the logged-in user's fields otherwise. Tapping the search image calls
 * GetEmployeeAll, and picking a row in the dialog sets receiverAccount and receiverEmployeeId.
 * Tapping send posts SendMessageDe with an encrypted JSON param; if ResultCode is "1", it closes
 * the screen and logs the transfer through saveResumeLog. Any edit of the receiver text clears
 * receiverAccount, so each send needs a fresh pick from the dialog.
 */
package com.evdalix.android.hr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.EmployeeByNameEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmployeeByNameResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.phone.framework.net.NetClient;

import config.AppConfig;

import java.util.List;

import util.ActivityFinisher;
import util.CryptoUtils;
import util.WebServiceClient;
import util.XmlUtils;

import org.json.JSONException;
import org.json.JSONObject;
import watcher.SimpleTextWatcher;

public class HRSendResumeActivity extends BaseActivity {
    private EditText receiverInput, contentInput;
    private Button sendButton;
    private ImageView searchImage;

    /**
     * receiverAccount stays empty until a dialog pick sets it, and the send button refuses to send
     * while it is empty.
     */
    private String employeeId = "", account = "", receiverAccount = "", receiverEmployeeId = "", senderName;

    private boolean isFromTongRen, isFromLeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_send_resume);

        // Without the extra, the sender defaults to the resume identity rather than the logged-in
        // user.
        isFromTongRen = getIntent().getBooleanExtra("fromTongRen", true);
        isFromLeader = getIntent().getBooleanExtra("fromLeaderLifeCycle", false);

        onLoadData();
    }

    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.transmit_resume));

        receiverInput = (EditText) findViewById(R.id.edit_receiver_search);
        contentInput = (EditText) findViewById(R.id.edit_send_resume_content);
        sendButton = (Button) findViewById(R.id.btn_send_resume);
        searchImage = (ImageView) findViewById(R.id.image_receiver_search);

        // The leader flow only changes the title bar colour and the send button background; the
        // behaviour is the same.
        if (isFromLeader) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.bg_gbsmzq_resume_title));
            sendButton.setBackground(getResources().getDrawable(R.drawable.bg_gbsmzq_color_shape));
        }

        sendButton.setOnClickListener(this);
        searchImage.setOnClickListener(this);

        if (isFromTongRen) {
            employeeId = AppConfig.resumeEmployeeId;
            account = AppConfig.resumeAccount;
            senderName = AppConfig.resumeName;
        } else {
            employeeId = AppConfig.employeeId;
            account = AppConfig.account;
            senderName = AppConfig.employeeName;
        }

        contentInput.addTextChangedListener(new TextWatcher() {
            private CharSequence previousContent;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                previousContent = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The warning fires when the captured text length plus one exceeds 20, meaning a
                // length of 20 or more; the text itself is never trimmed.
                if (previousContent.length() + 1 > 20) {
                    showToast(getString(R.string.within_twenty_words));
                }
            }
        });

        receiverInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit of the receiver name drops the earlier pick.
                receiverAccount = "";
            }
        });

        // This hint is also the text sent when the content box is left empty.
        contentInput.setHint(senderName + getString(R.string.of_resume_receive));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_send_resume:
                ActivityFinisher.hideSoftInput(this);
                String content = contentInput.getText().toString().trim();
                // The param carries the sender identity chosen in onLoadData, not the receiver's.
                String param = buildParamJson(employeeId, account);


                // Typing a name is not enough; only a pick from the search dialog fills
                // receiverAccount.
                if (!TextUtils.isEmpty(receiverAccount)) {

                    if (TextUtils.isEmpty(content)) content = senderName + getString(R.string.of_resume_receive);

                    // The push sender is always the logged-in account, even when employeeId and
                    // account came from the resume fields.
                    sendResumeMessage(AppConfig.account, receiverAccount, content, param);
                } else {
                    showToast(getString(R.string.receiver_cannot_empty));
                }
                break;

            case R.id.image_receiver_search:
                String employeeName = receiverInput.getText().toString().trim();
                ActivityFinisher.hideSoftInput(this);

                if (!TextUtils.isEmpty(employeeName)) {
                    searchEmployee(employeeName);
                } else {
                    showToast(getString(R.string.receiver_cannot_empty));
                }
                break;
        }
    }

    /**
     * Wraps msg_type and module_id around a nested param object whose employee id and account are
     * each encrypted with CryptoUtils. A JSONException becomes an unchecked RuntimeException.
     */
    private String buildParamJson(String employeeId, String account) {
        try {
            JSONObject root = new JSONObject();
            root.put("msg_type", "2");
            root.put("module_id", "2");

            JSONObject param = new JSONObject();
            param.put("employID", CryptoUtils.encrypt(employeeId, "AES_KEY_16_CHARS"));
            param.put("account", CryptoUtils.encrypt(account, "AES_KEY_16_CHARS"));
            root.put("param", param);
            return root.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void searchEmployee(String name) {

        showLoading();

        final String params = String.format(
                "<EmployeeName>%s</EmployeeName>",
                name
        );

        NetClient.invokeService(this, "GetEmployeeAll", params, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String responseText) {
                hideLoading();
                ResponseParser parser = ResponseParser.parse(responseText);
                // On success with a null list, nothing is shown and the loading indicator is
                // already hidden.
                if (parser.isSuccess()) {
                    GetEmployeeByNameResponse response = parser.parseAs(GetEmployeeByNameResponse.class);
                    List<EmployeeByNameEntity> entities = response.entityList;
                    if (entities != null) {
                        showEmployeeDialog(entities);
                    }
                } else {
                    showToast(parser.getMessage());
                }
            }

            @Override
            public void onFailure(String message, String info, String code) {
                hideLoading();
                // Only the failure code is shown; the message and info are dropped.
                showToast(code);
            }
        });

    }

    private void handleSaveLogResult(String result) throws Exception {
        hideLoading();
        String resultCode = XmlUtils.getTagValue(result, "Result");
    }

    /**
     * A ResultCode of "1" counts as success; any other value shows the failure toast and keeps the
     * screen open.
     */
    private void handleSendResult(String result) throws Exception {
        hideLoading();

        if (XmlUtils.getTagValue(result, "ResultCode").equals("1")) {
            showToast(getString(R.string.resume_send_success));

            // finish() only schedules the close, so saveResumeLog still runs and sends its
            // request.
            finish();
            saveResumeLog();
        } else {
            showToast(getString(R.string.resume_send_failed));
        }
    }

    /**
     * Lists the matches through EmployeeAdapter; tapping a row copies that employee into the
     * receiver fields.
     */
    private void showEmployeeDialog(final List<EmployeeByNameEntity> entities) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        ListAdapter adapter = new EmployeeAdapter(entities);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The text must be set before the account is assigned, because setText fires the
                // receiver watcher that clears receiverAccount.
                receiverInput.setText(entities.get(which).EmployeeName);
                receiverAccount = entities.get(which).vcAccount;
                receiverEmployeeId = entities.get(which).vcEmployeeID;
            }
        });

        builder.create().show();
    }

    /**
     * Builds a CDATA block with the operator, the sender's employee id, the picked receiver's id
     * and fixed flag values. The whole string is encrypted with CryptoUtils before being posted to
     * SaveHRPerLog.
     */
    private void saveResumeLog() {

        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("<![CDATA[");
        stringBuffer.append("<OPRID>" + AppConfig.account + "</OPRID>");
        stringBuffer.append("<EMPLID>" + employeeId + "</EMPLID>");
        stringBuffer.append("<TRANSFER2EMPLID>" + receiverEmployeeId + "</TRANSFER2EMPLID>");
        stringBuffer.append("<OPRFLAG>4</OPRFLAG>");
        stringBuffer.append("<HNAPLATFORM>3</HNAPLATFORM>");
        stringBuffer.append("]]>");

        String encryptRequestString = CryptoUtils.encrypt(stringBuffer.toString(), "AES_KEY_16_CHARS");

        WebServiceClient.requestVote(this, "SaveHRPerLog", encryptRequestString, new HRCommonResponseCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onGetResult(String result) {
                try {
                    handleSaveLogResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress, String msg) {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> votes, String result) {

            }
        });
    }

    /**
     * Builds the notice as XML in CDATA: a subject naming the logged-in employee, the sender and
     * receiver accounts, the content and the JSON param, with empty begin and end times and I_DAYS
     * fixed at 7.
     */
    private void sendResumeMessage(String sender, String receiver, String content, String param) {
        showLoading();
        progressDialog.setMessage(getString(R.string.data_send));

        String appname = "来自" + AppConfig.employeeName + "发送的简历";

        StringBuffer sb = new StringBuffer();
        sb.append("<![CDATA[<Request><NoticeInfo>");
        sb.append("<VC_NOTICE_SUB>" + appname + "</VC_NOTICE_SUB>");
        sb.append("<VC_PUSHMAN>").append(sender).append("</VC_PUSHMAN>");
        // htmlEncode escapes markup characters, so typed content can't break the XML around it.
        sb.append("<VC_NOTICE_CON>").append(TextUtils.htmlEncode(content)).append("</VC_NOTICE_CON>");
        sb.append("<D_BEGINTIME></D_BEGINTIME>");
        sb.append("<D_ENDTIME></D_ENDTIME>");
        sb.append("<VC_NOTICE_MAN>").append(receiver).append("</VC_NOTICE_MAN>");
        sb.append("<VC_PARAMETER>").append(param).append("</VC_PARAMETER>");
        sb.append("<VC_REMARK></VC_REMARK>");
        sb.append("<VC_NOTEID></VC_NOTEID>");
        sb.append("<I_DAYS>7</I_DAYS></NoticeInfo></Request>]]>");

        WebServiceClient.requestServiceMessages(this, "SendMessageDe", sb.toString(), new HRCommonResponseCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onGetResult(String result) {
                try {
                    handleSendResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress, String msg) {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> votes, String result) {

            }
        });
    }

    /**
     * Each row shows an employee's name and organisation; the item id is simply the row position.
     */
    public static class EmployeeAdapter extends BaseAdapter {

        private List<EmployeeByNameEntity> employees;

        public EmployeeAdapter(List<EmployeeByNameEntity> list) {
            super();
            this.employees = list;
        }

        @Override
        public EmployeeByNameEntity getItem(int position) {
            return employees.get(position);
        }

        @Override
        public int getCount() {
            return employees.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row already carries its ViewHolder as its tag, so the view lookups run
            // only once for each inflated row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(parent.getContext(), R.layout.item_hr_vacation_choose_employee, null);
                holder = ViewHolder.create(convertView);
                convertView.setTag(holder);
            }

            EmployeeByNameEntity entity = getItem(position);

            // bind data


            holder.nameText.setText(entity.EmployeeName);
            holder.organText.setText(entity.OrganFullName);

            return convertView;
        }

        public static class ViewHolder {
            public TextView nameText, organText;

            private ViewHolder() {}

            /**
             * The constructor is private, so a holder is only ever made here, with both TextViews
             * bound from the given row.
             */
            public static ViewHolder create(View view) {
                ViewHolder holder = new ViewHolder();

                holder.nameText = (TextView) view.findViewById(R.id.text_vacation_employee_name);
                holder.organText = (TextView) view.findViewById(R.id.text_vacation_employee_position);

                return holder;
            }
        }
    }
}
