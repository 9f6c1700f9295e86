/*
 * Builds the HR home screen and sends each tap to the matching screen or web request. onCreateView
 * inflates the layout and hands it to onBindViews. onBindViews sets a permission level in
 * AppConfig, fills the icon and title arrays, stacks three grid sections in a vlayout
 * DelegateAdapter, then calls onLoadData to fetch banners. A tapped icon plays a scale animation
 * and then reaches openFunction with its drawable id as the key. Banner taps route by their RdUrl
 * string. The vote-remark request opens either the listener list or its edit screen, depending on
 * the web service reply.
 */
package com.evdalix.android.hr.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.evdalix.android.hr.ChiefHallActivity;
import com.evdalix.android.hr.HRAboutUsActivity;
import com.evdalix.android.hr.HRBirthdayWishesActivity;
import com.evdalix.android.hr.HRCompanyResumeActivity;
import com.evdalix.android.hr.HRFlightsActivity;
import com.evdalix.android.hr.HRFuLiActivity;
import com.evdalix.android.hr.HRH5CommonActivity;
import com.evdalix.android.hr.HRHomeActivity;
import com.evdalix.android.hr.HRKPIActivity;
import com.evdalix.android.hr.HRListenerActivity;
import com.evdalix.android.hr.HRListenerCommonEditActivity;
import com.evdalix.android.hr.HRMeSocialEditActivity;
import com.evdalix.android.hr.HRMeVacationActivity;
import com.evdalix.android.hr.HRRosterActivity;
import com.evdalix.android.hr.HRSalaryActitity;
import com.evdalix.android.hr.HRServiceCenterActivity;
import com.evdalix.android.hr.HRShowBannerContentActivity;
import com.evdalix.android.hr.MyResumeActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.BannerInfoEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.VotedRemarkEntity;
import com.evdalix.android.hr.javabean.ws.reponse.BannerInfoResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetVotedRemarkResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import app.ui.adapter.HomeSectionAdapter;
import app.hr.salary.NamedCount;
import config.AppConfig;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import util.ImageLoader;
import util.WebServiceClient;
import util.XmlUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("NewApi")
public class HomeFragment extends BaseFragment implements HomeSectionAdapter.HomeSectionClickListener {
	/**
	 * Found through the host activity's FragmentManager in onBindViews, so it stays null if
	 * onBindViews returns early because there is no user.
	 */
	private CycleViewPager bannerPager;
	private RecyclerView recyclerView;
	private String pageTitle = "";
	private int pageIcon;
	/**
	 * Drawable ids for the top feature row; the first entry depends on the permission level chosen
	 * in onBindViews.
	 */
	private int[] homeIcons;
	private List<DelegateAdapter.Adapter> sections;
	private String[] assistantTitles;
	private int[] assistantIcons;
	private String[] serviceTitles;
	private int[] serviceIcons;
	/**
	 * Page views handed to the banner pager, rebuilt from scratch on each banner response.
	 */
	private List<ImageView> bannerImages = new ArrayList<>();
	/**
	 * Routes a banner tap by its RdUrl keyword. A null RdUrl does nothing. An unknown non-empty
	 * value opens a generic content screen with RdUrl and Desc. The "serviceWindow" and "findMore"
	 * branches cast the host to HRHomeActivity, so this fragment must be hosted there for those
	 * banners.
	 */
	private CycleViewPager.c_2 bannerClickListener = new CycleViewPager.c_2() {

		@Override
		public void a(final BannerInfoEntity entity, int position,View imageView) {
			if(entity.RdUrl==null)
				return;
			Intent intent = new Intent();
			// 关于我们
			if (entity.RdUrl.equals("aboutus")) {
				intent.setClass(getActivity(),HRAboutUsActivity.class);
				startActivity(intent);
			// 微服务中心
			} else if (entity.RdUrl.equals("servicecenter")) {
				intent.setClass(getActivity(),HRServiceCenterActivity.class);
				startActivity(intent);
			// 服务窗口
			} else if (entity.RdUrl.equals("serviceWindow")) {
				((HRHomeActivity) getActivity()).selectTab(1);
				// 听意见
			} else if (entity.RdUrl.equals("listener")) {
				// Same request as the listen icon: empty key, page size 10, page 1.
				startListener(HomeFragment.this, "", "10", "1");
			// 大厅首页
			} else if (entity.RdUrl.equals("chiefHall")) {
				intent.setClass(getActivity(),ChiefHallActivity.class);
				startActivity(intent);
			} else if (entity.RdUrl.equals("findMore")) {
				((HRHomeActivity) getActivity()).selectTab(2);
				// 生日祝福
			} else if (entity.RdUrl.equals("birthdayWishes")) {
				intent.setClass(getActivity(),HRBirthdayWishesActivity.class);
				startActivity(intent);
			} else if (entity.RdUrl.equals("flights")) {
				intent.setClass(getActivity(),HRFlightsActivity.class);
				startActivity(intent);
			} else if (entity.RdUrl.equals("fulihui")) {
				intent.setClass(getActivity(),HRFuLiActivity.class);
				startActivity(intent);
			} else if (entity.RdUrl.equals("h5")) {
				intent.setClass(getActivity(),HRH5CommonActivity.class);
				intent.putExtra("url", entity.h5url);
				startActivity(intent);
			} else {
				// An empty string matches no keyword and falls through to here, so it is ignored
				// like null.
				if (TextUtils.isEmpty(entity.RdUrl)) {
					return;
				}

				intent.setClass(getActivity(),HRShowBannerContentActivity.class);
				intent.putExtra("rdUrl", entity.RdUrl);
				intent.putExtra("title", entity.Desc);
				startActivity(intent);
			}
		}
	};
	/**
	 * Shrinks and then restores the tapped icon, 200 ms each, then opens its function when the set ends.
	 * The item's count field holds a drawable id, not a number of things.
	 */
	private void playClickAnimation(View view, final NamedCount item) {
		ObjectAnimator scaleXAnimIn =
				ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f);
		ObjectAnimator scaleYAnimIn =
				ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f);
		ObjectAnimator scaleXAnimOut =
				ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f);
		ObjectAnimator scaleYAnimOut =
				ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f);
		AnimatorSet set = new AnimatorSet();
		// The duration applies to each child animator, so the shrink and the restore each take 200
		// ms, about 400 ms in total.
		set.setDuration(200);
		set.play(scaleXAnimIn).with(scaleYAnimIn);
		// The restore pair starts when the X shrink ends; since both shrinks share one duration,
		// that is also when the Y shrink ends.
		set.play(scaleXAnimOut).with(scaleYAnimOut).after(scaleXAnimIn);
		set.start();
		// The end callback is what opens the function, so a tap does nothing visible until both
		// phases have played.
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				openFunctionFor(HomeFragment.this, item.iconId);
			}
		});
	}

	/**
	 * Adds two adapters: a one-row title header (view type 0) and a four-column grid of icons
	 * (view type 1). The order they are added is the order they appear on screen.
	 */
	private void addSelfServiceSection() {
		LinearLayoutHelper layoutHelper = new LinearLayoutHelper(0, 1);
		layoutHelper.setPaddingBottom(10);
		layoutHelper.setBgColor(Color.WHITE);
		sections.add(new HomeSectionAdapter(getActivity(), layoutHelper, 0,null,getString(R.string.employee_self_service)));

		List<NamedCount> counts = new ArrayList<>();
		// serviceIcons must be at least as long as serviceTitles, because the titles array drives
		// the loop and indexes the icons.
		for (int i = 0; i < serviceTitles.length; i++) {
			NamedCount count = new NamedCount();
			count.name = serviceTitles[i];
			count.iconId = serviceIcons[i];
			counts.add(count);
		}
		GridLayoutHelper helper = new GridLayoutHelper(4);
		helper.setBgColor(Color.WHITE);
		// Four equal weights of 25 give each column a quarter of the width. With six entries this
		// makes one full row and a second row of two.
		helper.setWeights(new float[]{25f, 25f, 25f, 25f});
		helper.setAutoExpand(false);
		helper.setPaddingTop(30);
		helper.setPaddingBottom(30);
		helper.setHGap(40);
		HomeSectionAdapter adapter = new HomeSectionAdapter(getActivity(), helper, 1,counts,"");
		adapter.setOnItemClickListener(HomeFragment.this);
		sections.add(adapter);
	}

	private void addAssistantSection() {
		LinearLayoutHelper layoutHelper = new LinearLayoutHelper(0, 1);
		layoutHelper.setDividerHeight(2);
		layoutHelper.setBgColor(Color.WHITE);
		sections.add(new HomeSectionAdapter(getActivity(), layoutHelper, 0,null,getString(R.string.hr_assistant)));
		List<NamedCount> counts = new ArrayList<>();
		// Same pairing rule as the self-service section: assistantIcons must match assistantTitles
		// index by index.
		for (int i = 0; i < assistantTitles.length; i++) {
			NamedCount count = new NamedCount();
			count.name = assistantTitles[i];
			count.iconId = assistantIcons[i];
			counts.add(count);
		}
		GridLayoutHelper helper = new GridLayoutHelper(4);
		helper.setBgColor(Color.WHITE);
		helper.setWeights(new float[]{25f, 25f, 25f, 25f});
		helper.setAutoExpand(false);
		helper.setPaddingTop(30);
		helper.setPaddingBottom(30);
		helper.setHGap(40);
		HomeSectionAdapter adapter = new HomeSectionAdapter(getActivity(), helper, 1,counts,"");
		adapter.setOnItemClickListener(HomeFragment.this);
		sections.add(adapter);
	}

	/**
	 * Adds the top grid with no header. It uses view type 2 and three columns, one per entry in
	 * homeIcons.
	 */
	private void addFeatureSection() {
		// Feature icons carry their word in the image, so each name is left empty.
		List<NamedCount> counts = new ArrayList<>();
		for (int i = 0; i < homeIcons.length; i++) {
			NamedCount count = new NamedCount();
			count.name = "";
			count.iconId = homeIcons[i];
			counts.add(count);
		}
		GridLayoutHelper helper = new GridLayoutHelper(1);
		helper.setBgColor(Color.WHITE);
		// The span count passed to the constructor is replaced here, so the row holds three
		// columns.
		helper.setSpanCount(3);
		HomeSectionAdapter adapter = new HomeSectionAdapter(getActivity(), helper, 2,counts,"");
		adapter.setOnItemClickListener(HomeFragment.this);
		sections.add(adapter);
	}

	/**
	 * The drawable id of the tapped icon is the dispatch key, so an icon added to any section
	 * needs a case here, or a tap on it does nothing. Every intent carries roster_enable=true
	 * whichever screen it opens.
	 */
	private void openFunction(int functionId) {
		Intent intent = new Intent();
		intent.putExtra("roster_enable", true);
		switch (functionId) {
			case R.drawable.icon_home_social_relations:
				intent.setClass(getActivity(), HRMeSocialEditActivity.class);
				startActivity(intent);
				break;
			case R.drawable.icon_home_flights:
				intent.setClass(getActivity(), HRFlightsActivity.class);
				startActivity(intent);
				break;
			case R.drawable.icon_home_company_resume:
				// Level 0 is the fallback set in onBindViews when the user has neither roster
				// permission nor role type "M".
				if (AppConfig.homePermissionLevel == 0) {
					showPermissionDenied();
					break;
				}
				intent.setClass(getActivity(), HRCompanyResumeActivity.class);
				startActivity(intent);
				break;
			case R.drawable.icon_home_kpi:
				intent.setClass(getActivity(), HRKPIActivity.class);
				startActivity(intent);
				break;
			case R.drawable.icon_home_vacation:
				intent.setClass(getActivity(), HRMeVacationActivity.class);
				startActivity(intent);
				break;
			case R.drawable.icon_home_birthday_wishes:
				intent.setClass(getActivity(), HRBirthdayWishesActivity.class);
				startActivity(intent);
				break;
			case R.drawable.icon_home_hrbi:
				intent.setClass(getActivity(), HRH5CommonActivity.class);
				intent.putExtra("url", getString(R.string.url_allstaff));
				startActivity(intent);
				break;
			case R.drawable.icon_home_gbtz:
				intent.setClass(getActivity(), HRH5CommonActivity.class);
				intent.putExtra("url", getString(R.string.url_businessaccount));
				startActivity(intent);
				break;
			case R.drawable.icon_home_resume:
				intent.setClass(getActivity(), MyResumeActivity.class);
				startActivity(intent);
				break;
			case R.drawable.icon_home_chief_hall:
				intent.setClass(getActivity(), ChiefHallActivity.class);
				startActivity(intent);
				break;
			case R.drawable.icon_home_salary:
				intent.setClass(getActivity(), HRSalaryActitity.class);
				// The salary screen reads the employee id from AppConfig, not from the loaded user
				// object.
				intent.putExtra("employId", AppConfig.employeeId);
				startActivity(intent);
				break;
			case R.drawable.icon_home_roster:
				intent.setClass(getActivity(), HRRosterActivity.class);
				startActivity(intent);
				break;
			case R.drawable.icon_home_onduty:
				intent.setClass(getActivity(), HRH5CommonActivity.class);
				intent.putExtra("url", getString(R.string.url_ondutyapplylist));
				startActivity(intent);
				break;
			case R.drawable.icon_home_overtime:
				intent.setClass(getActivity(), HRH5CommonActivity.class);
				intent.putExtra("url", getString(R.string.url_overtimeapplylist));
				startActivity(intent);
				break;
			case R.drawable.icon_home_salary_search:
				intent.setClass(getActivity(), HRH5CommonActivity.class);
				intent.putExtra("url", getString(R.string.url_salarybaseinfo));
				startActivity(intent);
				break;
			case R.drawable.icon_home_announcement:
				intent.setClass(getActivity(), HRH5CommonActivity.class);
				intent.putExtra("url", getString(R.string.url_policyindexnew));
				startActivity(intent);
				break;
			// This case starts a web request instead of a screen; the reply decides which listener
			// screen opens.
			case R.drawable.icon_home_listen:
				requestVoteRemarks("", "10", "1");
				break;
			// The team and colleague icons both open the same roster screen as the roster icon;
			// only the title and picture set in onBindViews differ.
			case R.drawable.icon_home_tean:
				intent.setClass(getActivity(), HRRosterActivity.class);
				startActivity(intent);
				break;
			case R.drawable.icon_home_tongren:
				intent.setClass(getActivity(), HRRosterActivity.class);
				startActivity(intent);
				break;
		}
	}

	private void showPermissionDenied(){
		// The button's click handler does no work of its own.
		new NoticeAlertDialog(getActivity()).build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.home_company_resume_permission_denied)).setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		}).show();
	}

	/**
	 * Shows the loading indicator, then asks the GetAppAD service for ads of the given type. The
	 * reply is parsed in parseAdResponse, which hides the indicator again.
	 */
	private void requestAd(int type){
		showLoading();
		String param = "<![CDATA[ <type>" + type + "</type>]]>";
		HrUtils.ignore("getAppAD-->param-->" + param);
		WebServiceClient.requestAd(getActivity(), "GetAppAD", param, new HRCommonResponseCallback() {

			@Override
			public void onGetResult(String result) {
				try {
					// Any exception from parsing or showing the banners is caught and printed
					// here, so a bad reply leaves the banner area as it was.
					handleAdResponse(HomeFragment.this,result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int progress, String message) {

			}

			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> results,String source) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * Asks the GetVoteRemark_4 service for one page of remarks for the current account. The values
	 * are concatenated into the CDATA block as they are, with the category element left empty.
	 */
	private void requestVoteRemarks(String key,String pageSize,String pageCurrent){
		showLoading();
		String param = "<![CDATA[<PageSize>"+pageSize+"</PageSize>" +
				"<PageCurrent>"+pageCurrent+"</PageCurrent>" +
				"<VC_Account>" + AppConfig.account + "</VC_Account>" +
				"<VC_Key>"+key+"</VC_Key>" +
				"<VCCTID></VCCTID>]]>";
		WebServiceClient.requestVote(getActivity(), "GetVoteRemark_4", param, new HRCommonResponseCallback() {
			@Override
			public void onProgress(int progress, String message) {

			}

			@Override
			public void onGetResult(String result) {
				try {
					handleVoteRemarkResponse(HomeFragment.this,result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> results,String source) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	private void startListenerEdit() {
		Intent intent = new Intent(getActivity(), HRListenerCommonEditActivity.class);
		intent.putExtra("fromHomeLaunch", true);
		intent.putExtra("fromLaunch", true);
		startActivity(intent);
	}

	/**
	 * Reports a click on an app id to SetAppClickNum; the reply is ignored.
	 */
	private void reportAppClick(String appId){
		String param = "<![CDATA[<AppID>" + appId + "</AppID>]]>";
		WebServiceClient.requestVote(getActivity ( ), "SetAppClickNum", param, new HRCommonResponseCallback( ) {
			@Override
			public void onProgress(int progress, String message) {

			}

			@Override
			public void onGetResult(String result) {

			}

			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> results,String source) {

			}

			@Override
			public void onCancel() {

			}
		});
	}
	/**
	 * An empty list clears the images and returns without calling the pager. A single banner gets
	 * one image. For more than one, the list is padded with a copy of the last image in front and
	 * a copy of the first at the end, for looped scrolling. For example, banners A, B, C give the
	 * images C, A, B, C, A, five in all.
	 */
	private void showBanners(ArrayList<BannerInfoEntity> bannerInfos){
		bannerImages.clear();
		if (bannerInfos.isEmpty()) {
			return;
		}
		if (bannerInfos.size() <= 1) {
			bannerImages.add(ImageLoader.createImageView(getActivity(), bannerInfos.get(0).Url));
			bannerPager.w(bannerImages, bannerInfos, bannerClickListener);
		} else {
			// 首尾各补一张，用于循环滚动
			bannerImages.add(ImageLoader.createImageView(getActivity(), bannerInfos.get(bannerInfos.size() - 1).Url));
			for (int i = 0; i < bannerInfos.size(); i++) {
				bannerImages.add(ImageLoader.createImageView(getActivity(), bannerInfos.get(i).Url));
			}
			bannerImages.add(ImageLoader.createImageView(getActivity(), bannerInfos.get(0).Url));
			bannerPager.w(bannerImages, bannerInfos, bannerClickListener);
		}
	}
	@Override
	public void onBindViews(View view) {
		// With no user loaded, no view is wired and no data is requested.
		if (userEntity==null){
			return;
		}
		bannerPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.view_banner_content);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycle_home_content);
		// 创建VirtualLayoutManager对象
		final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
		// 需要设定到recyclerView
		recyclerView.setLayoutManager(layoutManager);

		// 设置回收复用池大小，（如果一屏内相同类型的 itemviews 的个数比较多，需要设置来保证期 缓存 和 复用）
		RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool( );
		recyclerView.setRecycledViewPool(viewPool);
		// Keeps up to 10 recycled views of type 0 in the shared pool.
		viewPool.setMaxRecycledViews(0, 10);

		// 创建DelegateAdapter来管理各分组的adapter
		DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
		//view生成与绑定
		recyclerView.setAdapter(delegateAdapter);
		sections = new LinkedList<>();
		bannerPager.v(true);
		bannerPager.C(true);
		bannerPager.z();

		// Role type "M" is compared without regard to case. Roster permission is checked first, so
		// a user with both gets level 2.
		boolean isZhiHui=userEntity.getPostRecord().getRoleType().equalsIgnoreCase("M");
		if(userEntity.hasRosterPermission( )){
			AppConfig.homePermissionLevel=2;
			pageTitle = getString(R.string.home_page_roster);
			pageIcon = R.drawable.icon_home_roster;
		}else if(isZhiHui){
			AppConfig.homePermissionLevel=1;
			pageTitle = getString(R.string.home_page_team);
			pageIcon = R.drawable.icon_home_tean;
		}else{
			AppConfig.homePermissionLevel=0;
			pageTitle = getString(R.string.home_page_tongren);
			pageIcon = R.drawable.icon_home_tongren;
		}
		// The first feature icon stands for the user's level; salary and vacation are always shown
		// next to it.
		homeIcons = new int[]{pageIcon,  R.drawable.icon_home_salary,R.drawable.icon_home_vacation};

		assistantTitles = new String[]{  getString(R.string.salary_search_title)};
		assistantIcons = new int[]{ R.drawable.icon_home_salary_search};

		serviceTitles = new String[]{ getString(R.string.my_resume_title),getString(R.string.resume_menu_social_relations)
				,getString(R.string.chief_hall_title), getString(R.string.overtime_title), getString(R.string.on_duty_title),
				getString(R.string.kpi_title)};
		serviceIcons = new int[]{ R.drawable.icon_home_resume,R.drawable.icon_home_social_relations
				,R.drawable.icon_home_chief_hall, R.drawable.icon_home_overtime, R.drawable.icon_home_onduty, R.drawable.icon_home_kpi};

		addFeatureSection();
		addSelfServiceSection();
		addAssistantSection();

		// The adapters are set only after all three sections are built, so the list is laid out
		// with all of them at once.
		delegateAdapter.setAdapters(sections);
		onLoadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is bound right after inflation, inside onCreateView, not in a later lifecycle
		// call.
		View view = inflater.inflate(R.layout.ui_hr_home_online, container, false);
		onBindViews(view);
		return view;
	}

	@Override
	public void onItemClick(View view, NamedCount namedCount) {
		// Tap handling for every section grid is routed here through setOnItemClickListener.
		playClickAnimation(view,namedCount);
	}
	@Override
	public void onLoadData() {
		// Type 1 is the only ad type this screen requests.
		requestAd(1);
	}


	/**
	 * Banners are shown only when the Result node is "1" and the parsed list is not null. Any
	 * other result just hides the loading indicator.
	 */
	private void parseAdResponse(String result) throws Exception {
		HrUtils.ignore("parseAD-->"+result);
		hideLoading();
		String tag = XmlUtils.getNodeValue(result,"Result");
		if(tag.equals("1")){
			BannerInfoResponse response = WebServiceClient.parseNewDataSet(BannerInfoResponse.class,result);
			ArrayList<BannerInfoEntity> infos = response.entityList;
			if (infos!=null){
				showBanners(infos);
			}
		}
	}
	private void parseVoteRemarkResponse(String result) throws Exception {
		hideLoading();
		String resultStr = XmlUtils.getNodeValue(result,"Result");
		// Result "1" with a list opens the listener list. Result "1" with no list, or result "0",
		// opens the edit screen. Any other result only hides the loading indicator.
		if(resultStr.equals("1")){
			GetVotedRemarkResponse response = ResponseParser.parse(result).parseAs(GetVotedRemarkResponse.class);
		if(response.entityList!=null){
			//跳听意见首页
			Intent intent = new Intent(getActivity(),HRListenerActivity.class);
			int i =0;
			// Each entity goes into its own extra with a zero-based index suffix. With three
			// entities, the keys are VotedRemarkEntity_0 to _2 and the count is 3.
			for(VotedRemarkEntity entity:response.entityList){
				intent.putExtra("VotedRemarkEntity_"+i,entity);
				i++;
			}
			intent.putExtra("VotedRemarkEntity_count",i);
			startActivityForResult(intent, AppConfig.listenerRequestCode);
		}else{
			//跳听意见编辑
			startListenerEdit();
		}
		}else if (resultStr.equals("0")){
			startListenerEdit();
		}
	}

	/**
	 * The static helpers below only forward to the private instance methods of the given fragment;
	 * they are what the anonymous callbacks call.
	 */
	public static void handleVoteRemarkResponse(HomeFragment fragment,String result) throws Exception {
		fragment.parseVoteRemarkResponse(result);
	}
	public static void handleAdResponse(HomeFragment fragment,String result) throws Exception {
		fragment.parseAdResponse(result);
	}
	public static void startListener(HomeFragment fragment,String key,String pageSize,String currentSize) {
		fragment.requestVoteRemarks(key,pageSize,currentSize);
	}
	public static void openFunctionFor(HomeFragment fragment,int functionId){
		fragment.openFunction(functionId);
	}
}
