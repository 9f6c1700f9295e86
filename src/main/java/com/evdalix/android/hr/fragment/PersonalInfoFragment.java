/*
 * Fills the personal section of a resume: birthplace, hometown, political status, marital status,
 * height, blood type, ID number, work address, email, two phones, gender, nationality, zodiac and
 * birth date. onCreateView restores saved state, inflates the layout and runs initViews. initViews
 * shows the loading indicator, labels the rows, finds the value views and then picks a data
 * source. Both sources end in bindPersonalInfo, which fills the texts, turns non-empty phones and
 * email into tappable entries and hides the indicator. The resume and the load flag are saved with
 * the instance state, so a rebuilt fragment can bind again.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.evdalix.android.phone.framework.net.NetClient;

import config.AppConfig;
import listener.ResumeTouchListener;
import app.hr.salary.EmployeeInfo;
import app.hr.salary.UserEntity;
import util.ViewUtils;
import app.xml.XmlParser;

/**
 * Shows the personal part of a resume. Data comes either from a remote "GetEmployeeDataNew" call
 * or from the EmployeeInfo inside the UserEntity passed in, chosen by loadRemote.
 */
public class PersonalInfoFragment extends BaseListFragment {
	/**
	 * Saved and restored with the instance state. It must be non-null when loadRemote is false,
	 * since initViews reads its EmployeeInfo without a check.
	 */
	private UserEntity resumeData;
	private boolean loadRemote;
	/**
	 * Set only by the three-argument constructor and never saved. A fragment rebuilt from state
	 * therefore gets no ResumeTouchListener on its scroll view.
	 */
	private VerticalViewPager viewPager2;
	private TextView personalTitleView;
	private TextView birthPlaceView;
	private TextView hometownView;
	private TextView politicalView;
	private TextView maritalStatusView;
	private TextView heightView;
	private TextView bloodTypeView, idNumberView, workAddressView,
			workEmailView, workPhoneView, contactPhoneView;
	private TextView genderView;
	private TextView nationalityView;
	private TextView zodiacView;
	private TextView birthView;
	private ClipboardManager clipboardManager;
	/**
	 * Kept as fields so the click listeners read the numbers at tap time rather than capturing
	 * them.
	 */
	private String workPhoneNumber, contactPhoneNumber;
	private ImageView workPhoneCallIcon, contactPhoneCallIcon;

	public PersonalInfoFragment() {
		super();
	}

	public PersonalInfoFragment(VerticalViewPager viewPager2,
			UserEntity resumeData, boolean loadRemote) {
		super();
		this.viewPager2 = viewPager2;
		this.resumeData = resumeData;
		this.loadRemote = loadRemote;
	}

	public PersonalInfoFragment(UserEntity resumeData, boolean loadRemote) {
		super();
		this.resumeData = resumeData;
		this.loadRemote = loadRemote;
	}

	/**
	 * Sets every value view from the EmployeeInfo and ends by hiding the indicator that initViews
	 * showed. Any loading path that never reaches this method must hide the indicator itself.
	 */
	private void bindPersonalInfo(EmployeeInfo info) {
		birthPlaceView.setText(info.getBirthplace());
		hometownView.setText(info.getHometown());
		politicalView.setText(info.getPoliticalLandscape());
		maritalStatusView.setText(info.getMaritalStatus());
		heightView.setText(info.getHeight());
		bloodTypeView.setText(info.getBloodType());
		idNumberView.setText(info.getIdNumber());
		workAddressView.setText(info.getWorkAddress());
		workEmailView.setText(info.getWorkEmail());
		workPhoneView.setText(info.getWorkPhone());
		contactPhoneView.setText(info.getContactPhone());

		workPhoneNumber = info.getWorkPhone();
		contactPhoneNumber = info.getContactPhone();

		// A work phone gets the call background, its call icon and a tap that opens the call
		// dialog only when non-empty. An empty number keeps the plain look, and no listener is
		// attached.
		if (!TextUtils.isEmpty(workPhoneNumber) && workPhoneNumber != null) {
			workPhoneView.setBackgroundResource(R.drawable.call_text_selector);
			workPhoneCallIcon.setVisibility(View.VISIBLE);
			workPhoneView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HrUtils.showCallPhoneDialog(getActivity(), workPhoneNumber);
				}
			});
		}
		// Same treatment for the contact phone, each with its own icon and number field.
		if (!TextUtils.isEmpty(contactPhoneNumber)
				&& contactPhoneNumber != null) {
			contactPhoneView
					.setBackgroundResource(R.drawable.call_text_selector);
			contactPhoneCallIcon.setVisibility(View.VISIBLE);
			contactPhoneView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HrUtils.showCallPhoneDialog(getActivity(), contactPhoneNumber);
				}
			});
		}
		// A non-empty email gets two gestures. A tap offers to send mail to the trimmed address,
		// and a long press offers to copy it.
		if (!TextUtils.isEmpty(info.getWorkEmail())) {
			workEmailView.setBackgroundResource(R.drawable.call_text_selector);
			workEmailView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String[] to = new String[] { workEmailView.getText()
							.toString().trim() };
					HrUtils.showSendEmailDialog(getActivity(), to);
				}
			});
			workEmailView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showCopyEmailDialog(workEmailView.getText().toString()
							.trim());
					// Returning true marks the long press as handled, so on release the click
					// listener does not run as well as the copy dialog.
					return true;
				}
			});
		}
		// Gender code "1" maps to the first label; any other value maps to the second.
		genderView.setText(info.getGender().equals("1") ? "男" : "女");
		nationalityView.setText(info.getNationality());
		zodiacView.setText(info.getZodiac());
		birthView.setText(info.getBirthDate());
		hideLoading();
	}

	@SuppressLint("NewApi")
	private void showCopyEmailDialog(final String text) {
		new NoticeAlertDialog(getActivity())
				.build()
				.setTitle(getString(R.string.common_prompt))
				.setMessage(getString(R.string.copy_email_title))
				.setPositiveButton(getString(R.string.resume_alert_confirm),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								clipboardManager.setText(text);
							}
						})
				.setNegativeButton(getString(R.string.common_cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
	}

	private void loadPersonalInfo() {
		String loginId = AppConfig.searchAccount;
		// The request carries AppConfig.searchAccount, not resumeData, plus an ifnotochecksecret
		// flag of Y.
		String parameters = "<Parameters><searchAccount>" + loginId
				+ "</searchAccount>" + "<ifnotochecksecret>Y</ifnotochecksecret></Parameters>";
		NetClient.invokeService(getActivity(), "GetEmployeeDataNew",
				parameters, new NetClient.ResultCallback() {

					@Override
					public void onSuccess(String result) {
						// The same XML reply is parsed into EmployeeInfo and bound at once, which
						// also hides the indicator.
						EmployeeInfo info = XmlParser.parseEmployeeInfo(result);
						bindPersonalInfo(info);
					}

					// On failure a toast is shown and the loading indicator is hidden.
					@Override
					public void onFailure(String errorCode, String errorDetail,
							String errorMessage) {
						hideLoading();
						Toast.makeText(getActivity(), errorMessage,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void initViews(View contentView) throws Exception {
		// Shown first so it covers both the remote load and the local bind, since each ends by
		// hiding it.
		showLoading();
		// Must be set before any bind, because the copy dialog writes through this manager.
		clipboardManager = (ClipboardManager) getActivity().getSystemService(
				getActivity().CLIPBOARD_SERVICE);
		// Only when a pager was supplied does ResumeTouchListener, holding that pager, receive
		// touches on the scroll view.
		if (viewPager2 != null) {
			contentView.findViewById(R.id.scroll_personal).setOnTouchListener(
					new ResumeTouchListener(viewPager2));
		}

		personalTitleView = (TextView) contentView
				.findViewById(R.id.text_resume_personal_title);
		// The alternate theme recolours the section title and puts a theme icon on its left.
		if (AppConfig.alternateTheme) {
			personalTitleView.setTextColor(getResources().getColor(
					R.color.bg_gbsmzq_main_color));
			personalTitleView
					.setCompoundDrawablesWithIntrinsicBounds(getResources()
							.getDrawable(R.drawable.icon_gbsmzq_resume_label),
							null, null, null);
		}

		// The row layout ids and the resume_personal string array go together to
		// ViewUtils.setLabels, which labels the rows before their value views are looked up below.
		ViewUtils.setLabels(contentView, new int[] {
				R.id.layout_personal_gender, R.id.layout_personal_birth,
				R.id.layout_personal_zodiac, R.id.layout_personal_nationality,
				R.id.layout_personal_birthplace, R.id.layout_personal_hometown,
				R.id.layout_personal_political_landscape,
				R.id.layout_personal_marital_status,
				R.id.layout_personal_height, R.id.layout_personal_blood_type,
				R.id.layout_personal_id_number,
				R.id.layout_personal_work_address,
				R.id.layout_personal_work_email,
				R.id.layout_personal_contact_phone,
				R.id.layout_personal_work_phone }, getActivity()
				.getResources().getStringArray(R.array.resume_personal));

		birthPlaceView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_birthplace);
		hometownView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_hometown);
		politicalView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_political_landscape);
		maritalStatusView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_marital_status);
		heightView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_height);
		bloodTypeView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_blood_type);
		idNumberView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_id_number);
		workAddressView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_work_address);
		workEmailView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_work_email);
		workPhoneView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_work_phone);
		contactPhoneView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_contact_phone);
		genderView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_gender);
		nationalityView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_nationality);
		zodiacView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_zodiac);
		birthView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_birth);

		// Both phone rows contain a child with the same id image_call, so each lookup starts from
		// its own row layout. The icons are made visible only in bindPersonalInfo, and only for
		// non-empty numbers.
		workPhoneCallIcon = (ImageView) contentView.findViewById(
				R.id.layout_personal_work_phone).findViewById(
				R.id.image_call);
		contactPhoneCallIcon = (ImageView) contentView.findViewById(
				R.id.layout_personal_contact_phone).findViewById(
				R.id.image_call);
		// Remote loading finishes asynchronously in the service callback. The local bind runs at
		// once, while the view is still being created.
		if (loadRemote) {
			loadPersonalInfo();
		} else {
			bindPersonalInfo(resumeData.getEmployeeInfo());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment the framework rebuilt (no-argument constructor) takes its resume back.
		if (resumeData == null && savedInstanceState != null) {
			resumeData = (UserEntity) savedInstanceState.getSerializable("resumeData");
			loadRemote = savedInstanceState.getBoolean("loadRemote");
		}
		View view = inflater.inflate(R.layout.ui_hr_resume_personal_info,
				container, false);
		try {
			// Any exception from initViews is printed, and the inflated view is still returned,
			// possibly only partly filled.
			initViews(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones read back in onCreateView.
		outState.putSerializable("resumeData", resumeData);
		outState.putBoolean("loadRemote", loadRemote);
	}
}
