/*
 * Lists the employee's social relations returned by "GetEmpSociety" for AppConfig.employeeId. A
 * separate permission request sets canEdit. canEdit controls the read-only prompt, the add icon in
 * the title, the edit icon on each row, and whether a tapped row opens. Adding a relation is
 * allowed only when every loaded relation has a non-empty relation field. A tapped row with an
 * empty relation opens its editor with isPreview true.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.EmpSocietyEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmpSocietyResponse;
import com.evdalix.android.hr.parser.ResponseParser;

import listadapter.ItemAdapter;
import listadapter.ViewHolder;

import java.util.List;

import com.evdalix.android.phone.framework.net.NetClient;

import config.AppConfig;

import util.XmlUtils;

/**
 * 我的社会关系主页（预览）
 */
public class HRMeSocialEditActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private ItemAdapter<EmpSocietyEntity> socialAdapter;
	/**
	 * Set from the "Allowed" node of the permission reply. convert reads it as each row is drawn.
	 */
	private boolean canEdit;
	private View promptView;

	@Override
	public void onLoadData() {
		listView = (ListView) findViewById(R.id.list_social_relations_edit_content);
		promptView = (View) findViewById(R.id.layout_relations_can_edit_prompt);
		listView.setOnItemClickListener(this);
		titleText.setText(getString(R.string.me_edit_social_relation_title));
		rightImage.setImageResource(R.drawable.ic_me_edit_add);
		rightImage.setOnClickListener(this);
		loadEditPermission();
		onFinishLoad();
	}

	private void loadEditPermission() {
		NetClient.invokeService(this, "GetEditSocialRelationshipAllowed", "",
				new NetClient.ResultCallback() {

					@Override
					public void onSuccess(String data) {
						// "1" enables editing and "0" disables it. Any other value leaves canEdit
						// and both views unchanged.
						String allowStatus = XmlUtils.getNodeValue(data, "Allowed");
						if (allowStatus.equalsIgnoreCase("1")) {
							canEdit = true;
						} else if (allowStatus.equalsIgnoreCase("0")) {
							canEdit = false;
						}
						// The prompt and the add icon always show opposite visibility.
						promptView.setVisibility(canEdit ? View.GONE : View.VISIBLE);
						rightImage.setVisibility(canEdit ? View.VISIBLE : View.GONE);
					}

					@Override
					public void onFailure(String arg0, String arg1, String arg2) {
						
					}
				});
	}

	@Override
	public void onFinishLoad() {
		showLoading();
		String soapHeader = "<EmployeeID>" + AppConfig.employeeId + "</EmployeeID>";
		NetClient.invokeService(this, "GetEmpSociety", "<Parameters>" + soapHeader
				+ "</Parameters>", new NetClient.ResultCallback() {

			@Override
			public void onSuccess(String data) {
				hideLoading();
				String resultCode = XmlUtils.getNodeValue(data, "Result");
				// "1" with a list builds a new adapter. "1" without a list, or "0", clears the
				// existing adapter if there is one, and only "0" also shows a no-data toast.
				if (resultCode.equals("1")) {
					GetEmpSocietyResponse r = ResponseParser.parse(data).parseAs(
							GetEmpSocietyResponse.class);
					if (r.entityList != null) {
						bindSocialAdapter(r.entityList);
					} else {
						if (socialAdapter != null) {
							socialAdapter.clearData();
						}
					}
				} else if (resultCode.equals("0")) {
					if (socialAdapter != null) {
						socialAdapter.clearData();
					}
					showToast(HRMeSocialEditActivity.this
							.getString(R.string.request_no_data));
				}
			}

			@Override
			public void onFailure(String arg0, String arg1, String arg2) {
				hideLoading();
			}
		});
	}

	private void bindSocialAdapter(List<EmpSocietyEntity> items) {
		// A new adapter is created on each load and replaces the previous one on the list.
		socialAdapter = new ItemAdapter<EmpSocietyEntity>(
				this, R.layout.item_hr_resume_social_relations_edit, items) {

			@Override
			public void convert(ViewHolder viewHolder,
					EmpSocietyEntity item) {
				viewHolder.setText(R.id.text_social_relation_name,
						item.vcName);
				viewHolder.setText(R.id.text_social_relation_relation,
						item.vcRelation);
				viewHolder.setText(R.id.text_social_relation_mobile,
						item.vcContactPhone);
				viewHolder.getView(R.id.image_social_relation_edit).setVisibility(
						canEdit ? View.VISIBLE : View.GONE);
			}
		};
		listView.setAdapter(socialAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Compares the result code, not the request code, with AppConfig.requestCode before
		// reloading the list.
		if (resultCode == AppConfig.requestCode) {
			onFinishLoad();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.image_title_right) {
			// Blocks adding while any loaded relation has an empty relation field and shows a
			// toast instead.
			if (isAllRelationsFilled()) {
				Intent intent = new Intent(this, HRSocialAddActivity.class);
				startActivityForResult(intent, AppConfig.requestCode);
			} else {
				Toast.makeText(HRMeSocialEditActivity.this, getString(R.string.social_relation_none), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_me_social_relations_edit);
		onLoadData();
	}

	private boolean isAllRelationsFilled() {
		// With no adapter or no rows, the loop is skipped and the method returns true. For rows
		// with relations ["Spouse", ""], it returns false at the second row.
		if (socialAdapter != null && socialAdapter.getData().size() > 0) {
			for (EmpSocietyEntity e : socialAdapter.getData()) {
				if (e.vcRelation == null
						|| TextUtils.isEmpty(e.vcRelation)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps do nothing until the permission reply has set canEdit to true.
		if (!canEdit) {
			return;
		}
		if (socialAdapter == null) {
			socialAdapter = (ItemAdapter<EmpSocietyEntity>) parent
					.getAdapter();
		}
		EmpSocietyEntity entity = (EmpSocietyEntity) socialAdapter
				.getItem(position);
		Intent intent = new Intent(HRMeSocialEditActivity.this,
				HRSocialEditActivity.class);
		intent.putExtra("socialEntity", entity);
		// A relation that is null or empty opens the editor in preview mode; a filled one opens
		// with isPreview false.
		if (entity.vcRelation == null
				|| TextUtils.isEmpty(entity.vcRelation)) {
			intent.putExtra("isPreview", true);
		} else {
			intent.putExtra("isPreview", false);
		}
		startActivityForResult(intent, AppConfig.requestCode);
	}
}
