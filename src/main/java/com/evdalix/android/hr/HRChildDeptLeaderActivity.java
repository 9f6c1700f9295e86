/*
 * Lists leaders passed in the "leaderTransfer" extra, one row each, and opens a profile screen
 * when a row is tapped. The tap stores the leader's EMPLID, OPRID and NAME in static AppConfig
 * fields and picks the target activity from AppConfig.homePermissionLevel.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.LeaderInfo;
import com.evdalix.android.hr.javabean.ws.LeaderInfos;

import listadapter.ItemAdapter;
import listadapter.ViewHolder;

import config.AppConfig;

import java.util.List;

public class HRChildDeptLeaderActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private LeaderInfos leaderInfos;

	private ListView leaderListView;

	private ItemAdapter<LeaderInfo> leaderAdapter;

	private void setupLeaderAdapter(List<LeaderInfo> leaderEntities) {
		leaderAdapter = new ItemAdapter<LeaderInfo>(this,
				R.layout.item_child_dept_leader,
				leaderEntities) {
			@Override
			public void convert(ViewHolder holder, LeaderInfo item) {
				String leaderName = item.NAME;
				String leaderRole = item.DESCRSHORT;
				// Shows the name followed by the short description in full-width brackets, as
				// NAME（DESCRSHORT）.
				holder.setText(R.id.text_childdept_leader, leaderName + "（" + leaderRole
						+ "）");
			}
		};
		leaderListView.setAdapter(leaderAdapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_child_dept_leader);
		leaderInfos = (LeaderInfos) getIntent()
				.getSerializableExtra("leaderTransfer");
		onLoadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter is normally set in setupLeaderAdapter; if it is missing, it is taken from
		// the list view that was clicked.
		if (leaderAdapter == null) {
			leaderAdapter = (ItemAdapter<LeaderInfo>) parent.getAdapter();
		}
		LeaderInfo selectedLeader = leaderAdapter.getItem(position);
		// The intent carries no extras; the chosen leader is left in these AppConfig fields.
		AppConfig.searchAccount = selectedLeader.EMPLID;
		AppConfig.selectedOprId = selectedLeader.OPRID;
		AppConfig.selectedName = selectedLeader.NAME;
		Intent intent = new Intent();
		// Level 2 (roster) opens TongRenResumeActivity; any other level opens HRTongRenInfo.
		if (AppConfig.homePermissionLevel == 2) {
			intent.setClass(HRChildDeptLeaderActivity.this, TongRenResumeActivity.class);
		} else {
			intent.setClass(HRChildDeptLeaderActivity.this, HRTongRenInfo.class);
		}
		startActivity(intent);
	}

	@Override
	public void onLoadData() {
		setTitleText(getIntent().getStringExtra("title"));
		leaderListView = (ListView) findViewById(R.id.list_childdept_leader);
		leaderListView.setOnItemClickListener(this);
		setupLeaderAdapter(leaderInfos.entityList);
	}

}
