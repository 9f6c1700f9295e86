/*
 * Shows to-do message categories in a pull-to-refresh list and acts on taps and long presses. A
 * host pushes data in through setCategories and gets refresh requests and unread-badge decrements
 * back through the MessageViewCallback given to setDataListener. Tapping a category that holds one
 * message opens that notice directly, first sending a "ReadMessage" receipt if it is unread; a
 * category with more messages opens a type-list screen. A confirmed long press sends every notice
 * ID of the category to "DelMessageBatch", and on success the fragment asks the host to refresh.
 */
package com.evdalix.android.hr.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.android.hr.HRH5CommonActivity;
import com.evdalix.android.hr.HRKPIActivity;
import com.evdalix.android.hr.HRMeSocialEditActivity;
import com.evdalix.android.hr.HRMsgTypeListActivity;
import com.evdalix.android.hr.HRShowBannerContentActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.adapter.recycle.BaseRecycleAdapter;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.MsgCategoryEntity;
import com.evdalix.android.hr.javabean.ws.MsgModuleCategory;
import com.evdalix.android.hr.javabean.ws.MsgNoticeInfo;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.DocumentDownloader;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.MsgBadgeView;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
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
 * Describe:消息-待办
 */
public class WaitMessageFragment extends BaseFragment implements CustomRefreshView.e_2 {
    /**
     * Created in onBindViews, so every method that touches it needs the view to be bound first.
     */
    private CustomRefreshView refreshView;
    /**
     * Stays null until the first non-empty list arrives; after that it is reused and only its
     * items are replaced or cleared.
     */
    private BaseRecycleAdapter<MsgModuleCategory> adapter;
    private TextView noDataView;
    /**
     * The host's callback. Refreshes and read receipts report back only through it, since the
     * fragment loads no data itself.
     */
    private MessageViewCallback listener;

    /**
     * Sets up the list once: pull-to-refresh is on and paging is off. Each row gets a 2-pixel
     * bottom offset, which shows the content background as a divider between rows.
     */
    @Override
    public void onBindViews(View view) throws Exception {
        super.onBindViews(view);
        refreshView = view.findViewById(R.id.refresh_msg_content);
        noDataView = view.findViewById(R.id.text_msg_nodata);

        //不需要加载更多操作
        refreshView.setLoadMoreEnable(false);
        //设置刷新监听
        refreshView.setOnLoadListener(this);
        refreshView.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.bg_base_content));
        refreshView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 2);
            }
        });
    }

    /**
     * A failure while binding is only printed, so a view is still returned even if setup stopped
     * partway.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_hr_home_msg_common, container, false);
        try {
            onBindViews(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void g() {

    }

    /**
     * Delegates to the host. New data has to come back through setCategories, and with no listener
     * a pull does nothing.
     */
    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void setDataListener(MessageViewCallback listener) {
        this.listener = listener;
    }

    /**
     * A null entity, or an empty category list, shows the no-data text. The click listener is
     * attached again on every call so that it captures the latest entity, whose UNREAD value is
     * passed on when a notice opens. If no adapter exists yet, because only empty data has arrived
     * so far, no listener is set.
     */
    public void setCategories(final MsgCategoryEntity entity) {
        if (entity != null) {
            updateList(entity.moduleCategories);
        } else {
            updateList(null);
        }
        if (adapter != null) {
            adapter.setItemListener(new BaseRecycleAdapter.ItemClickListener() {
                @Override
                public void onItemClick(ViewGroup view, View item, Object data, int position) {
                    MsgModuleCategory info = (MsgModuleCategory) data;
                    // Total is compared as text, so only exactly "1" opens the first notice
                    // directly.
                    if (info.Total.equals("1")) { //仅有一条新消息，直接打开具体模块
                        onNoticeClick(info.noticeInfos.get(0), entity.UNREAD);
                    } else { //多条消息进入消息类型列表
                        // The whole notice list goes to the type-list screen as a parcelable
                        // extra, along with the module title, module ID and category ID.
                        Intent intent = new Intent(getActivity(), HRMsgTypeListActivity.class);
                        intent.putParcelableArrayListExtra("NoticeInfos", info.noticeInfos);
                        intent.putExtra("msgTitle", info.ModuleDesc);
                        intent.putExtra("msgType", info.ModuleID);
                        intent.putExtra("categoryID", info.CategoryID);
                        startActivity(intent);
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup view, View item, Object data, int position) {
                    // Returning true consumes the long press, so no ordinary click follows it.
                    delMsgType((MsgModuleCategory) data);
                    return true;
                }
            });
        }
    }

    /**
     * Creates the adapter on the first non-empty list and replaces its items afterwards. An empty
     * or null list clears the existing rows and shows the no-data text.
     */
    private void updateList(List<MsgModuleCategory> mDataList) {
        if (mDataList != null && mDataList.size() != 0) {
            //有内容
            noDataView.setVisibility(View.GONE);
            if (adapter == null) {
                initAdapter(mDataList);
            } else {
                adapter.replaceItems(mDataList);
            }
        } else {
            if (adapter != null) {
                adapter.clear();
            }
            noDataView.setVisibility(View.VISIBLE);
        }
        refreshView.l();
    }

    private void initAdapter(List<MsgModuleCategory> mDataList) {
        // Each row shows the module title, a text formatted from the template with Total and
        // ModuleDesc, and the logo loaded from VC_LogoUrl with icon_empty as the placeholder.
        adapter = new BaseRecycleAdapter<MsgModuleCategory>(getActivity(), R.layout.item_home_msg_common, mDataList) {

            @Override
            public void bindItem(ViewHolder holder, MsgModuleCategory data) {
                holder.setText(R.id.text_hmsg_common_title, data.ModuleDesc);
                holder.setText(R.id.text_hmsg_common_content, String.format(getString(R.string.msg_wait_content), data.Total, data.ModuleDesc));
                holder.setImage(R.id.image_hms_common_icon, data.VC_LogoUrl, R.drawable.icon_empty, null);
                //消息数控件
                ImageView msgImage = (ImageView) holder.getView(R.id.image_hms_common_icon);
                //初始化未读消息
                if (data.UNREAD != null && !TextUtils.isEmpty(data.UNREAD) && !TextUtils.equals(data.UNREAD, "0")) {
                    // The badge is cached on the recycled row view under the hmsg_bade tag, so
                    // each row view creates at most one badge and reuses it on later binds.
                    MsgBadgeView msgBadgeView = (MsgBadgeView) holder.getConvertView().getTag(R.id.hmsg_bade);
                    if (msgBadgeView == null) {
                        msgBadgeView = new MsgBadgeView(context, false);
                        holder.getConvertView().setTag(R.id.hmsg_bade, msgBadgeView);
                    }
                    msgBadgeView.setTargetView(msgImage);
                    msgBadgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                    msgBadgeView.setBadgeMargin(5, 0, 0, 0);
                    msgBadgeView.setTextSize(9);
                    // Counts above 99 are capped for display. For example, UNREAD "120" shows
                    // "99+" while "7" shows "7".
                    msgBadgeView.setText(Integer.valueOf(data.UNREAD) > 99 ? "99+" : data.UNREAD);
                } else {
                    // When the unread count is empty or "0", any badge left from an earlier bind
                    // of this recycled view is hidden.
                    MsgBadgeView msgBadgeView = (MsgBadgeView) holder.getConvertView().getTag(R.id.hmsg_bade);
                    if (msgBadgeView != null) {
                        msgBadgeView.setVisibility(View.GONE);
                    }
                }
            }
        };
        refreshView.setAdapter(adapter);
    }

    /**
     * Module:打开通知
     */
    private void onNoticeClick(MsgNoticeInfo noticeInfo, String UNREAD) {
        // A notice marked expired only shows a dialog and opens nothing. A state other than "9"
        // counts as unread and triggers a read receipt before the module opens.
        if (noticeInfo.I_ISOVER.equalsIgnoreCase("1")) {//已失效
            showInvalidNotice(getString(R.string.msg_has_invalided));
            return;
        } else if (!noticeInfo.I_STATE.equalsIgnoreCase("9")) { //通知未读时，先发送阅读回执
            sendReadReceipt(AppConfig.ACCEPT_MAN, noticeInfo.I_NOTICE_ID, noticeInfo.CategoryID, UNREAD);
        }
        String url = "";
        String module_id = "";
        try {
            // VC_PARAMETER is expected to be a JSON object with a module_id string and a "param"
            // object holding "url". Any parse failure is printed and leaves the values read so
            // far.
            JSONObject json = (JSONObject) new JSONTokener(noticeInfo.VC_PARAMETER).nextValue();
            module_id = json.getString("module_id");
            JSONObject param_json = json.getJSONObject("param");
            // This is reached only when param exists. Otherwise url stays empty
            // while module_id may already be set, so the switch below still runs with an empty
            // url.
            url = param_json.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a module ID there is nowhere to go, so the method stops here, after any receipt
        // has already been sent.
        if (TextUtils.isEmpty(module_id)) return;

        Intent intent = new Intent();
        // module_id is parsed as a decimal integer. Codes 4, 7, 17, 18 and 19 each open a screen,
        // and any other code opens nothing.
        switch (Integer.valueOf(module_id)) {
            case 4:
                intent.setClass(getActivity(), HRMeSocialEditActivity.class);
                startActivity(intent);
                break;
            case 7:
                openAttachment(noticeInfo.VC_NOTICE_SUB, url);
                break;
            case 17:

                intent.setClass(getActivity(), HRH5CommonActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case 18:
                intent.setClass(getActivity(), HRH5CommonActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case 19:
                intent.setClass(getActivity(), HRKPIActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The extension is the text after the last dot, compared without regard to case. For example,
     * "report.PDF" gives "PDF" and goes to the downloader, while "page.html" opens the content
     * screen. A URL with no dot yields the whole URL, because lastIndexOf returns -1 and the
     * substring starts at 0.
     */
    private void openAttachment(String title, String url) {
        // 取得文件扩展名
        String filename = url.substring(url.lastIndexOf(".") + 1);
        if (filename.equalsIgnoreCase("pdf")) {
            DocumentDownloader downloader = new DocumentDownloader(getActivity(), url, filename);
            downloader.open();
        } else {
            Intent intent = new Intent(getActivity(), HRShowBannerContentActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("rdUrl", url);
            startActivity(intent);
        }
    }

    /**
     * Module:发送已读通知
     */
    private void sendReadReceipt(String account, String noticeId, String categoryId, final String UNREAD) {
        // The request XML is built by string concatenation and wrapped in CDATA. It carries the
        // recipient account, the notice ID, AppConfig.EMPLOYEE_ID and the category ID.
        String param = "<![CDATA[<Request><SearchInfo>" + "<VC_ACCEPTMAN>" + account + "</VC_ACCEPTMAN>"
                + "<I_NOTICE_ID>" + noticeId + "</I_NOTICE_ID>"
                + "<VC_ACCEPTEMPID>" + AppConfig.EMPLOYEE_ID + "</VC_ACCEPTEMPID>"
                + "<CategoryID>" + categoryId + "</CategoryID>" + "</SearchInfo>" + "</Request>]]>";

        WebServiceClient.requestServiceMessages(getActivity(), "ReadMessage", param,new HRCommonResponseCallback() {
            @Override
            public void onProgress(int progress, String message) {

            }

            @Override
            public void onCancel() {

            }

            // Errors while reading the response are only printed, so a failed receipt leaves the
            // badge count as it was.
            @Override
            public void onGetResult(String result) {
                try {
                    handleReadResponse(result, UNREAD);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> entity, String result) {

            }
        });

    }

    /**
     * Module:已读通知回执返回
     */
    private void handleReadResponse(String result, String UNREAD) throws Exception {
        // Only ResultCode "1" lowers the host's badge, by one, and passes along the category's
        // UNREAD value from the tapped entity.
        String resultCode = XmlUtils.getElementText(result, "ResultCode");
        if (resultCode.equals("1")) {
            listener.decrementBadge(1, UNREAD);
        }
    }

    //删除消息类型
    private void delMsgType(final MsgModuleCategory info) {
        // Nothing is sent until the user confirms; cancel just closes the dialog.
        new NoticeAlertDialog(getActivity()).build().
                setMessage(getString(R.string.del_msg_batch_prompt))
                .setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String noticeID = "";
                        // Joins the notice IDs with commas and no trailing comma. The condition is
                        // true only for the final index, so IDs 11, 12 and 13 give "11,12,13" and
                        // a single ID 11 gives "11".
                        for (int i = 0; i < info.noticeInfos.size(); i++) {
                            boolean lastItem = (i == 0 && info.noticeInfos.size() == 1) || (info.noticeInfos.size() > 1 && (i == (info.noticeInfos.size() - 1)));
                            if (lastItem) { //判断是否为最后一项
                                noticeID += info.noticeInfos.get(i).I_NOTICE_ID;
                            } else {
                                noticeID += info.noticeInfos.get(i).I_NOTICE_ID + ",";
                            }
                        }
                        sendDeleteBatch(AppConfig.ACCEPT_MAN, noticeID, info.CategoryID);
                    }
                }).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    private void showInvalidNotice(String tip) {
        new NoticeAlertDialog(getActivity()).build()
                .setTitle(getString(R.string.common_browse))
                .setMessage(tip)
                .setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * 删除一个类别的所有消息
     *
     * @param I_NOTICE_IDS 消息编号,删除指定类别的所有时，传ID集合
     */
    private void sendDeleteBatch(String account, String I_NOTICE_IDS, String categoryId) {
        // The loading dialog is shown before the request and is hidden only in
        // handleDeleteResponse, after a result arrives.
        showLoading();
        progressDialog.setMessage(getString(R.string.data_del));
        String param = "<![CDATA[<Request><SearchInfo>" + "<VC_ACCEPTMAN>" + account + "</VC_ACCEPTMAN>"
                + "<I_NOTICE_ID>" + I_NOTICE_IDS + "</I_NOTICE_ID>"
                + "<VC_ACCEPTEMPID>" + AppConfig.EMPLOYEE_ID + "</VC_ACCEPTEMPID>"
                + "<CategoryID>" + categoryId + "</CategoryID>" + "</SearchInfo>" + "</Request>]]>";
        HrUtils.ignore("deleteMsgBatch-->param-->" + param);
        WebServiceClient.requestServiceMessages(getActivity(), "DelMessageBatch", param,new HRCommonResponseCallback() {
            @Override
            public void onProgress(int progress, String message) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onGetResult(String result) {
                try {
                    handleDeleteResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> entity, String result) {

            }
        });

    }

    /**
     * A successful delete shows a toast and calls onRefresh, which asks the host to reload, and
     * the reloaded data replaces the list through setCategories.
     */
    private void handleDeleteResponse(String result) throws Exception {
        HrUtils.ignore("deleteMsgBatch-->result-->" + result);
        String resultCode = XmlUtils.getElementText(result, "ResultCode");
        // The loading indicator is always hidden; the list is reloaded only when ResultCode is "1".
        hideLoading();
        if (resultCode.equals("1")) {
            Toast.makeText(getActivity(), getString(R.string.common_delete_success), Toast.LENGTH_SHORT).show();
            onRefresh();
        }
    }
}
