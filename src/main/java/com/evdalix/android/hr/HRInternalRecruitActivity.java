/*
 * Shows a paged list of internal recruitment posts, fetched either as the plain post list or as
 * filtered search results, and opens a post's detail screen when a row is tapped. Each list or
 * search request is sent through NetClient as an XML parameter block. Its success callback parses
 * the rows with PostInfoHandler and adds them to the adapter, clearing it first when the request
 * came from a pull-to-refresh. The fields pageCurrent, refreshing, searchActive and searchItems
 * are shared by the pull callbacks and the network callbacks, and decide which request is sent,
 * which page it asks for and whether old rows are kept.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdalix.android.hr.adapter.HRInternalRecruitAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.customview.XListView;
import com.evdalix.android.hr.sax.handler.PostInfoHandler;
import com.evdalix.android.phone.framework.net.NetClient;

import java.util.ArrayList;

import app.hr.salary.RecruitPost;
import app.hr.salary.PostInfo;

import app.xml.XmlParser;

import config.AppConfig;

import util.XmlUtils;

public class HRInternalRecruitActivity extends BaseActivity implements
		XListView.XListViewListener, AdapterView.OnItemClickListener {

	/**
	 * Rows requested per page; sent as PageSize in both list and search requests.
	 */
	private int pageSize = 10;
	/**
	 * One-based number of the last page requested: set to 1 by the first load, a refresh or a new
	 * search, raised by load-more, and lowered again by onPageFailed when a load-more fails.
	 */
	private int pageCurrent = 0;

	private XListView listView;
	private TextView emptyHintView;
	private HRInternalRecruitAdapter adapter;

	/**
	 * True when the latest request came from onRefresh, so its rows replace the adapter's;
	 * onLoadMore sets it false so rows are appended.
	 */
	private boolean refreshing;
	/**
	 * Turns true once a search returns with at least one non-empty field; from then on refresh and
	 * load-more send search requests instead of the plain list request.
	 */
	private boolean searchActive;
	/**
	 * Search fields read by index 0 to 8 as type, work place, keyword, work length, education,
	 * salary, publish start, publish end and department id, so the array needs at least nine
	 * entries.
	 */
	private String[] searchItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_internal_recruit_list);

		// An exception while setting up the views or starting the first request is only printed;
		// the screen stays open.
		try {
			onLoadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadData() throws Exception {
		setTitleText(getString(R.string.internal_recruit_title));
		listView = (XListView) findViewById(R.id.xlist_hr_internal_recruit);
		emptyHintView = (TextView) findViewById(R.id.text_recruit_search_result);
		rightImage.setImageResource(R.drawable.recruit_search);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(this);

		adapter = new HRInternalRecruitAdapter(this);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setReslutSize(0);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);

		showLoading();

		// refreshing is still false here, so page 1 is appended to the empty adapter.
		pageCurrent = 1;
		loadPostList(pageSize + "", pageCurrent + "");
	}

	@Override
	public void onResumeData() {
		// Run after each successful page: ends both pull indicators and stamps the header with the
		// current date and time, abbreviated.
		listView.stopRefresh();
		listView.stopLoadMore();
		String refreshDate = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_ABBREV_ALL);
		listView.setRefreshTime(refreshDate);
	}

	/**
	 * A failed list request ends the refresh or load-more; a failed load-more gives its page back.
	 */
	private void onPageFailed() {
		hideLoading();
		listView.stopRefresh();
		listView.stopLoadMore();
		// Only a failed load-more steps back. For example, load-more raises pageCurrent from 2 to
		// 3 and the request fails, so it returns to 2 and the next load-more asks for page 3
		// again.
		if (!refreshing && pageCurrent > 1) {
			pageCurrent--;
		}
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		pageCurrent = 1;

		if (searchActive) {
			loadSearchResults(searchItems[0], searchItems[1], searchItems[2],
					searchItems[3], searchItems[4], searchItems[5],
					searchItems[6], searchItems[7], searchItems[8],
					pageSize + "", pageCurrent + "");
		} else {
			loadPostList(pageSize + "", pageCurrent + "");
		}

	}

	@Override
	public void onLoadMore() {
		refreshing = false;
		// Advances before sending so the request asks for the next page.
		pageCurrent++;

		if (searchActive) {
			loadSearchResults(searchItems[0], searchItems[1], searchItems[2],
					searchItems[3], searchItems[4], searchItems[5],
					searchItems[6], searchItems[7], searchItems[8],
					pageSize + "", pageCurrent + "");
		} else {
			loadPostList(pageSize + "", pageCurrent + "");
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.image_title_right:
			Intent intent = new Intent(this,
					HRInternalRecruitSearchActivity.class);
			// The search screen's reply arrives in onActivityResult under this same request code.
			startActivityForResult(intent, AppConfig.searchRequestCode);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AppConfig.searchRequestCode && data != null) {
			searchItems = data.getStringArrayExtra("searchItems");

			// One non-empty field is enough to turn search mode on; an all-empty array leaves the
			// list as it is.
			for (int i = 0; i < searchItems.length; i++) {
				if (!TextUtils.isEmpty(searchItems[i])) {
					searchActive = true;
				}
			}

			if (searchActive) {
				pageCurrent = 1;

				// Clears the rows here because refreshing may still be false from an earlier
				// load-more, and the new results would then be appended to the old list.
				adapter.clearJobs();
				showLoading();
				loadSearchResults(searchItems[0], searchItems[1],
						searchItems[2], searchItems[3], searchItems[4],
						searchItems[5], searchItems[6], searchItems[7],
						searchItems[8], pageSize + "", pageCurrent + "");

				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter == null) {
			adapter = (HRInternalRecruitAdapter) parent.getAdapter();
		}

		// List positions are offset by one against the adapter, so tapping position 1 reads
		// adapter item 0.
		PostInfo postInfo = (PostInfo) adapter.getItem(position - 1);

		showLoading();
		// The detail screen opens only after its data returns, from the success callback of
		// loadPostDetail.
		loadPostDetail(postInfo.getPostId());
	}

	// -------------------------------业务处理方法---------------------------------------

	/**
	 * 获取招聘岗位列表
	 */
	private void loadPostList(String pageSize, String pageCurrent) {
		// For example, page size 10 and page 2 give
		// <Parameters><PageSize>10</PageSize><PageCurrent>2</PageCurrent> </Parameters>.
		StringBuilder reqBuilder = new StringBuilder();
		reqBuilder.append("<Parameters>");
		reqBuilder.append("<PageSize>" + pageSize + "</PageSize>");
		reqBuilder.append("<PageCurrent>" + pageCurrent + "</PageCurrent> ");
		reqBuilder.append("</Parameters>");

		NetClient.invokeService(HRInternalRecruitActivity.this,
				"CandidatePostList", reqBuilder.toString(),
				new NetClient.ResultCallback() {

					@Override
					public void onSuccess(String response) {
						hideLoading();
						String result = XmlUtils.getNodeValue(response,
								"Result");

						updateResultHint(response);

						// Result 1 carries rows and Result 0 means no data; any other value only
						// hides loading and updates the hint.
						if (result.equals("1")) {
							PostInfoHandler handler = new PostInfoHandler();
							XmlParser.parseWithHandler(handler, response);
							ArrayList<PostInfo> temp = handler.getPostInfos();
							// A refresh replaces the rows; load-more and the first load append.
							if (refreshing) {
								adapter.clearJobs();
							}
							adapter.addJobs(temp);
							listView.setReslutSize(temp.size());
							onResumeData();

						} else if (result.equals("0")) {
							showToast(getString(R.string.request_no_data));
							onResumeData();
						}
					}

					@Override
					public void onFailure(String resultCode,
							String resultHeader, String resultContent) {
						onPageFailed();
					}
				});
	}

	/**
	 * 获取招聘岗位详情
	 */
	private void loadPostDetail(final String id) {
		StringBuilder reqBuilder = new StringBuilder();
		reqBuilder.append("<Parameters>");
		reqBuilder.append("<Id>" + id + "</Id>");
		reqBuilder.append("</Parameters>");

		NetClient.invokeService(HRInternalRecruitActivity.this,
				"CandidatePostDetail", reqBuilder.toString(),
				new NetClient.ResultCallback() {

					@Override
					public void onSuccess(String response) {
						hideLoading();
						String result = XmlUtils.getNodeValue(response,
								"Result");

						// The parsed post and its id go to the detail screen as the extras
						// detailEntity and postId, which that screen reads in onCreate.
						if (result.equals("1")) {
							RecruitPost recruitPost = XmlParser
									.parseJobPost(response);
							Intent detailIntent = new Intent(
									HRInternalRecruitActivity.this,
									HRInternalRecruitDetailActivity.class);
							detailIntent.putExtra("detailEntity", recruitPost);
							detailIntent.putExtra("postId", id);
							startActivity(detailIntent);

						} else if (result.equals("0")) {
							showToast(getString(R.string.request_no_data));
						}
					}

					@Override
					public void onFailure(String resultCode,
							String resultHeader, String resultContent) {
						hideLoading();
						showToast(resultContent);
					}
				});
	}

	/**
	 * 招聘岗位搜索
	 */
	private void loadSearchResults(String type, String placeWork,
			String keyword, String timeWork, String degreeRequest,
			String salary, String startTime, String endTime, String deptId,
			String pageSize, String pageCurrent) {
		StringBuilder reqBuilder = new StringBuilder();
		reqBuilder.append("<Parameters>");
		reqBuilder.append("<vcPostTypeName>" + type + "</vcPostTypeName>");
		reqBuilder.append("<vcWorkPlace>" + placeWork + "</vcWorkPlace> ");
		// Only the keyword is HTML-encoded, so characters such as < or & that the user types stay
		// inside the element; the other fields are inserted as given.
		reqBuilder.append("<vcHotWord>" + TextUtils.htmlEncode(keyword) + "</vcHotWord>");
		reqBuilder.append("<vcWorkLenRequest>" + timeWork
				+ "</vcWorkLenRequest> ");
		reqBuilder.append("<vcEduRequest>" + degreeRequest + "</vcEduRequest>");
		reqBuilder.append("<vcSalary>" + salary + "</vcSalary> ");
		reqBuilder.append("<dPublishTimeBegin>" + startTime
				+ "</dPublishTimeBegin>");
		reqBuilder.append("<dPublishTimeEnd>" + endTime
				+ "</dPublishTimeEnd> ");
		reqBuilder.append("<iPublishOrganId>" + deptId
				+ "</iPublishOrganId>");
		reqBuilder.append("<PageSize>" + pageSize + "</PageSize>");
		reqBuilder.append("<PageCurrent>" + pageCurrent + "</PageCurrent> ");
		reqBuilder.append("</Parameters>");

		NetClient.invokeService(HRInternalRecruitActivity.this,
				"CandidatePostSearch", reqBuilder.toString(),
				new NetClient.ResultCallback() {

					@Override
					public void onSuccess(String response) {
						hideLoading();
						String result = XmlUtils.getNodeValue(response,
								"Result");
						updateResultHint(response);

						if (result.equals("1")) {
							PostInfoHandler handler = new PostInfoHandler();
							XmlParser.parseWithHandler(handler, response);
							ArrayList<PostInfo> temp = handler.getPostInfos();
							if (refreshing) {
								adapter.clearJobs();
							}
							adapter.addJobs(temp);
							listView.setReslutSize(temp.size());
							onResumeData();

						} else if (result.equals("0")) {
							showToast(getString(R.string.request_no_data));
							onResumeData();
						}
					}

					@Override
					public void onFailure(String resultCode,
							String resultHeader, String resultContent) {
						onPageFailed();
					}
				});
	}

	/**
	 * Shows the empty-result hint when the response's NewDataSet node value is empty, and hides it
	 * otherwise.
	 */
	private void updateResultHint(String xmlString) {
		String newDataSetString = XmlUtils.getNodeValue(xmlString,
				"NewDataSet");
		if (TextUtils.isEmpty(newDataSetString)) {
			emptyHintView.setVisibility(View.VISIBLE);
		} else {
			emptyHintView.setVisibility(View.GONE);
		}
	}
}
