/*
 * Shows one remark passed in through the Intent: its author, text, post time, reply count and
 * photo sit at the top, and a paged list of its replies sits below. Replies come from the
 * "GetVoteReply3" web service one page at a time. Pull-to-refresh sets isRefreshing and restarts
 * at page 1 so the list is replaced, while load-more raises pageCurrent so the next page is
 * appended. The title button, or a tap on another user's reply, opens the edit screen for a
 * result; a successful submit raises replyCount and reloads from page 1. A long press offers
 * delete, which is allowed only when the reply's CanBeDelete flag is "1". Network callbacks reach
 * the private handlers through the static forwarding methods at the end of the class.
 */
package com.evdalix.android.hr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.adapter.HRListenerReplyAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.customview.XListView;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.VotedRemarkEntity;
import com.evdalix.android.hr.javabean.ws.VotedReplyEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetVotedReplyResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.RoundedCornerTransformation;

import java.util.List;

import app.hr.salary.RemarkTransferEntity;

import config.AppConfig;

import util.ActivityTransitions;
import util.WebServiceClient;
import util.XmlUtils;

public class HRListenerDetailActivity extends BaseActivity implements XListView.XListViewListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Created in onLoadData; the click handlers fall back to the list's own adapter if it is still
     * null.
     */
    private HRListenerReplyAdapter replyAdapter;
    private XListView replyListView;
    private TextView nameView;
    private TextView contentView2;
    private TextView timeView;
    private TextView replyNumView;
    /**
     * Rows requested per page; loadReplies receives it as a string.
     */
    private int pageSize = 10;
    /**
     * The page number starts at 1 for requests; it stays 0 until the first load and is raised by
     * one on each load-more.
     */
    private int pageCurrent = 0;

    /**
     * When true, handleReplyList clears the adapter before adding the page, so a refresh replaces
     * the rows instead of appending to them.
     */
    private boolean isRefreshing;// 判断是不是下拉刷新的flag
    /**
     * Read from the "enity" extra. Many members dereference it without a null check; only
     * onLoadData and onFinishLoad guard against null.
     */
    private VotedRemarkEntity remark;
    private VotedReplyEntity selectedReply; // 选中的某一条评论
    private ImageView userImage;
    /**
     * Local reply total, parsed from remark.ReplyCount and then changed by one on each submit or
     * delete, so the header count updates without a reload.
     */
    private int replyCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_listener_detail);
        // Must run before onLoadData, because onLoadData and onFinishLoad read remark.
        remark = (VotedRemarkEntity) getIntent().getSerializableExtra("enity");
        try {
            // If ReplyCount is not a number, parseInt in onFinishLoad throws, the exception is
            // printed here, and the list setup after onFinishLoad in onLoadData never runs.
            onLoadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title's right button is labelled as reply in onLoadData. It opens the edit screen
        // for this remark, marked with "fromOnClick", and expects a result under
        // AppConfig.requestCode.
        if (v.getId() == R.id.btn_title_right) {
            Intent intent = new Intent(this, HRListenerCommonEditActivity.class);
            RemarkTransferEntity t = new RemarkTransferEntity();
            t.setName(remark.Name);
            t.setRemarkID(remark.RemarkID);
            t.setVCCTID(remark.VCCTID);
            intent.putExtra("fromOnClick", true);
            intent.putExtra("remarkTransfer", t);
            ActivityTransitions.startActivityForResultSlide(this, intent, false, AppConfig.requestCode);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (replyAdapter == null) {
            replyAdapter = (HRListenerReplyAdapter) parent.getAdapter();
        }
        // The adapter index is the list position minus one, so list position 3 maps to adapter
        // item 2. The same offset is used for long press.
        selectedReply = (VotedReplyEntity) replyAdapter.getItem(position - 1);
        Intent intent = new Intent(this, HRListenerCommonEditActivity.class);
        // A reply whose Name equals the signed-in user's name opens nothing. Any other reply opens
        // the edit screen with that reply's author and this remark's IDs.
        if ((selectedReply.Name).equals(AppConfig.userName)) {
            /* 说明点了自己刚发出的回复 */
        } else {
            /* 直接跳转编辑页面 */
            RemarkTransferEntity t = new RemarkTransferEntity();
            t.setName(selectedReply.Name);
            t.setRemarkID(remark.RemarkID);
            t.setVCCTID(remark.VCCTID);
            intent.putExtra("replyTransfer", t);
            ActivityTransitions.startActivityForResultSlide(this, intent, false, AppConfig.requestCode);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (replyAdapter == null) {
            replyAdapter = (HRListenerReplyAdapter) parent.getAdapter();
        }
        selectedReply = (VotedReplyEntity) replyAdapter.getItem(position - 1);
        // The adapter index is passed on so that a later successful delete can remove the same
        // row.
        showReplyMenu(selectedReply, position - 1);// 弹出dialog
        return true;
    }

    public void showReplyMenu(final VotedReplyEntity reply, final int position) {// 回复列表长点删除
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new CharSequence[] { getString(R.string.common_delete) },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Permission comes from the reply's server flag; only the exact string "1"
                        // sends the delete request, and any other value shows a toast instead.
                        if (reply.CanBeDelete.equals("1")) {
                            deleteReply(reply.I_REPLYID, position);
                        } else {
                            showToast(getString(R.string.vote_info_can_delete));
                        }
                    }
                });
        builder.create().show();
    }

    @Override
    public void onLoadData() throws Exception {
        setTitleText(getString(R.string.listener_detail_title));
        nameView = (TextView) findViewById(R.id.text_listener_detail_name);
        contentView2 = (TextView) findViewById(R.id.text_listener_detail_content);
        timeView = (TextView) findViewById(R.id.text_listener_detail_time);
        replyNumView = (TextView) findViewById(R.id.text_listener_detail_reply_num);
        userImage = (ImageView) findViewById(R.id.image_detail_user);
        rightButton.setText(getString(R.string.reply_title));
        rightButton.setVisibility(View.VISIBLE);
        // Fills the header from remark. It must follow the findViewById calls above, since it
        // writes into those views.
        onFinishLoad();
        replyAdapter = new HRListenerReplyAdapter(this);
        replyListView = (XListView) findViewById(R.id.xlist_hr_listener_replay);
        replyListView.setPullRefreshEnable(true);
        // Starts the list view with a result size of 0 before any page has arrived.
        replyListView.setReslutSize(0);
        replyListView.setXListViewListener(this);
        replyListView.setOnItemClickListener(this);
        replyListView.setOnItemLongClickListener(this);
        replyListView.setAdapter(replyAdapter);
        showLoading();
        // The first page is requested only when a remark was passed in.
        if (remark != null) {
            pageCurrent = 1;
            loadReplies("" + pageSize, "" + pageCurrent, remark.RemarkID);// 第一次加载回复
        }
    }

    @Override
    public void onResumeData() {
        // Called after each reply-list result to end the refresh and load-more indicators and to
        // stamp the refresh time.
        replyListView.stopRefresh();
        replyListView.stopLoadMore();
        String datetime = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        replyListView.setRefreshTime(datetime);
    }

    @Override
    public void onFinishLoad() {
        if (remark != null) {
            String VC_BUName = "";
            if (remark.DESCRSHORT != null) {
                // The business-unit name is added in full-width brackets. For example, Name "Li"
                // with DESCRSHORT "HR" shows "Li（HR）".
                VC_BUName = "（" + remark.DESCRSHORT + "）";
            }
            nameView.setText(remark.Name + VC_BUName);
            contentView2.setText(remark.Remark);
            timeView.setText(remark.PostDate);
            replyNumView.setText(remark.ReplyCount);
            Glide.with(this).load(remark.EmpPhoto).placeholder(R.drawable.default_user_image)
                    .transform(new RoundedCornerTransformation(this, 20, 0)).into(userImage);
            // Keeps the integer copy that onActivityResult and handleDeleteResult change by one.
            replyCount = Integer.parseInt(remark.ReplyCount);
        }
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        pageCurrent = 1;
        loadReplies("" + pageSize, "" + pageCurrent, remark.RemarkID);
    }

    @Override
    public void onLoadMore() {
        // Leaves the current rows in place so that the next page is appended to them.
        isRefreshing = false;
        pageCurrent++;
        loadReplies("" + pageSize, "" + pageCurrent, remark.RemarkID);
    }

    /** 编辑完成再次加载回复列表 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConfig.requestCode) {
            // Reacts only when the edit screen returned an Intent with submitSuccess true.
            if (data != null) {
                showLoading();
                boolean isSubmitted = data.getBooleanExtra("submitSuccess", false);
                if (isSubmitted) { // 说明回复已经编辑并提交
                    replyCount++;
                    replyNumView.setText(String.valueOf(replyCount));
                    // Clears the rows here because isRefreshing is not set on this path;
                    // handleReplyList then appends page 1 to an empty list.
                    replyAdapter.clearItems();
                    replyListView.setReslutSize(0);
                    pageCurrent = 1;
                    // Passes literal page values matching pageSize 10 and page 1.
                    loadReplies("10", "1", remark.RemarkID);// 第一次加载回复

                }
            }
        }
    }

    /** 获取指定条数回复 */
    private void loadReplies(String pageSize, String pageCurrent, String I_RemarkID) {
        // The parameters are strings that shadow the int fields of the same names. They are built
        // into an XML fragment together with the account, and the fragment is wrapped in CDATA
        // when sent.
        String soapHeader = "<PageSize>" + pageSize + "</PageSize><PageCurrent>" + pageCurrent
                + "</PageCurrent><RemarkID>" + I_RemarkID + "</RemarkID><VC_Account>"
                + AppConfig.account + "</VC_Account>";
        WebServiceClient.requestVote(this, "GetVoteReply3", "<![CDATA[" + soapHeader + "]]>",
                new HRCommonResponseCallback() {

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> list, String result) {
                    }

                    @Override
                    public void onGetResult(String rlt) {
                        // Only the plain result callback is used; the reply list goes to
                        // handleReplyList through the static helper.
                        onReplyListResult(HRListenerDetailActivity.this, rlt);
                    }

                    @Override
                    public void onProgress(int progress, String url) {
                    }

                    public void onCancel() {
                    }

                });
    }

    private void handleReplyList(String result) {
        hideLoading();
        String resultCode = XmlUtils.getNodeValue(result, "Result");
        // "1" means the page contains replies and "0" means there are none. For any other code,
        // only the loading indicator is hidden.
        if (resultCode.equals("1")) {
            GetVotedReplyResponse r = ResponseParser.parse(result)
                    .parseAs(GetVotedReplyResponse.class);
            if (r.entityList != null) {
                if (isRefreshing) {
                    replyAdapter.clearItems();
                    replyAdapter.notifyDataSetChanged();
                }
                replyAdapter.addItems(r.entityList);// 向列表添加回复
                // Passes this page's item count (for example 10 on a full page) to the list view.
                replyListView.setReslutSize(r.entityList.size());
                onResumeData();
            }
        } else if (resultCode.equals("0")) {
            if (isRefreshing) {
                replyAdapter.clearItems();
                replyAdapter.notifyDataSetChanged();
            }
            // An empty answer reports a size of 0; the existing rows are kept unless this is a
            // refresh.
            replyListView.setReslutSize(0);
            onResumeData();
        }
    }

    private void deleteReply(final String I_REPLYID, final int position) {
        showLoading();
        // progressDialog is expected to exist once showLoading has run, so the message is set
        // after that call.
        progressDialog.setMessage(getString(R.string.data_del));
        String soapHeader = "<I_REPLYID>" + I_REPLYID + "</I_REPLYID><VC_Account>"
                + AppConfig.account + "</VC_Account>";
        WebServiceClient.requestVote(this, "DeleteReply", "<![CDATA[" + soapHeader + "]]>",
                new HRCommonResponseCallback() {

                    @Override
                    public void onGetResult(String result) {
                        // The loading indicator is hidden before the result is handled; any
                        // exception from handleDeleteResult is caught and dropped here.
                        dismissLoading(HRListenerDetailActivity.this);
                        try {
                            onDeleteResult(HRListenerDetailActivity.this, result, position);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> list, String result) {
                    }

                    public void onProgress(int progress, String result) {
                    }

                    public void onCancel() {
                    }
                });

    }

    private void handleDeleteResult(String result, int position) throws Exception {
        String resultCode = XmlUtils.getNodeValue(result, "Result");
        if (resultCode.equals("1")) {
            // Raises a shared flag that other screens can read to tell that reply data changed.
            AppConfig.dataChanged = true;
            // position is the adapter index taken in onItemLongClick, so the deleted row is the
            // one that was long-pressed.
            replyAdapter.removeItem(position);
            replyCount--;
            replyNumView.setText(String.valueOf(replyCount));
            showToast(HRListenerDetailActivity.this.getString(R.string.common_delete_success));
        } else {
            showToast(HRListenerDetailActivity.this.getString(R.string.common_delete_fail));
        }
    }

    /**
     * These static methods only forward to the instance methods, letting the anonymous callbacks
     * reach the private handlers through an explicit activity reference.
     */
    public static void onDeleteResult(HRListenerDetailActivity activity, String result,
            int position) throws Exception {
        activity.handleDeleteResult(result, position);
    }

    public static void dismissLoading(HRListenerDetailActivity activity) {
        activity.hideLoading();
    }

    public static void callDeleteReply(HRListenerDetailActivity activity, String I_REPLYID,
            int position) {
        activity.deleteReply(I_REPLYID, position);
    }

    public static void onReplyListResult(HRListenerDetailActivity activity, String result) {
        activity.handleReplyList(result);
    }
}
