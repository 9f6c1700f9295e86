/*
 * Shows a read-only resume of another employee, chosen by AppConfig.searchAccount, as a vertical
 * pager of section fragments with a header, a section menu and a share dialog. onCreate reads the
 * launch extras and calls initViews, which wires the views, builds the menu entries, fills the
 * pager through SectionPagerAdapter and then calls loadWatermark. The watermark request shows the
 * static loading dialog and, whatever its result, chains into requestEmployeeData. When that
 * request succeeds it hides the dialog, stores the parsed records and fills the header. Page order
 * is shared by createFragments, the title array and menuItems, and onPageSelected keeps the title
 * and the menu selection in step with the pager.
 */
package com.evdalix.android.hr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.fragment.TitleInfoFragment;
import com.evdalix.android.hr.fragment.ProfessionalQualificationFragment;
import com.evdalix.android.hr.fragment.ForeignLevelFragment;
import com.evdalix.android.hr.fragment.SalaryStandardFragment;
import com.evdalix.android.hr.fragment.PersonalInfoFragment;
import com.evdalix.android.hr.fragment.PostInfoFragment;
import com.evdalix.android.hr.fragment.SocietyFragment;
import com.evdalix.android.hr.fragment.TechnicRecordFragment;
import com.evdalix.android.hr.fragment.TrainExperienceFragment;
import com.evdalix.android.hr.fragment.ValuesAssessmentFragment;
import com.evdalix.android.hr.fragment.EmpPactFragment;
import com.evdalix.android.hr.fragment.PostRecordFragment;
import com.evdalix.android.hr.fragment.PartyRecordFragment;
import com.evdalix.android.hr.fragment.OutGroupFragment;
import com.evdalix.android.hr.fragment.EducationFragment;
import com.evdalix.android.hr.fragment.EmergencyFragment;
import com.evdalix.android.hr.fragment.IntegrityRecordFragment;
import com.evdalix.android.hr.fragment.ExamineRecordFragment;
import app.hr.salary.EmployeeInfo;
import app.hr.salary.UserEntity;
import app.hr.salary.PostRecord;
import app.hr.salary.ResumeSectionEntry;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.othershe.nicedialog.ViewConvertListener;

import dialog.NiceDialogBuilder;
import dialog.DialogViewHolder;
import dialog.NiceDialogFragment;

import listadapter.ItemAdapter;
import listadapter.ViewHolder;

import config.AppConfig;

import app.hr.fragment.VerticalPagerFragment;

import java.util.ArrayList;
import java.util.List;

import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.phone.framework.net.NetClient;
import app.xml.XmlParser;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import util.WebServiceClient;
import util.XmlUtils;

import watermark.EncryptedWatermarkDrawable;

/**
 * 功能：同仁简历，该简历为单向，只能查看，不能修改
 */
public class TongRenResumeActivity extends SwipeBackActivity {
	private ImageView backView;
	private TextView titleView;
	private ImageView headView;
	private TextView nameView;
	private TextView jobNumView;
	private TextView accountView;
	private ImageView transmitView;
	private VerticalViewPager contentPager;
	private TongRenResumeActivity.SectionPagerAdapter pagerAdapter;
	private UserEntity userSession;
	/**
	 * Filled when the employee data request succeeds; until then it is null, and the
	 * add-to-contact option does nothing.
	 */
	private EmployeeInfo resumeInfo;
	/**
	 * Post record parsed from the same response as resumeInfo; its company name goes into the new
	 * contact.
	 */
	private PostRecord employeeInfo;
	private String[] titles;
	private ItemAdapter<ResumeSectionEntry> menuAdapter;
	private List<ResumeSectionEntry> menuItems = new ArrayList<>();
	/**
	 * Launch extra; when true the transmit button is hidden, so none of the sharing options can be
	 * reached.
	 */
	private boolean fromServiceLaunch;
	/**
	 * Launch extra that adds the salary page as the last fragment and keeps the last title in the
	 * menu.
	 */
	private boolean salaryExist;
	private String headUrl;
	/**
	 * Static, so it is shared by every instance of this activity; initViews replaces it and
	 * onDestroy clears it.
	 */
	public static ProgressDialog loadingDialog;
	/**
	 * Watermark layer, made visible only when the watermark service answers with Result 1.
	 */
	private RelativeLayout markLayout;

	/** 创建各fragment实例 */
	private List<BaseListFragment> createFragments() {
		// List order is page order and must line up with the title array and menu positions.
		// Eighteen pages are always added, plus the salary page at the end.
		List<BaseListFragment> fragments = new ArrayList<>();
		// The first two pages get the session user and a flag of true; the others are keyed by the
		// searched account.
		fragments.add(new PostInfoFragment(contentPager, userSession, true));
		fragments.add(new PersonalInfoFragment(contentPager, userSession, true));
		fragments.add(new EducationFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new ForeignLevelFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new EmpPactFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new PostRecordFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new OutGroupFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new PartyRecordFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new ExamineRecordFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new TrainExperienceFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new IntegrityRecordFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new ValuesAssessmentFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new ProfessionalQualificationFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new TitleInfoFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new TechnicRecordFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new VerticalPagerFragment(contentPager));
		fragments.add(new EmergencyFragment(contentPager, AppConfig.searchAccount));
		fragments.add(new SocietyFragment(contentPager, AppConfig.searchAccount));
		// Appending the salary page last is what lets buildMenuItems drop only the final title
		// when salaryExist is false.
		if (salaryExist) {
			fragments.add(new SalaryStandardFragment(contentPager, AppConfig.searchAccount));
		}
		return fragments;
	}

	private void buildMenuItems() {
		// Clearing first keeps a repeated call from appending duplicate entries.
		menuItems.clear();
		if (salaryExist) {
			// Each entry's position equals its title index, which is also the pager index the grid
			// click jumps to.
			for (int i = 0; i < titles.length; i++) {
				ResumeSectionEntry item = new ResumeSectionEntry();
				// Only the first page starts out selected.
				item.position = i;
				item.title = titles[i];
				if (i == 0) {
					item.selected = true;
				}
				menuItems.add(item);
			}
		} else {
			// Skips the last title. For example, with 19 titles and no salary page, entries 0 to
			// 17 are built, matching the 18 fragments.
			for (int i = 0; i < titles.length - 1; i++) {
				ResumeSectionEntry item = new ResumeSectionEntry();
				item.position = i;
				item.title = titles[i];
				if (i == 0) {
					item.selected = true;
				}
				menuItems.add(item);
			}
		}

	}

	private void onTransmitClick(View v) {
		showTransmitDialog();
	}

	private void onBackClick(View v) {
		finish();
	}

	private void onHeadClick(View v) {
		Intent resumeImg = new Intent(TongRenResumeActivity.this, HRSpaceImgDetailActivity.class);
		// The detail screen gets the flag isHead=true and the same URL that Glide loaded into the
		// header.
		resumeImg.putExtra("isHead", true);
		resumeImg.putExtra("url", headUrl);
		startActivity(resumeImg);
		// Passing 0 and 0 opens the detail screen with no transition animation.
		overridePendingTransition(0, 0);
	}

	private void onMenuClick(View v) {
		showResumeMenu();
	}

	private void onTransmitOptionSelected(DialogInterface dialog, int which) {
		// The which values follow the item order in showTransmitDialog: 0 forward, 1 add contact,
		// 2 email.
		switch (which) {
			case 0:// 转发简历
				Intent transmitIntent = new Intent(this, HRSendResumeActivity.class);
				transmitIntent.putExtra("fromTongRen", true);
				startActivity(transmitIntent);
				break;
			case 1:// 添加通讯录
				// Both records come from the employee data response, so the option is silently
				// ignored until that request has succeeded.
				if (resumeInfo == null || employeeInfo == null) {
					break;
				}
				HrUtils.addContact(TongRenResumeActivity.this, resumeInfo.getName(), employeeInfo.getCompanyName(), resumeInfo.getEmail(), resumeInfo.getMobile(), resumeInfo.getTelephone());
				break;

			case 2:// 发送简历（邮件）
				Intent emailIntent = new Intent(this, SendResumeByEmailActivity.class);
				emailIntent.putExtra("fromTongRen", true);
				startActivity(emailIntent);
				break;
		}
	}

	private void showResumeInfo(EmployeeInfo resume) {
		nameView.setText(resume.getName());
		// Labels are built by joining a string resource prefix with the raw value.
		jobNumView.setText(getString(R.string.resume_item_title_id) + resume.getJobNumber());
		accountView.setText(getString(R.string.resume_item_title_account) + resume.getAccount());
		// Stores the viewed person's id, account and name in global AppConfig fields, overwriting any
		// earlier values.
		AppConfig.resumeEmployeeId = resume.getEmployeeId();
		AppConfig.resumeAccount = resume.getAccount();
		AppConfig.resumeName = resume.getName();
	}

	private void initMenuAdapter() {
		menuAdapter = new ItemAdapter<ResumeSectionEntry>(TongRenResumeActivity.this, R.layout.item_resume_menu, menuItems) {
			@Override
			public void convert(ViewHolder item, ResumeSectionEntry entity) {
				TextView mIndex = (TextView) item.getView(R.id.text_resume_menu_index);
				mIndex.setText(entity.title);
				// Mirrors the entity's selected flag on the TextView so that its selector shows
				// which section is current.
				if (entity.selected) {
					mIndex.setSelected(true);
				} else {
					mIndex.setSelected(false);
				}
			}
		};
	}

	// 显示菜单
	private void showResumeMenu() {
		// Opens a bottom sheet with a dimmed background that closes on an outside touch; its
		// layout provides a cancel button and the section grid.
		NiceDialogBuilder.init().setLayoutId(R.layout.view_my_resume_menu).setConvertListener(new ViewConvertListener() {
					@Override
					public void l(DialogViewHolder holder, final NiceDialogFragment dialog) {
						holder.setOnClickListener(R.id.text_rmenu_cancel, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						GridView mGrid = (GridView) holder.getView(R.id.grid_resume_menu);
						showMenuGrid(TongRenResumeActivity.this, mGrid, dialog);
					}
				}).setDimAmount(0.3f).setShowBottom(true).setOutCancel(true)
				.setAnimStyle(R.style.EnterExitAnimation).show(getSupportFragmentManager());

	}

	/**显示菜单*/
	private void bindMenuGrid(GridView mGrid, final NiceDialogFragment dialog) {
		// Builds the adapter lazily on first use and reuses it later, so it keeps reading the same
		// menuItems list that onPageSelected updates.
		if (null == menuAdapter) {
			initMenuAdapter();
		}
		if (mGrid != null) {
			mGrid.setAdapter(menuAdapter);
			// 菜单项的点击事件
			mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The grid position doubles as the pager index because menu entries and
					// fragments share one order.
					contentPager.setCurrentItem(position, true);
					if (null != dialog) {
						dialog.dismiss();
					}
				}
			});
		}
	}

	private void requestEmployeeData() {
		// The request body is a small XML block that carries only the searched account.
		NetClient.invokeService(this, "GetEmployeeDataNew", "<Parameters>" +
				"<searchAccount>" + AppConfig.searchAccount + "</searchAccount>" +
				"</Parameters>", new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String xml) {
				// Hides the dialog first so it is dismissed on both paths, before any parsing.
				hideLoading();
				// The same XML response is parsed twice, once into the resume and once into the
				// post record.
				EmployeeInfo resume = XmlParser.parseEmployeeInfo(xml);
				employeeInfo = XmlParser.parsePostRecord(xml); // 解析岗位信息
				setResumeInfo(TongRenResumeActivity.this, resume);
				showResumeInfo(resume);
			}

			@Override
			public void onFailure(String errorCode, String errorTitle, String errorMessage) {
				hideLoading();
				// On failure the header stays empty and the server's message is shown as a toast.
				Toast.makeText(TongRenResumeActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void loadWatermark() {
		// This dialog stays visible across the watermark and employee requests and is hidden only
		// by the employee request's callbacks.
		showLoading();
		// The payload is CDATA holding the viewer's empid and oprid, an empty querytime, and fixed
		// module and page labels.
		String param = "<![CDATA[<empid>" + AppConfig.empId + "</empid><querytime></querytime><module>HR在线</module><page>" + "花名册查询出的简历" + "</page><oprid>" + AppConfig.oprId + "</oprid>]]>";
		HrUtils.ignore("param-->" + param);
		WebServiceClient.requestWatermark(this, "EncryptWaterMaskInfo", param, new HRCommonResponseCallback() {

			@Override
			public void onProgress(int progress, String message) {
			}

			@Override
			public void onGetResult(String result) {
				HrUtils.ignore("result-->" + result);
				try {
					// Result 1 means the response carries the encrypted empid and time used to
					// draw the watermark behind the content.
					if (XmlUtils.getNodeValue(result, "Result").equals("1")) {
						String encryptEmpid = XmlUtils.getNodeValue(result, "EncryptEmpid");
						String encryptTime = XmlUtils.getNodeValue(result, "EncryptTime");
						getMarkLayout(TongRenResumeActivity.this).setBackground(new EncryptedWatermarkDrawable(encryptEmpid, encryptTime));
						getMarkLayout(TongRenResumeActivity.this).setVisibility(View.VISIBLE);
						fetchEmployeeData(TongRenResumeActivity.this);
					} else {
						// The employee data is requested on every path, so the resume still loads
						// when no watermark is returned.
						fetchEmployeeData(TongRenResumeActivity.this);
					}
				} catch (Exception e) {
					// An exception while reading the nodes or building the drawable also falls
					// through to loading the employee data.
					fetchEmployeeData(TongRenResumeActivity.this);
				}
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> result, String msg) {
			}
		});
	}

	/**
	 * These static helpers take the activity as an argument and either expose its fields or
	 * forward to its private methods; the pager adapter and the loading callbacks reach activity
	 * state through them.
	 */
	public static TextView getTitleView(TongRenResumeActivity activity) {
		return activity.titleView;
	}

	public static String[] getTitles(TongRenResumeActivity activity) {
		return activity.titles;
	}

	public static RelativeLayout getMarkLayout(TongRenResumeActivity activity) {
		return activity.markLayout;
	}

	public static void showMenuGrid(TongRenResumeActivity activity, GridView mGrid, NiceDialogFragment dialog) {
		activity.bindMenuGrid(mGrid, dialog);
	}

	public static void fetchEmployeeData(TongRenResumeActivity activity) {
		activity.requestEmployeeData();
	}

	public static void applyResumeInfo(TongRenResumeActivity activity, EmployeeInfo resume) {
		activity.showResumeInfo(resume);
	}

	public static VerticalViewPager getContentPager(TongRenResumeActivity activity) {
		return activity.contentPager;
	}

	public static List getMenuItems(TongRenResumeActivity activity) {
		return activity.menuItems;
	}

	/**
	 * Stores the record on the given activity and returns the same object, so a call can be used
	 * inline.
	 */
	public static PostRecord setEmployeeInfo(TongRenResumeActivity activity, PostRecord employeeInfo) {
		activity.employeeInfo = employeeInfo;
		return employeeInfo;
	}

	public static EmployeeInfo setResumeInfo(TongRenResumeActivity activity, EmployeeInfo setResumeInfo) {
		activity.resumeInfo = setResumeInfo;
		return setResumeInfo;
	}

	public class SectionPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
		/**
		 * The pager this adapter has registered itself on; the constructor needs a non-null pager.
		 */
		private ViewPager viewPager = null;
		private ArrayList<BaseListFragment> fragments = new ArrayList<BaseListFragment>();

		public SectionPagerAdapter(FragmentActivity context, ViewPager pager) {
			// Uses the activity's support fragment manager, so the fragments belong to this
			// activity.
			super(context.getSupportFragmentManager());
			this.viewPager = pager;
			// Building the adapter is enough to wire the pager, because it sets itself as both
			// adapter and page listener.
			this.viewPager.setAdapter(this);
			this.viewPager.setOnPageChangeListener(this);
		}

		public void addFragment(BaseListFragment fragment) {
			fragments.add(fragment);
			// Each add notifies the pager; together with POSITION_NONE, every existing page is
			// re-evaluated after each add.
			notifyDataSetChanged();
		}

		@Override
		public BaseListFragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			getTitleView(TongRenResumeActivity.this).setText(getTitles(TongRenResumeActivity.this)[position]);
			// Pages fetch their data lazily; onRetry is called the first time a page whose loaded
			// flag is false is shown.
			if (!getItem(position).loaded) {
				getItem(position).onRetry();
			}
			// Marks only the entry at the new position, so the menu highlights the current page
			// the next time the grid binds.
			for (int i = 0; i < getMenuItems(TongRenResumeActivity.this).size(); i++) {
				if (i == position) {
					((ResumeSectionEntry) getMenuItems(TongRenResumeActivity.this).get(i)).selected = true;
				} else {
					((ResumeSectionEntry) getMenuItems(TongRenResumeActivity.this).get(i)).selected = false;
				}
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes ViewPager treat every page as changed whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}
	}

	public void initViews() {
		loadingDialog = new ProgressDialog(this, 3);
		loadingDialog.setMessage(getString(R.string.data_loading));

		// The user session is read before any view is wired; if it is null, setup stops after the
		// click handlers.
		userSession = ((HRApplication) getApplication()).getUserEntity();
		titleView = (TextView) findViewById(R.id.text_resume_title);
		backView = (ImageView) findViewById(R.id.image_resume_back);
		nameView = (TextView) findViewById(R.id.text_resume_personal_name);
		jobNumView = (TextView) findViewById(R.id.text_resume_personal_job_num);
		accountView = (TextView) findViewById(R.id.text_resume_personal_account);
		transmitView = (ImageView) findViewById(R.id.image_resume_transmit);
		headView = (ImageView) findViewById(R.id.image_resume_personal_head);

		contentPager = (VerticalViewPager) this.findViewById(R.id.pager_resume_item_content);
		contentPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		markLayout = (RelativeLayout) findViewById(R.id.layout_my_resume_mark);

		// The button stays hidden when the screen was launched with fromServiceLaunch set.
		transmitView.setVisibility(fromServiceLaunch ? View.GONE : View.VISIBLE);
		transmitView.setOnClickListener(v -> onTransmitClick(v));
		backView.setOnClickListener(v -> onBackClick(v));
		headView.setOnClickListener(v -> onHeadClick(v));

		// Returning here leaves the pager without an adapter and the menu button without a
		// listener, and no watermark or employee data is requested.
		if (userSession == null) {
			return;
		}

		// 获取固定标题栏
		titles = getResources().getStringArray(R.array.resume_fragment_title);
		// The header starts with the title of page 0, matching the first menu entry, which starts
		// selected.
		titleView.setText(titles[0]);

		// 导航菜单
		buildMenuItems();

		headUrl = HrUtils.getEmployeeImageUrl(AppConfig.searchAccount);
		// The placeholder shows until the image loads, and stays if the load fails.
		Glide.with(this).load(headUrl).placeholder(R.drawable.default_user_image).into(headView);
		//设置pageview预加载页数
		contentPager.setOffscreenPageLimit(19);
		pagerAdapter = new TongRenResumeActivity.SectionPagerAdapter(this, contentPager);
		for (BaseListFragment fragment : createFragments()) {
			pagerAdapter.addFragment(fragment);
		}
		// Starts the network chain only after the pager is filled, so pages and header data arrive
		// independently.
		loadWatermark();

		ImageView menuView = findViewById(R.id.fab_resume_menu);
		menuView.setOnClickListener(v -> onMenuClick(v));
	}

	/**显示进度框*/
	public void showLoading() {
		// Checking isShowing makes repeated calls harmless, and the null check covers the time
		// after onDestroy has cleared the field.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**隐藏进度框*/
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showTransmitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The item order here sets the which values handled in onTransmitOptionSelected.
		builder.setItems(new CharSequence[]{getString(R.string.transmit_resume),
						getString(R.string.add_to_contact), getString(R.string.send_resume_email)},
				(dialog, which) -> onTransmitOptionSelected(dialog, which));
		AlertDialog transmitDialog = builder.create();
		transmitDialog.show();
	}

	/**
	 * 退出activity的时候，使用finish方法
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my_resume);
		fromServiceLaunch = getIntent().getBooleanExtra("fromServiceLaunch", false);
		salaryExist = getIntent().getBooleanExtra("salaryExist", false);
		initViews();
	}

	@Override
	public void onDestroy() {
		// Dismisses the dialog and then clears the static field, so the dialog of a destroyed
		// activity is not kept or shown again through it.
		dismissLoading();
		loadingDialog = null;
		super.onDestroy();
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
