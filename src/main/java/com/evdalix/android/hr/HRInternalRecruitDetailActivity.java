/*
 * Fills a detail screen from a RecruitPost handed over in the intent, and sends an application for
 * the post once the user confirms a dialog. onCreate inflates the layout and reads both extras.
 * initialize must then look up the views before bindPostDetail writes into them. The apply button
 * leads through showApplyDialog to requestApplyPost, which sends the account, post id and device
 * name as XML and reports the outcome as a toast.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.phone.framework.net.NetClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.hr.salary.RecruitPost;

import config.AppConfig;

import util.ViewUtils;
import util.XmlUtils;

/**
 * Shows one post's details from the RecruitPost passed in "detailEntity" and lets the user apply
 * for the post named by "postId".
 */
public class HRInternalRecruitDetailActivity extends BaseActivity {

	private TextView companyView;
	private TextView typeView;
	private TextView interviewAddressView;
	private TextView workAddressView;
	private TextView startDateView;
	private TextView endDateView;
	private TextView emailView;
	private TextView numberView;
	private TextView educationView;
	private TextView languageView;
	private TextView workExpView;
	private TextView professionalView;
	private TextView descriptionView;
	private TextView requireView;
	private TextView salaryView;
	private TextView trainCourseView;

	private Button applyButton;

	/**
	 * Id of the post from the postId extra; sent as iPublishPostID when applying.
	 */
	private String postId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is inflated into a View so that initialize can search it directly for the
		// value views and the apply button.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(
				R.layout.ui_hr_internal_recruit_detail, null);
		setContentLayout(view);

		// Both extras are set by the list screen in the success callback of its detail request.
		RecruitPost recruitPost = (RecruitPost) getIntent()
				.getSerializableExtra("detailEntity");
		postId = getIntent().getStringExtra("postId");
		// Views must be looked up before bindPostDetail writes into them, or it would call setText
		// on null fields.
		initialize(view);
		bindPostDetail(recruitPost);
	}

	private void initialize(View view) {
		setTitleText(getString(R.string.internal_recruit_detail_post_title));

		// The twelve label/value rows are read through ViewUtils from the inflated view; the four
		// free-text views below are found through the activity instead.
		companyView = ViewUtils.getValueView(view, R.id.layout_recruit_detail_company);
		typeView = ViewUtils.getValueView(view, R.id.layout_recruit_detail_type);
		interviewAddressView = ViewUtils.getValueView(view,
				R.id.layout_recruit_detail_interview_address);
		workAddressView = ViewUtils.getValueView(view,
				R.id.layout_recruit_detail_work_address);
		startDateView = ViewUtils.getValueView(view, R.id.layout_recruit_detail_start);
		endDateView = ViewUtils.getValueView(view, R.id.layout_recruit_detail_end);
		emailView = ViewUtils.getValueView(view,
				R.id.layout_recruit_detail_collect_email);
		numberView = ViewUtils.getValueView(view, R.id.layout_recruit_detail_number);
		educationView = ViewUtils.getValueView(view,
				R.id.layout_recruit_detail_education_require);
		languageView = ViewUtils.getValueView(view,
				R.id.layout_recruit_detail_language_level);
		workExpView = ViewUtils.getValueView(view,
				R.id.layout_recruit_detail_work_exp);
		professionalView = ViewUtils.getValueView(view,
				R.id.layout_recruit_detail_professional_require);

		descriptionView = (TextView) findViewById(R.id.text_recruit_post_description);
		requireView = (TextView) findViewById(R.id.text_recruit_post_require);
		salaryView = (TextView) findViewById(R.id.text_recruit_salary);
		trainCourseView = (TextView) findViewById(R.id.text_train_course);

		applyButton = (Button) view
				.findViewById(R.id.btn_internal_recruit_apply_post);
		applyButton.setOnClickListener(this);

		// Labels the same twelve rows whose value views were fetched above, with texts from the
		// internal_recruit_post_detail resource array.
		ViewUtils.setLabels(view,
				new int[] { R.id.layout_recruit_detail_company,
						R.id.layout_recruit_detail_type,
						R.id.layout_recruit_detail_interview_address,
						R.id.layout_recruit_detail_work_address,
						R.id.layout_recruit_detail_start,
						R.id.layout_recruit_detail_end,
						R.id.layout_recruit_detail_collect_email,
						R.id.layout_recruit_detail_number,
						R.id.layout_recruit_detail_education_require,
						R.id.layout_recruit_detail_language_level,
						R.id.layout_recruit_detail_work_exp,
						R.id.layout_recruit_detail_professional_require },
				getResources().getStringArray(
						R.array.internal_recruit_post_detail));
	}

	private void bindPostDetail(RecruitPost recruitPost) {
		companyView.setText(recruitPost.getOrganName());
		
		// A headcount of -1 is shown as the no-limit text; any other value is shown as given.
		if (recruitPost.getHeadcount().equals("-1")) {
			numberView.setText(getString(R.string.no_limit));
		} else {
			numberView.setText(recruitPost.getHeadcount());
		}
		
		typeView.setText(recruitPost.getPostTypeName());
		salaryView.setText(getString(R.string.recruit_compensation)	+ recruitPost.getSalary());
		startDateView.setText(recruitPost.getPublishTime());
		endDateView.setText(recruitPost.getEndTime());
		// Commas in the place lists become spaces, so A,B,C is shown as A B C.
		interviewAddressView.setText(recruitPost.getInterviewPlace().replaceAll(",", " "));
		workAddressView.setText(recruitPost.getWorkPlace().replaceAll(",", " "));
		educationView.setText(recruitPost.getEduRequest());
		languageView.setText(recruitPost.getLanguageRequest());	
		workExpView.setText(recruitPost.getWorkLenRequest());
		professionalView.setText(recruitPost.getSpecialityRequest());
		emailView.setText(recruitPost.getEmail());	
		trainCourseView.setText(recruitPost.getPostName());

		try {
			// Description and requirements arrive URL-encoded, with <br> marking line breaks. For
			// example, a%3Cbr%3Eb decodes to a<br>b and is shown as a and b on two lines.
			// URLDecoder also turns + into a space.
			descriptionView.setText(htmlBreaksToNewlines(URLDecoder.decode(recruitPost.getDescription(), "UTF-8")));
			requireView.setText(htmlBreaksToNewlines(URLDecoder.decode(recruitPost.getRequirements(), "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private String htmlBreaksToNewlines(String str) {
		// Null or empty input is returned unchanged; only the exact lowercase <br> tag is
		// replaced.
		if(TextUtils.isEmpty(str)) 
			return str;
		
		return str.replaceAll("<br>", "\n");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_internal_recruit_apply_post:
			showApplyDialog();
			break;
		}
	}

	// -------------------------------业务处理方法---------------------------------------

	/**
	 * 提交岗位申请
	 */
	private void requestApplyPost(String account, String postPublishId,
			String userDevice) {
		// Builds the sAccount, iPublishPostID and UserDevice elements from the three arguments,
		// inserted as given.
		StringBuilder reqBuilder = new StringBuilder();
		reqBuilder.append("<Parameters>");
		reqBuilder.append("<sAccount>" + account + "</sAccount>");
		reqBuilder.append("<iPublishPostID>" + postPublishId
				+ "</iPublishPostID>");
		reqBuilder.append("<UserDevice>" + userDevice + "</UserDevice>");
		reqBuilder.append("</Parameters>");

		NetClient.invokeService(HRInternalRecruitDetailActivity.this,
				"CandidateApplyPost", reqBuilder.toString(),
				new NetClient.ResultCallback() {

					@Override
					public void onSuccess(String response) {
						hideLoading();
						String result = XmlUtils.getNodeValue(response,
								"Result");

						// Result 1 and Result 0 each show a toast; any other value only hides the
						// loading dialog.
						if (result.equals("1")) {
							showToast(getString(R.string.job_apply_success));
						} else if (result.equals("0")) {
							showToast(getString(R.string.job_apply_failed));
						}
					}

					@Override
					public void onFailure(String resultCode,
							String resultHeader, String resultContent) {
						hideLoading();
						// A failed request shows the content text returned with the failure.
						showToast(resultContent);
					}
				});
	}

	/**
	 * 弹出岗位申请提示对话框
	 */
	private void showApplyDialog() {
		// Only the positive button sends the request; the negative button's listener does nothing.
		NoticeAlertDialog dialog = new NoticeAlertDialog(this);
		dialog.build().setMessage(getString(R.string.apply_post_dialog_title))
				.setPositiveButton(getString(R.string.common_sure),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showLoading();
								// Changes the loading dialog's text to the submitting message;
								// both callbacks of requestApplyPost hide the loading again.
								progressDialog
										.setMessage(getString(R.string.data_submit));
								requestApplyPost(AppConfig.userAccount, postId, "android");
							}
						}).setNegativeButton(getString(R.string.common_cancel),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}).show();
	}
}
