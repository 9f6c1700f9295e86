/*
 * Shows one department record passed in by the tree screen and lets the user drill further down.
 * onCreate reads the serialized detail entity and the raw education fragment from the Intent.
 * onLoadData then finds the views, wires the listeners and fills them through bindResumeDetail.
 * Tapping a subordinate department requests its leaders with GetDeptLeader and opens
 * HRChildDeptLeaderActivity with them. Tapping a listed person stores that person's identifiers in
 * AppConfig and opens one of two profile screens, and tapping the education field hands the
 * fragment to HRCompanyDetailEducActivity.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.ChildDept;
import com.evdalix.android.hr.javabean.ws.CompanyReusmeDetailEntity;
import com.evdalix.android.hr.javabean.ws.DSHPeapleEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetLeaderInfoToResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;

import listadapter.ItemAdapter;
import listadapter.ViewHolder;

import config.AppConfig;

import java.util.List;

import util.WebServiceClient;
import util.XmlUtils;

/**
 * 公司档案信息
 */
public class HRCompanyResumeDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Each show method replaces its adapter. If a field is still null, the click handlers fall
	 * back to the list's current adapter.
	 */
	private ItemAdapter<ChildDept> deptAdapter;
	private ItemAdapter<DSHPeapleEntity> dshPeapleAdapter;

	private TextView nameView;
	private TextView introView;
	private TextView setupTimeView;
	private TextView natureView;
	private TextView totalityView;
	private TextView managerNumView;
	private TextView leaderRatioView;
	private TextView avgAgeView;
	private TextView educView;

	private CompanyReusmeDetailEntity resumeEntity;

	private ListView deptList;
	/**
	 * Raw Educ_Num XML from the previous screen, passed on unchanged. It can be null, since the
	 * sender may put a null value under "educData".
	 */
	private String educData = "";

	private ListView dshPeapleList;

	/**
	 * leaderTitle is final because the anonymous callback captures it; it becomes the title of the
	 * leader screen.
	 */
	private void loadDeptLeader(String deptID, final String leaderTitle) {
		showLoading();
		String params = "<![CDATA[<DeptID>" + deptID + "</DeptID>]]>";
		WebServiceClient.requestCompanyResume(this, "GetDeptLeader", params,
				new HRCommonResponseCallback() {

					@Override
					public void onProgress(int maxLength, String text) {

					}

					@Override
					public void onGetWithVoteResult(
							List<VoteResultEntity> data, String text) {

					}

					@Override
					public void onGetResult(String response) {
						try {
							parseLeaderInfo(response, leaderTitle);
						} catch (Exception e) {
							// Any parse failure, such as a reply without a LeaderInfos element,
							// ends here and shows the no-data message.
							e.printStackTrace();
							showToast(getString(R.string.no_data));
						}
					}

					@Override
					public void onCancel() {

					}
				});
	}

	private void showChildDepts(final List<ChildDept> datas) {

		deptAdapter = new ItemAdapter<ChildDept>(this,
				R.layout.item_company_childdept, datas) {

			@Override
			public void convert(ViewHolder holder, ChildDept item) {

				// Each row shows the child department's name followed by " >>".
				holder.setText(R.id.text_childdept_name, item.ChildDescr
						+ " >>");

			}
		};
		deptList.setAdapter(deptAdapter);

		// Called only after setAdapter, so it works on the new adapter's rows.
		HrUtils.setListViewHeightBasedOnChildren(deptList);
	}

	private void showDshPeaples(final List<DSHPeapleEntity> datas) {

		// Reuses the child-department row layout and shows the person's name followed by the job
		// in full-width parentheses.
		dshPeapleAdapter = new ItemAdapter<DSHPeapleEntity>(this,
				R.layout.item_company_childdept, datas) {

			@Override
			public void convert(ViewHolder holder, DSHPeapleEntity item) {

				holder.setText(R.id.text_childdept_name, item.name + "（"
						+ item.job + "）");

			}
		};
		dshPeapleList.setAdapter(dshPeapleAdapter);

		HrUtils.setListViewHeightBasedOnChildren(dshPeapleList);
	}

	private void parseLeaderInfo(String rspString, final String leaderTitle)
			throws Exception {
		hideLoading();

		String returnCode = XmlUtils.getTagValue(rspString, "ReturnCode");

		if (returnCode.equals("1")) {
			GetLeaderInfoToResponse response = WebServiceClient.parseTagXml(
					GetLeaderInfoToResponse.class, rspString, "ReturnData");
			// Success needs return code "1" and a non-null list, and every other case shows the
			// same no-data message. The whole LeaderInfos object goes into the Intent, so its type
			// must be Serializable or Parcelable.
			if (response.LeaderInfos.entityList != null) {
				Intent intent = new Intent(this, HRChildDeptLeaderActivity.class);
				intent.putExtra("leaderTransfer",
						response.LeaderInfos);
				intent.putExtra("title", leaderTitle);
				startActivity(intent);
			} else {
				showToast(getString(R.string.no_data));
			}
		} else {
			showToast(getString(R.string.no_data));
		}
	}

	private void bindResumeDetail(CompanyReusmeDetailEntity resumeDetail) {
		// With no entity, every view keeps its layout default.
		if (resumeDetail == null) {
			return;
		}

		// 设置标题
		setTitleText(resumeDetail.DESCRSHORT);

		// 设置名称
		nameView.setText(TextUtils.isEmpty(resumeDetail.DESCR) ? getString(R.string.no_data) : resumeDetail.DESCR);
		// 设置简介
		introView.setText(TextUtils.isEmpty(resumeDetail.DESCR) ? getString(R.string.no_data) : resumeDetail.DESCR);
		// 设置成立时间
		setupTimeView.setText(TextUtils.isEmpty(resumeDetail.EFFDT) ? getString(R.string.no_data) : resumeDetail.EFFDT);
		// 设置性质
		natureView.setText(TextUtils.isEmpty(resumeDetail.XLATSHORTNAME) ? getString(R.string.no_data) : resumeDetail.XLATSHORTNAME);
		// 设置平均年龄
		avgAgeView.setText(TextUtils.isEmpty(resumeDetail.AvgAge) ? getString(R.string.no_data) : resumeDetail.AvgAge);

		// 显示人员列表
		if (resumeDetail.DSH_Peaples != null) {
			if(resumeDetail.DSH_Peaples.dshPeaples!=null)
				showDshPeaples(resumeDetail.DSH_Peaples.dshPeaples);
		}
		// 设置管理人数
		if (resumeDetail.Manage_Num != null
				&& resumeDetail.Manage_Num.manageMNumList != null) {
			StringBuffer text = new StringBuffer();
			// The last entry is the total and the entries before it are its breakdown. With A(2),
			// B(3) and a total of 5, the text is "5人，" then A（2…）、B（3…）, each count followed by
			// the company_resume_per string. The separator is cleared at index size-2, so nothing
			// trails the last part. The list needs at least one entry; with exactly one, only the
			// total is shown.
			text.append(resumeDetail.Manage_Num.manageMNumList.get(resumeDetail.Manage_Num.manageMNumList.size()-1).Num + "人，");
			String split = "、";
			for (int i = 0; i < resumeDetail.Manage_Num.manageMNumList.size()-1; i++) {
				if(i==(resumeDetail.Manage_Num.manageMNumList.size()-2))
					split = "";
				text.append(resumeDetail.Manage_Num.manageMNumList.get(i).Txt
						+ "（" + resumeDetail.Manage_Num.manageMNumList.get(i).Num + getString(R.string.company_resume_per) + "）"
						+ split);
			}
			managerNumView.setText(text.toString());
			// The leader ratio also comes from the total entry.
			leaderRatioView
					.setText(resumeDetail.Manage_Num.manageMNumList.get(resumeDetail.Manage_Num.manageMNumList.size()-1).Percent);
		}

		// 设置员工总数
		if (resumeDetail.Sex_Num != null && resumeDetail.Sex_Num.sexTNumList != null) {
			// Entries 0 and 1 are read as the male and female ratios, so the list needs at least
			// two entries. If either ratio is null, only the headcount is shown.
			String strMan = resumeDetail.Sex_Num.sexTNumList.get(0).Ratio;
			String strWoman = resumeDetail.Sex_Num.sexTNumList.get(1).Ratio;
			String descTotal;
			if(strMan==null||strWoman==null){
				descTotal = resumeDetail.All_Num + "人 ";
			}else{
				// Appends the ratio as male:female, for example 3:2, after the company_resume_rate
				// string, and closes it with a full-width parenthesis.
				descTotal = resumeDetail.All_Num + "人 " + getString(R.string.company_resume_rate)+ strMan + ":" + strWoman + "）";
			}
			totalityView.setText(descTotal);
		}

		// 设置下属部门
		if (resumeDetail.ChildDepts != null
				&& resumeDetail.ChildDepts.childDepts != null) {
			showChildDepts(resumeDetail.ChildDepts.childDepts);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(R.id.text_company_resume_educ==v.getId()){
			Intent intent = new Intent(this, HRCompanyDetailEducActivity.class);
			intent.putExtra("educData", educData);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_company_resume_detail);
		// Extras are read before onLoadData because bindResumeDetail uses resumeEntity.
		resumeEntity = (CompanyReusmeDetailEntity) getIntent().getSerializableExtra("entity");
		educData = getIntent().getStringExtra("educData");
		onLoadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (deptAdapter == null) {
			deptAdapter = (ItemAdapter<ChildDept>) parent.getAdapter();
		}

		ChildDept item = deptAdapter.getItem(position);

		// ChildDescr also serves as the leader screen's title.
		loadDeptLeader(item.ChildID, item.ChildDescr);
	}


	@Override
	public void onLoadData() {

		nameView = (TextView) findViewById(R.id.text_company_resume_name);
		introView = (TextView) findViewById(R.id.text_company_resume_introduction);
		setupTimeView = (TextView) findViewById(R.id.text_company_resume_setup_time);
		natureView = (TextView) findViewById(R.id.text_company_resume_nature);
		totalityView = (TextView) findViewById(R.id.text_company_resume_employee_totality);
		managerNumView = (TextView) findViewById(R.id.text_company_resume_manager_number);
		leaderRatioView = (TextView) findViewById(R.id.text_company_resume_leader_ratio);
		avgAgeView = (TextView) findViewById(R.id.text_company_resume_avg_age);
		educView = (TextView) findViewById(R.id.text_company_resume_educ);
		deptList = (ListView) findViewById(R.id.list_company_dept);
		dshPeapleList = (ListView) findViewById(R.id.list_company_dsh_peaples);

		educView.setOnClickListener(this);
		// The activity itself handles clicks on child departments, in onItemClick.
		deptList.setOnItemClickListener(this);

		// Binding runs after every view has been found, since it writes to them.
		bindResumeDetail(resumeEntity);
		dshPeapleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (dshPeapleAdapter == null) {
					dshPeapleAdapter = (ItemAdapter<DSHPeapleEntity>) parent
							.getAdapter();
				}
				DSHPeapleEntity item = dshPeapleAdapter.getItem(position);
				// These are static AppConfig fields. They stay set for the rest of the process
				// until something overwrites them.
				AppConfig.searchAccount = item.emplid;
				AppConfig.oprid = item.oprid;
				AppConfig.name = item.name;
				// 根据账户类型进入不同的界面
				Intent intent = new Intent();
				// Permission level 2 opens TongRenResumeActivity; every other level opens
				// HRTongRenInfo.
				if (AppConfig.homePermissionLevel == 2) {
					intent.setClass(HRCompanyResumeDetailActivity.this,
							TongRenResumeActivity.class);
				} else {
					intent.setClass(HRCompanyResumeDetailActivity.this,
							HRTongRenInfo.class);
				}
				startActivity(intent);
			}
		});
	}

}
