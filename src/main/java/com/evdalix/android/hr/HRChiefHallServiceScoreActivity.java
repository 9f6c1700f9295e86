/*
 * Lets the user rate the service on an application and add a comment. The application comes from
 * the "entity" extra and its name and consignee details are shown. The rating bar keeps score
 * current, and the submit button sends SubmitServicePoint with the apply id, score and
 * HTML-escaped comment. A Result of "1" returns AppConfig.scoreSubmittedResultCode and finishes;
 * anything else shows a failure toast.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.EmpApplyDetailDataEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;

import config.AppConfig;

import java.util.List;

import util.WebServiceClient;
import util.XmlUtils;

public class HRChiefHallServiceScoreActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {
	private RatingBar ratingBar;

	private Button submitButton;

	private EditText commentEdit;

	private TextView applyNameText;

	private TextView consigneeNameText;

	private TextView consigneePhoneText;

	private TextView consigneeAddressText;

	private EmpApplyDetailDataEntity applyDetail;

	/**
	 * Stays 0 until the rating bar changes, so submitting without touching it sends 0.
	 */
	private int score = 0;

	public static void onSubmitResult(
			HRChiefHallServiceScoreActivity mChiefHallServiceScoreActivity,
			String result) throws Exception {
		mChiefHallServiceScoreActivity.handleSubmitResult(result);

	}

	/**
	 * hideLoading runs before the comparison, so the dialog closes on both outcomes.
	 */
	private void handleSubmitResult(String result) throws Exception {
		String ret = XmlUtils.getTagValue(result, "Result");
		hideLoading();
		if (ret.equalsIgnoreCase("1")) {
			showToast(getString(R.string.submit_success));
			setResult(AppConfig.scoreSubmittedResultCode);
			finish();
		} else {
			showToast(getString(R.string.submit_failed));
		}
	}

	private void submitScore(String i_doc_apply_id, int serviceScore,
			String serviceDesc) {
		showLoading();
		progressDialog.setMessage(getString(R.string.data_submit));
		// Only the comment is escaped, since it is the one free-text value; "&" in it is sent as
		// "&amp;".
		WebServiceClient.requestChiefHall(this, "SubmitServicePoint",
				"<![CDATA[ <submit><i_doc_apply_id>" + i_doc_apply_id
						+ "</i_doc_apply_id><service_piont>" + serviceScore
						+ "</service_piont><service_desc>" + TextUtils.htmlEncode(serviceDesc)
						+ "</service_desc></submit>]]>",
				new HRCommonResponseCallback() {

					@Override
					public void onProgress(int bytesWritten, String result) {
					}

					@Override
					public void onGetResult(String result) {
						try {
							onSubmitResult(HRChiefHallServiceScoreActivity.this,
									result);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onGetWithVoteResult(
							List<VoteResultEntity> voteResults, String result) {

					}

				});
	}

	@Override
	public void onClick(View v) {
		// The comment is read on every click, before the switch picks the submit button.
		String scoreComment = commentEdit.getText().toString().trim();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_score_comment_submit:
			submitScore(applyDetail.i_doc_apply_id, score, scoreComment);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_chief_hall_service_score);
		applyDetail = (EmpApplyDetailDataEntity) getIntent()
				.getSerializableExtra("entity");
		// onLoadData declares Exception, so any failure while binding or filling views is only
		// printed.
		try {
			onLoadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadData() throws Exception {
		setTitleText(getString(R.string.chief_service_score_title));
		ratingBar = (RatingBar) findViewById(R.id.rating_status_score);
		applyNameText = (TextView) findViewById(R.id.text_status_score_apply_name);
		consigneeNameText = (TextView) findViewById(R.id.text_status_score_consignee_name);
		consigneePhoneText = (TextView) findViewById(R.id.text_status_score_consignee_phone);
		consigneeAddressText = (TextView) findViewById(R.id.text_status_score_consignee_address);
		commentEdit = (EditText) findViewById(R.id.edit_status_score);
		submitButton = (Button) findViewById(R.id.btn_score_comment_submit);
		submitButton.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(this);
		onFinishLoad();
	}


	/**
	 * Worked example of the doubling: 3.5 stars gives 7 and 5 stars gives 10; the cast drops any
	 * fraction.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The service expects the rating doubled as an integer score
		score = (int) (rating * 2);
	}

	@Override
	public void onFinishLoad() {
		applyNameText.setText(applyDetail.appitemsname);
		consigneeNameText.setText(applyDetail.svname);
		consigneePhoneText.setText(applyDetail.svphone);
		consigneeAddressText.setText(applyDetail.svaddr);
	}
}
