/*
 * Shows a list of notices passed in through the starting Intent and lets the user open them, mark
 * them read, collect them or delete them, one at a time or in batches. onCreate reads the list and
 * the type, title and category extras, then onLoadData binds the views, builds the adapter and
 * wires the edit-bar buttons. Selection lives in two parallel lists, selectedPositions (adapter
 * indices) and selectedIds (notice ids), alongside each item's isSelect flag and the allSelected
 * toggle, and each path that ends a selection clears all of them together. Server calls go through
 * WebServiceClient with an XML request body, and the reply's ResultCode node decides whether the
 * local list and the app-wide refresh flag change.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.android.hr.adapter.recycle.BaseRecycleAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.MsgNoticeInfo;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.DocumentDownloader;
import com.evdalix.android.hr.widget.NoticeAlertDialog;

import config.AppConfig;
import holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import util.WebServiceClient;
import util.XmlUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 服务页面中某一消息类型点击后的消息列表界面，支持查看、收藏、删除及全选等批量操作。
 */
public class HRMsgTypeListActivity extends BaseActivity
{
	// 编辑状态下显示的操作栏
	private LinearLayout editLayout;
	// 收藏
	private LinearLayout collectLayout;
	// 删除
	private LinearLayout deleteLayout;
	// 全选
	private LinearLayout checkAllLayout;
	/**
	 * The image and text show the state of the select-all toggle, and allSelected records it;
	 * unchecking any single row also resets it to false.
	 */
	private ImageView checkAllImage;
	private TextView checkAllText;
	private boolean allSelected;

	private RecyclerView recyclerView;

	/**
	 * Created once in setupAdapter; its item list is the live data that the delete paths change in
	 * place.
	 */
	private BaseRecycleAdapter<MsgNoticeInfo> adapter;

	/**
	 * Comes from the "NoticeInfos" extra and becomes the adapter's item list.
	 */
	private List<MsgNoticeInfo> noticeInfos;
	/**
	 * msgType decides which row widgets appear: "2" and "25" show the title, and only "25" shows
	 * the status text.
	 */
	private String msgType = "", msgTitle = "";
	/**
	 * Kept in step with selectedPositions; joined with commas to build the id string for batch
	 * collect and batch delete.
	 */
	private List<String> selectedIds = new ArrayList<String>();
	/**
	 * Adapter indices of checked rows, used to restore checkbox state on rebind and to find the
	 * rows to drop after a batch delete.
	 */
	private List<Integer> selectedPositions = new ArrayList<Integer>();
	// 是否处于编辑状态，编辑状态是针对多条消息的管理操作
	private boolean editMode = false;
	/**
	 * Sent with collect and batch delete requests; long-press single delete is offered only when
	 * it equals "2".
	 */
	private String categoryId = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be inflated before onLoadData looks up its views.
		inflateContent(R.layout.ui_msg_type_list);

		noticeInfos = getIntent().getParcelableArrayListExtra("NoticeInfos");
		// msgType and categoryId later have equals called on them, so the starting Intent is
		// expected to supply both.
		msgType = getIntent().getStringExtra("msgType");
		msgTitle = getIntent().getStringExtra("msgTitle");
		categoryId = getIntent().getStringExtra("categoryID");
		// All view setup happens in onLoadData, which is called directly here.
		onLoadData();
	}

	@Override
	public void onLoadData()
	{
		setTitleText(msgTitle);

		recyclerView = (RecyclerView) findViewById(R.id.recycle_msg_type_content);
		editLayout = (LinearLayout) findViewById(R.id.layout_msg_type_edit);
		collectLayout = (LinearLayout) findViewById(R.id.layout_msg_type_collect);
		deleteLayout = (LinearLayout) findViewById(R.id.layout_msg_type_del);
		checkAllLayout = (LinearLayout) findViewById(R.id.layout_msg_type_checkAll);
		checkAllImage = (ImageView) findViewById(R.id.image_msg_type_checkAll);
		checkAllText = (TextView) findViewById(R.id.text_msg_type_checkAll);

		// rightButton comes from BaseActivity and starts in its "edit" label; the edit listener
		// below flips its text.
		rightButton.setText(getString(R.string.me_btn_edit));
		rightButton.setVisibility(View.VISIBLE);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
		{
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
			{
				// Leaves a 2 pixel gap below every row as a divider.
				outRect.set(0, 0, 0, 2);
			}
		});
		// The adapter must exist before the listeners below run, since select-all and edit mode
		// both walk its items.
		setupAdapter(noticeInfos);

		// 收藏
		collectLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With nothing selected only a toast is shown, so the join loop below never runs
				// on an empty list.
				if (selectedIds.size() > 0)
				{
					String ids = "";
					for (int i = 0; i < selectedIds.size(); i++)
					{
						// Every id gets a trailing comma except the last: ["a","b","c"] becomes
						// "a," then "a,b," then "a,b,c", and a single id gives just "a".
						if ((i == 0 && selectedIds.size() == 1) || (selectedIds.size() > 1 && i == selectedIds.size() - 1))
							ids += selectedIds.get(i);
						else
							ids += selectedIds.get(i) + ",";
					}
					collectMessages(AppConfig.userAccount, ids);
				}
				else
					showToast(getString(R.string.has_nothing_select));
			}
		});
		// 删除
		deleteLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (selectedIds.size() > 0)
				{
					// The id string is built only when the user confirms, so it reflects the
					// selection at that moment.
					confirmDeleteSelectedDialog();
				}
				else
					showToast(getString(R.string.has_nothing_select));
			}
		});
		// 全选
		checkAllLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (adapter != null)
				{
					// The same control both selects every row and clears the selection, depending
					// on allSelected.
					if (allSelected)
					{
						allSelected = false;
						selectedIds.clear();
						selectedPositions.clear();
						// Each item's isSelect flag is cleared along with both lists so that the
						// model matches the empty selection.
						for (int i = 0; i < adapter.getItems().size(); i++)
						{
							adapter.getItem(i).isSelect = false;
						}
						checkAllText.setText(getString(R.string.select_all));
						checkAllText.setTextColor(getResources().getColor(R.color.home_text_color));
						checkAllImage.setImageResource(R.drawable.icon_home_service_allselect);
					}
					else
					{
						allSelected = true;
						selectedIds.clear();
						selectedPositions.clear();
						// Positions and ids are filled in the same order, so three rows give
						// positions [0,1,2] and their three ids.
						for (int i = 0; i < adapter.getItems().size(); i++)
						{
							selectedPositions.add(i);
							selectedIds.add(adapter.getItem(i).I_NOTICE_ID);
							adapter.getItem(i).isSelect = true;
						}
						checkAllText.setText(getString(R.string.all_select_cancel));
						checkAllText.setTextColor(getResources().getColor(R.color.main_color));
						checkAllImage.setImageResource(R.drawable.icon_home_service_allselect_focus);
					}

					// The rebind re-runs bindItem, which sets each checkbox from
					// selectedPositions.
					adapter.notifyDataSetChanged();
				}
			}
		});
		// 编辑
		rightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each press toggles between edit mode and normal display.
				if (!editMode)
					setEditMode(true);
				else
					setEditMode(false);
			}
		});
	}

	/**
	 * 设置编辑模式，以处于编辑状态来显示多条消息管理操作项。
	 *
	 * @param isEditMode
	 *                   true表示编辑状态，false表示非编辑状态，处于常规显示方式
	 */
	private void setEditMode(boolean isEditMode)
	{
		editMode = isEditMode;
		if (editMode)
		{
			rightButton.setText(getString(R.string.common_finish));
			editLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			rightButton.setText(getString(R.string.me_btn_edit));
			editLayout.setVisibility(View.GONE);

			// 清空记录的选择项
			selectedPositions.clear();
			selectedIds.clear();

			for (MsgNoticeInfo item : adapter.getItems())
			{
				item.isSelect = false;
			}

			// The select-all control is reset only if it was on; otherwise it already shows
			// "select all".
			if (allSelected)
			{
				allSelected = false;
				checkAllText.setText(getString(R.string.select_all));
				checkAllText.setTextColor(getResources().getColor(R.color.home_text_color));
				checkAllImage.setImageResource(R.drawable.icon_home_service_allselect);
			}
		}
		// The rebind shows or hides each row's checkbox to match the new mode.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private void setupAdapter(List<MsgNoticeInfo> infos)
	{
		// bindItem runs for every visible row on each bind or rebind, so all per-row state is set
		// fresh here.
		adapter = new BaseRecycleAdapter<MsgNoticeInfo>(HRMsgTypeListActivity.this, R.layout.item_msg_type_list_new, infos)
		{
			@Override
			public void bindItem(final ViewHolder holder, final MsgNoticeInfo info)
			{
				TextView title, status, detail;
				title = (TextView) holder.getView(R.id.text_msg_type_title);
				status = (TextView) holder.getView(R.id.text_msg_type_status);
				// 处理内容显示的文本
				holder.setText(R.id.text_msg_type_content, info.VC_NOTICE_CON);
				// 处理时间显示的文本
				holder.setText(R.id.text_msg_type_date, info.D_PUSHTIME);
				// 浏览详情
				detail = (TextView) holder.getView(R.id.text_msg_type_detail);
				// 标题根据消息类型进行显示设置
				holder.setVisible(R.id.text_msg_type_title, msgType.equals("2") || msgType.equals("25"));
				// Visibility is set again on every bind, which undoes the edit-mode hiding at the
				// end of the previous bind.
				holder.setVisible(R.id.text_msg_type_status, msgType.equals("25"));

				// 处理未读/已读状态的文本颜色显示
				if (!info.I_STATE.equalsIgnoreCase("9"))// 9为已读
					title.setTextColor(getResources().getColor(R.color.black));
				else
					title.setTextColor(getResources().getColor(R.color.msg_readed_color));

				// An expired notice overrides the read color and gets a suffix appended to its
				// title.
				if (info.I_ISOVER.equalsIgnoreCase("1"))// 1为过期
				{
					title.setTextColor(getResources().getColor(R.color.msg_readed_color));
					title.setText(info.VC_NOTICE_SUB + getString(R.string.has_invalided));
				}

				else
				{
					title.setText(info.VC_NOTICE_SUB);
				}
				// 处理多选框CheckBox
				CheckBox checkBox = (CheckBox) holder.getView(R.id.check_msg_type);
				final CheckBox checkBox0 = checkBox;
				// The tag holds the row position as an Integer, which the checkbox listener
				// compares against selectedPositions.
				checkBox.setTag(new Integer(getPosition(holder)));
				// The checked state is taken from selectedPositions, so a recycled row view shows
				// the state of the row it now holds.
				checkBox.setChecked(selectedPositions.contains(new Integer(getPosition(holder))));
				checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
				// While editing, the status text is hidden in favour of the checkbox.
				if (status.getVisibility() == View.VISIBLE && editMode)
					status.setVisibility(View.GONE);

				// Each bind attaches a new listener that captures this row's position and notice.
				bindCheckBoxListener(checkBox0, getPosition(holder), info);
				// 浏览详情
				detail.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// 判断是否已经过期
						if (info.I_ISOVER.equalsIgnoreCase("1"))
						{
							showMessageDialogText(getString(R.string.msg_has_invalided));
							return;
						}

						// The title view is looked up at click time so the read reply can recolor
						// the row that was clicked.
						TextView title = (TextView) holder.getView(R.id.text_msg_type_title);
						// 判断阅读状态，如果是未读就请求设置为已读
						if (!info.I_STATE.equalsIgnoreCase("9"))// 9为已读
						{
							// A read request is sent only for unread notices; on success the title
							// is recolored and the item's I_STATE is set to "9".
							sendReadRequest(AppConfig.userAccount, info.I_NOTICE_ID, info.CategoryID, title);
						}
						// 打开相应的消息点击后的内容
						openNotice(info);
					}
				});
				if (msgType.equals("25"))
				{
					// code stays "" if VC_PARAMETER fails to parse, so any parse failure shows the
					// failure text.
					String code = "";
					try
					{
						JSONTokener jsonTokener = new JSONTokener(info.VC_PARAMETER);
						JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
						JSONObject jsonParam = jsonObject.getJSONObject("param");
						code = jsonParam.getString("code");

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					// Only a code of exactly "1" counts as success; any other value, including "",
					// shows the failure text.
					if ("1".equals(code))
						status.setText(getString(R.string.send_success));
					else
						status.setText(getString(R.string.send_fail));

				}
			}
		};
		recyclerView.setAdapter(adapter);
		// 设置item的点击及长按事件
		adapter.setItemListener(new BaseRecycleAdapter.ItemClickListener()
		{

			// Plain row clicks do nothing; notices are opened through the detail text instead.
			@Override
			public void onItemClick(ViewGroup parent, View view, Object item, final int position)
			{

			}

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, Object item, final int position)
			{
				// Long-press delete of a single notice is offered only for category "2".
				if (categoryId.equals("2"))
				{
					MsgNoticeInfo info = (MsgNoticeInfo) item;
					confirmDeleteOneDialog(info.I_NOTICE_ID, info.CategoryID, position);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	/**
	 * 处理列表条目中多选框的选中状态监听
	 *
	 * @param checkBox
	 *                 条目中的多选框
	 * @param position
	 *                 条目在列表中的索引位置
	 * @param info
	 *                 条目对应的消息
	 */
	private void bindCheckBoxListener(final CheckBox checkBox, final int position, final MsgNoticeInfo info)
	{
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					// Positions are stored as Integers, so contains matches the Integer tag; the
					// check keeps a position from being added twice when a bind sets the box
					// programmatically.
					if (!selectedPositions.contains(checkBox.getTag()))
					{
						info.isSelect = true;
						Integer j = new Integer(position);
						selectedPositions.add(j);
						selectedIds.add(info.I_NOTICE_ID);
					}
				}
				else
				{
					if (selectedPositions.contains(checkBox.getTag()))
					{
						// 删除选中的position项
						Integer j = new Integer(position);
						selectedPositions.remove(j);
						info.isSelect = false;
						// remove(String) drops only the first matching id.
						if (selectedIds.contains(info.I_NOTICE_ID))
							selectedIds.remove(info.I_NOTICE_ID);

						// 取消选中一条记录，需要判断全选项也应一并取消,否则数据显示项可能有问题
						if (allSelected)
						{
							allSelected = false;
							checkAllText.setText(getString(R.string.select_all));
							checkAllText.setTextColor(getResources().getColor(R.color.home_text_color));
							checkAllImage.setImageResource(R.drawable.icon_home_service_allselect);
						}
					}
				}
			}
		});
	}

	/**
	 * 根据消息参数中的模块Id（module_id）打开相应的内容显示
	 *
	 * @param msgNoticeInfo
	 *                      要打开的消息内容
	 */
	private void openNotice(MsgNoticeInfo msgNoticeInfo)
	{
		// Each value stays "" if parsing stops before it is read.
		String url = "", employeeCode = "", employeeAct = "";
		// 根据模块Id进行页面跳转
		String moduleId = "";
		try
		{
			// VC_PARAMETER is expected to hold {"module_id": ..., "param": {"account": ...,
			// "code": ..., "url": ...}}. getString throws on a missing key, so reading stops at
			// the first absent one; a missing "account" just leaves employeeAct "".
			JSONTokener jsonTokener = new JSONTokener(msgNoticeInfo.VC_PARAMETER);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			moduleId = jsonObject.getString("module_id");

			JSONObject jsonParam = jsonObject.getJSONObject("param");
			employeeAct = jsonParam.optString("account");
			// The code value is read only for module "25", where it chooses between the resume and
			// plain text.
			if ("25".equals(moduleId))
			{
				employeeCode = jsonParam.getString("code");
			}
			url = jsonParam.getString("url");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Nothing opens when module_id is missing or the parameter fails to parse.
		if (TextUtils.isEmpty(moduleId))
			return;

		Intent intent = new Intent();
		// module_id must be an integer string; Integer.valueOf sits outside the try, so a
		// non-numeric value is not caught here.
		switch (Integer.valueOf(moduleId))
		{
			// Module 1 and any value without a case take no action.
			case 1:
				break;

			case 2:
				// The full parameter string is passed on so openResume can read its own fields
				// from it.
				openResume(msgNoticeInfo.VC_PARAMETER);
				break;

			case 3:
				showMessageDialogText(msgNoticeInfo.VC_NOTICE_CON);
				break;

			case 4:
				intent.setClass(HRMsgTypeListActivity.this, HRMeSocialEditActivity.class);
				startActivity(intent);
				break;

			case 5:
				showMessageDialogText(msgNoticeInfo.VC_NOTICE_CON);
				break;

			// The sender account and the url value are passed on as the "sender" and
			// "wishesContent" extras.
			case 6:
				intent.setClass(HRMsgTypeListActivity.this, HRBirthdayGiftActivity.class);
				intent.putExtra("sender", employeeAct);// 发件人的账号
				intent.putExtra("wishesContent", url);
				startActivity(intent);
				break;

			case 7:
				// Modules 7 and 8 go through openLink, which picks between document download and
				// the in-app viewer.
				openLink(msgNoticeInfo.VC_NOTICE_SUB, url);
				break;

			case 8:
				openLink(msgNoticeInfo.VC_NOTICE_SUB, url);
				break;

			case 9:
				// Module 9 shows the url value as dialog text instead of opening it.
				showMessageDialogText(url);
				break;

			case 10:
				intent.setClass(HRMsgTypeListActivity.this, HRFlightsActivity.class);
				startActivity(intent);
				break;

			case 11:
				intent.setClass(HRMsgTypeListActivity.this, HRFlightsActivity.class);
				startActivity(intent);
				break;

			case 12:
				intent.setClass(HRMsgTypeListActivity.this, HRAboutUsActivity.class);
				startActivity(intent);
				break;

			case 13:
				// The whole parameter string is passed on so openAttachment can read its url.
				openAttachment(msgNoticeInfo.VC_PARAMETER, msgNoticeInfo.VC_NOTICE_SUB);
				break;

			case 14:
				// Modules 14 through 18 all open the same web activity with the url extra.
				intent.setClass(HRMsgTypeListActivity.this, HRH5CommonActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				break;

			case 15:
				intent.setClass(HRMsgTypeListActivity.this, HRH5CommonActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				break;

			case 16:
				intent.setClass(HRMsgTypeListActivity.this, HRH5CommonActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				break;

			case 17:
				intent.setClass(HRMsgTypeListActivity.this, HRH5CommonActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				break;

			case 18:
				intent.setClass(HRMsgTypeListActivity.this, HRH5CommonActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				break;

			case 19:
				intent.setClass(HRMsgTypeListActivity.this, HRKPIActivity.class);
				startActivity(intent);
				break;

			case 20:
				showMessageDialogText(msgNoticeInfo.VC_NOTICE_CON);
				break;

			case 21:
				showMessageDialogText(msgNoticeInfo.VC_NOTICE_CON);
				break;

			case 22:
				showMessageDialogText(msgNoticeInfo.VC_NOTICE_CON);
				break;


			case 23:
				showMessageDialogText(msgNoticeInfo.VC_NOTICE_CON);
				break;
			case 24:
				showMessageDialogText(msgNoticeInfo.VC_NOTICE_CON);
				break;
			case 25:
				// Only a code of "1" opens the resume; anything else, including the "" left by a
				// parse failure, shows the notice content.
				if (employeeCode != null && "1".equals(employeeCode))
					openResume(msgNoticeInfo.VC_PARAMETER);
				else
					showMessageDialogText(msgNoticeInfo.VC_NOTICE_CON);
		}

	}

	/**
	 * 处理附件类型的消息: 如果支持浏览则打开浏览，支持包括jpg,jpeg,png,bmp,gif,html；否则用文档方式打开
	 *
	 * @param param
	 *              参数 JSON字符串，用于解析得出附件信息
	 * @param title
	 *              浏览附件的标题，如果浏览方式打开附件，则将传入标题后再打开
	 */
	private void openAttachment(String param, String title)
	{
		// vcUrl stays "" on any parse failure, which ends the method below.
		String vcUrl = "";
		try
		{
			JSONTokener jsonTokener = new JSONTokener(param);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();

			JSONObject jsonParam = jsonObject.getJSONObject("param");
			vcUrl = jsonParam.getString("url");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(vcUrl))
			return;
		// The suffix is everything after the last dot, so ".../report.PDF" gives "PDF"; a url with
		// no dot yields the whole url, since lastIndexOf returns -1.
		String fileSuffix = vcUrl.substring(vcUrl.lastIndexOf(".") + 1);

		// 附件文件可以浏览方式直接显示，则浏览方式打开文件
		if (fileSuffix.equalsIgnoreCase("jpg") || fileSuffix.equalsIgnoreCase("jpeg") || fileSuffix.equalsIgnoreCase("png") || fileSuffix.equalsIgnoreCase("bmp")
				|| fileSuffix.equalsIgnoreCase("gif") || fileSuffix.equalsIgnoreCase("html"))
		{
			Intent intent = new Intent(HRMsgTypeListActivity.this, HRShowBannerContentActivity.class);
			intent.putExtra("rdUrl", vcUrl);
			intent.putExtra("title", title);
			startActivity(intent);
		}
		// 其他的文件通过文档方式打开
		else
		{
			// Any failure creating or opening the downloader is shown as a "cannot browse" toast.
			try
			{
				DocumentDownloader dd = new DocumentDownloader(HRMsgTypeListActivity.this, vcUrl, fileSuffix);
				dd.open();
			}
			catch (Exception e)
			{
				showToast(getString(R.string.file_can_not_browse));
			}
		}
	}

	/**
	 * 处理URL地址类型的消息 打开一个Url所指的内容
	 *
	 * @param title
	 *                  要打开的本地或者网络连接内容后要显示的标题
	 * @param connection
	 *                  要被打开的网络连接Url
	 */
	private void openLink(String title, String connection)
	{
		// Only a "pdf" suffix, in any case, goes to the document downloader; everything else opens
		// in the viewer activity. Unlike openAttachment, no exception from the downloader is
		// caught here.
		String fileSuffix = connection.substring(connection.lastIndexOf(".") + 1);

		// 通过文档方式打开PDF文件
		if (fileSuffix.equalsIgnoreCase("pdf"))
		{
			DocumentDownloader dd = new DocumentDownloader(HRMsgTypeListActivity.this, connection, fileSuffix);
			dd.open();
		}
		else
		{
			Intent intent = new Intent(HRMsgTypeListActivity.this, HRShowBannerContentActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("rdUrl", connection);
			startActivity(intent);
		}
	}

	private void openResume(String param)
	{
		String employeeID = "";
		String employeeAct = "";
		try
		{
			// employeeID or employeeAct stays "" if its key is missing, and the resume screen is
			// still started.
			JSONTokener jsonTokener = new JSONTokener(param);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();

			JSONObject jsonParam = jsonObject.getJSONObject("param");
			employeeID = jsonParam.getString("employID");
			employeeAct = jsonParam.getString("account");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// 打开简历
		AppConfig.resumeEmployeeId = employeeID;
		AppConfig.resumeAccount = employeeAct;
		Intent intent0 = new Intent();
		intent0.setClass(HRMsgTypeListActivity.this, TongRenResumeActivity.class);
		intent0.putExtra("fromServiceLaunch", true);
		startActivity(intent0);
	}

	private void removeSelectedItems()
	{
		// Items are collected first and removed in one removeAll call, so indices don't shift
		// during lookup: positions [0,2] on [A,B,C] give [A,C] and leave [B], whereas removing by
		// index one at a time would find C at index 1 after A went.
		List<MsgNoticeInfo> temps = new ArrayList<>();
		for (Integer i : selectedPositions)
		{
			temps.add(adapter.getItems().get(i));
		}
		if (temps.size() > 0)
		{
			adapter.getItems().removeAll(temps);
			adapter.notifyDataSetChanged();
		}

		// The selection is cleared afterwards, since the stored positions no longer match the
		// shortened list.
		selectedIds.clear();
		selectedPositions.clear();
	}

	/**
	 * 收藏消息 将指定的消息收藏至收藏列表中。
	 *
	 * @param userID
	 *                用户账号
	 * @param noticeIDs
	 *                消息ID，逗号分隔
	 */
	private void collectMessages(String userID, String noticeIDs)
	{
		showLoading();
		// The loading dialog's message is set only after showLoading.
		progressDialog.setMessage(getString(R.string.data_collect));
		// The request body is XML inside a CDATA section carrying the account, the comma-joined
		// ids, AppConfig.employeeId and this screen's categoryId.
		WebServiceClient.requestServiceMessages(HRMsgTypeListActivity.this, "CollectMessageBatch", "<![CDATA[<Request><SearchInfo><VC_ACCEPTMAN>" + userID
				+ "</VC_ACCEPTMAN><I_NOTICE_ID>" + noticeIDs + "</I_NOTICE_ID><VC_ACCEPTEMPID>" + AppConfig.employeeId + "</VC_ACCEPTEMPID><CategoryID>" + categoryId
				+ "</CategoryID></SearchInfo></Request>]]>", new HRCommonResponseCallback()
				{

					@Override
					public void onGetWithVoteResult(List<VoteResultEntity> list, String result)
					{

					}

					@Override
					public void onGetResult(String result)
					{
						try
						{
							// Errors while handling the reply are only printed; onCollectResult
							// hides the loading dialog first, so it is dismissed even then.
							onCollectResult(result);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onProgress(int progress, String info)
					{

					}

					@Override
					public void onCancel()
					{

					}
				});
	}

	/**
	 * 显示确认删除一条的消息提示框
	 *
	 * @param noticeId
	 *                   消息ID
	 * @param categoryId
	 *                   消息的分类ID
	 * @param position
	 *                   被删除的消息在列表中的索引位置
	 */
	private void confirmDeleteOneDialog(final String noticeId, final String categoryId, final int position)
	{
		// The single-delete dialog reuses the batch prompt text.
		NoticeAlertDialog dialog = new NoticeAlertDialog(HRMsgTypeListActivity.this);
		dialog.build().setMessage(getString(R.string.del_msg_batch_prompt)).setPositiveButton(getString(R.string.common_sure), new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// 删除一条(特定的)消息
				deleteMessage(AppConfig.userAccount, noticeId, categoryId, position);
			}
		}).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

			}
		}).show();
	}

	/**
	 * 确认删除已选择的所有消息的提示框显示
	 */
	private void confirmDeleteSelectedDialog()
	{
		NoticeAlertDialog dialog = new NoticeAlertDialog(HRMsgTypeListActivity.this);
		dialog.build().setMessage(getString(R.string.del_msg_batch_prompt)).setPositiveButton(getString(R.string.common_sure), new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				String noticeIds = "";
				for (int i = 0; i < selectedIds.size(); i++)
				{
					if ((i == 0 && selectedIds.size() == 1) || (selectedIds.size() > 1 && i == selectedIds.size() - 1))
						noticeIds += selectedIds.get(i);
					else
						noticeIds += selectedIds.get(i) + ",";
				}
				// The batch request uses this screen's categoryId field, not each item's own
				// CategoryID.
				requestDeleteMessages(AppConfig.userAccount, noticeIds, categoryId);
			}
		}).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

			}
		}).show();
	}

	/**
	 * 删除消息 删除指定消息，将该消息永久删除
	 *
	 * @param userID
	 *                   用户账号
	 * @param noticeId
	 *                   消息ID
	 * @param categoryId
	 *                   消息的分类ID
	 * @param position
	 *                   被删除的消息在列表中的索引位置
	 */
	private void deleteMessage(String userID, String noticeId, String categoryId, final int position)
	{
		showLoading();
		progressDialog.setMessage(getString(R.string.data_del));
		// The body has the same shape as the batch request but carries a single id and the item's
		// own category.
		WebServiceClient.requestServiceMessages(HRMsgTypeListActivity.this, "DelMessage", "<![CDATA[<Request><SearchInfo><VC_ACCEPTMAN>" + userID
				+ "</VC_ACCEPTMAN><I_NOTICE_ID>" + noticeId + "</I_NOTICE_ID><VC_ACCEPTEMPID>" + AppConfig.employeeId + "</VC_ACCEPTEMPID><CategoryID>" + categoryId
				+ "</CategoryID></SearchInfo></Request>]]>", new HRCommonResponseCallback()
				{
					@Override
					public void onGetWithVoteResult(List<VoteResultEntity> list, String result)
					{

					}

					@Override
					public void onGetResult(String result)
					{
						try
						{
							// The captured position travels through to onDeleteResult, which
							// removes that index.
							onDeleteResult(result, position);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onCancel()
					{

					}

					@Override
					public void onProgress(int progress, String info)
					{

					}
				});
	}

	/**
	 * 批量删除消息 删除指定消息，将该消息永久删除
	 *
	 * @param userID
	 *                 用户账号
	 * @param noticeIds
	 *                 消息ID字符串，用逗号分割
	 * @param categoryId
	 *                 消息的分类ID
	 */
	private void requestDeleteMessages(String userID, String noticeIds, String categoryId)
	{
		showLoading();
		progressDialog.setMessage(getString(R.string.data_del));
		// Same body as the collect request, sent to the batch delete operation.
		WebServiceClient.requestServiceMessages(HRMsgTypeListActivity.this, "DelMessageBatch", "<![CDATA[<Request><SearchInfo><VC_ACCEPTMAN>" + userID
				+ "</VC_ACCEPTMAN><I_NOTICE_ID>" + noticeIds + "</I_NOTICE_ID><VC_ACCEPTEMPID>" + AppConfig.employeeId + "</VC_ACCEPTEMPID><CategoryID>" + categoryId
				+ "</CategoryID></SearchInfo></Request>]]>", new HRCommonResponseCallback()
				{
					@Override
					public void onGetWithVoteResult(List<VoteResultEntity> list, String result)
					{

					}

					@Override
					public void onGetResult(String result)
					{
						try
						{
							onDeleteBatchResult(result);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onProgress(int progress, String info)
					{

					}

					@Override
					public void onCancel()
					{

					}
				});
	}

	/**
	 * 处理批量删除的结果
	 *
	 * @param result
	 *               返回的XML数据信息
	 * @throws Exception
	 */
	private void onDeleteBatchResult(String result) throws Exception
	{
		// Loading is hidden before the result code is checked, so it closes on failure too; any
		// code other than "1" leaves the list and selection unchanged.
		hideLoading();
		if (XmlUtils.getNodeValue(result, "ResultCode").equals("1"))
		{
			showToast(getString(R.string.common_delete_success));
			// removeSelectedItems reads the current selectedPositions, so the rows removed are
			// those selected when the reply arrives.
			removeSelectedItems();
			// 通知主页消息中心刷新版块
			AppConfig.msgRefreshNeeded = true;
		}
	}

	/**
	 * 处理删除单条消息的结果
	 *
	 * @param result
	 *               返回的XML数据信息
	 * @param position
	 *               被删除的消息在列表中的索引位置
	 * @throws Exception
	 */
	private void onDeleteResult(String result, int position) throws Exception
	{
		// Hidden first so the dialog closes whatever the result code is.
		hideLoading();
		if (XmlUtils.getNodeValue(result, "ResultCode").equals("1"))
		{
			// 删除指定项:通过下标索引删除
			showToast(getString(R.string.common_delete_success));
			// Removal goes by the index captured at long press, then the whole list is rebound.
			adapter.removeItemAt(position);
			adapter.notifyDataSetChanged();
			// 通知主页消息中心刷新版块
			AppConfig.msgRefreshNeeded = true;
		}
	}

	/**
	 * 处理设置消息已读的结果，成功后将标题显示为已读颜色
	 *
	 * @param result
	 *               返回的XML数据信息
	 * @param title
	 *               消息标题
	 * @throws Exception
	 */
	private void onReadResult(String result, TextView title) throws Exception
	{
		// No loading dialog is involved, since sendReadRequest never shows one.
		if (XmlUtils.getNodeValue(result, "ResultCode").equals("1"))
		{
			title.setTextColor(getResources().getColor(R.color.msg_readed_color));
			// 通知主页消息中心刷新版块
			AppConfig.msgRefreshNeeded = true;
		}
	}

	/**
	 * Sent without a loading dialog, so opening the notice goes ahead while this request runs.
	 */
	private void sendReadRequest(String userID, final String noticeIds, String categoryId, final TextView title)
	{
		WebServiceClient.requestServiceMessages(HRMsgTypeListActivity.this, "ReadMessage", "<![CDATA[<Request><SearchInfo><VC_ACCEPTMAN>" + userID
				+ "</VC_ACCEPTMAN><I_NOTICE_ID>" + noticeIds + "</I_NOTICE_ID><VC_ACCEPTEMPID>" + AppConfig.employeeId + "</VC_ACCEPTEMPID><CategoryID>" + categoryId
				+ "</CategoryID></SearchInfo></Request>]]>", new HRCommonResponseCallback()
				{
					@Override
					public void onGetWithVoteResult(List<VoteResultEntity> list, String result)
					{

					}

					@Override
					public void onGetResult(String result)
					{
						try
						{
							onReadResult(result, title);
							// I_STATE is updated on every item whose id equals the one sent, so
							// later rebinds keep the read color and a second click sends no
							// request.
							if (XmlUtils.getNodeValue(result, "ResultCode").equals("1") && adapter != null)
							{
								for (MsgNoticeInfo item : adapter.getItems())
								{
									if (noticeIds.equals(item.I_NOTICE_ID))
										item.I_STATE = "9";
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onProgress(int progress, String info)
					{

					}

					@Override
					public void onCancel()
					{

					}
				});
	}

	/**
	 * Runs on the reply to the batch collect request.
	 */
	private void onCollectResult(String result) throws Exception
	{
		hideLoading();
		if (XmlUtils.getNodeValue(result, "ResultCode").equals("1"))
		{
			// The count is read from selectedIds before the selection is cleared below; clearing
			// first would always report zero.
			showToast(getString(R.string.has_collected) + selectedIds.size() + getString(R.string.pieces_content));
			// 复位全选项
			if (allSelected)
			{
				allSelected = false;
				checkAllText.setText(getString(R.string.select_all));
				checkAllText.setTextColor(getResources().getColor(R.color.home_text_color));
				checkAllImage.setImageResource(R.drawable.icon_home_service_allselect);
			}

			// 清除选择
			selectedIds.clear();
			selectedPositions.clear();
			if (adapter != null)
			{
				for (int i = 0; i < adapter.getItems().size(); i++)
				{
					adapter.getItem(i).isSelect = false;
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Displays text in a dialog titled with the browse string; its one button's handler does
	 * nothing.
	 */
	private void showMessageDialogText(String message)
	{
		new NoticeAlertDialog(HRMsgTypeListActivity.this).build().setTitle(getString(R.string.common_browse)).setMessage(message)

				.setNegativeButton(getString(R.string.common_sure), new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{

					}
				}).show();
	}
}
