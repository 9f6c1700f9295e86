/*
 * Shows the current user's birthday friends in a pull-to-refresh swipe list and lets the user
 * remove a friend by swiping. onLoadData wires the views and requests GetFriendsList for
 * AppConfig.userId, and processFriendsList rebuilds the adapter from the EmployeeList in the
 * reply. A swiped row's delete button calls AddOrCancelAttent with IsAttent false, and
 * processAttentionResult removes that row when IsSetOK is true. Tapping a row stores the friend's
 * ids in AppConfig and opens HRTongRenInfo; the title's right image opens
 * HRBirthdayFriendsAddActivity.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.refresh.PullToRefreshLayout;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.GetFriendsEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetFriendsResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;

import listadapter.ItemAdapter;
import listadapter.ViewHolder;

import config.AppConfig;

import java.util.List;

import refresh.OnRefreshListener;

import com.baoyz.swipemenulistview.SwipeMenuCreator;

import util.WebServiceClient;
import util.XmlUtils;

public class HRBirthdayFriendsActivity extends BaseActivity 
implements AdapterView.OnItemClickListener, OnRefreshListener {

	private SwipeMenuListView		friendsList;

	private PullToRefreshLayout	refreshLayout;

	private ItemAdapter<GetFriendsEntity>	friendsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_birthday_my_friends);
		onLoadData();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.image_title_right) {
			Intent intent = new Intent(this, HRBirthdayFriendsAddActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// friendsAdapter is normally set by setupFriendsAdapter. If no list has loaded yet, the
		// adapter is taken from the parent view.
		if (friendsAdapter == null)
			friendsAdapter = (ItemAdapter<GetFriendsEntity>) parent.getAdapter();
		GetFriendsEntity entity = friendsAdapter.getItem(position);
		// These two AppConfig fields carry the chosen friend to HRTongRenInfo, which is started
		// without extras.
		AppConfig.searchAccount = entity.UserID;
		AppConfig.selectedUserAccount = entity.UserAccount;
		startActivity(new Intent(this, HRTongRenInfo.class));
	}

	@Override
	public void onRefresh() {
		loadFriends(AppConfig.userId);
	}

	@Override
	public void onLoadData() {
		setTitleText(getString(R.string.my_friends_title));
		friendsList = (SwipeMenuListView) findViewById(R.id.swipelist_birthday_my_friends);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.view_birthday_friends_refresh);
		refreshLayout.setOnRefreshListener(this);
		rightImage.setImageResource(R.drawable.icon_birthday_friends_add);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(this);
		friendsList.setOnItemClickListener(this);
		loadFriends(AppConfig.userId);
		initSwipeMenu();
	}

	/**
	 * Friends
	 * 
	 * @param userId
	 */
	private void loadFriends(String userId) {
		showLoading();
		// The user id goes inside a CDATA section of the request body. A parse exception still
		// calls refreshLayout.o(0), as processFriendsList does on its normal path.
		WebServiceClient.requestBirthday(this, "GetFriendsList", "<![CDATA[<UserID>" + userId + "</UserID>]]>",
                new HRCommonResponseCallback() {
					@Override
					public void onProgress(int progress, String message) {}
					@Override
					public void onGetResult(String result) {
						try {
							processFriendsList(result);
						} catch (Exception e) {
							refreshLayout.o(0);
							e.printStackTrace();
						}
					}
					@Override
					public void onCancel() {}
					@Override
					public void onGetWithVoteResult(List<VoteResultEntity> voteItems, String result) {}
				});
	}

	/**
	 * Attention
	 * 
	 * @param userId
	 */
	private void setFriendAttention(String userId , String toUserId , String attent, final int position) {
		showLoading();
		progressDialog.setMessage(getString(R.string.data_del));
		WebServiceClient.requestBirthday(this, "AddOrCancelAttent", "<![CDATA["
				+ "<UserID>"+userId+"</UserID>"
				+ "<ToUserID>"+toUserId+"</ToUserID>"
				+ "<IsAttent>"+attent+"</IsAttent>"
				+ "]]>", new HRCommonResponseCallback() {
			@Override
			public void onProgress(int progress, String message) {}
			@Override
			public void onGetResult(String result) {
				try {
					processAttentionResult(result,position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onCancel() {}
			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> voteItems, String result) {}
		});
	}

	private void setupFriendsAdapter(List<GetFriendsEntity> friends) {
		// Each successful load builds a new adapter in place of the old one. Example row text:
		// Company "A" with Department "B" shows "A-B"; a null department shows just "A".
		friendsAdapter = new ItemAdapter<GetFriendsEntity>(this, R.layout.item_hr_birthday_my_friends, friends) {
			@Override
			public void convert(ViewHolder helper, GetFriendsEntity item) {
				helper.setImageUrl(
				 R.id.image_birthday_my_friends_photo,HrUtils.getEmployeeImageUrl(item.UserID), R.drawable.default_user_image); // photo
				helper.setText(R.id.text_birthday_my_friends_name, item.UserName); // name

				String department =
						(item.Department != null) ? "-" + item.Department : "";
				// company + department
				helper.setText(
						R.id.text_birthday_my_friends_company, item.Company
								+ department);
			}
		};
		friendsList.setAdapter(friendsAdapter);
	}

	private void initSwipeMenu() {
		// step 1. create a listener for menu cerator;
		SwipeMenuCreator menuCreator = new SwipeMenuCreator(
				) {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(HRBirthdayFriendsActivity.this);
				deleteItem.setBackground(new ColorDrawable(
						Color.rgb(249, 63, 37)));
				deleteItem.setWidth(
						convertDpToPx(
								70));
				deleteItem.setIcon(
						R.drawable.icon_birthday_friends_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		friendsList.setMenuCreator(menuCreator);
		
		// step 2. listener item click event
		friendsList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				GetFriendsEntity entity = friendsAdapter.getItem(position);
				// Passing "false" asks the server to cancel attention for the swiped friend, which
				// takes that friend off the list.
				setFriendAttention(AppConfig.userId,entity.UserID,"false",position);
			}
		});
	}

	/**
	 * Treats its argument as dp despite the parameter name, scaling by screen density and
	 * truncating, e.g. 70 at density 2.0 gives 140 px for the delete button width.
	 */
	private int convertDpToPx(int pixels) {
		return (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels,
						getResources().getDisplayMetrics());
	}

	private void processFriendsList(String result) throws Exception {
		hideLoading();
		String errorCode = XmlUtils.getNodeValue(result,
				"RetCode");
		// The node value is compared with its CDATA wrapper included, so only a RetCode of exactly
		// <![CDATA[0]]> (ignoring case) counts as success. A non-success code or a null list
		// leaves the current adapter on screen.
		if (errorCode.equalsIgnoreCase("<![CDATA[0]]>")) {
			GetFriendsResponse rsp = WebServiceClient.parseTagXml(
					GetFriendsResponse.class, result,
                    "EmployeeList");
			List<GetFriendsEntity> friends = rsp.entityList;
			if (friends != null) {
				setupFriendsAdapter(friends);
			}
		}
		refreshLayout.o(0);
	}

	private void processAttentionResult(String result,int position) throws Exception {
		hideLoading();
		String errorCode = XmlUtils.getNodeValue(result,
				"IsSetOK");
		// Uses the same CDATA comparison; any other value leaves the row in place. On success the
		// row is removed locally by position, without reloading the list.
		if (errorCode.equalsIgnoreCase("<![CDATA[true]]>")) {
			friendsAdapter.remove(position);
			friendsAdapter.notifyDataSetChanged();
		}
	}
}
