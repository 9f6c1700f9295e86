/*
 * Lets the current employee score a colleague, who is passed in as a serialized MemberEntity, on a
 * set of appraisal items. onLoadData fills the title and prompt from the member and calls
 * loadIndexItems, and the GetAllIndex reply becomes KPIAllIndexEntity items behind a
 * KpiScoreAdapter that the user edits. The submit button opens a confirm dialog, whose OK button
 * runs validateScores and then sends one Appr_Item_Update block per item in an EP_SAVEALL request.
 * If that succeeds, saveAll sends a second EP_SAVEALL with operation "A". Only that second success
 * sets AppConfig.kpiChanged, returns RESULT_OK and finishes.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.adapter.KpiScoreAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetKPIAllIndexResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.NoticeAlertDialog;

import java.util.List;

import config.AppConfig;
import app.hr.salary.MemberEntity;

import util.ActivityFinisher;
import util.WebServiceClient;
import util.XmlUtils;

public class KPIPerformScoreDemocracyActivity extends BaseActivity {

	private ListView scoreList;
	private Button submitButton;
	private MemberEntity member;
	private KpiScoreAdapter adapter;
	private TextView labelView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_kpi_score_pingfen);

		// onLoadData calls member.getName() right away, so starting this activity without a
		// "member" extra throws a NullPointerException.
		member = (MemberEntity) getIntent()
				.getSerializableExtra("member");
		onLoadData();
	}

	@Override
	public void onLoadData() {
		setTitleText(member.getName());
		scoreList = (ListView) findViewById(R.id.list_score_pingfen);
		submitButton = (Button) findViewById(R.id.btn_score_pingfen_submit);
		labelView = (TextView) findViewById(R.id.text_kpi_score_label);
		labelView.setVisibility(View.VISIBLE);
		labelView.setText("烦请您根据"
				+ member.getName()
				+ "的德、能、勤、绩、廉五方面进行评价，您的评价对我们至关重要，请客观、公正填写相关选项。");
		// The activity itself is the listener, and onClick below handles the submit button's id
		// after the base class runs.
		submitButton.setOnClickListener(this);

		// The same appraisal id and role are written into every block by buildItemsXml, so the
		// submission matches the items loaded here.
		loadIndexItems(AppConfig.emplid, member.getAppraisalId(), member.getRole(), "");
	}

	/**
	 * 加载考评项目
	 */
	private void loadIndexItems(String emplid, String eid, String role, String pid) {
		showLoading();
		String CDATA ="GetAllIndex";
		String parameters = "<![CDATA[ <EP_APPRAISAL_ID>" + eid
				+ "</EP_APPRAISAL_ID>" + "<EP_ROLE>" + role + "</EP_ROLE>"
				+ "<EMPLID>" + emplid + "</EMPLID>"
				+ "<EP_SECTION_TYPE>" + pid + "</EP_SECTION_TYPE>]]>";

		WebServiceClient.requestKpi(this, CDATA, parameters,
				new HRCommonResponseCallback() {

					@Override
					public void onProgress(int rate, String message) {

					}

					@Override
					public void onGetResult(String result) {
						try {
							parseIndexResponse(result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onGetWithVoteResult(
							List<VoteResultEntity> results, String optionCode) {
						
					}

					@Override
					public void onCancel() {

					}
				});
	}

	private void parseIndexResponse(String result) throws Exception {
		hideLoading();
		String type = XmlUtils.getNodeValue(result, "Result");

		// The adapter is created only when Result is "1" and the list is non-null. Otherwise it
		// stays null, validateScores returns false without a toast, and confirming a submit does
		// nothing.
		if (type.equals("1")) {
			ResponseParser parser = ResponseParser.parse(result);
			GetKPIAllIndexResponse response = parser
					.parseAs(GetKPIAllIndexResponse.class);
			if (null != response.entityList) {
				clearZeroPoints(response.entityList);
				adapter = new KpiScoreAdapter(response.entityList);
				scoreList.setAdapter(adapter);
			}
		} else if (type.equals("0")) {
		}
	}

	/**
	 * Unflagged items that arrive with exactly "0" are blanked, so validateScores counts them as
	 * not yet scored and the user has to enter a value instead of accepting the zero.
	 */
	private void clearZeroPoints(List<KPIAllIndexEntity> list) {
		for (KPIAllIndexEntity entity : list) {
			if (entity.HNA_ITEM_FLAG.equalsIgnoreCase("N")
					&& "0".equals(entity.HNA_REVIEW_POINTS)) {
				entity.HNA_REVIEW_POINTS = "";
			}
		}
	}

	/**
	 * 检查所有检测项是否完成
	 */
	private boolean validateScores() {
		// With no items loaded there is nothing to validate, and returning false blocks the
		// submit.
		if (adapter == null) {
			return false;
		}

		int count = adapter.getIndexes().size();
		String roleRtSwitch;
		float min, max;
		String score;

		for (int i = 0; i < count; i++) {
			KPIAllIndexEntity item = adapter.getItem(i);
			roleRtSwitch = item.EP_ITEM_ROLE_RT_SW;
			// Items whose EP_ITEM_ROLE_RT_SW is null or "N" are not scored by this role and skip
			// the point checks, though they still take part in the section-end check.
			boolean canScore = roleRtSwitch != null && !roleRtSwitch.equalsIgnoreCase("N");
			if (canScore) {
				score = item.HNA_REVIEW_POINTS;
				if (score == null || TextUtils.isEmpty(score)) {
					showToast(getString(R.string.kpi_pf_notyet_finish));
					return false;
				}

				// The bounds are parsed outside the try, so the format toast covers only the
				// user's score.
				min = Float.parseFloat(item.EP_MIN_POINT);
				max = Float.parseFloat(item.EP_MAX_POINT);

				try {
					float scoreValue = Float.parseFloat(item.HNA_REVIEW_POINTS);
					// The range is inclusive and the item number is one-based. With min 0 and max
					// 10, a score of 10 passes, while 10.5 on the third item shows the range error
					// for item 3.
					if (!(min <= scoreValue && scoreValue <= max)) {
						showToast(getString(R.string.kpi_index_item) + (i + 1)
								+ getString(R.string.kpi_input_score_error));
						return false;
					}
				} catch (NumberFormatException e) {
					showToast(getString(R.string.kpi_index_item) + (i + 1)
							+ getString(R.string.kpi_input_score_format_error));
					return false;
				}
			}

			/*-----------------检查评述，每一考评类别最下为评述------------*/
			boolean isEndItem = (i == count - 1)
					|| !item.EP_SECTION_TYPE.equals(adapter.getItem(i + 1)
					.EP_SECTION_TYPE);

			// An item ends its section when it is the last one or the next item has a different
			// EP_SECTION_TYPE, so items must come grouped by section. For sections A, A, B,
			// EP_RESULTS is required on the second A and on B.
			if (isEndItem) {
				// A comment that is null, empty or only whitespace fails the check.
				if (item.EP_RESULTS == null || TextUtils.isEmpty(item.EP_RESULTS.trim())) {
					showToast(getString(R.string.prompt_democracy_pj));
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.btn_score_pingfen_submit) {// 民主评议提交
			ActivityFinisher.hideSoftInput(this);
			showSubmitConfirm();
		}
	}

	//显示评分提交确认
	private void showSubmitConfirm() {
		new NoticeAlertDialog(this).build().setTitle(getString(R.string.common_prompt))
				.setMessage(getString(R.string.common_confirm_submit))
				.setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Validation runs only after the user confirms, and any failure shows its
						// own toast and sends nothing.
						if (validateScores()) {
							if (adapter != null) {
								submitItems(buildItemsXml(adapter
										.getIndexes()));
							}
						}
					}
				})
				.setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				})
				.show();
	}

	//拼装评分XML
	private String buildItemsXml(List<KPIAllIndexEntity> indexes) {
		// One block is appended per item, so an empty list gives "" and submitItems then sends an
		// empty Parameters element.
		String xml = "";
		KPIAllIndexEntity entity = null;
		String score = "";
		String itemId;
		for (int i = 0; i < indexes.size(); i++) {
			entity = indexes.get(i);
			// The score is blanked for items this role does not score, following the same rule as
			// validateScores. Only EP_RESULTS and the score go through xmlText, and every block is
			// sent with operation flag S and HNA_ITEM_FLAG Y.
			score = entity.EP_ITEM_ROLE_RT_SW == null || entity.EP_ITEM_ROLE_RT_SW
					.equalsIgnoreCase("N") ? "" : entity.HNA_REVIEW_POINTS;
			score = entity.EP_ITEM_ROLE_RT_SW == null || entity.EP_ITEM_ROLE_RT_SW.equalsIgnoreCase("N") ? ""
					: entity.HNA_REVIEW_POINTS;
			itemId = entity.EP_ITEM_ID == null ? "" : entity.EP_ITEM_ID;
			xml += "<Parameter><Appr_Item_Update><EP_APPRAISAL_ID>"
					+ member.getAppraisalId() + "</EP_APPRAISAL_ID><EP_ROLE>"
					+ member.getRole() + "</EP_ROLE><EMPLID>"
					+ AppConfig.emplid + "</EMPLID><EP_SECTION_TYPE>"
					+ entity.EP_SECTION_TYPE + "</EP_SECTION_TYPE><EP_ITEM_SEQ>"
					+ entity.EP_ITEM_SEQ + "</EP_ITEM_SEQ><EP_RESULTS>" + xmlText(entity.EP_RESULTS)
					+ "</EP_RESULTS><HNA_REVIEW_POINTS>" + xmlText(score) + "</HNA_REVIEW_POINTS><EP_RATING_LBL_SW>"
					+ entity.EP_RATING_LBL_SW + "</EP_RATING_LBL_SW><EP_OPERATION_FLAG>S</EP_OPERATION_FLAG>" +
					"<REVIEW_RATING></REVIEW_RATING><HNA_ITEM_FLAG>Y</HNA_ITEM_FLAG><EP_ITEM_ID>" + itemId + "</EP_ITEM_ID></Appr_Item_Update></Parameter>";
		}

		return xml;
	}

	/**
	 * Null becomes "". Otherwise &, <, > and quotes are escaped, so "a<b" is sent as "a&lt;b" and
	 * free text cannot break the element structure.
	 */
	private static String xmlText(String value) {
		return value == null ? "" : TextUtils.htmlEncode(value);
	}

	/**
	 * Builds a single Appr_Item_Update block from its arguments, which are inserted unchanged. It
	 * shows no loading of its own and relies on the dialog that submitItems opened, which
	 * parseSaveResponse hides.
	 */
	private void postSaveAll(String emplid, String eid, String role,
							 String cycleId, String itemSeq, String result, String point,
							 String pointKey, String operation, String reviewRating,
							 String itemFlag, String key) {
		String CDATA = "EP_SAVEALL";

		StringBuilder parameters = new StringBuilder();
		parameters.append("<![CDATA[<Parameters><Parameter><Appr_Item_Update>");
		parameters.append("<EP_APPRAISAL_ID>" + eid + "</EP_APPRAISAL_ID>");
		parameters.append("<EP_ROLE>" + role + "</EP_ROLE>");
		parameters.append("<EMPLID>" + emplid + "</EMPLID>");
		parameters.append("<EP_SECTION_TYPE>" + cycleId + "</EP_SECTION_TYPE>");
		parameters.append("<EP_ITEM_SEQ>" + itemSeq + "</EP_ITEM_SEQ>");
		parameters.append("<EP_RESULTS>" + result + "</EP_RESULTS>");
		parameters.append("<HNA_REVIEW_POINTS>" + point
				+ "</HNA_REVIEW_POINTS>");
		parameters.append("<EP_RATING_LBL_SW>" + pointKey
				+ "</EP_RATING_LBL_SW>");
		parameters.append("<EP_OPERATION_FLAG>" + operation
				+ "</EP_OPERATION_FLAG>");
		parameters.append("<REVIEW_RATING>" + reviewRating
				+ "</REVIEW_RATING>");
		parameters.append("<HNA_ITEM_FLAG>" + itemFlag + "</HNA_ITEM_FLAG>");
		parameters.append("<EP_ITEM_ID>" + key + "</EP_ITEM_ID>");
		parameters.append("</Appr_Item_Update></Parameter></Parameters>]]>");

		WebServiceClient.requestKpi(this, CDATA, parameters.toString(),
				new HRCommonResponseCallback() {
					@Override
					public void onProgress(int rate, String message) {
					}

					@Override
					public void onGetResult(String result) {
						parseSaveResponse(result);
					}

					@Override
					public void onGetWithVoteResult(
							List<VoteResultEntity> results, String optionCode) {

					}

					@Override
					public void onCancel() {

					}
				});
	}


	/**
	 * Sends only the employee, appraisal id and role with operation "A", leaving every other field
	 * empty. It is called only after the item blocks were saved.
	 */
	private void saveAll() {
		postSaveAll(AppConfig.emplid, member.getAppraisalId(),
				member.getRole(), "", "", "", "", "", "A", "",
				"", "");
	}

	/**
	 * The caller's string already holds the Parameter elements; here they are wrapped in
	 * Parameters and CDATA. The loading message is changed after showLoading so the dialog reads
	 * as submitting.
	 */
	private void submitItems(String items) {
		showLoading();
		progressDialog.setMessage(getString(R.string.data_submit));
		String CDATA = "EP_SAVEALL";
		String parameters = "<![CDATA[ <Parameters>" + items + "</Parameters>]]>";

		WebServiceClient.requestKpi(this, CDATA, parameters,
				new HRCommonResponseCallback() {
					@Override
					public void onProgress(int rate, String message) {

					}

					@Override
					public void onGetResult(String result) {
						// An exception here only hides loading and shows no message.
						try {
							parseSubmitResponse(result);
						} catch (Exception e) {
							e.printStackTrace();
							hideLoading();
						}
					}

					@Override
					public void onGetWithVoteResult(
							List<VoteResultEntity> results, String optionCode) {

					}

					@Override
					public void onCancel() {

					}
				});
	}

	private void parseSubmitResponse(String result) throws Exception {
		String type = XmlUtils.getNodeValue(result, "Result");
		
		// On "1", loading stays visible while saveAll runs, and parseSaveResponse hides it. Any
		// other value ends the flow here with the error toast.
		if (type.equals("1")) {
			saveAll();
		} else {
			hideLoading();
			showToast(getString(R.string.kpi_data_apply_error));
		}
	}

	private void parseSaveResponse(String result) {
		hideLoading();
		String type = XmlUtils.getNodeValue(result, "Result");
		
		if (type.equals("1")) {
			// setResult is called before finish so the caller receives RESULT_OK, and the static
			// flag is set for other screens to read.
			AppConfig.kpiChanged = true;
			setResult(RESULT_OK);
			finish();
			showToast(getString(R.string.kpi_comment_apply_suceess));
		} else {
			showToast(getString(R.string.kpi_data_apply_error));
		}
	}

}
