/*
 * Tracks an employee's applications on four swipeable pages: all, in handling, waiting for receipt
 * and waiting for evaluation. Each page is a status page fragment, and each tab label carries a
 * count. Binding the views creates the pager adapter, the four page fragments and the tab click
 * handlers, then requests the data. The reply handler sorts entries by status id into three lists;
 * these, plus the reply's full list for the all page, go to the pages. A first load sets the data
 * and adds the pages in order, while a reload from onActivityResult updates the existing pages.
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
import util.WebServiceClient;
import util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

public class ChiefHallTraceFragment extends BaseFragment {

	private ViewPager pager;
	private TextView allTab, handlingTab, waitReceiveTab, evaluateTab;
	/**
	 * Index order is all, handling, waiting for receipt, evaluate. This matches pager positions
	 * because the pages are added in the same order.
	 */
	private TextView[] tabViews = new TextView[4];
	private TracePagerAdapter pagerAdapter;
	private ChiefHallStatusPageFragment allFragment, handlingFragment,
			waitReceiveFragment, evaluatedFragment;
	/**
	 * Each request clears these lists and the reply fills them. The all page gets the reply's own
	 * list instead of one of these.
	 */
	private List<EmpApplyDetailDataEntity> handlingList = new ArrayList<EmpApplyDetailDataEntity>(),
			waitReceiveList = new ArrayList<EmpApplyDetailDataEntity>(),
			evaluateList = new ArrayList<EmpApplyDetailDataEntity>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ui_hr_chief_hall_trace, container, false);
		try {
			onBindViews(rootView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onBindViews(View rootView) throws Exception {
		pager = (ViewPager) rootView.findViewById(R.id.pager_chief_hall_trace_content);
		allTab = (TextView) rootView.findViewById(R.id.text_certificate_all);
		handlingTab = (TextView) rootView.findViewById(R.id.text_certificate_handling);
		waitReceiveTab = (TextView) rootView.findViewById(R.id.text_certificate_wait_receiving);
		evaluateTab = (TextView) rootView.findViewById(R.id.text_certificate_wait_appraisal);
		
		// A limit of 4 keeps all four pages alive, so updateList can reach their bound views on a
		// refresh.
		pager.setOffscreenPageLimit(4);
		// The adapter attaches itself to the pager here but has no pages until the first reply is
		// handled.
		pagerAdapter = new TracePagerAdapter(this, pager);
		tabViews[0] = allTab;
		tabViews[1] = handlingTab;
		tabViews[2] = waitReceiveTab;
		tabViews[3] = evaluateTab;
		tabViews[0].setSelected(true);
		evaluatedFragment = new ChiefHallStatusPageFragment();
		allFragment = new ChiefHallStatusPageFragment();
		handlingFragment = new ChiefHallStatusPageFragment();
		waitReceiveFragment = new ChiefHallStatusPageFragment();
		showLoading();
		// Every tab uses this fragment's onClick, which maps each tab id to its pager position.
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setOnClickListener(this);
		}
		// The first load passes refresh=false, so the reply sets the data and adds the four pages.
		loadApplyDetails(AppConfig.EMP_ACCOUNT, 0, false);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the result code equals AppConfig.REQUEST_SCORE, the data is reloaded with
		// refresh=true so the existing pages update in place.
		if (resultCode == AppConfig.REQUEST_SCORE) {
			loadApplyDetails(AppConfig.EMP_ACCOUNT, 0, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_certificate_all:
			pager.setCurrentItem(0, true);
			break;
		case R.id.text_certificate_handling:
			pager.setCurrentItem(1, true);
			break;
		case R.id.text_certificate_wait_receiving:
			pager.setCurrentItem(2, true);
			break;
		case R.id.text_certificate_wait_appraisal:
			pager.setCurrentItem(3, true);
			break;
		}
	}

	/**
	 * 将网络请求单独封装出来的方法
	 * 
	 * @param cEncNo
	 * @param show
	 */
	public void loadApplyDetails(String cEncNo, int show, boolean refresh) {
		// All three lists are cleared before the request. The account goes into the XML
		// unencrypted, and show is sent as showtype.
		showLoading();
		handlingList.clear();
		waitReceiveList.clear();
		evaluateList.clear();
		// 构造工单流程传递参数
		String param = "<![CDATA[ <submit><EmpAccount>" + cEncNo	+ "</EmpAccount><showtype>" + show + "</showtype></submit>]]>";
		// 调用接口发送服务请求
		WebServiceClient.requestChiefHall(getActivity(),
				"GetSSCEmpApplyDetailData", param,
				new HRCommonResponseCallback() {

					@Override
					public void onProgress(int progress, String message) {

					}

					@Override
					public void onGetResult(String result) {
						// Any exception while handling the reply is only printed, so no pages are
						// added or updated for that reply.
						try {
							handleApplyDetailResult(result, refresh);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onGetWithVoteResult(
							List<VoteResultEntity> voteResults, String voteText) {

					}
				});
	}

	public void handleApplyDetailResult(String result, boolean refresh)
			throws Exception {
		String resultStatus = XmlUtils.getValue(result, "Result");
		hideLoading();
		if (resultStatus.equals("1")) {
			GetEmpApplyDetailDataResponse rsp = WebServiceClient
					.parseNewDataSet(GetEmpApplyDetailDataResponse.class, result);
			if (rsp.entityList != null) {
				for (EmpApplyDetailDataEntity bean : rsp.entityList) {
					// A non-numeric statusid throws here. Status "1" goes to handling, "2" to
					// waiting for receipt and "3" to evaluate; any other id, such as "4", appears
					// only on the all page.
					int status = Integer.valueOf(bean.statusid);
					switch (status) {
					case 1:
						handlingList.add(bean);
						break;
					case 2:
						waitReceiveList.add(bean);
						break;
					case 3:
						evaluateList.add(bean);
						break;
					default:
						break;
					}
				}
				// The all count is the size of the whole reply list. For example, entries with ids
				// 1, 1, 2, 3 and 4 give all (5), handling (2), waiting for receipt (1) and
				// evaluate (1).
				tabViews[0].setText(getString(R.string.chief_all) + "("
						+ rsp.entityList.size() + ")");
				tabViews[1].setText(getString(R.string.chief_handing) + "("
						+ (handlingList == null ? 0 : handlingList.size()) + ")");
				tabViews[2].setText(getString(R.string.chief_wait_receive) + "("
						+ (waitReceiveList == null ? 0 : waitReceiveList.size()) + ")");
				tabViews[3].setText(getString(R.string.chief_wait_evaluate) + "("
						+ (evaluateList == null ? 0 : evaluateList.size()) + ")");

				// On refresh the pages already exist, so each one replaces its adapter contents
				// through updateList.
				if (refresh) {
					allFragment.updateList(rsp.entityList);
					handlingFragment.updateList(handlingList);
					waitReceiveFragment.updateList(waitReceiveList);
					evaluatedFragment.updateList(evaluateList);
				} else {
					// Each page gets its data before it is added, so it binds that list when its
					// view is created. The order of the addFragment calls fixes pager positions 0
					// to 3 to match tabViews.
					evaluatedFragment.setData(evaluateList);
					allFragment.setData(rsp.entityList);
					handlingFragment.setData(handlingList);
					waitReceiveFragment.setData(waitReceiveList);
					pagerAdapter.addFragment(allFragment);
					pagerAdapter.addFragment(handlingFragment);
					pagerAdapter.addFragment(waitReceiveFragment);
					pagerAdapter.addFragment(evaluatedFragment);
				}
			}
		}else{
			// On a non-1 result every tab shows (0) and the pages are added, or updated if
			// already added, with the cleared lists.
			tabViews[0].setText(getString(R.string.chief_all) + "(" + 0 + ")");
			tabViews[1].setText(getString(R.string.chief_handing) + "(" +  0 + ")");
			tabViews[2].setText(getString(R.string.chief_wait_receive) + "(" + 0 + ")");
			tabViews[3].setText(getString(R.string.chief_wait_evaluate) + "(" + 0 + ")");
			if (pagerAdapter.getCount() > 0) {
				allFragment.updateList(handlingList);
				handlingFragment.updateList(handlingList);
				waitReceiveFragment.updateList(waitReceiveList);
				evaluatedFragment.updateList(evaluateList);
				return;
			}
			allFragment.setData(handlingList);
			handlingFragment.setData(handlingList);
			waitReceiveFragment.setData(waitReceiveList);
			evaluatedFragment.setData(evaluateList);
			pagerAdapter.addFragment(allFragment);
			pagerAdapter.addFragment(handlingFragment);
			pagerAdapter.addFragment(waitReceiveFragment);
			pagerAdapter.addFragment(evaluatedFragment);
		}
	}
	
	//ViewPager适配器
		public class TracePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

			private ViewPager pager = null;
			private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

			/**
			 * Uses the child fragment manager because the pages live inside this fragment, and
			 * attaches itself to the pager as both adapter and page listener.
			 */
			public TracePagerAdapter(Fragment fragment, ViewPager pager) {
				super(fragment.getChildFragmentManager());
				this.pager = pager;
				this.pager.setAdapter(this);
				this.pager.setOnPageChangeListener(this);
			}

			/**
			 * Appends the page and calls notifyDataSetChanged so the pager sees the new count.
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
			public void onPageScrolled(int index, float positionOffset,	int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Selects the tab whose index equals the new position and deselects every other
				// tab.
				for (int i = 0; i < getTabViews(ChiefHallTraceFragment.this).length; i++) {
					if (i == position) {
						getTabViews(ChiefHallTraceFragment.this)[i].setSelected(true);
					} else {
						getTabViews(ChiefHallTraceFragment.this)[i].setSelected(false);
					}
				}
				
			}

		}

	/**
	 * Static accessor that the inner adapter uses to reach the outer fragment's tab array.
	 */
	public static TextView[] getTabViews(ChiefHallTraceFragment chiefHallTraceFragment) {
		return chiefHallTraceFragment.tabViews;
	}

}
