/*
 * Shows the home screen's message categories in a pull-to-refresh list and acts on taps and long
 * presses. A presenter set through setPresenter does the refreshing and badge counting, and sends
 * its data back through bindCategories, which fills or replaces the adapter and attaches the click
 * handlers. A tap on a category with a single notice marks that notice read on the web service. It
 * then opens a screen or dialog chosen by the module_id in the notice's JSON parameter, and any
 * other tap opens a list screen. A long press asks for confirmation and deletes all of the
 * category's notices in one service call, then refreshes. The one progress dialog made in
 * initViews is shared by the delete and salary-detail requests.
 */
package com.evdalix.android.hr.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.android.hr.HRAboutUsActivity;
import com.evdalix.android.hr.HRBirthdayGiftActivity;
import com.evdalix.android.hr.HRFlightsActivity;
import com.evdalix.android.hr.HRH5CommonActivity;
import com.evdalix.android.hr.HRMsgTypeListActivity;
import com.evdalix.android.hr.HRSalaryDetailNewActivity;
import com.evdalix.android.hr.HRShowBannerContentActivity;
import com.evdalix.android.hr.HomeMsgSalaryListActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.TongRenResumeActivity;
import com.evdalix.android.hr.adapter.recycle.BaseRecycleAdapter;
import com.evdalix.android.hr.javabean.ws.MsgCategoryEntity;
import com.evdalix.android.hr.javabean.ws.MsgModuleCategory;
import com.evdalix.android.hr.javabean.ws.MsgNoticeInfo;
import com.evdalix.android.hr.javabean.ws.PayDetailNewEntity;
import com.evdalix.android.hr.javabean.ws.PayMonthsEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetPayDetailNewResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.utils.DocumentDownloader;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.MsgBadgeView;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.phone.framework.net.NetClient;
import com.example.refreshview.CustomRefreshView;

import holder.ViewHolder;
import config.AppConfig;
import callback.MessageViewCallback;
import util.WebServiceClient;
import util.XmlUtils;

import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Only pull-to-refresh reaches the presenter, because initViews turns load-more off.
 */
public class HomeMsgCommonFragment extends Fragment implements CustomRefreshView.OnLoadListener {

	/**
	 * Shown in place of the list whenever updateList gets a null or empty list.
	 */
	private TextView emptyView;
	/**
	 * Built on the first non-empty list and reused after that, so it stays null until data arrives
	 * and bindCategories attaches no click listener before then.
	 */
	private BaseRecycleAdapter<MsgModuleCategory> adapter;
	/**
	 * onRefresh checks this for null, but item taps and a successful read result call it directly,
	 * so it must be set before items can be tapped.
	 */
	private MessageViewCallback presenter;
	private CustomRefreshView refreshView;
	/**
	 * Shared by the delete and salary requests, each of which sets its own message before the
	 * dialog is shown.
	 */
	private ProgressDialog progressDialog;

	public void setPresenter(MessageViewCallback presenter) {
		this.presenter = presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_hr_home_msg_common, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog window does not outlive the fragment's activity.
		dismissProgress();
	}

	private void initViews(View root) {
		progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.data_loading));
		refreshView = (CustomRefreshView) root.findViewById(R.id.refresh_msg_content);
		emptyView = (TextView) root.findViewById(R.id.text_msg_nodata);
		refreshView.setOnLoadListener(this);
		// With load-more off, onLoadMore is left empty.
		refreshView.setLoadMoreEnable(false);
		refreshView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.main_color));
		refreshView.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.bg_base_content));
		refreshView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Leaves a 2-pixel gap under each row, where the recycler's background colour
				// shows through as a divider.
				outRect.set(0, 0, 0, 2);
			}
		});
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		if (presenter != null) {
			// The presenter is expected to answer through bindCategories, whose updateList stops
			// the refresh spinner.
			presenter.onRefresh();
		}
	}

	/**
	 * A null entity empties the list and shows the empty view. The listener is attached again on
	 * each bind so that its handlers read the UNREAD value of the latest entity.
	 */
	public void bindCategories(final MsgCategoryEntity categoryEntity) {
		if (categoryEntity != null) {
			List<MsgModuleCategory> list = categoryEntity.moduleCategories;
			updateList(list);
		} else {
			updateList(null);
		}

		if (null != adapter) {
			adapter.setItemListener(new BaseRecycleAdapter.ItemClickListener() {
				@Override
				public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
					MsgModuleCategory category = (MsgModuleCategory) o;
					requestDeleteConfirm(HomeMsgCommonFragment.this, category);
					return false;
				}

				@Override
				public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
					MsgModuleCategory category = (MsgModuleCategory) o;
					// A Total of "1" opens that category's first notice directly. Any other Total
					// opens a list screen, which is the salary list for ModuleID "1" and the
					// generic typed list for all other modules.
					if (category.Total.equals("1")) {
						dispatchNotice(HomeMsgCommonFragment.this, category.noticeInfos.get(0), categoryEntity.UNREAD);
					} else {
						Intent intent = new Intent();
						if (category.ModuleID.equals("1")) {
							// 工资单类型.
							intent.setClass(getActivity(), HomeMsgSalaryListActivity.class);
							intent.putExtra("category", category);
						} else {
							intent.setClass(getActivity(), HRMsgTypeListActivity.class);
							intent.putParcelableArrayListExtra("NoticeInfos", category.noticeInfos);
							intent.putExtra("msgTitle", category.ModuleDesc);
							intent.putExtra("msgType", category.ModuleID);
							intent.putExtra("categoryID", category.CategoryID);
						}
						startActivity(intent);
					}

					// Runs after either branch, so every tap lowers the badge by the entity-level
					// unread value.
					getPresenter(HomeMsgCommonFragment.this).decrementBadge(2, categoryEntity.UNREAD);
				}
			});
		}
	}

	/**
	 * These static helpers only forward to the matching instance methods of the given fragment.
	 */
	private static MessageViewCallback getPresenter(HomeMsgCommonFragment fragment) {
		return fragment.presenter;
	}

	private static void requestDeleteConfirm(HomeMsgCommonFragment fragment, MsgModuleCategory category) {
		fragment.showDeleteConfirm(category);
	}

	private static void dispatchNotice(HomeMsgCommonFragment fragment, MsgNoticeInfo info, String unread) {
		fragment.handleNotice(info, unread);
	}

	private void setupAdapter(List<MsgModuleCategory> list) {
		// Each row shows the module title, the content of its first notice and its logo, with
		// icon_empty as the placeholder.
		adapter = new BaseRecycleAdapter<MsgModuleCategory>(getActivity(), R.layout.item_home_msg_common, list) {
			@Override
			public void bindItem(ViewHolder holder, MsgModuleCategory item) {
				holder.setText(R.id.text_hmsg_common_title, item.ModuleDesc);
				holder.setText(R.id.text_hmsg_common_content, item.noticeInfos.get(0).VC_NOTICE_CON);
				holder.setImageUrl(R.id.image_hms_common_icon, item.VC_LogoUrl, R.drawable.icon_empty, null);
				ImageView imageView = (ImageView) holder.getView(R.id.image_hms_common_icon);
				// An UNREAD such as "3" shows a badge on the icon. A null, empty or "0" value
				// hides any badge the row already has.
				if (item.UNREAD != null && !TextUtils.isEmpty(item.UNREAD) && !TextUtils.equals(item.UNREAD, "0")) {
					// The badge is cached on the row's convert view, so a recycled row reuses its
					// badge instead of adding a new one.
					MsgBadgeView view = (MsgBadgeView) holder.getConvertView().getTag(R.id.hmsg_bade);
					if (view == null) {
						view = new MsgBadgeView(refreshView.getContext(), true);
						holder.getConvertView().setTag(R.id.hmsg_bade, view);
					}
					view.setTargetView(imageView);
					view.setBadgeMargin(5, 0, 0, 0);
					view.setText("");
				} else {
					MsgBadgeView view = (MsgBadgeView) holder.getConvertView().getTag(R.id.hmsg_bade);
					if (view != null) {
						view.setVisibility(View.GONE);
					}
				}
			}
		};
		refreshView.setAdapter(adapter);
	}

	private void updateList(List<MsgModuleCategory> list) {
		if (list != null && list.size() != 0) {
			emptyView.setVisibility(View.GONE);
			if (null == adapter) {
				// The first non-empty list builds the adapter, and later lists replace its items
				// in place.
				setupAdapter(list);
			} else {
				adapter.replaceItems(list);
			}
		} else {
			if (null != adapter) {
				adapter.clear();
			}
			emptyView.setVisibility(View.VISIBLE);
		}
		// Called on both branches so the refresh indicator stops even when no data came back.
		refreshView.complete();
	}

	/**
	 * On confirmation, the ids of all the category's notices are joined with commas and deleted in
	 * one request.
	 */
	private void showDeleteConfirm(final MsgModuleCategory category) {
		new NoticeAlertDialog(getActivity())
			.build()
			.setMessage(getString(R.string.del_msg_batch_prompt))
			.setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String I_NOTICE_ID = "";
					for (int i = 0; i < category.noticeInfos.size(); i++) {
						// True only for the final index, so no comma is added after it. For
						// example, ids 7, 8 and 9 give "7,8,9", a single id 7 gives "7", and an
						// empty list gives "".
						boolean isLast = ((i == 0 && category.noticeInfos.size() == 1)// 只有一个情况.
							|| (category.noticeInfos.size() > 1 && i == category.noticeInfos.size() - 1));// 超过一个情况，最后一个i.
						if (isLast) {
							I_NOTICE_ID += category.noticeInfos.get(i).I_NOTICE_ID;
						} else {
							I_NOTICE_ID += category.noticeInfos.get(i).I_NOTICE_ID + ",";
						}
					}
					dispatchDeleteMessages(HomeMsgCommonFragment.this, AppConfig.acceptMan, I_NOTICE_ID, category.CategoryID);
				}
			})
			.setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
	}

	private void showNoticeDialog(String message) {
		NoticeAlertDialog dialog = new NoticeAlertDialog(getActivity());
		dialog.build().setTitle(getString(R.string.common_browse))
			.setMessage(message)
			.setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
	}

	public void showProgress() {
		// The guard keeps a second request from calling show on a dialog that is already visible.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void dismissProgress() {
		// Dismisses without the isShowing check used by hideProgress, for use in teardown.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private static void dispatchDeleteMessages(HomeMsgCommonFragment fragment, String acceptman, String noticeId, String categoryId) {
		fragment.deleteMessageBatch(acceptman, noticeId, categoryId);
	}

	private static void dispatchDeleteBatchResult(HomeMsgCommonFragment fragment, String result) throws Exception {
		fragment.handleDeleteBatchResult(result);
	}

	/**
	 * A ResultCode of "1" shows a toast and refreshes through the presenter. Any other code only
	 * hides the dialog. Parse exceptions go up to onGetResult, which also hides it.
	 */
	private void handleDeleteBatchResult(String result) throws Exception {
		HrUtils.ignore("deleteMsgBatch-->result-->" + result);
		hideProgress();
		if (XmlUtils.getNodeValue(result, "ResultCode").equals("1")) {
			Toast.makeText(getActivity(), getString(R.string.common_delete_success), Toast.LENGTH_SHORT).show();
			onRefresh();
		}
	}

	private void deleteMessageBatch(String acceptMan, String noticeId, String categoryId) {

		showProgress();
		// Switches the shared dialog to the deleting text, and openSalaryDetail switches it back
		// before its own request.
		progressDialog.setMessage(getString(R.string.data_del));
		// The request XML is wrapped in CDATA, with the values inserted exactly as given.
		String parameter = "<![CDATA[<Request><SearchInfo><VC_ACCEPTMAN>" + acceptMan + "</VC_ACCEPTMAN><I_NOTICE_ID>" + noticeId
			+ "</I_NOTICE_ID><VC_ACCEPTEMPID>" + AppConfig.employeeId + "</VC_ACCEPTEMPID><CategoryID>" + categoryId
			+ "</CategoryID>" + "</SearchInfo></Request>]]>";
		WebServiceClient.requestServiceMessages(getActivity(), "DelMessageBatch", parameter, new HRCommonResponseCallback() {
			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> list, String voteInfo) {
			}

			@Override
			public void onGetResult(String result) {
				try {
					dispatchDeleteBatchResult(HomeMsgCommonFragment.this, result);
				} catch (Exception e) {
					e.printStackTrace();
					// Hides the dialog even when handling the result fails, so it is not left on
					// screen.
					hideProgress();
				}
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onProgress(int progress, String message) {
			}
		});
	}

	private void handleNotice(final MsgNoticeInfo info, final String unread) {
		// An expired notice (I_ISOVER "1") only shows the invalid-message dialog. It is neither
		// marked read nor opened.
		if (info.I_ISOVER.equalsIgnoreCase("1")) {
			showNoticeDialog(getString(R.string.msg_has_invalided));
			return;
		} else {
			if (!info.I_STATE.equalsIgnoreCase("9")) {
				//已读
				markMessageRead(AppConfig.acceptMan, info.I_NOTICE_ID, info.CategoryID, unread);
			}
		}
		// Slot 0 holds account, 1 holds code (read only for module 25), 2 holds url and 3 holds
		// cal_prd_id. All reads share one try block, so a missing key other than account leaves
		// its slot and every later slot as "". If module_id itself is missing, the method returns
		// below.
		String moduleId = "";
		String param[] = {"", "", "", ""};
		try {
			JSONTokener jTokener = new JSONTokener(info.VC_PARAMETER);
			JSONObject info_obj = (JSONObject) jTokener.nextValue();
			moduleId = info_obj.getString("module_id");
			param[0] = info_obj.getJSONObject("param").optString("account");
			if ("25".equals(moduleId)) {
				param[1] = info_obj.getJSONObject("param").getString("code");
			}
			param[2] = info_obj.getJSONObject("param").getString("url");
			param[3] = info_obj.getJSONObject("param").getString("cal_prd_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent;
		// A parameter without a readable module_id ends here, although a read request may already
		// have been sent.
		if (TextUtils.isEmpty(moduleId)) {
			return;
		}
		// module_id must be numeric, or Integer.valueOf throws NumberFormatException. Numbers not
		// listed below fall through and do nothing.
		switch (Integer.valueOf(moduleId)) {
		case 21:
			showNoticeDialog(info.VC_NOTICE_CON);
			break;
		case 14:
			intent = new Intent();
			intent.setClass(getActivity(), HRH5CommonActivity.class);
			intent.putExtra("url", param[2]);
			startActivity(intent);
			break;
		case 9:
			// Module 9 shows the url value as the dialog's message text rather than opening it.
			showNoticeDialog(param[2]);
			break;
		case 15:
			intent = new Intent();
			intent.setClass(getActivity(), HRH5CommonActivity.class);
			intent.putExtra("url", param[2]);
			startActivity(intent);
			break;
		case 10://模块编号：10==航班
		case 11:
			intent = new Intent();
			intent.setClass(getActivity(), HRFlightsActivity.class);
			startActivity(intent);
			break;
		case 1://模块编号：1==工资查询
			PayMonthsEntity payMonthsEntity = new PayMonthsEntity();
			// Module 1 uses cal_prd_id as the month that openSalaryDetail sends as StartDate.
			payMonthsEntity.vcMonth = param[3];
			openSalaryDetail(payMonthsEntity);
			break;
		case 16:
			intent = new Intent();
			intent.setClass(getActivity(), HRH5CommonActivity.class);
			intent.putExtra("url", param[2]);
			startActivity(intent);
			break;
		case 20:
			showNoticeDialog(info.VC_NOTICE_CON);
			break;
		case 23:
			showNoticeDialog(info.VC_NOTICE_CON);
			break;
		case 22:
		case 24:
			showNoticeDialog(info.VC_NOTICE_CON);
			break;
		case 8://模块编号：8==Pdf预览
			showBannerOrPdf(info.VC_NOTICE_SUB, param[2]);
			break;
		case 25://模块编号：25==简历
			// Module 25 opens the resume only when code is "1". A missing code leaves the slot "",
			// so the notice text is shown instead.
			if (param[1] != null && "1".equals(param[1])) {
				openResumeFromService(info.VC_PARAMETER);
			} else {
				showNoticeDialog(info.VC_NOTICE_CON);
			}
			break;
		case 2:
			openResumeFromService(info.VC_PARAMETER);
			break;
		case 13://模块编号：13==打开公共附件
			openAttachment(info.VC_PARAMETER, info.VC_NOTICE_SUB);
			break;
		case 5:
		case 3:
			showNoticeDialog(info.VC_NOTICE_CON);
			break;
		case 6://模块编号：6==生日礼物
			// The birthday screen gets the account value as the sender and the url value as the
			// wishes text.
			String sender = param[0];
			String wishesContent = param[2];

			intent = new Intent();
			intent.setClass(getActivity(), HRBirthdayGiftActivity.class);
			intent.putExtra("sender", sender);
			intent.putExtra("wishesContent", wishesContent);
			startActivity(intent);
			break;
		case 12://模块编号：12==关于我们
			intent = new Intent();
			intent.setClass(getActivity(), HRAboutUsActivity.class);
			startActivity(intent);
			break;
		}

	}

	private static void dispatchReadMessageResult(HomeMsgCommonFragment fragment, String result, String unread) throws Exception {
		fragment.handleReadMessageResult(result, unread);
	}

	private void handleReadMessageResult(String result, String unread) throws Exception {
		HrUtils.ignore("parseReadMessage-->" + result);
		// The badge is lowered by the given unread value only when the service returns a
		// ResultCode of "1".
		if (XmlUtils.getNodeValue(result, "ResultCode").equals("1")) {
			presenter.decrementBadge(2, unread);
		}
	}

	/**
	 * Reads employID and account from the notice JSON and passes them through AppConfig's static
	 * fields, not intent extras. employID is read first, so if it is missing, account is left as
	 * "" too. The resume screen still opens with whatever values were read.
	 */
	private void openResumeFromService(String parameter) {
		String account = "", biHrId = "";
		try {
			JSONTokener jTokener = new JSONTokener(parameter);
			JSONObject info_obj = (JSONObject) jTokener.nextValue();
			JSONObject param = info_obj.getJSONObject("param");
			biHrId = param.getString("employID");
			account = param.getString("account");
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppConfig.resumeEmployId = biHrId;
		AppConfig.resumeAccount = account;
		Intent intent = new Intent(getActivity(), TongRenResumeActivity.class);
		// 标识从服务端跳转过来.
		intent.putExtra("fromServiceLaunch", true);
		startActivity(intent);
	}

	private void showBannerOrPdf(String title, String url) {
		// The suffix is the text after the last dot, for example "PDF" from "report.PDF", and the
		// match ignores case. A url with no dot uses the whole url as its suffix.
		String suffix = url.substring(url.lastIndexOf(".") + 1);
		if (suffix.equalsIgnoreCase("pdf")) {
			DocumentDownloader down = new DocumentDownloader(getActivity(), url, suffix);
			down.open();
		} else {
			Intent it = new Intent(getActivity(), HRShowBannerContentActivity.class);
			it.putExtra("title", title);
			it.putExtra("rdUrl", url);
			startActivity(it);
		}
	}

	private void openAttachment(String parameter, String title) {
		String uri = "";
		try {
			JSONTokener jTokener = new JSONTokener(parameter);
			JSONObject info_obj = (JSONObject) jTokener.nextValue();
			uri = info_obj.getJSONObject("param").getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing or unreadable url opens nothing.
		if (TextUtils.isEmpty(uri)) {
			return;
		}
		String suffix = uri.substring(uri.lastIndexOf(".") + 1);
		// Images and html open in the banner viewer. Any other suffix, such as "docx", goes to the
		// document downloader, and any exception from the downloader shows a "can not browse"
		// toast.
		if (suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg") || suffix.equalsIgnoreCase("png")
			|| suffix.equalsIgnoreCase("bmp") || suffix.equalsIgnoreCase("gif") || suffix.equalsIgnoreCase("html")) {
			Intent it = new Intent(getActivity(), HRShowBannerContentActivity.class);
			it.putExtra("rdUrl", uri);
			it.putExtra("title", title);
			startActivity(it);
		} else {
			try {
				DocumentDownloader down = new DocumentDownloader(getActivity(), uri, suffix);
				down.open();
			} catch (Exception e) {
				Toast.makeText(getActivity(), getString(R.string.file_can_not_browse), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void markMessageRead(String acceptMan, String noticeId, String categoryId, final String unread) {
		// Uses the same XML shape as the batch delete, but for a single notice id, sent to
		// ReadMessage.
		String strParm = "<![CDATA[<Request><SearchInfo><VC_ACCEPTMAN>" + acceptMan + "</VC_ACCEPTMAN><I_NOTICE_ID>"
			+ noticeId + "</I_NOTICE_ID><VC_ACCEPTEMPID>" + AppConfig.employeeId + "</VC_ACCEPTEMPID><CategoryID>"
			+ categoryId + "</CategoryID>" + "</SearchInfo></Request>]]>";
		WebServiceClient.requestServiceMessages(getActivity(), "ReadMessage", strParm, new HRCommonResponseCallback() {
			@Override
			public void onGetResult(String result) {
				try {
					dispatchReadMessageResult(HomeMsgCommonFragment.this, result, unread);
				} catch (Exception e) {
					// A failed result is only logged, and the badge is left as it was.
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onProgress(int progress, String message) {

			}

			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> voteResultEntities, String errorMessage) {

			}
		});
	}

	private void openSalaryDetail(PayMonthsEntity month) {
		// Resets the message because a delete request changes the shared dialog's text.
		progressDialog.setMessage(getString(R.string.data_loading));
		showProgress();
		String jsonStr = String.format(
			"<Parameters><StartDate>%s</StartDate><EmployeeID>%s</EmployeeID></Parameters>",
			month.vcMonth, AppConfig.employeeId);
		NetClient.invokeService(getActivity(), "GetPayDetail", jsonStr, new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String result) {
				hideProgress();
				ResponseParser parser = ResponseParser.parse(result);
				if (parser.isSuccess()) {
					GetPayDetailNewResponse response = parser.parseAs(GetPayDetailNewResponse.class);
					// A null entity list or an unsuccessful parse opens nothing. Only the dialog
					// is hidden, and the same happens in onFailure.
					if (response.entityList != null) {
						Intent intent = new Intent(getActivity(), HRSalaryDetailNewActivity.class);
						int i = 0;
						// Each entity goes into the intent under a numbered key, followed by the
						// count. For example, three entities give PayDetailEntity_0, _1 and _2,
						// with PayDetailEntity_count set to 3.
						for (PayDetailNewEntity entity : response.entityList) {
							intent.putExtra("PayDetailEntity_" + i, entity);
							i++;
						}
						intent.putExtra("PayDetailEntity_count", i);
						intent.putExtra("payMonthsEntity", month);
						startActivity(intent);
					}
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMsg, String errorInfo) {
				hideProgress();
			}
		});
	}
}
