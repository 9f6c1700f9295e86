/*
 * Lets the signed-in user find a colleague by name and send them a notice that carries a page URL.
 * A name search calls the GetEmployeeAll service, and the employees it returns are listed in a
 * dialog. Picking one fills the search box and stores that employee's account in receiverAccount.
 * The send button needs a stored account, builds a JSON parameter block and a notice XML, and
 * posts them through the SendMessage service. Any later edit of the search text clears the stored
 * account, so a send goes to the last pick made after the last edit.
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

import com.evdalix.android.hr.UserSession;

import util.ActivityFinisher;
import util.WebServiceClient;
import util.XmlUtils;

import org.json.JSONException;
import org.json.JSONObject;
import watcher.SimpleTextWatcher;

public class HRHomeFindFileSend extends BaseActivity {

	private Button sendButton;
	private EditText contentEdit;
	private EditText receiverSearchEdit;
	private String pageUrl;
	private ImageView searchImage;
	private String noticeTitle;
	/**
	 * Empty means no receiver is chosen. Only a dialog pick sets it, and any edit of the search
	 * text resets it to empty.
	 */
	private String receiverAccount = "";


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_send_resume);
		// Either extra may be absent. pageUrl goes into the JSON parameter and noticeTitle into
		// the notice subject.
		pageUrl = getIntent().getStringExtra("url");
		noticeTitle = getIntent().getStringExtra("title");
		onLoadData();
	}

	@Override public void onLoadData() {
		setTitleText(getString(R.string.file_transmit_title));
		receiverSearchEdit = (EditText) findViewById(R.id.edit_receiver_search);
		contentEdit = (EditText) findViewById(R.id.edit_send_resume_content);
		sendButton = (Button) findViewById(R.id.btn_send_resume);
		searchImage = (ImageView) findViewById(R.id.image_receiver_search);
		sendButton.setOnClickListener(this);
		searchImage.setOnClickListener(this);
		contentEdit.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Warns once the text reaches 20 characters: a length of 20 gives 21, which is
				// over 20, while a length of 19 gives 20 and shows nothing.
				int editStart = temp.length() + 1;
				if (editStart > 20) {
					showToast(getString(R.string.within_twenty_words));
				}
			}
		});
		receiverSearchEdit.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit of the search text drops the earlier choice.
				receiverAccount = "";
			}
		});
		// The hint text is the same text that a send uses when the message box is left empty.
		contentEdit.setHint(getString(R.string.file_transmit_from) + UserSession.name
				+ getString(R.string.file_be_sended));
	}

	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.image_receiver_search:
				String receiverSearch = receiverSearchEdit.getText().toString().trim();
				ActivityFinisher.hideKeyboard(this);
				if (!TextUtils.isEmpty(receiverSearch)) {
					searchEmployeeByName(receiverSearch);
				} else {
					showToast(getString(R.string.receiver_cannot_empty));
				}
				break;
			case R.id.btn_send_resume:
				ActivityFinisher.hideKeyboard(this);
				String sendContent = contentEdit.getText().toString().trim();

				// This is built before the receiver check, so it is computed even when the send is
				// refused.
				String paramAll = buildSendParams(UserSession.employeeId, UserSession.account);
				if (!TextUtils.isEmpty(receiverAccount)) {
					// An empty message falls back to the text shown as the hint.
					if (TextUtils.isEmpty(sendContent)) {
						sendContent = getString(R.string.file_transmit_from) + UserSession.name
								+ getString(R.string.file_be_sended);
					}
					sendNoticeMessage(UserSession.account, receiverAccount, sendContent, paramAll);
				} else {
					showToast(getString(R.string.receiver_cannot_empty));
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Returns a JSON string like {"msg_type":"2","module_id":"13","param":{...}}, with the
	 * sender's id, account and this screen's page URL nested under param.
	 */
	private String buildSendParams(String employId, String account) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("msg_type", "2");
			jsonObject.put("module_id", "13");

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("employID", employId);
			jsonObject1.put("account", account);
			// org.json drops a key whose value is null, so a missing url extra leaves out "url"
			// rather than sending null.
			jsonObject1.put("url", pageUrl);
			jsonObject.put("param", jsonObject1);
			return jsonObject.toString();
		} catch (JSONException e) {
			// A JSONException is rethrown unchecked, so callers need no checked handling.
			throw new RuntimeException(e);
		}

	}

	// Escapes user-typed text before it is placed into request XML
	private static String escapeXml(String text) {
		// "&" is replaced first so the entities added by the later replacements are not escaped
		// again. "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are, which suits element
		// text only.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private void searchEmployeeByName(String empName) {
		showLoading();
		// The typed name is escaped, so a character such as < cannot break the EmployeeName
		// element.
		String rawXml = String.format("<EmployeeName>%s</EmployeeName>", escapeXml(empName));

		NetClient.invokeService(this, "GetEmployeeAll", rawXml, new NetClient.ResultCallback() {
			@Override public void onSuccess(String result) {
				hideLoadingDialog(HRHomeFindFileSend.this);
				ResponseParser parser = ResponseParser.parse(result);
				if (parser.isSuccess()) {
					GetEmployeeByNameResponse response = parser.parseAs(GetEmployeeByNameResponse.class);
					List<EmployeeByNameEntity> employeeList = response.entityList;
					// A null list shows nothing. An empty list still opens the chooser, with no
					// rows.
					if (employeeList != null) {
						onEmployeesFound(HRHomeFindFileSend.this,employeeList);
					}
				} else {
					showToast(parser.getMessage());
				}
			}

			@Override public void onFailure(String code, String keyword, String msg) {
				hideLoadingOnError(HRHomeFindFileSend.this);
				showToast(msg);
			}
		});
	}

	private void sendNoticeMessage(String pushMan, final String toAccount, String message, String param) {
		showLoading();
		progressDialog.setMessage(getString(R.string.data_send));
		// The request XML is placed between the markers arg1 and arg3, so an outer XML parser
		// reads it as text, not markup.
		String arg1 = "<![CDATA[";
		// String.valueOf turns a missing title into the text "null". The title, message and JSON
		// param are escaped, so a message of "]]>" becomes "]]&gt;" and cannot close the CDATA
		// section early.
		String rawData =
				"<Request><NoticeInfo><VC_NOTICE_SUB>" + escapeXml(String.valueOf(noticeTitle)) + "</VC_NOTICE_SUB><VC_PUSHMAN>" + pushMan + "</VC_PUSHMAN><VC_NOTICE_CON>" + escapeXml(message) + "</VC_NOTICE_CON><D_BEGINTIME></D_BEGINTIME><D_ENDTIME></D_ENDTIME><VC_NOTICE_MAN>" + toAccount + "</VC_NOTICE_MAN><VC_PARAMETER>" + escapeXml(param) + "</VC_PARAMETER><VC_REMARK></VC_REMARK><VC_NOTEID></VC_NOTEID><I_DAYS>7</I_DAYS></NoticeInfo></Request>";

		String arg3 = "]]>";

		// Only onGetResult acts here, and it is the one path in these callbacks that hides the
		// loading indicator.
		WebServiceClient.requestServiceMessages(this, "SendMessage", arg1 + rawData + arg3, new HRCommonResponseCallback() {

			@Override public void onGetResult(String response) {
				try {
					// handleSendResult hides the indicator before it reads the code, so an
					// exception thrown later still leaves it hidden. The exception is only
					// printed.
					onSendResponse(HRHomeFindFileSend.this, response);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override public void onGetWithVoteResult(List<VoteResultEntity> resultList, String info) {

			}

			@Override
			public void onProgress(int progressVal, String title) {

			}

			@Override public void onCancel() {

			}
		});
	}

	private void handleSendResult(String result) throws Exception {
		hideLoading();

		String code = XmlUtils.getXmlValue(result, "ResultCode");
		// Only a ResultCode of "1" counts as success and closes the screen. Any other value keeps
		// the screen open for another try.
		if (code.equals("1")) {
			showToast(getString(R.string.file_send_success));
			finish();
		} else {
			showToast(getString(R.string.file_send_failed));
		}
	}

	/**
	 * A static bridge that lets the anonymous callback reach the private handleSendResult through
	 * an explicit instance.
	 */
	public static void onSendResponse(HRHomeFindFileSend self, String response) throws Exception {
		self.handleSendResult(response);
	}

	private void showEmployeeChooser(final List<EmployeeByNameEntity> employees) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		EmployeeAdapter adapter = new EmployeeAdapter(employees);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				// Replaces the search text with the chosen name, then stores the chosen account.
				getReceiverSearchEdit(
						HRHomeFindFileSend.this).setText(employees.get(which).EmployeeName);
				// This must follow setText. setText fires the search-text watcher, which clears
				// receiverAccount, so storing the account first would lose it.
				setReceiverAccount(HRHomeFindFileSend.this, employees.get(which).vcAccount);
			}
		});
		builder.create().show();
	}

	/**
	 * A static bridge used by the search callback to open the chooser on the given activity.
	 */
	public static void onEmployeesFound(HRHomeFindFileSend self, List<EmployeeByNameEntity> employees) {
		self.showEmployeeChooser(employees);
	}

	public static class EmployeeAdapter extends BaseAdapter {
		public static class EmployeeViewHolder {
			public TextView nameView;
			public TextView positionView;

			private EmployeeViewHolder() {
			}

			public static EmployeeViewHolder fromView(View view) {
				EmployeeViewHolder viewHolder = new EmployeeViewHolder();
				viewHolder.nameView = (TextView) view.findViewById(R.id.text_vacation_employee_name);
				viewHolder.positionView = (TextView) view.findViewById(R.id.text_vacation_employee_position);
				return viewHolder;
			}
		}

		private List<EmployeeByNameEntity> employees;

		public EmployeeAdapter(List<EmployeeByNameEntity> employees) {
			super();
			this.employees = employees;
		}

		@Override public int getCount() {
			return employees.size();
		}

		@Override public EmployeeByNameEntity getItem(int position) {
			return employees.get(position);
		}

		@Override public long getItemId(int position) {
			// The row id is the list position.
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			EmployeeViewHolder viewHolder;
			// A recycled row carries its holder in the view tag, set when the row was first
			// inflated. This way the view lookups run once per row view, not on each bind.
			if (convertView != null) {
				viewHolder = (EmployeeViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(parent.getContext(), R.layout.item_hr_vacation_choose_employee, null);
				viewHolder = EmployeeViewHolder.fromView(convertView);
				convertView.setTag(viewHolder);
			}

			EmployeeByNameEntity item = getItem(position);
			viewHolder.nameView.setText(item.EmployeeName);
			// The position view shows the organisation's full name.
			viewHolder.positionView.setText(item.OrganFullName);
			return convertView;
		}
	}

	/**
	 * Both static helpers only call hideLoading, one from the failure path and one from the
	 * success path.
	 */
	public static void hideLoadingOnError(HRHomeFindFileSend hrHomeFindFileSend) {
		hrHomeFindFileSend.hideLoading();
	}

	public static void hideLoadingDialog(HRHomeFindFileSend hrHomeFindFileSend) {
		hrHomeFindFileSend.hideLoading();
	}

	/**
	 * Returns the account it stored. The dialog caller ignores the return value.
	 */
	public static String setReceiverAccount(HRHomeFindFileSend hrHomeFindFileSend, String receiverAccount) {
		hrHomeFindFileSend.receiverAccount = receiverAccount;
		return receiverAccount;
	}

	/**
	 * Gives the dialog's click listener the search box, so it can write the chosen name there.
	 */
	public static EditText getReceiverSearchEdit(HRHomeFindFileSend hrHomeFindFileSend) {
		return hrHomeFindFileSend.receiverSearchEdit;
	}
}
