/*
 * Lets the user email an electronic resume to a colleague, then logs that hand-off on the server.
 * onLoadData wires the views and reads whose resume is sent from AppConfig. The search icon looks
 * employees up by name and lists them in a dialog, and the pick sets receiverAccount and
 * receiverEmployeeId. Sending needs a picked receiver and non-empty content, and posts a
 * CDATA-wrapped XML request. When Result is 1, the server's ErrorInfo text is shown in a dialog
 * whose OK button closes the screen, and saveHrPerLog sends an encrypted log request with the
 * owner's and receiver's IDs.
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
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.EmployeeByNameEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmployeeByNameResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.phone.framework.net.NetClient;

import java.util.List;

import config.AppConfig;
import util.ActivityFinisher;
import util.CryptoUtils;
import util.WebServiceClient;
import util.XmlUtils;
import watcher.SimpleTextWatcher;

/**
 * 发送简历至邮箱
 */

public class SendResumeByEmailActivity extends BaseActivity {
    // 收件人账号
    private String receiverAccount = "";
    // 收件人id
    private String receiverEmployeeId = "";
    // 标题
    private String subject = "";
    // 简历id
    private String printId = "";
    // 简历账号
    private String printAccount = "";
    // 简历名
    private String printName;

    private EditText receiverEdit;
    private EditText contentEdit;
    private TextView titleView;
    private ImageView searchImage;
    private Button sendButton;
    /**
     * Taken from the fromTongRen extra, which defaults to true. When it is true, the resume
     * belongs to the employee held in AppConfig's resume fields. Otherwise it belongs to the
     * signed-in user's own AppConfig fields.
     */
    private boolean isFromTongRen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_send_resume_email);
        // onLoadData runs right after inflating, so every view it looks up must already exist in
        // ui_send_resume_email.
        onLoadData();
    }

    @Override
    public void onLoadData() {
        isFromTongRen = getIntent().getBooleanExtra("fromTongRen", true);
        setTitleText(getString(R.string.send_resume_email));
        receiverEdit = (EditText) findViewById(R.id.edit_email_receiver);
        contentEdit = (EditText) findViewById(R.id.edit_send_resume_email_content);
        searchImage = (ImageView) findViewById(R.id.image_email_receiver_search);
        sendButton = (Button) findViewById(R.id.btn_send_resume_email);
        titleView = (TextView) findViewById(R.id.text_email_title);

        sendButton.setOnClickListener(this::onSendClick);

        searchImage.setOnClickListener(this::onSearchClick);

        contentEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence textBefore;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textBefore = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The warning fires once textBefore, the sequence passed to beforeTextChanged,
                // holds 20 or more characters. At 20, 20 + 1 = 21 > 20, so the toast shows. At 19,
                // 20 is not greater than 20, so it does not. Input is never cut or blocked, so
                // longer content is still sent.
                int n = 20;
                if (textBefore.length() + 1 > n) {
                    showToast(getString(R.string.within_twenty_words));
                }
            }
        });

        receiverEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit of the receiver name drops the earlier pick.
                receiverAccount = "";
            }
        });

        // Decides whose resume is sent. printId, printAccount and printName go into both the send
        // request and the log request.
        if (isFromTongRen) {
            printId = AppConfig.resumeEmployeeId;
            printAccount = AppConfig.resumeAccount;
            printName = AppConfig.resumeName;
        } else {
            printId = AppConfig.employeeId;
            printAccount = AppConfig.account;
            printName = AppConfig.employeeName;
        }
        // Java string concatenation turns a null printName into the text "null", so the subject
        // always has the fixed suffix.
        subject = printName + "的电子简历，请查收。";
        titleView.setText(getString(R.string.email_title) + "   " + subject);
    }

    private void onSendClick(View view) {
        // receiverAccount starts empty, so the prompt shows until a dialog pick fills it in.
        if (!TextUtils.isEmpty(receiverAccount)) {
            sendResumeEmail();
        } else {
            String prompt = getString(R.string.receiver_cannot_empty);
            showToast(prompt);
        }
    }

    private void onSearchClick(View view) {
        // The name is trimmed, so a name made only of spaces gets the same empty prompt. The
        // keyboard is hidden on both branches.
        String name = receiverEdit.getText().toString().trim();
        ActivityFinisher.hideSoftInput(SendResumeByEmailActivity.this);
        if (!TextUtils.isEmpty(name)) {
            searchEmployeesByName(name);
        } else {
            String prompt = getString(R.string.receiver_cannot_empty);
            showToast(prompt);
        }
    }

    private void onEmployeeChosen(List<EmployeeByNameEntity> employeeByNameEntityList, DialogInterface dialogInterface, int which) {
        // This is the only place that picks the receiver account and ID. Typing a name alone never
        // makes the send button work. The name is set first, since editing the field drops the
        // pick.
        receiverEdit.setText(employeeByNameEntityList.get(which).EmployeeName);
        receiverAccount = employeeByNameEntityList.get(which).vcAccount;
        receiverEmployeeId = employeeByNameEntityList.get(which).vcEmployeeID;
    }

    private void onCloseConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private void searchEmployeesByName(String name) {
        showLoading();
        String method = "GetEmployeeAll";

        // 转义用户输入，避免破坏请求XML
        String reqXml = String.format("<EmployeeName>%s</EmployeeName>", TextUtils.htmlEncode(name));

        // Every callback path hides the loading indicator first. A successful response with a null
        // entityList shows no dialog and no message.
        NetClient.invokeService(this, method, reqXml, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String resultString) {
                hideLoading();
                ResponseParser responseParser = ResponseParser.parse(resultString);
                if (responseParser.isSuccess()) {
                    GetEmployeeByNameResponse response = responseParser.parseAs(GetEmployeeByNameResponse.class);
                    if (response.entityList != null) {
                        showEmployeeChoices(response.entityList);
                    }
                } else {
                    // A server-side failure shows the parser's message as a toast. A network
                    // failure shows the message argument from onFailure.
                    String prompt = responseParser.getMessage();
                    showToast(prompt);
                }
            }

            @Override
            public void onFailure(String errorMsg, String method, String message) {
                hideLoading();
                showToast(message);
            }
        });
    }

    /**
     * Declared to throw, so the log callback wraps the call in try/catch and only prints the stack
     * trace. The send dialog is not affected.
     */
    private void checkSendResult(String resultString) throws Exception {
        hideLoading();
        XmlUtils.getTagValue(resultString, "Result").equals("1");
    }

    private void showEmployeeChoices(List<EmployeeByNameEntity> employeeOrganEntityList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        EmployeeAdapter adapter = new EmployeeAdapter(employeeOrganEntityList);
        // The dialog index i is used directly as a list index. This is valid because the adapter
        // wraps this same list and getItemId returns the position.
        builder.setAdapter(adapter, (dialogInterface, i) -> onEmployeeChosen(employeeOrganEntityList, dialogInterface, i));
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Runs only after the send request returns Result 1. It records the operator
     * (AppConfig.account), the resume owner (printId) and the receiver picked in the dialog.
     */
    private void saveHrPerLog() {
        String method = "SaveHRPerLog";
        String text = "<OPRID>" + AppConfig.account + "</OPRID><EMPLID>" + printId
                + "</EMPLID><TRANSFER2EMPLID>" + receiverEmployeeId
                + "</TRANSFER2EMPLID><OPRFLAG>5</OPRFLAG><HNAPLATFORM>3</HNAPLATFORM>";
        text = "<![CDATA[" + text + "]]>";
        String mAes = "YOUR_16_BYTE_KEY";
        // Unlike the send request, the log payload is encrypted with CryptoUtils after the CDATA
        // wrap and before it goes to WebServiceClient.
        String reqXML = CryptoUtils.encrypt(text, mAes);

        WebServiceClient.requestVote(this, method, reqXML, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                try {
                    checkSendResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String result) {
            }

            @Override
            public void onProgress(int progress, String message) {
            }
        });
    }

    private void sendResumeEmail() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            String prompt = getString(R.string.email_content_prompt);
            showToast(prompt);
            return;
        }
        showLoading();
        progressDialog.setMessage(getString(R.string.data_send));
        String method = "SentElectronicResume";
        // printId, printName, printAccount and subject are added as they are. Only the typed
        // content goes through htmlEncode.
        String text = "<PRINTID>" + printId + "</PRINTID><PRINTNAME>" + printName + "</PRINTNAME><PRINTACCOUNT>" + printAccount + "</PRINTACCOUNT>";
        text += "<SUBJECT>" + subject + "</SUBJECT>";
        // 转义用户输入，避免破坏请求XML
        text += "<CONTENT>" + TextUtils.htmlEncode(content) + "</CONTENT>";

        text += "<RECEIVEACCOUNT>" + receiverAccount + "</RECEIVEACCOUNT>";
        text += "<CURRENTACCOUNT>" + AppConfig.account + "</CURRENTACCOUNT>";
        text += "<CURRENTEMPLID>" + AppConfig.employeeId + "</CURRENTEMPLID>";
        // The whole payload is wrapped in a single CDATA section, as the log request is, before it
        // is handed to requestVote.
        text = "<![CDATA[" + text + "]]>";

        WebServiceClient.requestVote(this, method, text, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                hideLoading();
                // A null result hides the loading indicator and shows nothing, with no toast and
                // no dialog.
                if (result != null) {
                    // The constant goes first in equals, so a missing Result tag falls into the
                    // failure toast instead of throwing.
                    if ("1".equals(XmlUtils.getTagValue(result, "Result"))) {
                        String message = XmlUtils.getTagValue(result, "ErrorInfo");
                        // The dialog opens first and the log request is fired without waiting. The
                        // activity closes only when the user confirms the dialog.
                        showMessageDialog(message);
                        saveHrPerLog();
                    } else {
                        String prompt = getString(R.string.resume_send_failed);
                        showToast(prompt);
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String result) {
            }

            @Override
            public void onProgress(int progress, String message) {
            }
        });
    }

    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String prompt = getString(R.string.common_prompt);
        builder.setTitle(prompt)
                .setMessage(message)
                .setPositiveButton(getString(R.string.common_sure), (dialogInterface, i) -> onCloseConfirmed(dialogInterface, i));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Static, so it keeps no reference to the activity. It holds the list it was given and reads
     * names and organisations from it.
     */
    public static class EmployeeAdapter extends BaseAdapter {
        private List<EmployeeByNameEntity> employees;

        public EmployeeAdapter(List<EmployeeByNameEntity> employees) {
            this.employees = employees;
        }

        @Override
        public int getCount() {
            return employees.size();
        }

        @Override
        public EmployeeByNameEntity getItem(int position) {
            return employees.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returning the position keeps item IDs lined up with list indexes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its holder in the tag, so findViewById runs only when
            // a row is first inflated.
            EmployeeViewHolder viewHolder = null;
            View view = convertView;
            if (view != null) {
                viewHolder = (EmployeeViewHolder) view.getTag();
            } else {
                // Inflated with a null parent, so the row is not attached here and the list
                // attaches the returned view itself.
                view = View.inflate(parent.getContext(), R.layout.item_hr_vacation_choose_employee, null);
                viewHolder = EmployeeViewHolder.create(view);
                view.setTag(viewHolder);
            }
            EmployeeByNameEntity entity = getItem(position);
            viewHolder.nameView.setText(entity.EmployeeName);
            viewHolder.positionView.setText(entity.OrganFullName);
            return view;
        }

        public static class EmployeeViewHolder {
            public TextView nameView;
            public TextView positionView;

            /**
             * The constructor is private, so a holder can only come from create, which fills both
             * text views.
             */
            private EmployeeViewHolder() {
            }

            public static EmployeeViewHolder create(View view) {
                EmployeeViewHolder holder = new EmployeeViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.text_vacation_employee_name);
                holder.positionView = (TextView) view.findViewById(R.id.text_vacation_employee_position);
                return holder;
            }
        }
    }
}
