/*
 * Shows one colleague's profile screen for the account in AppConfig.searchAccount: it loads the
 * photo, requests the employee XML, fills the text rows and then lays an encrypted watermark over
 * the page. onCreate inflates the layout and initialize finds the views, shows the progress
 * dialog, and starts the photo load and the employee request. A successful reply is parsed into
 * the employee and workInfo fields, and bindData fills the rows and starts the watermark request,
 * whose answer closes the progress dialog. The add-contact dialog reads those same fields later,
 * so it does nothing until the reply has arrived.
 */
package com.evdalix.android.hr;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.phone.framework.net.NetClient;

import app.hr.salary.EmployeeInfo;
import app.hr.salary.PostRecord;

import app.xml.XmlParser;

import config.AppConfig;

import util.ViewUtils;
import util.XmlUtils;
import util.WebServiceClient;

import watermark.EncryptedWatermarkDrawable;

import java.util.List;

public class HRTongRenInfo extends AppCompatActivity {
	private ProgressDialog progressDialog;
	private ImageView headImage;
	private TextView nameText;
	private TextView idText;
	private TextView accountText;
	private TextView companyText;
	private TextView departmentText;
	private TextView positionText;
	private TextView emailText;
	private TextView workPhoneText;
	private TextView contactPhoneText;
	private Bitmap headBitmap;
	private ImageView backButton;
	private ImageView rightButton;
	private ClipboardManager clipboardManager;
	/**
	 * Set by loadHeadImage before the photo click listener is attached, and passed to the image
	 * detail screen as the "url" extra.
	 */
	private String headUrl;
	/**
	 * Null until the employee reply parses; the add-contact confirm button checks this field and
	 * workInfo before using them.
	 */
	private EmployeeInfo employee;
	private PostRecord workInfo;
	/**
	 * Its background is replaced by the watermark drawable, and it is made visible only when the
	 * watermark reply reports status "1".
	 */
	private RelativeLayout markLayout;

	private void onBackClick(View v) {
		finish();
	}

	private void onRightClick(View v) {
		showAddContactDialog();
	}

	/**
	 * Attached by bindData only when the work phone is not empty, so the dialog is never offered
	 * for a blank number.
	 */
	private void callWorkPhone(EmployeeInfo employee, View v) {
		HrUtils.showCallPhoneDialog(HRTongRenInfo.this, employee.getWorkPhone());
	}

	private void callContactPhone(EmployeeInfo employee, View v) {
		HrUtils.showCallPhoneDialog(HRTongRenInfo.this, employee.getContactPhone());
	}

	private void sendEmail(EmployeeInfo employee, View v) {
		// The helper takes an array of recipients, so the single address is wrapped in a
		// one-element array.
		HrUtils.showSendEmailDialog(HRTongRenInfo.this, new String[] { employee.getEmail() });
	}

	/*
	 * Ask whether to add the colleague to the contacts
	 */
	private void showAddContactDialog() {
		new NoticeAlertDialog(HRTongRenInfo.this).build().setTitle(getString(R.string.common_prompt))
				.setMessage(getString(R.string.add_contact_title)).setPositiveButton(getString(R.string.resume_alert_confirm), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Data may not have been loaded yet
						if (employee == null || workInfo == null) {
							return;
						}
						// Add contacts
						HrUtils.addContact(HRTongRenInfo.this, employee.getName(), workInfo.getCompanyName(), employee.getEmail(), employee.getContactPhone(), employee.getWorkPhone());
					}
				}).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}

	/*
	 * Copy the email to the clipboard
	 */
	@SuppressLint("NewApi")
	private void showCopyEmailDialog(final String email) {
		new NoticeAlertDialog(HRTongRenInfo.this).build().setTitle(this.getString(R.string.common_prompt))
				.setMessage(this.getString(R.string.copy_email_title)).setPositiveButton(this.getString(R.string.resume_alert_confirm), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Copies the address that was captured when bindData attached the
						// long-press listener.
						clipboardManager.setText(email);
					}
				}).setNegativeButton(this.getString(R.string.common_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}

	/*
	 * Load employee headshots
	 */
	private void loadHeadImage() {
		// Uses the same AppConfig.searchAccount that loadEmployeeData searches for, so the photo matches
		// the shown data.
		headUrl = HrUtils.getEmployeeImageUrl(AppConfig.searchAccount);
		// The default user image is shown while Glide fetches the URL.
		Glide.with(this).load(headUrl).placeholder(R.drawable.default_user_image).into(headImage);
	}

	/*
	 * Load employee data
	 */
	private void loadEmployeeData() {
		NetClient.ResultCallback callback = new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String result) {
				// Employee object
				employee = XmlParser.parseEmployeeInfo(result);
				// Current position
				workInfo = XmlParser.parsePostRecord(result);

				// When both records parse, the progress dialog closes only when the watermark
				// request that bindData starts answers; otherwise it closes here.
				if (employee != null && workInfo != null) {
					bindData(employee, workInfo);
				} else {
					hideProgress();
				}
			}

			@Override
			public void onFailure(String errorCode, String failureMessage, String exceptionMessage) {
				// On failure the rows stay empty; only the dialog is closed and the exception
				// message is toasted.
				hideProgress();
				Toast.makeText(HRTongRenInfo.this, exceptionMessage, Toast.LENGTH_SHORT).show();
			}
		};

		// The request body is a Parameters element that carries only the searched account.
		String parameters = "<Parameters><searchAccount>" + AppConfig.searchAccount + "</searchAccount></Parameters>";
		NetClient.invokeService(this, "GetEmployeeDataNew", parameters, callback);
	}

	/*
	 * Load watermark
	 */
	private void loadWaterMark() {
		// The body is wrapped in CDATA, and the query time element is sent empty; the module and
		// page values are fixed text.
		String parameters = "<![CDATA[<empid>" + AppConfig.empId + "</empid>" + "<querytime></querytime>" + "<module>HR在线</module>"
				+ "<page>同仁</page>" + "<oprid>" + AppConfig.operatorId + "</oprid>]]>";
		WebServiceClient.requestWatermark(HRTongRenInfo.this, "EncryptWaterMaskInfo", parameters, new HRCommonResponseCallback() {

			@Override
			public void onProgress(int progress, String maxProgress) {
			}

			@Override
			public void onGetResult(String result) {
				// Closed before the reply is parsed, so the dialog goes away whether or not a
				// watermark is shown.
				hideProgress();
				try {
					String status = XmlUtils.getNodeValue(result, "Result");
					// Any status other than "1" leaves markLayout as the layout defined it.
					if (status.equals("1")) {
						String encryptEmpid = XmlUtils.getNodeValue(result, "EncryptEmpid");
						String encryptTime = XmlUtils.getNodeValue(result, "EncryptTime");

						EncryptedWatermarkDrawable encryptWaterMark = new EncryptedWatermarkDrawable(encryptEmpid, encryptTime);
						markLayout.setBackground(encryptWaterMark);
						markLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// Any exception from reading the reply or building the drawable is only
					// printed, and the page stays without a watermark.
					e.printStackTrace();
				}
			}

			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> voteResult, String callSource) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	/*
	 * Bind data
	 */
	public void bindData(final EmployeeInfo employee, PostRecord workInfo) {
		// The account and ID rows join a label string with the value; the name row shows the bare
		// name.
		accountText.setText(this.getString(R.string.resume_item_title_account) + employee.getAccount());
		nameText.setText(employee.getName());
		idText.setText(this.getString(R.string.resume_item_title_id) + employee.getEmployeeId());
		companyText.setText(workInfo.getCompanyName());

		String department = employee.getDepartment();
		// Only the part after the first dash is shown: "Sales-East" gives "East" and "A-B-C" gives
		// "B". "Sales-" splits to one element, because split drops trailing empty strings, so the
		// row is blanked.
		if (department.contains("-")) {
			String[] departments = department.split("-");
			if (departments.length > 1) {
				departmentText.setText(departments[1]);
			} else {
				departmentText.setText("");
			}
		} else {
			departmentText.setText(employee.getDepartment());
		}

		positionText.setText(workInfo.getPosition());

		emailText.setText(employee.getEmail());
		workPhoneText.setText(employee.getWorkPhone());
		contactPhoneText.setText(employee.getContactPhone());

		// TextUtils.isEmpty treats null and "" alike, so a missing number leaves the row plain and
		// not clickable.
		if (!TextUtils.isEmpty(employee.getWorkPhone())) {
			workPhoneText.setBackgroundResource(R.drawable.call_text_selector);
			workPhoneText.setOnClickListener(v -> callWorkPhone(employee, v));
		}

		if (!TextUtils.isEmpty(employee.getContactPhone())) {
			contactPhoneText.setBackgroundResource(R.drawable.call_text_selector);
			contactPhoneText.setOnClickListener(v -> callContactPhone(employee, v));
		}

		if (!TextUtils.isEmpty(employee.getEmail())) {
			emailText.setBackgroundResource(R.drawable.call_text_selector);
			emailText.setOnClickListener(v -> sendEmail(employee, v));
			// The long press offers a copy of the address, while a plain tap opens the send-email
			// dialog.
			emailText.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showCopyEmailDialog(employee.getEmail());
					// Returning true reports the long press as consumed.
					return true;
				}
			});
		}

		// The watermark is requested only after a successful bind, so the progress dialog stays
		// open until its reply arrives.
		loadWaterMark();
	}

	public void showProgress() {
		// The isShowing check keeps a second call from calling show again on a dialog already on
		// screen.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void initialize(View view) {
		// The dialog must exist before showProgress runs below; every progress method does nothing
		// while it is null.
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.data_loading));

		this.setTitle(this.getString(R.string.tongren_info_title));

		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		headImage = view.findViewById(R.id.image_tongren_head);
		nameText = view.findViewById(R.id.text_tongren_name);
		idText = view.findViewById(R.id.text_tongren_id);
		accountText = view.findViewById(R.id.text_tongren_account);
		markLayout =view.findViewById(R.id.layout_tongren_info_mark);

		backButton = view.findViewById(R.id.image_trtitle_back);
		rightButton = view.findViewById(R.id.image_trtitle_right);

		backButton.setOnClickListener(v -> onBackClick(v));
		rightButton.setOnClickListener(v -> onRightClick(v));

		// The ids and the tongren_info string array are paired by index, so their order must
		// match: company, department, position, email, contact phone, work phone.
		int[] layoutIds = { R.id.layout_tongren_company, R.id.layout_tongren_department, R.id.layout_tongren_position, R.id.layout_tongren_email,
				R.id.layout_tongren_contact_phone, R.id.layout_tongren_work_phone };
		String[] titles = this.getResources().getStringArray(R.array.tongren_info);
		ViewUtils.initItemTitles(view, layoutIds, titles);
		companyText = ViewUtils.findItemValue(view, R.id.layout_tongren_company);
		departmentText = ViewUtils.findItemValue(view, R.id.layout_tongren_department);
		positionText = ViewUtils.findItemValue(view, R.id.layout_tongren_position);
		emailText = ViewUtils.findItemValue(view, R.id.layout_tongren_email);
		workPhoneText = ViewUtils.findItemValue(view, R.id.layout_tongren_work_phone);
		contactPhoneText = ViewUtils.findItemValue(view, R.id.layout_tongren_contact_phone);

		// Shown before either request starts, so a quick reply cannot close it before it opens.
		showProgress();

		// The photo load does not depend on the employee reply and runs alongside it.
		loadHeadImage();
		loadEmployeeData();

		headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HRTongRenInfo.this, HRSpaceImgDetailActivity.class);
				intent.putExtra("isHead", true);
				intent.putExtra("url", headUrl);
				startActivity(intent);
				// Passing 0 for both animations turns off the transition into the image screen.
				overridePendingTransition(0, 0);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated with no parent so initialize can look up every row from it.
		View view = LayoutInflater.from(this).inflate(R.layout.ui_hr_tongren_info, null);
		setContentView(view);
		initialize(view);
	}

	@Override
	public void onDestroy() {
		// Dismisses without checking isShowing, so a dialog still open when the activity is
		// destroyed is closed and not left attached to a dead window.
		dismissProgress();
		super.onDestroy();
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void hideProgress() {
		// Unlike dismissProgress, this checks isShowing, so the reply callbacks can call it
		// whether or not the dialog is still up.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
