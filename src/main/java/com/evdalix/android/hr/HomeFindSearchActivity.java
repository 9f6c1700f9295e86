/*
 * Searches voted remarks by keyword and shows them in a pull-to-refresh list with paging. A
 * search, from the keyboard's search action or from the search button, stores the trimmed keyword
 * and calls onRefresh, which starts again from page 1. onLoadMore asks for the next page with the
 * same stored keyword. Each request sends a CDATA-wrapped XML parameter to GetVoteRemark_4, and
 * handleVoteRemarkResponse either fills the list through showRemarks or ends the load through
 * endFailedLoad. Tapping a row not flagged "0" first asks UpdateReplyReadState_3 to mark it read,
 * then opens the detail screen.
 */
package com.evdalix.android.hr;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evdalix.android.hr.adapter.recycle.BaseRecycleAdapter;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.VotedRemarkEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetVotedRemarkResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.RoundedCornerTransformation;
import com.example.refreshview.CustomRefreshView;

import holder.ViewHolder;
import config.AppConfig;

import java.util.List;

import util.ActivityFinisher;
import util.ActivityTransitions;
import util.WebServiceClient;
import util.XmlUtils;

/**
 * 首页-发现-发现-搜索
 *
 */
public class HomeFindSearchActivity extends AppCompatActivity implements CustomRefreshView.OnLoadListener {

    private TextView backView;
    private EditText searchInput;
    private TextView searchButton;
    private CustomRefreshView refreshView;

    /**
     * Created from the first list a response brings; later responses replace or append its items,
     * depending on isRefreshing.
     */
    private BaseRecycleAdapter<VotedRemarkEntity> adapter;

    /**
     * 1-based page sent as PageCurrent: onRefresh resets it to 1, onLoadMore increments it, and
     * endFailedLoad steps a failed load-more back down.
     */
    private int pageNumber = 1;
    public ProgressDialog loadingDialog;
    /**
     * Set by each explicit search, so that its request shows the loading dialog and the next shown
     * page decides again whether load-more is enabled; cleared once results are shown.
     */
    private boolean searchPending;
    /**
     * True for a page-1 reload and false for load-more; it decides replace versus append, and
     * whether a failure rolls pageNumber back.
     */
    private boolean isRefreshing = true;
    /**
     * Last searched text, kept so that pull-to-refresh and load-more repeat the same query; it
     * stays empty until the first search.
     */
    private String keyword = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_home_find_search);
        initViews();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }
    private void initViews() {
        loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        loadingDialog.setMessage(getString(R.string.data_loading));
        backView = findViewById(R.id.text_hf_search_back);
        searchInput = findViewById(R.id.edit_hf_search_content);
        searchButton = findViewById(R.id.text_hf_search);
        refreshView = findViewById(R.id.recycle_hf_search);
        refreshView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshView.setOnLoadListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search, with the same steps as the search
                // button; returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchPending = true;
                    ActivityFinisher.hideKeyboard(HomeFindSearchActivity.this);
                    keyword = searchInput.getText().toString().trim();
                    onRefresh();
                }
                return false;
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPending = true;
                ActivityFinisher.hideKeyboard(HomeFindSearchActivity.this);
                keyword = searchInput.getText().toString().trim();
                onRefresh();
            }
        });
    }
    /**
     * Runs for the pull gesture and for each search; page 1 plus isRefreshing makes the response
     * replace the list rather than extend it.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        pageNumber = 1;
        requestVoteRemarks(keyword);
    }
    /**
     * On failure, endFailedLoad decrements pageNumber again, so a failed request for page 3 leaves
     * it at 2 and the next attempt asks for 3 again.
     */
    @Override
    public void onLoadMore() {
        isRefreshing = false;
        pageNumber++;
        requestVoteRemarks(keyword);
    }
    /**
     * The result arrives in onGetResult, where any exception thrown while handling it ends the
     * load as failed.
     */
    private void requestVoteRemarks(String keyword) {
        // The dialog is shown only for explicit searches, not for a pull or a load-more.
        if (searchPending) {
            showLoadingDialog();
        }
        // Page size is fixed at 10, matching the size-below-10 checks in showRemarks that turn
        // load-more off. The keyword is escaped before it goes into VC_Key, so the keyword a&b on
        // page 2 gives PageCurrent 2 and VC_Key a&amp;b.
        String param = "<PageSize>"
                +10
                +"</PageSize><PageCurrent>"
                +pageNumber
                +"</PageCurrent><VC_Account>"
                + AppConfig.account
                +"</VC_Account><VC_Key>"
                + escapeXml(keyword)
                +"</VC_Key><VCCTID></VCCTID>";
        String parameter = "<![CDATA["+param+"]]>";
        HrUtils.ignore("getVoteRemark-->param-->"+parameter);
        WebServiceClient.requestVote(this, "GetVoteRemark_4", parameter, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                try {
                    handleVoteRemarkResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    endFailedLoad();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(int progress, String message) {
            }
            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> votes, String result){
            }
        });
    }
    /**
     * A null input returns an empty string. Only the five XML special characters are replaced; all
     * other characters pass through unchanged. For example, it's becomes it&apos;s.
     */
    private static String escapeXml(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * Ends the loading state of a request that brought no rows; a failed load-more gives its page
     * back.
     */
    private void endFailedLoad() {
        refreshView.finishLoad();
        if(!isRefreshing){
            pageNumber--;
            refreshView.loadMoreFailed();
        }
    }
    /**
     * A null result, a Result tag other than "1", or a parsed response without a list all end as a
     * failed load; only a list, even an empty one, reaches showRemarks. The dialog is hidden
     * before any of these branches.
     */
    private void handleVoteRemarkResponse(String result) throws Exception {
        HrUtils.ignore("getVoteRemark-->result-->"+result);
        hideLoadingDialog();
        if(result==null){
            endFailedLoad();
            return;
        }
        String resultCode = XmlUtils.getTagValue(result, "Result");
        if(resultCode.equals("1")){
            GetVotedRemarkResponse response = ResponseParser.parse(result).parseAs(GetVotedRemarkResponse.class);
            List<VotedRemarkEntity> entities = response.entityList;
            if(entities!=null){

                showRemarks(entities);
            }else{
                endFailedLoad();
            }
        }else{
            endFailedLoad();
        }
    }
    /**
     * The first list creates the adapter; after that, a refresh replaces the items and a load-more
     * appends them. Once the adapter exists, load-more is re-decided only after a search, where a
     * full page of 10 switches it back on.
     */
    private void showRemarks(List<VotedRemarkEntity> entities) {
        if(adapter == null) {
            createAdapter(entities);
            searchPending = false;
            // A first page shorter than the page size of 10 means there is nothing more to load.
            if (entities.size() < 10) {
                refreshView.setLoadMoreEnable(false);
            }
        } else {
            if (isRefreshing) {
                adapter.replaceItems(entities);
            } else {
                adapter.addItems(entities);
            }
            if (searchPending) {
                searchPending = false;
                if (entities.size() < 10) {
                    refreshView.setLoadMoreEnable(false);
                } else {
                    refreshView.setLoadMoreEnable(true);
                }
            }
        }
        // The listener is set again on every shown page; it reads the clicked row's own data and
        // keeps no per-page state.
        adapter.setItemListener(new BaseRecycleAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                final VotedRemarkEntity data = (VotedRemarkEntity)item;
                // Rows whose I_Flag is not "0" count as unread; their views are passed along so
                // that they can be restyled once the server confirms the change, while the detail
                // screen opens at once.
                if(!data.I_Flag.equalsIgnoreCase("0")){
                    TextView contentView = view.findViewById(R.id.text_listener_comment_num);
                    ImageView flagView =view.findViewById(R.id.image_listener_comment_flag);
                    updateReplyReadState("1", data.RemarkID,contentView, flagView);
                }
                Intent intent = new Intent(HomeFindSearchActivity.this, HRListenerDetailActivity.class);
                intent.putExtra("enity", data);
                ActivityTransitions.startActivitySlide(HomeFindSearchActivity.this, intent, false);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                return false;
            }
        });
        refreshView.finishLoad();
    }
    private void createAdapter(List<VotedRemarkEntity> entities){
        adapter = new BaseRecycleAdapter<VotedRemarkEntity>(HomeFindSearchActivity.this, R.layout.item_hr_listener, entities) {
            @Override
            public void bindItem(ViewHolder holder, VotedRemarkEntity data) {
                holder.setImage(R.id.image_user, data.EmpPhoto, R.drawable.default_user_image, new RoundedCornerTransformation(context, 20, 0));
                // The short description, when present, is appended to the name in full-width
                // parentheses.
                String title = "";
                if (data.DESCRSHORT != null) {
                    title = "（" + data.DESCRSHORT + "）";
                }
                int resid;
                // Flag "0" gives the read icon and the normal count color; any other value gives
                // the unread icon and a red count.
                if(data.I_Flag.equalsIgnoreCase("0")){
                    resid = R.drawable.img_pls_readed;
                }else {
                    resid = R.drawable.img_pls_unread;
                }
                holder.setImageResource(R.id.image_listener_comment_flag, resid);

                int color;
                if(data.I_Flag.equalsIgnoreCase("0")){
                    color = R.color.comment_num_color;
                }else {
                    color = R.color.red;
                }
                holder.setTextColorRes(R.id.text_listener_comment_num,color);
                holder.setText(R.id.text_user_name, data.Name + title);
                holder.setText(R.id.text_listener_content, data.Remark);
                holder.setText(R.id.text_listener_time, data.PostDate);
                holder.setText(R.id.text_listener_comment_num, data.ReplyCount);
            }
        };
        refreshView.setAdapter(adapter);
    }
    /**
     * Sends the flag, remark id and account; the views change only in applyReadState, and
     * exceptions there are only printed.
     */
    private void updateReplyReadState(String flag,String RemarkID,TextView tvwReply,ImageView ivwFlag){
        String param = "<I_Flag>" +flag+"</I_Flag><I_RemarkID>"+RemarkID+"</I_RemarkID><VC_Account>"+ AppConfig.account+"</VC_Account>";
        String parameter = "<![CDATA["+param+"]]>";
        WebServiceClient.requestVote(this, "UpdateReplyReadState_3", parameter, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                try {
                    applyReadState(result, tvwReply, ivwFlag);
                } catch (Exception e) {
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
            public void onGetWithVoteResult(List<VoteResultEntity> votes, String result){
            }
        });
    }
    /**
     * A ReturnCode of "0" restyles the row as read; any other code leaves it as it was.
     */
    private void applyReadState(String result, TextView tvwReply, ImageView ivwFlag) throws Exception{
        String resultCode = XmlUtils.getTagValue(result, "ReturnCode");
        if(resultCode.equalsIgnoreCase("0")){
            int color = getResources().getColor(R.color.comment_num_color);
            tvwReply.setTextColor(color);
            ivwFlag.setImageResource(R.drawable.img_pls_readed);
        }
    }
    /**
     * The isShowing checks keep show and hide from acting on a dialog that is already in that
     * state.
     */
    public void showLoadingDialog(){
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }
    public void hideLoadingDialog(){
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
    /**
     * Called from onDestroy; it dismisses without checking isShowing.
     */
    public void dismissLoadingDialog(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }
}
