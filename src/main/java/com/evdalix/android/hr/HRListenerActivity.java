/*
 * Shows a paged, searchable list of voted remarks and lets the user open, delete or mark replies
 * read, or launch the editor to post a new remark. Data reaches the shared HRListenerAdapter in
 * one of two ways: a first page passed in as Intent extras (onResumeData), or pages fetched with
 * WebServiceClient.requestVote("GetVoteRemark_4") and parsed in handleVoteRemarkResults. onRefresh
 * and onLoadMore share requestVoteRemark and differ only in pageCurrent and the hasLoaded flag,
 * which decides whether the adapter is cleared or appended to. The searchKeyword and vcctId fields
 * are sent with every page request. Deletes, read-state updates and a successful edit each go
 * through the same callback type and then change the adapter or the row views.
 */
package com.evdalix.android.hr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalix.android.hr.adapter.HRListenerAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.customview.XListView;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.VotedRemarkEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetVotedRemarkResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.utils.HrUtils;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

import util.ActivityTransitions;
import util.WebServiceClient;
import util.XmlUtils;

public class HRListenerActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.XListViewListener, AdapterView.OnItemLongClickListener {

    private EditText searchEdit;
    private Button searchButton;

    private XListView listView;
    private HRListenerAdapter adapter;

    /**
     * Topic id read from the "vcctId" extra; it can be null, in which case requestVoteRemark sends
     * an empty VCCTID.
     */
    private String vcctId = "";

    /**
     * Page size and 1-based page index sent to the server; pageCurrent stays 0 until onLoadData or
     * onRefresh sets it to 1, and each onLoadMore adds one (two load-mores after a refresh ask for
     * page 3).
     */
    private int pageSize = 10;
    private int pageCurrent = 0;

    /**
     * firstGetData selects a server fetch over extras for the first page; fromSearchTurn hides the
     * edit button, skips the initial load and turns off the reload on an emptied search field.
     */
    private boolean firstGetData;
    private boolean fromSearchTurn;

    /**
     * Keyword sent with every page request; it changes only when the search button is pressed or
     * the field is emptied.
     */
    private String searchKeyword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_listener);

        vcctId = getIntent().getStringExtra("vcctId");

        // onLoadData is declared to throw, so any failure while wiring the views is printed and
        // the screen stays open as it is.
        try {
            onLoadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadData() throws Exception {
        firstGetData = getIntent().getBooleanExtra("firstGetData", false);
        fromSearchTurn = getIntent().getBooleanExtra("fromSearchTurn", false);

        setTitleText(getString(R.string.vote_interact_title));
        rightImage.setImageResource(R.drawable.ic_me_edit);
        // In search mode the edit button is hidden, so no new remark can be launched from here.
        rightImage.setVisibility(fromSearchTurn ? View.GONE : View.VISIBLE);
        rightImage.setOnClickListener(this);

        listView = (XListView) findViewById(R.id.xlist_hr_interact_content);

        searchEdit = (EditText) findViewById(R.id.edit_listener_search);
        searchButton = (Button) findViewById(R.id.btn_listener_search);
        searchButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // clear the search keyword and reload once the field is emptied
                if (s.toString().trim().length() == 0 && !fromSearchTurn) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });

        listView.setReslutSize(0);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setXListViewListener(this);

        adapter = new HRListenerAdapter(this);
        listView.setAdapter(adapter);

        // In search mode nothing is loaded until the user presses the search button, which goes
        // through onRefresh.
        if (fromSearchTurn) {
            return;
        }
        pageCurrent = 1;
        // Page 1 comes from the server only when asked for; otherwise the caller's extras fill the
        // list.
        if (firstGetData) {
            showLoading();
            requestVoteRemark(searchKeyword, pageSize + " ", pageCurrent + "");
        } else {
            onResumeData();
        }
    }

    @Override
    public void onFinishLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamp shown by the list header: current date and time in abbreviated form.
        String time = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        listView.setRefreshTime(time);
    }

    @Override
    public void onResumeData() {
        List<VotedRemarkEntity> votedRemarkEntity = new ArrayList<>();
        Intent intent = getIntent();
        // The caller passes a count plus one extra per item; the count defaults to 10 and is
        // capped at 10, so a count of 25 reads only keys _0 through _9.
        int size = intent.getIntExtra("VotedRemarkEntity_count", 10);
        size = Math.min(size, 10);
        for (int i = 0; i < size; i++) {
            // An index with no matching extra yields null, and that null is added to the list as
            // it is.
            votedRemarkEntity.add((VotedRemarkEntity) intent.getSerializableExtra("VotedRemarkEntity_" + i));
        }
        adapter.addItems(votedRemarkEntity);
        listView.setReslutSize(votedRemarkEntity.size());
    }

    private void requestVoteRemark(final String keyword, String pageSize, String pageNum) {
        showLoading();

        // Parameters travel as XML inside a CDATA block; only the keyword is HTML-encoded, so a
        // search for a&b is sent as a&amp;b and cannot break the surrounding tags.
        String param = "<![CDATA[<PageSize>" + pageSize + "</PageSize>" + "<PageCurrent>" + pageNum
                + "</PageCurrent>" + "<VC_Account>" + AppConfig.userAccount + "</VC_Account>" + "<VC_Key>"
                + TextUtils.htmlEncode(keyword) + "</VC_Key>" + "<VCCTID>" + (vcctId == null ? "" : vcctId)
                + "</VCCTID>]]>";

        HrUtils.ignore("getVoteRemark-->param-->" + param);

        WebServiceClient.requestVote(this, "GetVoteRemark_4", param, new HRCommonResponseCallback() {

            @Override
            public void onGetResult(String methodName) {
                HrUtils.ignore("getVoteRemark-->result-->" + methodName);
                handleVoteRemarkResults(methodName);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * process the remark result data
     */
    private void handleVoteRemarkResults(String resultData) {
        hideLoading();
        // No response: stop the refresh and load-more indicators and leave the list unchanged.
        if (resultData == null) {
            onFinishLoad();
            return;
        }
        String result = XmlUtils.extractTagValue(resultData, "Result");
        // Result 1 means rows were returned; a response whose entityList is null changes nothing
        // and leaves the indicators running.
        if (result.equals("1")) {
            GetVotedRemarkResponse response = ResponseParser.parse(resultData).parseAs(
                    GetVotedRemarkResponse.class);
            if (response.entityList != null) {
                // hasLoaded is true after onRefresh and false after onLoadMore, so a refresh
                // replaces the list while load-more appends the next page.
                if (hasLoaded) {
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                }
                adapter.addItems(response.entityList);
                listView.setReslutSize(response.entityList.size());
                onFinishLoad();
            }
        } else if (result.equals("0")) {
            listView.setReslutSize(0);
            showToast(getString(R.string.request_no_data));
            if (hasLoaded) {
                adapter.clearItems();
                adapter.notifyDataSetChanged();
            }
            onFinishLoad();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns editRequestCode as the result code so the calling screen can react to the close.
        setResult(AppConfig.editRequestCode);
        finish();
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 and marks the next response as one that replaces the list.
        hasLoaded = true;
        pageCurrent = 1;
        requestVoteRemark(searchKeyword, pageSize + "", pageCurrent + "");
    }

    @Override
    public void onLoadMore() {
        // Marks the response as an append so rows already shown are kept.
        hasLoaded = false;
        pageCurrent++;
        requestVoteRemark(searchKeyword, pageSize + "", pageCurrent + "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null) {
            adapter = (HRListenerAdapter) parent.getAdapter();
        }
        // List positions run one ahead of adapter indexes here, so tapping position 1 reads item
        // 0.
        VotedRemarkEntity entity = (VotedRemarkEntity) adapter.getItem(position - 1);
        // Any I_Flag other than 0, in any case, triggers a read-state update for this remark; the
        // detail screen opens either way.
        if (!entity.I_Flag.equalsIgnoreCase("0")) {
            TextView commentNumText = (TextView) view.findViewById(R.id.text_listener_comment_num);
            ImageView commentFlag = (ImageView) view.findViewById(R.id.image_listener_comment_flag);
            requestReadState("1", entity.RemarkID, commentNumText, commentFlag);
        }

        Intent intent = new Intent(this, HRListenerDetailActivity.class);
        intent.putExtra("enity", entity);
        ActivityTransitions.startActivitySlide(this, intent, false);

    }

    /**
     * Sends flag, remark id and account to UpdateReplyReadState_3; the row's views are captured so
     * the reply can restyle that exact row.
     */
    private void requestReadState(String flag, String remarkId, final TextView commentNumText, final ImageView commentFlag) {
        String param = "<![CDATA[<I_Flag>" + flag + "</I_Flag>" + "<I_RemarkID>" + remarkId
                + "</I_RemarkID>" + "<VC_Account>" + AppConfig.userAccount + "</VC_Account>]]>";
        WebServiceClient.requestVote(HRListenerActivity.this, "UpdateReplyReadState_3", param,
                new HRCommonResponseCallback() {

                    @Override
                    public void onGetResult(String ret) {
                        try {
                            markReplyRead(ret, commentNumText, commentFlag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> list, String s) {
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }
                });

    }

    private void markReplyRead(String result, TextView commentNumText,
                               ImageView commentFlag) throws Exception {
        String returnCode = XmlUtils.extractTagValue(result, "ReturnCode");
        // Only ReturnCode 0 recolors the count and switches the flag icon to the read image; other
        // codes leave the row as is.
        if (returnCode.equalsIgnoreCase("0")) {
            commentNumText.setTextColor(getResources().getColor(R.color.comment_num_color));
            commentFlag.setImageResource(R.drawable.img_pls_readed);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null) {
            adapter = (HRListenerAdapter) parent.getAdapter();
        }
        // Uses the same one-off position shift as onItemClick, and the shifted index is also what
        // deleteRemark later removes.
        showItemMenu(((VotedRemarkEntity) adapter.getItem(position - 1)), position - 1);
        return true;
    }

    public void showItemMenu(final VotedRemarkEntity remark, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new CharSequence[]{getString(R.string.common_delete)},
                new DialogInterface.OnClickListener() {

                    // The dialog has a single delete entry, so any tap goes here; deletion is
                    // attempted only when CanBeDelete is exactly 1.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // delete
                        if (remark.CanBeDelete.equals("1")) {
                            deleteRemark(remark.RemarkID, position);
                        } else {
                            HRListenerActivity.this.showToast(getString(R.string.vote_info_can_delete));
                        }
                    }
                });
        builder.create().show();
    }

    private void deleteRemark(String remarkId, final int position) {
        // Only the remark id is sent; the account is not part of this request.
        String deleteParam = "<![CDATA[<I_RemarkID>" + remarkId + "</I_RemarkID>]]>";
        WebServiceClient.requestVote(this, "DeleteRemark", deleteParam, new HRCommonResponseCallback() {

            @Override
            public void onGetResult(String methodName) {
                try {
                    handleDeleteResult(methodName, position);
                } catch (Exception e) {
                    e.printStackTrace();
                    HRListenerActivity.this.showToast(getString(R.string.common_delete_fail));
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });

    }

    private void handleDeleteResult(String result, final int position) throws Exception {
        String deleteResult = XmlUtils.extractTagValue(result, "Result");
        // On Result 1 the row is removed locally at its adapter index rather than by reloading,
        // and AppConfig.dataChanged is set for other screens to see.
        if (deleteResult.equals("1")) {
            adapter.removeItem(position);
            AppConfig.dataChanged = true;
            showToast(getString(R.string.common_delete_success));
        } else {
            showToast(getString(R.string.common_delete_fail));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Title-right opens the editor; title-left closes with the same result code as the
            // back key; the search button trims and stores the keyword, then reloads from page 1.
            case R.id.image_title_right:
                launchEditor();
                break;
            case R.id.image_title_left:
                setResult(AppConfig.editRequestCode);
                finish();
                break;
            case R.id.btn_listener_search:
                searchKeyword = searchEdit.getText().toString().trim();
                onRefresh();
                break;
            default:
                break;
        }
    }

    private void launchEditor() {
        Intent intent = new Intent(this, HRListenerCommonEditActivity.class);
        // fromLaunch puts the editor in new-remark mode with its topic-type picker shown.
        intent.putExtra("fromLaunch", true);
        ActivityTransitions.startActivityForResultSlide(this, intent, false, AppConfig.editRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying data for editRequestCode are handled; the result code itself is
        // not checked, and submitSuccess alone decides whether to clear the list and refetch page
        // 1.
        if (requestCode == AppConfig.editRequestCode && data != null) {
            showLoading();
            if (data.getBooleanExtra("submitSuccess", false)) {
                pageCurrent = 1;
                showLoading();
                adapter.clearItems();
                requestVoteRemark(searchKeyword, pageSize + " ", pageCurrent + "");
            } else {
                hideLoading();
            }
        }
    }
}
