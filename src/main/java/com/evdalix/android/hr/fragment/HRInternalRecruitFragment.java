/*
 * Shows a paged list of internal job postings from the "CandidatePostList" service, with
 * pull-to-refresh and load-more from XListView. Search criteria returned by a search screen switch
 * the list over to "CandidatePostSearch". Tapping a row calls "CandidatePostDetail" and opens the
 * detail activity with the parsed post. Shared fields pick the request and its effect: isSearching
 * and searchItems choose list or search, pageIndex picks the page, and isRefreshing decides
 * whether success clears the adapter before adding rows. Both success handlers parse the reply the
 * same way, with PostInfoHandler.
 */
package com.evdalix.android.hr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdalix.android.hr.HRInternalRecruitDetailActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.adapter.HRInternalRecruitAdapter;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.customview.XListView;
import com.evdalix.android.hr.sax.handler.PostInfoHandler;
import com.evdalix.android.phone.framework.net.NetClient;
import app.hr.salary.RecruitPost;
import app.hr.salary.PostInfo;
import app.xml.XmlParser;
import config.AppConfig;
import util.XmlUtils;

import java.util.ArrayList;

public class HRInternalRecruitFragment extends BaseFragment implements XListView.XListViewListener, AdapterView.OnItemClickListener {
    /**
     * Nine criteria, indexed 0 to 8 in the parameter order of requestSearch; set only in
     * onActivityResult.
     */
    private String[] searchItems;
	private int pageSize = 10;
	/**
	 * Starts at 0 but onBindViews sets it to 1 before the first request, so pages are effectively
	 * 1-based.
	 */
	private int pageIndex = 0;
	private XListView listView;
	/**
	 * True only after onRefresh; success handlers clear old rows when it is set, and onLoadMore
	 * resets it so pages append.
	 */
	private boolean isRefreshing;
	private HRInternalRecruitAdapter adapter;
	/**
	 * Nothing here sets it back to false, so once a search has run, refresh and load-more keep
	 * using searchItems.
	 */
	private boolean isSearching;
	private TextView emptyView;

	/**
	 * 网络请求，获取所有的招聘列表
	 * 
	 * @param pageSize
	 * @param pageIndex
	 */
	private void requestPostList(final String pageSize, final String pageIndex) {
		// Both values are pasted into the XML as text; PageCurrent carries the page number.
		String param = "<Parameters><PageSize>" + pageSize + "</PageSize>" + "<PageCurrent>" + pageIndex + "</PageCurrent> </Parameters>";
		NetClient.invokeService(getActivity(), "CandidatePostList", param, new NetClient.ResultCallback() {

			@Override
			public void onSuccess(String result) {
				// Hides the indicator before anything else, so it is cleared even if parsing below
				// throws.
				onListDone(HRInternalRecruitFragment.this);
				String ret = XmlUtils.getTagValue(result, "Result");
				// The empty view follows whether a NewDataSet tag has content, and it is decided
				// before Result is checked.
				refreshEmptyView(HRInternalRecruitFragment.this, result);
				if (ret.equals("1")) {
					PostInfoHandler handler = new PostInfoHandler();
					XmlParser.parseWithHandler(handler, result);
					ArrayList<PostInfo> postInfos = handler.getPostInfos();
					if (isRefreshing) {
						// Clearing only on refresh makes load-more append: page 1 with 10 rows,
						// then page 2 with 10 rows, leaves 20 rows.
						adapter.clearJobs();
					}
					adapter.addJobs(postInfos);
					// Given only this page's row count, not the running total.
					listView.setReslutSize(postInfos.size());
					refreshComplete();
				} else if (ret.equals("0")) {
					showToast(getString(R.string.request_no_data));
					refreshComplete();
				}
			}

			@Override
			public void onFailure(String tips, String notify, String error) {
				onListDone(HRInternalRecruitFragment.this);
				refreshComplete();
				showToast(error);
			}
		});
	}

	/**
	 * 网络请求，获取单个招聘详情
	 * 
	 * @param postId
	 */
	private void requestPostDetail(String postId) {
		String param = "<Parameters><Id>" + postId + "</Id></Parameters>";
		NetClient.invokeService(getActivity(), "CandidatePostDetail", param, new NetClient.ResultCallback() {

			@Override
			public void onSuccess(String result) {
				onDetailDone(HRInternalRecruitFragment.this);
				String ret = XmlUtils.getTagValue(result, "Result");
				if (ret.equals("1")) {
					// The parsed post and its id both go into the Intent under "detailEntity" and
					// "postId".
					RecruitPost orderDetail = XmlParser.parseJobPost(result);
					Intent detailIntent = new Intent(getActivity(), HRInternalRecruitDetailActivity.class);
					detailIntent.putExtra("detailEntity", orderDetail);
					detailIntent.putExtra("postId", postId);
					startActivity(detailIntent);
				} else if (ret.equals("0")) {
					showToast(getString(R.string.request_no_data));
				}
			}

			@Override
			public void onFailure(String tips, String notify, String error) {
				onDetailDone(HRInternalRecruitFragment.this);
				showToast(error);
			}
		});
	}

	/**
	 * 网络请求，获取搜索结果
	 *
	 */
	private void requestSearch(String typeName, String workPlace,
							   String hotWord, String workLenRequest, String eduReuqest,
							   String salary, String pStart, String pEnd, String organId, String pageSize, String pageIndex) {
		// Tag order matches searchItems: post type, work place, hot word, work length, education,
		// salary, publish start, publish end, organ id, then paging.
		String param = "<Parameters><vcPostTypeName>" + typeName
				+ "</vcPostTypeName>" + "<vcWorkPlace>" + workPlace
				+ "</vcWorkPlace> <vcHotWord>" + hotWord + "</vcHotWord>"
				+ "<vcWorkLenRequest>" + workLenRequest
				+ "</vcWorkLenRequest> <vcEduRequest>" + eduReuqest
				+ "</vcEduRequest>" + "<vcSalary>" + salary + "</vcSalary> " +
				"<dPublishTimeBegin>" + pStart + "</dPublishTimeBegin>" +
				"<dPublishTimeEnd>" + pEnd + "</dPublishTimeEnd> " +
				"<iPublishOrganId>" + organId + "</iPublishOrganId>"
				+ "<PageSize>" + pageSize + "</PageSize>"
				+ "<PageCurrent>" + pageIndex + "</PageCurrent> </Parameters>";
		NetClient.invokeService(getActivity(), "CandidatePostSearch", param,
				new NetClient.ResultCallback() {

					@Override
					public void onSuccess(String result) {
						// Handles the reply the same way as the plain list request, including
						// clearing rows only when isRefreshing is set.
						onSearchDone(HRInternalRecruitFragment.this);
                        String ret = XmlUtils.getTagValue(result, "Result");
                        refreshEmptyView(HRInternalRecruitFragment.this, result);
                        if (ret.equals("1")) {
                            PostInfoHandler handler = new PostInfoHandler();
                            XmlParser.parseWithHandler(handler, result);
                            ArrayList<PostInfo> postInfos = handler.getPostInfos();
                            if (isRefreshing) {
                                adapter.clearJobs();
                            }
                            adapter.addJobs(postInfos);
                            listView.setReslutSize(postInfos.size());
                            refreshComplete();
                        } else if (ret.equals("0")) {
                            showToast(getString(R.string.request_no_data));
                            refreshComplete();
                        }
                        }

					@Override
					public void onFailure(String tips, String notify, String error) {
						onSearchDone(HRInternalRecruitFragment.this);
						refreshComplete();
						showToast(error);
					}
				});
	}

	/**
	 * 刷新完成后，刷新界面
	 */
	public void refreshComplete() {
		// Stops both the pull and the load-more indicator, whichever one was running, then stamps
		// the header with the current abbreviated date and time.
		listView.stopRefresh();
		listView.stopLoadMore();
		// 刷新更新时间
		String currentTime = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		listView.setRefreshTime(currentTime);

	}


	@Override
	public void onLoadMore() {
		// Clears isRefreshing so the success handler appends instead of replacing; after the first
		// page, the first call asks for page 2 with size 10.
		isRefreshing = false;
		pageIndex++;
		if (isSearching) {
			requestSearch(searchItems[0], searchItems[1], searchItems[2], searchItems[3], searchItems[4],
					searchItems[5], searchItems[6], searchItems[7], searchItems[8], pageSize + "", pageIndex + "");
		} else {
			requestPostList(pageSize + "", pageIndex + "");
		}
	}


    public static void onDetailDone(HRInternalRecruitFragment fragment) {
        fragment.hideLoading();
    }

	public static void onListDone(HRInternalRecruitFragment fragment) {
		fragment.hideLoading();
	}

	public static void refreshEmptyView(HRInternalRecruitFragment fragment, String result) {
		fragment.refreshEmptyView(result);
	}

	/**
	 * A missing or empty NewDataSet shows the "no results" text; any content hides it.
	 */
	private void refreshEmptyView(String result) {
		if (TextUtils.isEmpty(XmlUtils.getTagValue(result, "NewDataSet"))) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

    public static boolean isRefreshing(HRInternalRecruitFragment fragment) {
        return fragment.isRefreshing;
    }

    public static HRInternalRecruitAdapter getAdapter(HRInternalRecruitFragment fragment) {
        return fragment.adapter;
    }

    public static XListView getListView(HRInternalRecruitFragment fragment) {
        return fragment.listView;
    }

	public static void onSearchDone(HRInternalRecruitFragment fragment) {
		fragment.hideLoading();
	}

	@Override
	public void onBindViews(View parentView) {
		listView = (XListView) parentView.findViewById(R.id.xlist_hr_internal_recruit);
		emptyView = (TextView) parentView.findViewById(R.id.text_recruit_search_result);
		// The adapter is created once here and only cleared or appended to afterwards, never
		// replaced in this class.
		adapter = new HRInternalRecruitAdapter(getActivity());
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setReslutSize(0);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		// 默认执行刷新请求
		showLoading();
		// The first request always asks for page 1 of the unfiltered list.
		pageIndex = 1;
		requestPostList(pageSize + "", pageIndex + "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AppConfig.REQUEST_SEARCH) {
			if (data != null) {
				// Expects the extra to hold at least nine strings, because requestSearch reads
				// indices 0 to 8.
				searchItems = data.getStringArrayExtra("searchItems");
				for (int i = 0; i < searchItems.length; i++) {
					// A single non-empty entry is enough to switch to search mode; if every entry
					// is empty, isSearching keeps its earlier value.
					if (!TextUtils.isEmpty(searchItems[i])) {
						isSearching = true;
					}
				}
				if (isSearching) {
					pageIndex = 1;
					// Old rows are cleared before the request, so search results replace the list
					// instead of adding to it.
					adapter.clearJobs();
					showLoading();
					requestSearch(searchItems[0], searchItems[1], searchItems[2], searchItems[3], searchItems[4],
							searchItems[5], searchItems[6], searchItems[7], searchItems[8], pageSize + "", pageIndex + "");
					listView.setAdapter(adapter);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ui_hr_internal_recruit_list, container, false);
		onBindViews(rootView);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		if (adapter == null) {
			adapter = (HRInternalRecruitAdapter) arg0.getAdapter();
		}
		// Subtracts one, so a tap at position 1 reads adapter item 0.
		PostInfo info = (PostInfo) adapter.getItem(position - 1);
		showLoading();
		requestPostDetail(info.getId());
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 and marks a refresh, so the success handler drops the old rows before
		// adding the new page.
		isRefreshing = true;
		pageIndex = 1;
		if (isSearching) {
			requestSearch(searchItems[0], searchItems[1], searchItems[2], searchItems[3], searchItems[4],
					searchItems[5], searchItems[6], searchItems[7], searchItems[8], pageSize + "", pageIndex + "");
		} else {
			requestPostList(pageSize + "", pageIndex + "");
		}
	}
}
