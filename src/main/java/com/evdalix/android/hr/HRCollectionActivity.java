/*
 * Shows the logged-in account's saved items in a pull-to-refresh list with a swipe-to-delete
 * action, and routes a tap to the matching viewer. Loading all items, keyword search and delete
 * each build an XML request wrapped in CDATA and send it through WebServiceClient. Each reply goes
 * to a result handler that hides the loading dialog, checks that ResultCode is "1" and then
 * updates the shared adapter field. Rows of type FOUND open a file chosen by its extension, and
 * other rows are routed by the module_id in their VC_PARAMETER JSON. The refreshing flag stops a
 * cleared search box from starting a second full load while a pull-to-refresh reply is still
 * pending.
 */
package com.evdalix.android.hr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.refresh.PullToRefreshLayout;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.CollectionEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetCollectionResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.DocumentDownloader;
import com.evdalix.android.hr.widget.NoticeAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuCreator;

import refresh.OnRefreshListener;

import listadapter.ItemAdapter;
import listadapter.ViewHolder;

import config.AppConfig;

import java.util.List;

import util.ActivityFinisher;
import util.WebServiceClient;
import util.XmlUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The activity is its own refresh, item-click and long-click listener. It also gets the search
 * button's clicks through the onClick it overrides from the base class.
 */
public class HRCollectionActivity extends BaseActivity implements OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private PullToRefreshLayout refreshLayout;
	private SwipeMenuListView listView;
	/**
	 * Replaced by a new adapter after every successful load or search. The click handlers use the
	 * list's current adapter while this is still null.
	 */
	private ItemAdapter<CollectionEntity> adapter;
	private TextView emptyView;
	private EditText searchEdit;
	private ImageView searchButton;
	/**
	 * True from the start of a pull-to-refresh until its reply is handled. The search box watcher
	 * reads it to decide whether to reload.
	 */
	private boolean refreshing;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_collection);
		// onLoadData binds the views and starts the first request, so it must run after the layout
		// is inflated.
		onLoadData();
	}

	@Override
	public void onLoadData()
	{
		setTitleText(getString(R.string.hr_collect_title));
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.view_found_collection_refresh);
		listView = (SwipeMenuListView) findViewById(R.id.swipelist_found_collection);
		emptyView = (TextView) findViewById(R.id.text_no_data);
		searchEdit = (EditText) findViewById(R.id.edit_found_collection_search);
		searchButton = (ImageView) findViewById(R.id.image_found_collection_search);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		searchButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		setupSwipeMenu();
		//初始化数据
		acceptAllCollect(AppConfig.loginAccount, false);
		//搜索框内容变化监听器
		searchEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Only a box that is blank after trimming triggers a reload, so "  " counts as
				// cleared. Typed text waits for the search button.
				boolean hasContent = (s.toString().trim().length() > 0);
				if (!hasContent)
				{
					// A refresh clears the box itself and already fetches the full list, so
					// reloading here would send the same request twice.
					if (!refreshing)
					{
						// 获取所有数据
						acceptAllCollect(AppConfig.loginAccount, false);
					}
				}
			}
		});
	}

	@Override
	public void onRefresh()
	{
		// Passes true so that the reply clears the search box and ends the refresh state.
		acceptAllCollect(AppConfig.loginAccount, true);
		// Set here and cleared once the refresh response has been handled, whatever its result.
		refreshing = true;
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v.getId() == R.id.image_found_collection_search)
		{
			ActivityFinisher.closeSoftKeyboard(this);
			// The text is trimmed, so input that is only whitespace shows the hint toast instead
			// of searching.
			String searchText = searchEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(searchText))
			{
				acceptSomeCollect(AppConfig.loginAccount, searchText);
			}
			else
			{
				showToast(getString(R.string.roster_search_toast_info));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The field is still null before the first successful load, so the adapter is taken from
		// the list that was clicked.
		if (adapter == null)
		{
			adapter = (ItemAdapter<CollectionEntity>) parent.getAdapter();
		}
		CollectionEntity entity = adapter.getItem(position);
		// FOUND rows are files opened by their extension. Every other collection type is a service
		// message dispatched by module_id.
		if (entity.COLLECTTYPE.equalsIgnoreCase("FOUND")){
			openCollectFile(entity);
		}else{
			handleModuleAction(entity);
		}
	}

	/**
	 * 显示item的上下文操作
	 * @param entity
	 * @param position
	 */
	public void showItemActions(final CollectionEntity entity, final int position) {
		// Only FOUND items offer the second, forward choice, so which == 1 can only come from a
		// FOUND row with a file address.
		CharSequence[] itemArray;
		if (entity.COLLECTTYPE.equalsIgnoreCase("FOUND")) {
			itemArray = new CharSequence[]{getString(R.string.common_delete),getString(R.string.common_transmit)};
		}else{
			itemArray = new CharSequence[]{getString(R.string.common_delete)};
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(itemArray, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which==0) {//删除
					// The row position is passed along so the same row can be removed once the
					// server confirms the delete.
					deleteCollect(AppConfig.loginAccount, entity.PID, entity.COLLECTTYPE, position);
				} else if (which==1) {//转发
					Intent intent = new Intent(HRCollectionActivity.this, HRHomeFindFileSend.class);
					String url = entity.FILE_ADDRESS;
					// The extension is the text after the last dot, so "a/b/report.pdf" gives
					// "pdf". A url with no dot gives the whole url, because lastIndexOf returns -1
					// and substring then starts at 0.
					String type = url.substring(url.lastIndexOf(".") + 1);
					intent.putExtra("type", type);
					intent.putExtra("url", entity.FILE_ADDRESS);
					intent.putExtra("title", entity.TITLE);
					startActivity(intent);
				}
			}
		});
		builder.create().show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (adapter == null)
		{
			adapter = (ItemAdapter<CollectionEntity>) parent.getAdapter();
		}
		CollectionEntity item = adapter.getItem(position);
		showItemActions(item, position);
		// Returning true marks the long press as handled, so it does not also fire onItemClick.
		return true;
	}

	/**
	 * 显示收藏
	 * @param data
	 */
	private void showCollections(final List<CollectionEntity> data)
	{
		if (emptyView.getVisibility() == View.VISIBLE)
		{
			emptyView.setVisibility(View.GONE);
		}
		// A new adapter replaces the old one instead of updating it. The field is overwritten so
		// later clicks and swipe deletes index into the rows now on screen.
		adapter = new ItemAdapter<CollectionEntity>(HRCollectionActivity.this, R.layout.item_hr_collection, data)
		{
			@Override
			public void convert(ViewHolder holder, CollectionEntity entity)
			{
				((TextView) holder.getView(R.id.text_collection_file_name)).setText(entity.TITLE);
				// bindItemIcon also writes the source label into this holder, so it must be called
				// with the holder of the row being bound.
				holder.setImageResource(R.id.image_collection_file_icon, bindItemIcon(holder, entity));
				holder.setText(R.id.text_collection_file_time, entity.COLLECTDATE);
			}
		};
		listView.setAdapter(adapter);
	}
	/**
	 * 删除收藏
	 * @param account
	 * @param pid
	 * @param type
	 */
	private void deleteCollect(final String account, final String pid, final String type,final int delPostion)
	{
		showLoading();
		progressDialog.setMessage(getString(R.string.data_del));
		// The request names the account, the item's PID sent as I_NOTICE_ID, and its collection
		// type, which the server needs to tell the two kinds of item apart.
		String requestData = "<![CDATA[<Request><SearchInfo><VC_ACCEPTMAN>" + account + "</VC_ACCEPTMAN><I_NOTICE_ID>" + pid
				+ "</I_NOTICE_ID><COLLECTTYPE>" + type + "</COLLECTTYPE></SearchInfo></Request>]]>";
		HRCommonResponseCallback callback = new HRCommonResponseCallback()
		{
			@Override
			public void onGetResult(String result)
			{
				try
				{
					handleDeleteResult(result, delPostion);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int currentProgress, String title)
			{
			}

			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> VRList, String errors)
			{
			}

			@Override
			public void onCancel()
			{
			}

		};
		WebServiceClient.requestServiceMessageList(this, "DelCollectMessage", requestData, callback);
	}
	/**
	 * 处理删除结果
	 * @throws Exception
	 */
	private void handleDeleteResult(String result, int delPostion) throws Exception
	{
		hideLoading();
		String code = XmlUtils.getXmlValue(result, "ResultCode");
		// On any other code the row stays and no message is shown. hideLoading has already run, so
		// the dialog closes either way.
		if (code.equals("1"))
		{
			showToast(getString(R.string.common_delete_success));
		    // Removes by the position captured when the delete was requested, so it assumes the
		    // list has not been reloaded in the meantime.
		    adapter.removeItem(delPostion);
		}
	}
	/**
	 * Every row gets the same single red delete button, 60dp wide. The menu has only that button,
	 * so the click listener ignores the index and deletes the row at the given position.
	 */
	private void setupSwipeMenu()
	{
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{
			@Override
			public void create(SwipeMenu menu)
			{
				SwipeMenuItem deleteItem = new SwipeMenuItem(HRCollectionActivity.this);
				// set item background
				deleteItem.i(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.q(dpToPx(60));
				// set a icon
				deleteItem.j(R.drawable.icon_message_delete);
				// add to menu
				menu.a(deleteItem);
			}

		};
		// set creator
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				// Reads from the adapter field, which a load or search has set by the time rows
				// can be swiped.
				final CollectionEntity collection = (CollectionEntity)adapter.getItem(position);
				deleteCollect(AppConfig.loginAccount, collection.PID, collection.COLLECTTYPE, position);
			}
		});
	}

	private int dpToPx(int dp)
	{
		// For a DIP unit the value is multiplied by the screen density, so 60dp at density 2.0
		// gives 120 pixels. Any fraction is dropped by the int cast.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	/**
	 * 获取所有收藏
	 * @param account
	 */
	private void acceptAllCollect(final String account, final boolean isRefresh)
	{
		showLoading();
		String requestData = "<![CDATA[<Request><SearchInfo><VC_ACCEPTMAN>" + account + "</VC_ACCEPTMAN></SearchInfo></Request>]]>";
		HRCommonResponseCallback callback = new HRCommonResponseCallback()
		{
			@Override
			public void onGetResult(String result)
			{
				try
				{
					handleAcceptAllResult(result, isRefresh);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// A failed parse still ends the refresh state, so the search box watcher can
					// trigger loads again.
					if (isRefresh)
					{
						refreshing = false;
					}
					refreshLayout.o(0);
				}
			}

			@Override
			public void onProgress(int currentProgress, String title)
			{
			}

			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> VRList, String errors)
			{
			}

			@Override
			public void onCancel()
			{
			}

		};
		WebServiceClient.requestServiceMessageList(this, "AcceptAllCollect", requestData, callback);
	}

	/**
	 * 处理获取所有收藏结果
	 */
	private void handleAcceptAllResult(String result, boolean isRefresh) throws Exception
	{
		hideLoading();
		String code = XmlUtils.getXmlValue(result, "ResultCode");
		if (code.equals("1"))
		{
			// Parses the CollectInfos element into a GetCollectionResponse whose entityList
			// becomes the new adapter data.
			GetCollectionResponse parse = WebServiceClient.parseTagXml(GetCollectionResponse.class, result, "CollectInfos");
			// A success code with no list leaves the rows already on screen unchanged.
			if (parse.entityList != null)
			{
				if (isRefresh)
				{
					// Clearing the box fires the watcher while refreshing is still true, so the
					// watcher does not start another full load. The flag is dropped only after
					// that.
					searchEdit.setText("");
					refreshing = false;//刷新操作结束
				}
				showCollections(parse.entityList);
			}
		}
		else
		{
			// A failure code shows the empty view but keeps the old rows in the adapter.
			emptyView.setVisibility(View.VISIBLE);
		}
		// This is repeated after the branches so that a failure code, or a success code with no
		// list, also ends the refresh.
		if (isRefresh)
		{
			refreshing = false;
		}
		refreshLayout.o(0);
	}

	/**
	 * 获取某些收藏，通过关键字搜索
	 * 
	 * @param account
	 * @param searchText
	 */
	private void acceptSomeCollect(final String account, final String searchText)
	{
		showLoading();
		// The search text is HTML-encoded so that characters such as < or & in the keyword do not
		// break the request XML.
		String requestData = "<![CDATA[<Request><SearchInfo><VC_ACCEPTMAN>" + account + "</VC_ACCEPTMAN><SearchText>" + TextUtils.htmlEncode(searchText)
				+ "</SearchText></SearchInfo></Request>]]>";
		HRCommonResponseCallback callback = new HRCommonResponseCallback()
		{
			@Override
			public void onGetResult(String result)
			{
				try
				{
					handleAcceptSomeResult(result);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int currentProgress, String title)
			{
			}

			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> VRList, String errors)
			{
			}

			@Override
			public void onCancel()
			{
			}

		};
		WebServiceClient.requestServiceMessageList(this, "AcceptSomeCollect", requestData, callback);
	}
	/**
	 * 处理搜索数据
	 */
	private void handleAcceptSomeResult(String result) throws Exception
	{
		hideLoading();
		String code = XmlUtils.getXmlValue(result, "ResultCode");
		if (code.equals("1"))
		{
			GetCollectionResponse parse = WebServiceClient.parseTagXml(GetCollectionResponse.class, result, "CollectInfos");
			if (parse.entityList != null)
			{
				showCollections(parse.entityList);
			}
		}
		else
		{
			// Unlike a full load, a failed search empties the visible list. The adapter can still
			// be null if nothing has loaded yet.
			if (adapter != null)
			{
				adapter.clear();
			}
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 打开收藏文件
	 * @param entity
	 */
	private void openCollectFile(CollectionEntity entity)
	{
		String suffix = null;
		// A row with no file address returns here without opening anything.
		if (entity.FILE_ADDRESS!=null)
		{
			String url = entity.FILE_ADDRESS;
			suffix = url.substring(url.lastIndexOf(".") + 1);
		}else{
			return;
		}

		if (entity.FILE_ADDRESS != null)
		{
			// Images and html pages open in the in-app content viewer. Any other extension goes to
			// DocumentDownloader, and an exception from it becomes a "cannot browse" toast.
			if (suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg") || suffix.equalsIgnoreCase("png") || suffix.equalsIgnoreCase("bmp") || suffix.equalsIgnoreCase("gif") || suffix.equalsIgnoreCase("html"))
			{
				Intent intent = new Intent(this, HRShowBannerContentActivity.class);
				intent.putExtra("rdUrl", entity.FILE_ADDRESS);
				intent.putExtra("title", entity.TITLE);
				startActivity(intent);
			}
			else
			{
				try
				{
					DocumentDownloader downloader = new DocumentDownloader(this, entity.FILE_ADDRESS,suffix);
					downloader.open();
				}
				catch (Exception e)
				{
					showToast(getString(R.string.file_can_not_browse));
				}
			}
		}
	}

	/**
	 * 设置来源文字并返回图标资源
	 */
	private int bindItemIcon(ViewHolder holder, CollectionEntity entity)
	{
		String type = entity.COLLECTTYPE;
		/*
		 * MESSAGE: 服务窗 FOUND：发现
		 */
		String from = null;

		// This default icon stays for a MESSAGE row whose msg_type is 1 or whose VC_PARAMETER
		// cannot be parsed.
		int iconId = R.drawable.icon_service_notify;
		if (type.equalsIgnoreCase("FOUND"))
		{
			from = getString(R.string.hr_find);
			// An empty TYPECODE returns early, so the source label is set here for this row.
			if (TextUtils.isEmpty(entity.TYPECODE))
			{
				holder.setText(R.id.text_collection_file_source, from);
				return R.drawable.icon_find_others;
			}
			// TYPECODE values 1 to 3 pick their own icons, and any other number uses the generic
			// icon. Integer.valueOf needs a numeric string here.
			int typeCode = Integer.valueOf(entity.TYPECODE);
			switch (typeCode)
			{
			case 1:
				iconId = R.drawable.icon_find_operation_book;
				break;
			case 2:
				iconId = R.drawable.icon_find_work_guide;
				break;
			case 3:
				iconId = R.drawable.icon_find_policy_system;
				break;
			default:
				iconId = R.drawable.icon_find_others;
				break;
			}

		}
		else
		{
			from = getString(R.string.hr_service_window);
			try
			{
				JSONTokener tokener = new JSONTokener(entity.VC_PARAMETER);// json数组使用JSONArray对象
				JSONObject object = (JSONObject) tokener.nextValue();
				String msgType = object.getString("msg_type");

				switch (Integer.valueOf(msgType))
				{
				case 1:
					break;
				case 2://留言回复提醒
					iconId = R.drawable.icon_service_notify_remind;
					break;
				case 3://等候提醒
					iconId = R.drawable.icon_service_notify_wait;
					break;
				default:
					// For an unknown msg_type this returns 0 rather than a drawable id, so the row
					// gets no usable icon.
					iconId = 0;
					break;
				}
			}
			catch (Exception e)
			{
			}
		}

		// Every path reaches here except the early return for an empty TYPECODE, so each row gets
		// its source label.
		holder.setText(R.id.text_collection_file_source, from);
		return iconId;
	}

	/**
	 * 根据module_id处理服务窗消息
	 */
	private void handleModuleAction(CollectionEntity entity)
	{
		String subject = entity.TITLE;
		String content = entity.CONTENT;
		// These defaults stay empty if parsing fails. If param has no url, getString throws after
		// moduleId is already set, so the switch still runs with wishesContent empty.
		String moduleId = "";
		String account = "";
		String wishesContent = "";
		try
		{
			JSONTokener tokener = new JSONTokener(entity.VC_PARAMETER);
			// 使用JSONObject来创建
			JSONObject object = (JSONObject) tokener.nextValue();
			moduleId = object.getString("module_id");
			JSONObject paramObj = object.getJSONObject("param");
			account = paramObj.optString("account");
			wishesContent = paramObj.getString("url");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Intent intent = new Intent();
		// No module id means there is no known action, so the tap does nothing.
		if (TextUtils.isEmpty(moduleId))
		{
			return;
		}
		// Several modules reuse the param url, stored here in wishesContent, as text or as a file
		// address. Modules 2 and 13 parse VC_PARAMETER again themselves, and ids with no case do
		// nothing.
		switch (Integer.valueOf(moduleId))
		{
		case 1:// 工智福利
			intent.setClass(this, HRSalaryActitity.class);
			startActivity(intent);
			break;

		case 4:// 社保公积金托管
			intent.setClass(this, HRMeSocialEditActivity.class);
			startActivity(intent);
			break;

		case 5:// 人员动态变化
		case 3:// 绩效分数
			showNoticeDialog(content);
			break;
			// 个人简历每次进入都要读取数据
		case 2:// 个人简历
			launchResume(entity.VC_PARAMETER);
			break;

		case 6:
			intent.setClass(this, HRBirthdayGiftActivity.class);
			intent.putExtra("sender", account);
			intent.putExtra("wishesContent", wishesContent);
			startActivity(intent);
			break;
		case 7:// 乘机通知
		case 8:// 发现好文件
			openFileUrl(subject, wishesContent);
			break;
		case 9:// 绩效面谈
			showNoticeDialog(wishesContent);
			break;
		case 10:// 入职通知
			startActivity(new Intent(this, HRFlightsActivity.class));
			break;

		case 11:// 订机票
			startActivity(new Intent(this, HRFlightsActivity.class));
			break;
		case 12:// 关于我们
			startActivity(new Intent(this, HRAboutUsActivity.class));
			break;
		case 13:// 跳转到指定URL
			openParamUrl(entity.VC_PARAMETER, entity.TITLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示通知 dialog
	 * 
	 * @param content
	 */
	private void showNoticeDialog(String content)
	{
		// The positive button's listener has an empty body, so the dialog adds no action beyond
		// what NoticeAlertDialog does itself.
		new NoticeAlertDialog(this).build().setTitle(getString(R.string.common_browse)).setMessage(content).setPositiveButton(getString(R.string.common_sure), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		}).show();
	}

	/**
	 * 打开指定URL
	 * 通用模板消息，在param字段增加url参数
	 * @param jsonData
	 * @param title
	 */
	private void openParamUrl(String jsonData, String title)
	{
		// Reads param.url from the message JSON. A parse failure or an empty url returns without
		// opening anything.
		String url = "";
		try
		{
			JSONTokener tokener1 = new JSONTokener(jsonData);// json数组使用JSONArray对象
			JSONObject object1 = (JSONObject) tokener1.nextValue();
			JSONObject param1 = object1.getJSONObject("param");
			url = param1.getString("url");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(url))
		{
			return;
		}
		// Uses the same extension rule and the same viewer-or-download split as openCollectFile.
		String fileType = url.substring(url.lastIndexOf(".") + 1);

		if (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("bmp")
				|| fileType.equalsIgnoreCase("gif") || fileType.equalsIgnoreCase("html")) {
			Intent intent = new Intent(this, HRShowBannerContentActivity.class);
			intent.putExtra("rdUrl", url);
			intent.putExtra("title", title);
			startActivity(intent);
		} else {
			try {
				DocumentDownloader downloader = new DocumentDownloader(this, url, fileType);
				downloader.open();
			} catch (Exception e) {
				showToast(getString(R.string.file_can_not_browse));
			}
		}
	}

	/**
	 * 打开文件
	 * 
	 * @param url
	 */
	private void openFileUrl(String subject, String url)
	{
		// Here only pdf goes to DocumentDownloader. Every other extension, including a url with no
		// dot, opens in the content viewer.
		String fileType = url.substring(url.lastIndexOf(".") + 1);

		if (fileType.equalsIgnoreCase("pdf"))
		{
			DocumentDownloader downloader = new DocumentDownloader(this, url, fileType);
			downloader.open();
		}
		else
		{
			Intent intent = new Intent(this, HRShowBannerContentActivity.class);
			intent.putExtra("title", subject);
			intent.putExtra("rdUrl", url);
			startActivity(intent);
		}
	}
	
	/**
	 * 进入简历
	 * @param jsonData
	 */
	private void launchResume(String jsonData)
	{
		String moduleId = "";
		String msgType = "";
		String employId = "";
		String account = "";
		try
		{
			JSONTokener tokener = new JSONTokener(jsonData);
			// 使用JSONObject来创建
			JSONObject object = (JSONObject) tokener.nextValue();
			moduleId = object.getString("module_id");
			msgType = object.getString("msg_type");
			JSONObject param = object.getJSONObject("param");
			employId = param.getString("employID");
			account = param.getString("account");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The employee id and account are handed over through AppConfig statics rather than intent
		// extras. If parsing fails they are empty strings, and the resume screen still opens.
		AppConfig.resumeEmployId = employId;
		AppConfig.resumeAccount = account;
		Intent intent = new Intent(this, TongRenResumeActivity.class);
		intent.putExtra("fromServiceLaunch", true);
		startActivity(intent);
	}
}
