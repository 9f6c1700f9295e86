/*
 * Shows an employee's applications on two swipeable pages, waiting for evaluation and finished,
 * with a count in each tab label. Binding the views creates two item fragments and a pager
 * adapter, then sends a web service request. The reply handler sorts the entries by status id into
 * two lists that this fragment owns. On the first load it gives the lists to the fragments and
 * adds them as pages; after a refresh result from a started activity it refreshes them instead.
 * Tab clicks move the pager, and a page change highlights the tab with the same index.
 */
package com.evdalix.android.hr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.EmpApplyDetailDataEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmpApplyDetailDataResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import config.AppConfig;
import util.CryptoUtils;
import util.WebServiceClient;
import util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

public class ChiefHallQueryFragment extends BaseFragment {

	private ViewPager pager;
	private TextView finishTab, waitTab;
	private QueryPagerAdapter pagerAdapter;
	/**
	 * Index order matches pager position: 0 is the waiting tab and 1 is the finished tab.
	 * onPageSelected relies on this order.
	 */
	private TextView[] tabViews = new TextView[2];
	private ChiefHallItemFragment waitFragment,finishedFragment;
	/**
	 * These lists are reused for every load. Each request clears them, the reply fills them, and
	 * they are then handed to the item fragments.
	 */
	private List<EmpApplyDetailDataEntity> waitAppraisalList=new ArrayList<EmpApplyDetailDataEntity>(),
			finishedList = new ArrayList<EmpApplyDetailDataEntity>();
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ui_hr_chief_hall_query, container, false);
		onBindViews(rootView);
		return rootView;
	}

	@Override
	public void onBindViews(View rootView){
		pager = (ViewPager) rootView.findViewById(R.id.pager_chief_hall_query_content);
		finishTab = (TextView) rootView.findViewById(R.id.text_certificate_finish);
		waitTab = (TextView) rootView.findViewById(R.id.text_certificate_wait_appraisal);
		tabViews[0] = waitTab;
		tabViews[1] = finishTab;
		// The pager opens at position 0, so the waiting tab is marked selected by hand to start
		// the two in step.
		tabViews[0].setSelected(true);
		finishTab.setOnClickListener(this);
		waitTab.setOnClickListener(this);
	
		waitFragment=new ChiefHallItemFragment(3);
		finishedFragment=new ChiefHallItemFragment(4);
		
		// A limit of 2 keeps both pages in memory, so switching tabs does not destroy and recreate
		// the item fragments.
		pager.setOffscreenPageLimit(2);
		// The adapter constructor attaches itself to the pager as adapter and page listener. It
		// starts with no pages; they are added only once the first reply is handled.
		pagerAdapter = new QueryPagerAdapter(this, pager);
		// The first load passes refresh=false, so handling the reply adds the two pages.
		loadApplyDetails(AppConfig.EMP_ACCOUNT, 0, false);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_certificate_finish:
			pager.setCurrentItem(1,true);
			break;
		case R.id.text_certificate_wait_appraisal:
			pager.setCurrentItem(0,true);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads with refresh=true so the pages already added are refreshed rather than added a
		// second time.
		if (resultCode == AppConfig.RESULT_REFRESH) {
			loadApplyDetails(AppConfig.EMP_ACCOUNT, 0, true);
		}
	}

	/**
	 * 将网络请求单独封装出来的方法
	 * 
	 * @param cEncNo
	 * @param show
	 */
	public void loadApplyDetails(String cEncNo, int show, boolean refresh) {
		// Both lists are cleared before the request, so the reply fills empty lists and no entries
		// from an earlier load remain.
		showLoading();
		finishedList.clear();
		waitAppraisalList.clear();
		// The account is encrypted with CryptoUtils before it goes into the EmpAccount element of
		// the request XML.
		String cEncNo_local = CryptoUtils.encrypt(cEncNo, "YOUR_16_BYTE_KEY");
		// 构造工单流程传递参数
		String param = "<![CDATA[ <submit><EmpAccount>" + cEncNo_local
				+ "</EmpAccount><showtype>" + show + "</showtype></submit>]]>";
		// 调用接口发送服务请求
		WebServiceClient.requestChiefHall(getActivity(),
				"GetSSCEmpApplyDetailDataNewDe", param,
				new HRCommonResponseCallback() {

					@Override
					public void onProgress(int progress, String message) {

					}

					@Override
					public void onGetResult(String result) {

						try {
							// Any exception while handling the reply is printed; the loading
							// indicator is then hidden and a first load still adds the pages.
							handleApplyDetailResult(result, refresh);
						} catch (Exception e) {
							e.printStackTrace();
							hideLoading();
							// The zero-count check keeps a second pair of pages from being added
							// if the pages already exist.
							if (!refresh && pagerAdapter.getCount() == 0) {
								pagerAdapter.addFragment(waitFragment);
								pagerAdapter.addFragment(finishedFragment);
							}
						}
					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onGetWithVoteResult(List<VoteResultEntity> voteResults,
							String voteText) {

					}
				});
	}

	public void handleApplyDetailResult(String result, boolean refresh)
			throws Exception {
		// hideLoading runs before the branch, so the indicator closes whether the Result value is
		// "1" or anything else.
		String resultStatus = XmlUtils.getValue(result, "Result");
		hideLoading();
		if (resultStatus.equals("1")) {
			GetEmpApplyDetailDataResponse rsp = WebServiceClient.parseNewDataSet(GetEmpApplyDetailDataResponse.class, result);
			if (rsp.entityList != null) {

				for (EmpApplyDetailDataEntity bean : rsp.entityList) {
					// A non-numeric statusid makes Integer.valueOf throw, and the exception
					// reaches the catch in onGetResult. For example, "3" goes to the waiting list,
					// "-1" and "4" go to the finished list, and any other id such as "1" is
					// dropped.
					int status = Integer.valueOf(bean.statusid);
					switch (status) {
					case -1:
						finishedList.add(bean);
						break;
					case 3:
						waitAppraisalList.add(bean);
						break;
					case 4:
						finishedList.add(bean);

					default:
						break;
					}
				}
				// Each label reads as its text followed by the count in brackets. For example, two
				// waiting entries give "(2)" after the waiting text.
				tabViews[0].setText(getString(R.string.chief_wait_evaluate) + "("
						+ (waitAppraisalList==null?0:waitAppraisalList.size()) + ")");
				tabViews[1].setText(getString(R.string.chief_has_finished) + "("
						+ (finishedList==null?0:finishedList.size()) + ")");

				// On refresh the pages already exist, so the fragments only take the new lists. On
				// a first load each fragment gets its list before it is added as a page.
				if (refresh) {
					waitFragment.refreshList(waitAppraisalList);
					finishedFragment.refreshList(finishedList);
				} else {
					waitFragment.setItems(waitAppraisalList);
					finishedFragment.setItems(finishedList);
					pagerAdapter.addFragment(waitFragment);
					pagerAdapter.addFragment(finishedFragment);
				}
			}
		}else{
			// For a Result other than "1", both tabs show (0). The fragments get the lists just
			// cleared, so a first load still adds empty pages and a refresh empties the existing
			// ones.
			tabViews[0].setText(getString(R.string.chief_evaluating) + "(" + 0 + ")");
			tabViews[1].setText(getString(R.string.chief_has_finished) + "(" +  0 + ")");
			if (refresh) {
				waitFragment.refreshList(waitAppraisalList);
				finishedFragment.refreshList(finishedList);
			} else {
				waitFragment.setItems(waitAppraisalList);
				finishedFragment.setItems(finishedList);
				pagerAdapter.addFragment(waitFragment);
				pagerAdapter.addFragment(finishedFragment);
			}
		}
	}

	/**
	 * Holds the pages in the order they were added and listens for page changes so it can
	 * highlight the matching tab.
	 */
	public class QueryPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

		private ViewPager pager = null;
		private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		public QueryPagerAdapter(Fragment fragment, ViewPager pager) {
			// The child fragment manager is used because the pages live inside this fragment.
			super(fragment.getChildFragmentManager());
			this.pager = pager;
			this.pager.setAdapter(this);
			this.pager.setOnPageChangeListener(this);
		}

		/**
		 * Appends the page and calls notifyDataSetChanged so the pager picks up the new count.
		 */
		public void addFragment(Fragment fragment) {
			fragments.add(fragment);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}

		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int index, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Selects the tab whose index equals the new position and deselects every other tab.
			for (int i = 0; i < getTabViews(ChiefHallQueryFragment.this).length; i++) {
				if (i == position) {
					getTabViews(ChiefHallQueryFragment.this)[i].setSelected(true);
				} else {
					getTabViews(ChiefHallQueryFragment.this)[i].setSelected(false);
				}
			}
		}
	}


	/**
	 * Static accessor that the inner adapter uses to reach the outer fragment's tab array.
	 */
	public static TextView[] getTabViews(ChiefHallQueryFragment chiefHallQueryFragment) {
		return chiefHallQueryFragment.tabViews;
	}
}
