/*
 * Lists work types from the GetWorkTypeListNew service in a grid, lets the user select several,
 * and passes the selection to a confirm screen. onBindViews finds the views and the confirm
 * button, then requests the types with the employee account. WorkTypeCallback hands the reply to
 * parseWorkTypes, which gives each type an icon and calls bindWorkTypes to build the grid. Tapping
 * a type's image opens a detail screen, and the entity it returns replaces that type in
 * onActivityResult. The confirm click in onClick needs selectedCount above zero.
 */
package com.evdalix.android.hr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalix.android.hr.HRFileConfirmHandleActivity;
import com.evdalix.android.hr.HRFileHandleDetailActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.WorkTypeEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetWorkTypeResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.widget.NoticeAlertDialog;

import listadapter.ItemAdapter;
import listadapter.ViewHolder;
import config.AppConfig;
import util.ActivityTransitions;
import util.WebServiceClient;
import util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkTypeHandleFragment  extends BaseFragment {

	private GridView gridView;
	private ItemAdapter<WorkTypeEntity> adapter;
	/**
	 * Icon drawables in the same order as the response list; parseWorkTypes gives the entity at
	 * index i the id resIds[i].
	 */
	private int[] resIds;
	private TextView promptView;
    /**
     * Changed together with selectedItems in the select toggle and in onActivityResult. onClick
     * checks only this count.
     */
    private int selectedCount = 0;
    private List<WorkTypeEntity> selectedItems = new ArrayList<>();
	/**
	 * Filled from the rtnmsg tag in parseWorkTypes before bindWorkTypes shows it. Empty text hides
	 * the prompt view.
	 */
	private String promptText = "";

    private Button confirmButton;

	public WorkTypeHandleFragment() {

	}

    /**
     * onBindViews registers a listener on this button. When it is not given, the activity's
     * title right button is looked up instead.
     */
    public WorkTypeHandleFragment(Button confirmButton) {
        this.confirmButton = confirmButton;
    }

	/**
	 * Builds a new ItemAdapter over the given list each time. Each cell shows the name and icon
	 * and reflects item.select in both selection images.
	 */
	private void bindWorkTypes(List<WorkTypeEntity> mEntityList) {
		promptView.setText(promptText);
		if (TextUtils.isEmpty(promptText)) {
			promptView.setVisibility(View.GONE);
		}
		adapter = new ItemAdapter<WorkTypeEntity>(getActivity(), R.layout.item_hr_chief_hall_handle, mEntityList) {

			@Override
			public void convert(ViewHolder helper, final WorkTypeEntity item) {
				helper.setText(R.id.text_chief_hall_name, item.vc_work_type_name);
				helper.setImageResource(R.id.image_item_content, item.resId);
				final ImageView contentSelectView = helper.getView(R.id.image_item_content_select);
				final ImageView selectView = helper.getView(R.id.image_item_select);

                // The position goes to the detail screen. onActivityResult puts the returned
                // entity in place of the one at resultPos.
                final int position = helper.getPosition();

				selectView.setImageResource(item.select ? R.drawable.icon_handle_select
						: R.drawable.icon_handle_normal);
				contentSelectView.setVisibility(item.select ? View.VISIBLE : View.INVISIBLE);

				// Opens the detail screen with the template url, the entity and its grid position.
				// The returned entity is handled in onActivityResult.
				helper.getView(R.id.image_item_content).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), HRFileHandleDetailActivity.class);
						intent.putExtra("url", item.vc_doc_template_url);
                        intent.putExtra("entity", item);
                        intent.putExtra("position", position);
						startActivityForResult(intent, AppConfig.REQUEST_CODE);
					}
				});

				selectView.setOnClickListener(new View.OnClickListener() {
					// Both images are set from item.select before it flips, so they show the new
					// state. An unselected item gets the selected icon and a visible overlay, then
					// becomes selected and joins selectedItems.
					@Override
					public void onClick(View view) {
						((ImageView) view).setImageResource(item.select ? R.drawable.icon_handle_normal
								: R.drawable.icon_handle_select);
						contentSelectView.setVisibility(item.select ? View.INVISIBLE : View.VISIBLE);
						if (item.select) {
                            item.select = false;
                            selectedCount--;
                            selectedItems.remove(item);
						} else {
                            item.select = true;
                            selectedCount++;
							selectedItems.add(item);
						}
					}
				});

			}
		};
		gridView.setAdapter(adapter);

	}

	/**
	 * Shown by onClick when nothing is selected. The listener of its single button does nothing.
	 */
	private void showSelectPrompt() {
		NoticeAlertDialog dialog = new NoticeAlertDialog(getActivity()).build().setTitle(getString(R.string.common_prompt))
				.setMessage(getString(R.string.chief_hall_apply_confirm_select))
				.setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
		dialog.show();
	}

	private void requestWorkTypes() {
		showLoading();
		// The submit element holding the employee account travels as CDATA text inside the
		// request.
		String ipui = "<![CDATA[ <submit><EmpAccount>" + AppConfig.EMP_ACCOUNT + "</EmpAccount></submit>]]>";
		WebServiceClient.requestChiefHall(getActivity(), "GetWorkTypeListNew", ipui, new WorkTypeCallback());
	}

	/**
	 * 工作类型要求回调
	 */
	public class WorkTypeCallback implements HRCommonResponseCallback {

		private WorkTypeCallback() {

		}

		@Override
		public void onProgress(int percent, String message) {

		}

		@Override
		public void onCancel() {

		}

		/**
		 * Parse errors are printed and the grid is not built. parseWorkTypes hides the loading
		 * indicator as its first step.
		 */
		@Override
		public void onGetResult(String result) {
			try {
				parseWorkTypes(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onGetWithVoteResult(List<VoteResultEntity> voteList, String result) {

		}
	}

	/**
	 * promptText is stored for every result code. Icons are assigned and the grid is built only
	 * when Result is "1".
	 */
	private void parseWorkTypes(String result) throws Exception {
		hideLoading();
        final String resultCode = XmlUtils.getTagValue(result, "Result");
		promptText = XmlUtils.getTagValue(result, "rtnmsg");
		if (resultCode.equals("1")) {
			GetWorkTypeResponse res = WebServiceClient.parseNewDataSet(GetWorkTypeResponse.class, result);
			if (res.entityList != null) {
				// Entry i gets resIds[i], so three types take the first three icons in array
				// order. resIds holds nine ids.
				for (int index = 0; index < res.entityList.size(); index++) {
					WorkTypeEntity entity = res.entityList.get(index);
					entity.resId = resIds[index];
				}

			}
			bindWorkTypes(res.entityList);
		}
	}

	@Override
	public void onBindViews(View rootView) throws Exception {
		resIds = new int[] { R.drawable.icon_zaizhi_zhengming, R.drawable.icon_yueshouru_zhengming,
				R.drawable.icon_nianshouru_zhengming, R.drawable.icon_chuhun_weiyu, R.drawable.icon_chuhun_chuyu,
				R.drawable.icon_weihun_zhengming, R.drawable.icon_gelei_kaoshi, R.drawable.icon_gelei_luohu,
				R.drawable.icon_youhui_goufang };
		gridView = rootView.findViewById(R.id.grid_chief_hall_handle);
		promptView = rootView.findViewById(R.id.text_chief_prompt);

        // With neither a constructor button nor a title right button, no listener is registered.
        if (confirmButton == null && getActivity() != null) {
            confirmButton = (Button) getActivity().findViewById(R.id.btn_title_right);
        }
        if (confirmButton != null) {
            // The fragment itself is the listener, so clicks arrive in onClick, which matches the
            // title right button id.
            confirmButton.setOnClickListener(this);
        }

		requestWorkTypes();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared. The request code is not checked.
        if (resultCode == AppConfig.RESULT_CODE){
            // resultPos defaults to 0. The returned entity counts as selected and replaces its type
            // in the grid.
            int resultPos = data.getIntExtra("resultPos", 0);
            WorkTypeEntity entity = data.getParcelableExtra("resultEntity");
            // A type selected before keeps one selection: the entry it replaces leaves the list.
            if (selectedItems.remove(adapter.getItem(resultPos))) {
                selectedCount--;
            }
            selectedItems.add(entity);
            selectedCount++;

            // Removing and then adding at the same index keeps the grid order. A result for
            // position 2 puts the new entity back at index 2.
            adapter.remove(resultPos);
            adapter.add(resultPos, entity);
        }
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                // With zero or fewer selections, the prompt dialog opens instead of the confirm
                // screen.
                if (selectedCount <= 0){
                    showSelectPrompt();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), HRFileConfirmHandleActivity.class);
                    // The cast holds because selectedItems is created as an ArrayList and is only
                    // added to or removed from.
                    intent.putParcelableArrayListExtra("selects", (ArrayList<? extends Parcelable>) selectedItems);
                    ActivityTransitions.startActivityForResultSlide(getActivity(), intent, false,
                            AppConfig.REQUEST_CODE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_hr_chief_hall_handle, container, false);
        try {
            onBindViews(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

}
