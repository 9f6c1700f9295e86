/*
 * Shows the recruitment post types sent by the server and lets the user select up to five, then
 * returns the chosen names. onCreate calls onLoadData, which sets up the title, the confirm button
 * and the list listener, then requests CandidatePostTypeList. On Result "1" an ItemInfoHandler
 * parses the items into the list adapter. Each tap toggles an item's selected flag and keeps
 * selectedPosts in step with it, and the title button returns that list as "selectedPosts" with
 * RESULT_OK.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.sax.handler.ItemInfoHandler;
import com.evdalix.android.phone.framework.net.NetClient;
import com.evdalix.android.phone.framework.net.NetClient.ResultCallback;

import app.hr.salary.RecruitPostType;
import app.ui.adapter.RecruitPostAdapter;
import app.xml.XmlParser;

import util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

public class HRRecruitPostTypeSelectActivity extends BaseActivity implements
		OnItemClickListener {

	private ListView listView;
	private RecruitPostAdapter adapter;
	/**
	 * Type names in the order they were tapped; deselecting removes the first entry equal to the
	 * name.
	 */
	private List<String> selectedPosts = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_internal_recruit_post_select);
		try {
			onLoadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_title_right:
			Intent intent = new Intent();
			// The cast holds because the field is always created as an ArrayList.
			intent.putStringArrayListExtra("selectedPosts",(ArrayList<String>)selectedPosts);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is normally set in loadPostTypes; reading it from the parent covers a tap
		// before that field is assigned.
		if (adapter == null) {
			adapter = (RecruitPostAdapter) parent.getAdapter();
		}
		
		final RecruitPostType item = (RecruitPostType) adapter.getItem(position);
		if (item.isSelected()) {
			item.setSelected(false);
			selectedPosts.remove(item.getTypeName());
		}else {
			// A size above 4 means five are already chosen, so sizes 0 to 4 allow one more and the
			// sixth is refused.
			if (selectedPosts.size() > 4) {
				showToast(getString(R.string.within_fifth_posts));
				return;
			}
			item.setSelected(true);
			selectedPosts.add(item.getTypeName());
		}
		// Redraws the rows so the changed selected flag shows.
		adapter.notifyDataSetChanged();
		
	}

	@Override
	public void onLoadData() throws Exception {
		setTitleText(getString(R.string.internal_recruit_post_select_title));
		rightButton.setText(getString(R.string.common_sure));
		rightButton.setVisibility(View.VISIBLE);
		listView = (ListView)findViewById(R.id.list_hr_recruit_post_select_content);
		listView.setOnItemClickListener(this);
		showLoading();
		loadPostTypes();
	}
	
	/**
	 * 加载最新的筛选条件
	 */
	private void loadPostTypes() {
		NetClient.invokeService(this, "CandidatePostTypeList", "", new ResultCallback() {
			
			@Override
			public void onSuccess(String output) {
				hideLoading();
				String result = XmlUtils.getNodeValue(output, "Result");
				// Any result other than "1" leaves the list empty, with loading hidden and no
				// message.
				if (result.equals("1")) {
					ItemInfoHandler handler = new ItemInfoHandler();
					XmlParser.parseWithHandler(handler, output);
					ArrayList<RecruitPostType> itemInfos = handler.getItemInfos();
					adapter=new RecruitPostAdapter(HRRecruitPostTypeSelectActivity.this, itemInfos);
					listView.setAdapter(adapter);
				}else if(result.equals("0")){
				}
			}
			
			@Override
			public void onFailure(String code, String error, String messageDetail) {
				hideLoading();
				showToast(messageDetail);
				
			}
		});
		
	}
	
}
