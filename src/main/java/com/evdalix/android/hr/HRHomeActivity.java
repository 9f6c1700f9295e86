package com.evdalix.android.hr;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.fragment.HRHomeMeFragment;
import com.evdalix.android.hr.fragment.HomeFindFragment;
import com.evdalix.android.hr.fragment.HomeFragment;
import com.evdalix.android.hr.fragment.HomeMsgFragment;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.ApkUpdater;
import com.evdalix.android.hr.widget.BottomTabView;
import com.evdalix.android.hr.widget.HomeMoveView;
import com.evdalix.android.hr.widget.MsgBadgeView;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.phone.framework.net.NetClient;

import java.util.ArrayList;
import java.util.List;

import app.hr.salary.UserEntity;

import util.ActivityFinisher;
import util.AppCleaner;
import util.PrefUtils;
import util.XmlUtils;

import account.AppConfig;

import t0.VersionInfo;

/**
 * Home screen with four tabs in a ViewPager driven by BottomTabView. The message tab reports its
 * unread count back here for the tab badge.
 */
public class HRHomeActivity extends AppCompatActivity implements HomeMsgFragment.OnUnreadCountListener , HomeMoveView.OnFloatClickListener {

	private UserEntity userEntity;

	private List<BottomTabView.TabItemView> tabItems = new ArrayList<>();

	public BottomTabView bottomTabView;
	public ViewPager viewPager;

	private MsgBadgeView msgBadgeView;
	private MsgBadgeView meBadgeView;

	private HomeMoveView floatView;
	public FragmentPagerAdapter pagerAdapter;

	private long lastBackPressTime;
	public static Activity currentActivity;
	private boolean fromNotify = false;

	private HomeMsgFragment msgFragment;

	/**
	 * Indices 1 and 3 are the message and me tabs, so this must run after createTabItems has
	 * filled tabItems.
	 */
	private void initBadges() {
		msgBadgeView = new MsgBadgeView(this, false);
		msgBadgeView.setTargetView(tabItems.get(1).view);
		msgBadgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
		msgBadgeView.setTextSize(9f);

		meBadgeView = new MsgBadgeView(this, true);
		meBadgeView.setTargetView(tabItems.get(3).view);
		meBadgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
		meBadgeView.setBadgeMargin(0, 2, 6, 0);
	}

	@Override public void onBackPressed() {
		handleBackExit(this);
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromNotify = getIntent().getBooleanExtra("fromNotify", false);

		HRApplication myApp = ((HRApplication) getApplication());
		userEntity = myApp.getUserEntity();

		setContentView(R.layout.ui_home);
		// Static reference to the latest instance; it is replaced on every onCreate.
		currentActivity = this;
		initViews();
	}

	@Override public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updated here as well, since a reused instance gets the new extras through onNewIntent,
		// not getIntent.
		fromNotify = intent.getBooleanExtra("fromNotify", false);
	}

	@Override public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads back the object stored under "userEntity" in onSaveInstanceState and hands it to
		// the application again.
		userEntity = (UserEntity) savedInstanceState.get("userEntity");

		HRApplication app = ((HRApplication) getApplication());
		app.setUserEntity(userEntity);

		initNetCallback();
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override public void onSaveInstanceState(Bundle outState) {
		// The key must match the one read in onRestoreInstanceState.
		outState.putSerializable("userEntity", userEntity);

	}

	private void checkAppVersion() throws Exception {
		VersionInfo vInfo = AppConfig.getInitResult(HRHomeActivity.this).getVersionInfo();
		// With no version info, or update type "1" or empty, the stored hasUpdate flag is cleared
		// and no dialog is shown.
		if (vInfo == null) {
			PrefUtils.put(HRHomeActivity.this, "logout_status", "hasUpdate", false);
			return;
		}
		String updateType = vInfo.getUpdateLevelId();
		if (updateType.equalsIgnoreCase("1") || XmlUtils.isEmpty(updateType)) {
			PrefUtils.put(HRHomeActivity.this, "logout_status", "hasUpdate", false);
		} else {
			showUpdateDialog(updateType, vInfo);
		}

	}

	private void showUpdateErrorDialog() {
		new NoticeAlertDialog(this).build().setTitle(getString(R.string.app_update_error))
				.setMessage(getString(R.string.app_update_address_error))
				.setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {
					@Override public void onClick(View v) {
						// This is the dialog's only button.
						ActivityFinisher.finishAll(HRHomeActivity.this);
					}
				}).show();
	}

	public static void showUpdateErrorFor(HRHomeActivity activity) {
		activity.showUpdateErrorDialog();
	}

	private void initNetCallback() {
		NetClient.init(this, new NetClient.ResultCallback() {

			@Override public void onSuccess(String result) {
				// Do nothing
			}

			@Override public void onFailure(String errCode, String keyWord, String errDesc) {
				// Do nothing
			}
		});
	}

	private List<BottomTabView.TabItemView> createTabItems() {
		// Tab order must match the fragment order in createFragments, and initBadges relies on
		// positions 1 and 3. The field is refilled on each call, and that same list is returned.
		tabItems.clear();
		tabItems.add(new BottomTabView.TabItemView(this, getString(R.string.home_tab_hronline), R.color.home_tab_normal_color,
				R.color.home_tab_select_color, R.drawable.icon_home_online_normal,
				R.drawable.icon_home_online_select));
		tabItems.add(new BottomTabView.TabItemView(this, getString(R.string.home_tab_msg), R.color.home_tab_normal_color,
				R.color.home_tab_select_color, R.drawable.icon_home_service_normal,
				R.drawable.icon_home_service_select));
		tabItems.add(new BottomTabView.TabItemView(this, getString(R.string.home_tab_find), R.color.home_tab_normal_color,
				R.color.home_tab_select_color, R.drawable.icon_home_find_normal,
				R.drawable.icon_home_find_select));
		tabItems.add(new BottomTabView.TabItemView(this, getString(R.string.home_tab_me), R.color.home_tab_normal_color,
				R.color.home_tab_select_color, R.drawable.icon_home_me_normal, R.drawable.icon_home_me_select));
		return tabItems;
	}

	private void initViews() {
		// The extra screen opens only inside the period HrUtils reports as active.
		if (HrUtils.isWithinActivePeriod()) {
			Intent floatIntent = new Intent(this, HomeFloatActivity.class);
			startActivity(floatIntent);
		}
		// Created before the adapter so that createFragments can put this listener-bearing
		// instance at position 1.
		msgFragment = new HomeMsgFragment();
		msgFragment.setListener(this);
		floatView = (HomeMoveView) findViewById(R.id.view_home_float);
		floatView.setFloatListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		bottomTabView = (BottomTabView) findViewById(R.id.bottomTabView);

		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override public int getCount() {
				// Builds a fresh list on every call, so the count is always 4.
				return createFragments().size();
			}

			@Override public Fragment getItem(int position) {
				return createFragments().get(position);
			}

		};
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int i, float v, int i1) {

			}

			@Override public void onPageSelected(int i) {

			}

			@Override public void onPageScrollStateChanged(int i) {

			}
		});
		// With only four pages, a limit of 4 keeps every tab alive once it has been created.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(pagerAdapter);
		// A tap reaches onFloatClick through HomeMoveView; being clickable gives the view its MOVE and UP events.
		floatView.setClickable(true);
		bottomTabView.setTabItemViews(createTabItems());
		bottomTabView.setUpWithViewPager(viewPager);
		initBadges();
		try {
			// Errors from the version check are printed and swallowed, so the home screen still
			// finishes setting up.
			checkAppVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<Fragment> createFragments() {
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(new HomeFragment());
		// Only the message fragment is one shared instance. The others are new objects on each
		// call.
		fragments.add(msgFragment);
		fragments.add(new HomeFindFragment());

		fragments.add(new HRHomeMeFragment());
		return fragments;
	}

	// Exits the app when back is pressed again within two seconds
	private Boolean exitIfConfirmed(Activity activity, long backPressTime) {
		Boolean isDoubleClicked = true;
		if (System.currentTimeMillis() - backPressTime > 2000) {
			Toast.makeText(activity,
					getString(R.string.app_exit_click_again),
					Toast.LENGTH_SHORT).show();
			isDoubleClicked = false;
		} else {
			AppCleaner cleaner = AppCleaner.getInstance();
			cleaner.clean();
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
			System.exit(0);
		}
		return isDoubleClicked;
	}

	private void handleBackExit(Activity activity) {
		if (!exitIfConfirmed(activity, lastBackPressTime)) {
			// The time is stamped only for a press that did not exit, which starts the two-second
			// window.
			lastBackPressTime = System.currentTimeMillis();
		}
	}

	public void selectTab(int position) {
		viewPager.setCurrentItem(position, true);

	}

	private void showUpdateDialog(String updateType, VersionInfo versionInfo) {
		String description = versionInfo.getUpdateVerChangeInfo();
		final String downUrl = versionInfo.getUpdateDownloadUrl();
		String url = "";
		if (downUrl != null && !XmlUtils.isEmpty(downUrl)) {
			Uri uri = Uri.parse(downUrl);
			// Adds the current millis as "timestamp", e.g. ...apk?timestamp=1700000000000, so each
			// download URL differs. If the download URL is null or empty, url stays "" and the
			// update button opens the error dialog instead.
			uri = uri.buildUpon().appendQueryParameter("timestamp", "" + System.currentTimeMillis()).build();
			url = uri.toString();
		}
		String update = getString(R.string.app_update);
		String cancel = getString(R.string.common_cancel);
		NoticeAlertDialog alertBuilder = new NoticeAlertDialog(this).build();
		alertBuilder.setTitle(getString(R.string.app_version_update)).setMessage(description).setCancelable(false);
		// Type "2" marks the me badge and sets hasUpdate. The dialog is shown only while
		// FIRST_PROMPT is still true, so at most once per stored preferences.
		if (updateType.equalsIgnoreCase("2")) {
			meBadgeView.setText("");
			PrefUtils.put(HRHomeActivity.this, "logout_status", "hasUpdate", true);
			SharedPreferences prefs = getSharedPreferences(ActivityFinisher.getPrefsName(this), MODE_PRIVATE);
			Boolean showUpdateTip = prefs.getBoolean("FIRST_PROMPT", true);
			if (showUpdateTip) {
				final String clickUrl = url;
				alertBuilder.setPositiveButton(update, new View.OnClickListener() {
					@Override public void onClick(View v) {
						if (!XmlUtils.isEmpty(clickUrl)) {
							ApkUpdater apkUpdater = new ApkUpdater(HRHomeActivity.this, clickUrl);
							apkUpdater.downloadApk(getString(R.string.version_update_download), false,
									new ApkUpdater.UpdateListener() {
										@Override public void onCancel() {
											// Intentionally left empty
										}

										@Override public void onSuccess() {
											// Intentionally left empty
										}
									});
						} else {
							showUpdateErrorFor(HRHomeActivity.this);
						}
					}
				}).setNegativeButton(cancel, new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Intentionally left empty
					}
				});
				// commit() writes synchronously, so the flag is already false before the dialog
				// appears.
				prefs.edit().putBoolean("FIRST_PROMPT", false).commit();
			} else {
				return;
			}
		} else {
			final String clickUrl = url;
			// Any other non-empty type gets a non-cancelable dialog whose only button is the
			// update action.
			alertBuilder.setNegativeButton(update, new View.OnClickListener() {
				@Override public void onClick(View v) {
					if (!XmlUtils.isEmpty(clickUrl)) {
						ApkUpdater apkUpdater = new ApkUpdater(HRHomeActivity.this, clickUrl);
						apkUpdater.downloadApk(getString(R.string.version_update_download), false,
								new ApkUpdater.UpdateListener() {
									@Override public void onCancel() {
										// Intentionally left empty
									}

									@Override public void onSuccess() {
										// Intentionally left empty
									}
								});
					} else {
						showUpdateErrorFor(HRHomeActivity.this);
					}
				}
			});
		}

		alertBuilder.show();
	}

	@Override public void onUnreadChanged(String unreadCount) {
		// unreadCount must be a decimal integer string, or Integer.valueOf throws. "150" shows
		// "99+", "99" shows "99".
		if (Integer.valueOf(unreadCount) > 99) {
			msgBadgeView.setText("99+");
		} else {
			msgBadgeView.setText(unreadCount);
		}
	}

	@Override public void onFloatClick() {
		Intent intent = new Intent(HRHomeActivity.this, HRH5CommonActivity.class);
		intent.putExtra("url", getString(R.string.url_yearendinventory));
		startActivity(intent);
	}
}
