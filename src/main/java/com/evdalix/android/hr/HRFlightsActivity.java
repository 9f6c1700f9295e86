/*
 * Shows the employee's tickets on two swipeable pages, free and discount, each a fragment in a
 * ViewPager. Each page has a tab made of a label and an underline that follow the selected page.
 * onLoadData binds the views and tab arrays, creates the fragments, and builds TicketPagerAdapter,
 * which attaches itself to the pager. A loop then adds one fragment per tab and routes tab clicks
 * to onClick. Selecting a page initialises its fragment on first view and moves the selected
 * state. The hidden title-right button checks for an installed package and shows either a launch
 * dialog or an install prompt.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.fragment.EmployeeDiscountTicketsFragment;
import com.evdalix.android.hr.fragment.EmployeeFreeTicketsFragment;
import com.evdalix.android.hr.widget.NoticeAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:员工福利-->我的机票
 */
public class HRFlightsActivity extends BaseActivity {

	private Button applyButton;
	private ViewPager pager;

	/**
	 * Index i in both arrays belongs to pager page i; there are exactly two tabs.
	 */
	private TextView[] ticketTabs = new TextView[2];
	private View[] tabLines = new View[2];

	/**
	 * Page fragments are read from here by index; the adapter keeps its own copy in items.
	 */
	private List<BaseFragment> fragments = new ArrayList<>();
	private TicketPagerAdapter pagerAdapter;

	/**
	 * 判断是否安装了抖抖
	 * @return boolean
	 */
	private boolean hasDoudouInstalled() {
		// Scans every installed package for an exact package-name match.
		PackageManager pm = getPackageManager();
		//获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo info : packageInfos) {
			if ("com.evdalix.android.enterprise".equals(info.packageName))
				return true;
		}
		return false;
	}

	/**
	 *  提示是否去抖抖的dialog
	 */
	private void showDoudouDialog() {
		new NoticeAlertDialog(this)
				.build()
				.setTitle(getString(R.string.turn_doudou_title))
				.setMessage(getString(R.string.turn_doudou_content))
				.setPositiveButton(getString(R.string.common_yes), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PackageManager pm = getPackageManager();
						Intent skipIntent = pm.getLaunchIntentForPackage("com.evdalix.android.enterprise");
						startActivity(skipIntent);
					}
				})
				.setNegativeButton(getString(R.string.common_no), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				})
				.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_flights);
		onLoadData();
	}
	
	@Override
	public void onLoadData() {
		setTitleText(getString(R.string.flights_title));
		// The apply button is hidden with GONE, but its clicks are still routed to onClick.
		applyButton = findViewById(R.id.btn_title_right);
		pager = findViewById(R.id.pager_flights_content);

		applyButton.setOnClickListener(this);
		applyButton.setText(getString(R.string.common_apply));
		applyButton.setVisibility(View.GONE);

		// bindTabs must come before the adapter is built, because the adapter's constructor
		// selects ticketTabs[0] and tabLines[0].
		bindTabs();
        addFragments();

        pagerAdapter = new TicketPagerAdapter(this, pager);

        addFragments();

		// Adds fragments.get(0) and fragments.get(1) in tab order, so page i shows the fragment at
		// index i. Each addItem also notifies the adapter.
		for(int i= 0; i < ticketTabs.length; i++) {
            pagerAdapter.addItem(fragments.get(i));
            ticketTabs[i].setOnClickListener(this);
        }
	}
	
	@Override
	public void onFinishLoad() {


	}

	/**
	 * Appends free then discount, which fixes their pager indices at 0 and 1.
	 */
	private void addFragments() {
        fragments.add(new EmployeeFreeTicketsFragment());
        fragments.add(new EmployeeDiscountTicketsFragment());
    }

    private void bindTabs() {
		ticketTabs[0] = findViewById(R.id.text_employee_free_tickets);
		ticketTabs[1] = findViewById(R.id.text_employee_discount_tickets);

		tabLines[0] = findViewById(R.id.view_free_tickets_line);
		tabLines[1] = findViewById(R.id.view_discount_tickets_line);
	}

	//提示是否安装抖抖
	private void showInstallDoudouDialog(){
		new NoticeAlertDialog(this)
				.build()
				.setTitle(getString(R.string.intall_doudou_title))
				.setMessage(getString(R.string.intall_doudou_content))
				.setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Uri uri = Uri.parse("http://download.example/m/");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				})
				.setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				})
				.show();
	}

	//提示是否安装好哪儿
	private void showInstallHnaDialog(){
		new NoticeAlertDialog(this)
				.build()
				.setTitle(getString(R.string.common_prompt))
				.setMessage(getString(R.string.vacation_install_hnaway_info))
				.setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// startActivity throws when no app handles the market URI, and the catch
						// turns that into an error toast.
						try {

							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=cn.xhlx.android.hna"));
							startActivity(intent);

						} catch (Exception e) {
							showToast(getString(R.string.vacation_install_hnaway_erro));
						}
					}
				})
				.setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				})
				.show();
	}

	/**
	 * Serves as both the pager's adapter and its page-change listener, and updates the outer
	 * activity's tab arrays.
	 */
	public class TicketPagerAdapter extends FragmentStatePagerAdapter 
															implements ViewPager.OnPageChangeListener {
		private ViewPager pager=null;
		private ArrayList<BaseFragment> items= new ArrayList<BaseFragment>();
		public TicketPagerAdapter(FragmentActivity activity, ViewPager vp ) {
			super(activity.getSupportFragmentManager());
			this.pager= vp;
			vp.setAdapter(this);
			pager.setOnPageChangeListener(this);

			// Marks the first tab as selected up front, matching the pager's starting page 0.
			ticketTabs[0].setSelected(true);
			tabLines[0].setSelected(true);
		}
	
		public void addItem(BaseFragment fragment) {
			this.items.add(fragment);
			notifyDataSetChanged();
		}
	
		@Override
		public BaseFragment getItem(int position) {
			return items.get(position);
		}
	
		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * POSITION_NONE makes every notifyDataSetChanged treat all pages as changed, so pages are
		 * rebuilt after each addItem.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	
		@Override
		public void onPageScrollStateChanged(int arg0) {
	
		}
	
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		}
	
		@Override
		public void onPageSelected(int position) {
			// Calls onInitView only for fragments whose hasLoaded flag is false, so each page
			// initialises lazily.
			if (!getItem(position).hasLoaded) {
				getItem(position).onInitView();
			}
			// Only the tab and underline at the selected position stay selected; for example,
			// selecting page 1 clears tab 0.
			for(int i = 0; i < ticketTabs.length; i++){
				if(i != position) {
					ticketTabs[i].setSelected(false);
					tabLines[i].setSelected(false);
				}else {
					ticketTabs[i].setSelected(true);
					tabLines[i].setSelected(true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Lets the base activity handle its own view ids first; the tab ids then jump to their
		// page with a smooth scroll.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_title_right:
				if(hasDoudouInstalled()) {
					showDoudouDialog();
				}else {
					showInstallDoudouDialog();
				}
				break;

			case R.id.text_employee_free_tickets:
				pager.setCurrentItem(0, true);
				break;

			case R.id.text_employee_discount_tickets:
				pager.setCurrentItem(1, true);
				break;
		}
	}
}
