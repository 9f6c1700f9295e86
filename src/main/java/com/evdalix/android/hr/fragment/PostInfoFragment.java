/*
 * Fills the post section of a resume. It shows company, department, dangqun work, the cadre flag,
 * management level, join time and member name, plus post name, post status and a position title
 * chosen from the employee's status and action. onCreateView inflates the layout and runs
 * initViews, which finds and labels the views. initViews then either shows the loading indicator
 * and calls requestPostInfo, or binds the local records straight away. Both paths end in
 * bindPostInfo, which fills the views and hides the indicator.
 */
package com.evdalix.android.hr.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.evdalix.android.phone.framework.net.NetClient;

import config.AppConfig;
import listener.ResumeTouchListener;
import app.hr.salary.EmployeeInfo;
import app.hr.salary.UserEntity;
import app.hr.salary.PostRecord;
import util.ViewUtils;
import app.xml.XmlParser;

/**
 * Shows the post part of a resume. It reads both EmployeeInfo and PostRecord, either from the
 * remote call or from resumeData.
 */
public class PostInfoFragment extends BaseListFragment {
	private UserEntity resumeData;
	private boolean loadRemote;
	private TextView titleView;
	private TextView companyView;
	private TextView departmentView;
	private TextView positionTitleView;
	private TextView positionView;
	private TextView statusView;
	private TextView dangQunView;
	private TextView cadresView;
	private TextView managementLevelView;
	private TextView joinTimeView;
	private TextView membersNameView;
	private ScrollView scrollView;
	/**
	 * Set only by the three-argument constructor. When present, touches on the scroll view go
	 * through ResumeTouchListener.
	 */
	private VerticalViewPager viewPager3;

	public PostInfoFragment() {
		super();
	}

	public PostInfoFragment(VerticalViewPager viewPager3, UserEntity resumeData,
			boolean loadRemote) {
		super();
		this.viewPager3 = viewPager3;
		this.resumeData = resumeData;
		this.loadRemote = loadRemote;
	}

	public PostInfoFragment(UserEntity resumeData, boolean loadRemote) {
		super();
		this.resumeData = resumeData;
		this.loadRemote = loadRemote;
	}

	private void requestPostInfo() {
		String loginId = AppConfig.searchAccount;
		String parameters = "<Parameters><searchAccount>" + loginId
				+ "</searchAccount></Parameters>";
		NetClient.invokeService(getActivity(), "GetEmployeeDataNew",
				parameters, new NetClient.ResultCallback() {

					@Override
					public void onSuccess(String result) {
						// The reply can arrive after the fragment has been detached. Returning
						// here keeps the code from using getActivity, getString and the views
						// without a host.
						if (getActivity() == null) {
							return;
						}
						EmployeeInfo info = XmlParser.parseEmployeeInfo(result);
						PostRecord productInfo = XmlParser
								.parsePostRecord(result);
						// If either parse gives null, nothing is bound and the loading indicator
						// is hidden.
						if (info != null && productInfo != null) {
							bindPostInfo(info, productInfo);
						} else {
							hideLoading();
						}
					}

					@Override
					public void onFailure(String errorCode, String errorDetail,
							String errorMessage) {
						hideLoading();
						if (getActivity() != null) {
							Toast.makeText(getActivity(), errorMessage,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void bindPostInfo(EmployeeInfo info, PostRecord productInfo) {
		companyView.setText(productInfo.getCompanyName());
		// Only the part after the first "-" is shown. "A-B-C" gives "B" and "-B" gives "B". "A-"
		// gives "", because split drops the trailing empty string and leaves a single element.
		if (info.getDepartment().contains("-")) {
			String[] infos = info.getDepartment().split("-");
			if (infos.length > 1) {
				departmentView.setText(infos[1]);
			} else {
				departmentView.setText("");
			}
		} else {
			departmentView.setText(info.getDepartment());
		}
		// A null or empty value shows the common_none text instead.
		dangQunView
				.setText(!TextUtils.isEmpty(info.getDangqunWork()) && info.getDangqunWork() != null ? info
						.getDangqunWork() : getString(R.string.common_none));

		// A role type of "M", in any case, shows yes; anything else shows no.
		cadresView
				.setText(productInfo.getRoleType().equalsIgnoreCase("M") ? getString(R.string.common_yes)
						: getString(R.string.common_no));
		managementLevelView.setText(productInfo.getAdminLevelName());
		joinTimeView.setText(info.getJoinHnaTime());
		membersNameView.setText(info.getJoinHnaMembersName());
		// Status "I", in any case, takes its title from action type and reason. TER with 117 gives
		// resume_position_tx, TER with 118 gives resume_position_nt, and any other pair gives
		// resume_position_lz. Every other status uses resume_position. These two compares are
		// case-sensitive, unlike the status check.
		if (info.getStatusType().equalsIgnoreCase("I")) {
			if (info.getActionType().equals("TER") && info.getActionReason().equals("117")) {
				positionTitleView.setText(getString(R.string.resume_position_tx));
			} else if (info.getActionType().equals("TER") && info.getActionReason().equals("118")) {
				positionTitleView.setText(getString(R.string.resume_position_nt));
			} else {
				positionTitleView.setText(getString(R.string.resume_position_lz));
			}
		} else {
			positionTitleView.setText(getString(R.string.resume_position));
		}
		positionView.setText(productInfo.getPostName());
		statusView.setText(info.getPostStatus());
		// Hides the indicator shown for the remote load. On the local path initViews shows none,
		// so this call has nothing of its own to close.
		hideLoading();
	}

	@Override
	public void initViews(View contentView) throws Exception {
		// scroll
		// resume_post_info
		scrollView = (ScrollView) contentView
				.findViewById(R.id.scroll_post_info);

		if (viewPager3 != null) {
			scrollView.setOnTouchListener(new ResumeTouchListener(viewPager3));
		}

		statusView = (TextView) contentView
				.findViewById(R.id.text_post_status);
		positionView = (TextView) contentView
				.findViewById(R.id.text_post_position);
		positionTitleView = (TextView) contentView
				.findViewById(R.id.text_post_position_title);

		titleView = (TextView) contentView
				.findViewById(R.id.text_resume_post_title);

		if (AppConfig.alternateTheme) {
			titleView
					.setTextColor(getResources().getColor(
							R.color.bg_gbsmzq_main_color));
			titleView.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.icon_gbsmzq_resume_label), null,
					null, null);
		}

		// Labels only the seven rows built from shared row layouts. Status, position and the
		// position title are plain TextViews found by id above.
		ViewUtils.setLabels(contentView, new int[] {
				R.id.layout_post_company, R.id.layout_post_department,
				R.id.layout_personal_dangqun_work,
				R.id.layout_post_if_management_cadres,
				R.id.layout_post_management_level,
				R.id.layout_post_join_hna_time,
				R.id.layout_post_join_hna_members_name }, getActivity()
				.getResources().getStringArray(R.array.resume_post));

		companyView = ViewUtils.getValueView(contentView,
				R.id.layout_post_company);
		departmentView = ViewUtils.getValueView(contentView,
				R.id.layout_post_department);
		dangQunView = ViewUtils.getValueView(contentView,
				R.id.layout_personal_dangqun_work);
		cadresView = ViewUtils.getValueView(contentView,
				R.id.layout_post_if_management_cadres);
		managementLevelView = ViewUtils.getValueView(contentView,
				R.id.layout_post_management_level);
		joinTimeView = ViewUtils.getValueView(contentView,
				R.id.layout_post_join_hna_time);
		membersNameView = ViewUtils.getValueView(contentView,
				R.id.layout_post_join_hna_members_name);

		// Only the remote path shows the loading indicator. The local path binds at once and needs
		// resumeData with both records present.
		if (loadRemote) {
			showLoading();
			requestPostInfo();
		} else {
			bindPostInfo(resumeData.getEmployeeInfo(), resumeData.getPostRecord());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.ui_hr_resume_post_info, container, false);
		try {
			// Exceptions are printed, and the view is returned anyway.
			initViews(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
