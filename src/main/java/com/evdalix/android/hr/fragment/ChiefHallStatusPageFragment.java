/*
 * Shows one list of application entries in a ListView through an item adapter, and shows a no-data
 * label when the list is empty. setData must be called before the view is built so that
 * onBindViews uses that list; updateList later replaces the adapter's contents in place. Rows
 * whose status id is "3" show a score button, which opens the service score activity for that
 * entry and asks for a result.
 */
package com.evdalix.android.hr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.HRChiefHallServiceScoreActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.EmpApplyDetailDataEntity;
import listadapter.ItemAdapter;
import listadapter.ViewHolder;
import config.AppConfig;
import util.ActivityTransitions;

import java.util.ArrayList;
import java.util.List;

public class ChiefHallStatusPageFragment extends BaseFragment {
	private TextView emptyView;
	private ListView listView;
	private ItemAdapter<EmpApplyDetailDataEntity> adapter;
	/**
	 * setData sets this before the view is built. If it is still null at bind time, an empty list
	 * is used instead.
	 */
	private List<EmpApplyDetailDataEntity> data;

	private void setupAdapter(List<EmpApplyDetailDataEntity> data) {
		adapter = new ItemAdapter<EmpApplyDetailDataEntity>(getActivity(),R.layout.item_chief_hall_status,data) {
					@Override
					public void convert(ViewHolder holder, final EmpApplyDetailDataEntity entity) {

						holder.setText(R.id.text_status_apply_name, entity.appitemsname);
						holder.setText(R.id.text_status_consignee_name, entity.svname);
						holder.setText(R.id.text_status_consignee_phone, entity.svphone);
						holder.setText(R.id.text_status_consignee_address,entity.svaddr);
						holder.setText(R.id.text_time_process,entity.appmodifydate);
						holder.setText(R.id.text_operate_status, entity.statusname);
						// Only status "3" rows get a visible, clickable score button; the
						// comparison ignores case.
						if (entity.statusid.equalsIgnoreCase("3")) {
							holder.getView(R.id.btn_sevice_score).setVisibility(View.VISIBLE);
							holder.getView(R.id.btn_sevice_score).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(ChiefHallStatusPageFragment.this.getActivity(),HRChiefHallServiceScoreActivity.class);
											// The entry is passed whole as the "entity" extra,
											// which putExtra accepts only for a Serializable or
											// Parcelable type.
											intent.putExtra("entity", entity);
											// The request code is AppConfig.REQUEST_SCORE, and the
											// result is delivered to the hosting activity.
											ActivityTransitions.startActivityForResultSlide(
													ChiefHallStatusPageFragment.this.getActivity(), intent,
													false, AppConfig.REQUEST_SCORE);
										}
									});
						} else {
							// ListView reuses row views, so a button shown for a status "3" row
							// must be hidden again here. INVISIBLE keeps the row's layout size
							// unchanged.
							holder.getView(R.id.btn_sevice_score).setVisibility(View.INVISIBLE);
						}
					}
				};
		listView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.ui_hr_chief_hall_status_common, container, false);
		
		try {
			// Binding errors are printed, and the inflated view is still
			// returned.
			onBindViews(rootView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onBindViews(View rootView) throws Exception {
		listView = (ListView) rootView.findViewById(R.id.list_chief_hall_status_content);
		emptyView = (TextView) rootView.findViewById(R.id.text_no_data);
		// An unset list becomes an empty one, so the empty label shows and the adapter still gets
		// a non-null list.
		if (data == null) {
			data = new ArrayList<EmpApplyDetailDataEntity>();
		}
		if(data.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
		setupAdapter(data);
	}

	/**
	 * The view must be bound first, because this uses the emptyView and adapter set in
	 * onBindViews. The passed list must not be null, since its size is read.
	 */
	public void updateList(List<EmpApplyDetailDataEntity> data) {
		if(data.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
		adapter.replaceAll(data);

	}
	/**
	 * This only stores the reference. It is used at the next onBindViews and does not change a
	 * list already on screen.
	 */
	public void setData(List<EmpApplyDetailDataEntity> data){
		this.data = data;
	}
}
