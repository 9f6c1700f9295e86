/*
 * Shows a list of application entries, each row giving the item name, the consignee's name and
 * address, and an icon chosen by the entry's status. The host passes rows in with setItems before
 * the view exists. onCreateView inflates the layout, and onBindViews finds the list and the
 * no-data text and builds the adapter over those rows. Later data goes through refreshList.
 * Tapping a row opens a detail screen unless mode is 3. Tapping the score icon of a status-3 entry
 * opens the scoring screen for a result.
 */
package com.evdalix.android.hr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.ChiefHallQueryDetailActivity;
import com.evdalix.android.hr.HRChiefHallServiceScoreActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.EmpApplyDetailDataEntity;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import listadapter.ItemAdapter;
import listadapter.ViewHolder;

public class ChiefHallItemFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Set only by the int constructor. The no-argument constructor leaves it at 0, and any value
	 * other than 3 makes row taps open the detail screen.
	 */
	private int mode;
	private ListView listView;
	private ItemAdapter<EmpApplyDetailDataEntity> adapter;
	private List<EmpApplyDetailDataEntity> items;
	private TextView emptyView;

	public ChiefHallItemFragment() {
		super();
	}

	public ChiefHallItemFragment(int mode) {
		super();
		this.mode = mode;
	}

	/**
	 * Builds a fresh adapter over the given list and attaches it to listView, so it must run after
	 * onBindViews has found the list view.
	 */
	private void setupAdapter(List<EmpApplyDetailDataEntity> entityList) {
		adapter = new ItemAdapter<EmpApplyDetailDataEntity>(getActivity(),
				R.layout.item_chief_hall_item_common, entityList) {

			@Override
			public void convert(ViewHolder holder, final EmpApplyDetailDataEntity entity) {
				holder.setText(R.id.text_item_apply_name,
						entity.appitemsname);
				holder.setText(
						R.id.text_item_consignee_name, entity.svname);
				holder.setText(
						R.id.text_item_consignee_address, entity.svaddr);
				
				ImageView imageScore = (ImageView) holder.getView(R.id.image_item_score);

				// Status "3", compared ignoring case, gets the score icon and a click listener.
				// Any other status, for example "2", gets the forward arrow, and no listener is
				// set here.
				if (entity.statusid.equalsIgnoreCase("3")) {
					imageScore.setImageResource(R.drawable.bg_service_score);
					imageScore.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), HRChiefHallServiceScoreActivity.class);
							intent.putExtra("entity", entity);
							// The entity travels as the "entity" extra, and
							// AppConfig.scoreRequestCode lets the reply be matched when the
							// scoring screen returns.
							startActivityForResult(intent, AppConfig.scoreRequestCode);
						}
					});
				} else {
					imageScore.setImageResource(R.drawable.image_go_forward);
				}
			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	public void onBindViews(View contentView) throws Exception {
		listView = (ListView) contentView
				.findViewById(R.id.list_chief_hall_item_content);
		emptyView = (TextView) contentView.findViewById(R.id.text_no_data);

		listView.setOnItemClickListener(this);

		// If items were never set, an empty list is used. An empty list shows the no-data text.
		if (items == null) {
			items = new ArrayList<EmpApplyDetailDataEntity>();
		}
		if (items.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		setupAdapter(items);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_hr_chief_hall_item_common,
				container, false);
		try {
			onBindViews(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Falls back to the list view's own adapter when the field has not been set yet.
		if (adapter == null) {
			adapter = (ItemAdapter<EmpApplyDetailDataEntity>) parent
					.getAdapter();
		}
		if (mode != 3) {
			EmpApplyDetailDataEntity entity = adapter.getItem(position);
			Intent intent = new Intent(getActivity(),
					ChiefHallQueryDetailActivity.class);
			intent.putExtra("entity", entity);
			startActivity(intent);
		}
	}

	/**
	 * Needs onBindViews to have run, because emptyView and adapter are used without a check. The
	 * given list replaces the rows already shown, and an empty list shows the no-data text.
	 */
	public void refreshList(List<EmpApplyDetailDataEntity> entitiesList) {
		if (entitiesList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		adapter.replaceAll(entitiesList);
	}

	/**
	 * Read only in onBindViews, so it shapes the first display only when called before the view is
	 * created. After that, refreshList is the way to change rows.
	 */
	public void setItems(List<EmpApplyDetailDataEntity> items) {
		this.items = items;
	}
}
