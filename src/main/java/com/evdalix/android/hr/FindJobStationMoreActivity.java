/*
 * Lists job stations page by page from the "GetPublishGasStationList" service, with keyword
 * search, pull-to-refresh and load-more. The stored keyword, pageIndex and isRefreshing together
 * decide what each request asks for and whether its page replaces or extends the adapter's items.
 * isSearching marks a user-started search, so a loading dialog is shown and load-more is switched
 * on or off from the new result. loadStations builds and sends the request, parseStations handles
 * the reply, and showStations displays each non-empty page, creating the adapter on the first one.
 * Tapping a station opens its full image URL in the banner content screen.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdalix.android.hr.adapter.recycle.BaseRecycleAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.JobStationEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetJobStationResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;
import com.example.refreshview.CustomRefreshView;

import java.util.ArrayList;
import java.util.List;

import holder.ViewHolder;
import util.ActivityFinisher;
import util.WebServiceClient;

/**
 * <p>Description: 工作站点列表，支持搜索、下拉刷新和加载更多。</p>
 * 
 */
public class FindJobStationMoreActivity extends BaseActivity implements CustomRefreshView.OnLoadListener {
    
    private CustomRefreshView refreshView;
    private TextView noDataText;
    
    private EditText searchEdit;
    private Button searchButton;
    
    private BaseRecycleAdapter<JobStationEntity> stationAdapter;
    /**
     * One-based page number sent as PageCurrent; refresh resets it to 1 and load-more advances it.
     */
    private int pageIndex = 1;
    
    /**
     * True means the next result replaces the list and false means it is appended; it starts true
     * so the first page is treated as a refresh.
     */
    private boolean isRefreshing = true;
    private boolean isSearching;
    /**
     * Last submitted search text, which refresh and load-more reuse, so typing without pressing
     * search leaves paging on the old keyword; it starts empty, so the first load uses an empty
     * keyword.
     */
    private String keyword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_find_jobstation_more);
        onLoadData();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 in replace mode makes a search or pull-down start over instead of
        // appending.
        isRefreshing = true;
        pageIndex = 1;
        loadStations(keyword);
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        pageIndex += 1;
        loadStations(keyword);
    }
    
    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.hf_job_station));
        
        refreshView = (CustomRefreshView) findViewById(R.id.refresh_find_jobstation_more);
        searchEdit = (EditText)findViewById(R.id.edit_jobstation_search);
        searchButton = (Button)findViewById(R.id.btn_jobstation_search);
        noDataText = (TextView)findViewById(R.id.text_fjs_no_data);
        
        refreshView.getSwipeRefreshLayout()
                .setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshView.setOnLoadListener(this);
        
        // The search key and the search button run the same steps: flag a search, store the
        // trimmed text and refresh from page 1.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘，同时开始搜索
                    isSearching = true;
                    ActivityFinisher.hideKeyboard(FindJobStationMoreActivity.this);
                    keyword = searchEdit.getText().toString().trim();
                    onRefresh();
                }
                return false;
            }
        });
        
        searchButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                isSearching = true;
                ActivityFinisher.hideKeyboard(FindJobStationMoreActivity.this);
                keyword = searchEdit.getText().toString().trim();
                onRefresh();
            }
        });
        
        // isSearching is still false for this first load, so no loading dialog is shown for it.
        loadStations(keyword);
    }
    
    private void showStations(List<JobStationEntity> list) {
        
        // The adapter is created from the first non-empty page; fewer than 10 items there means no
        // second page exists, so load-more is turned off.
        if (stationAdapter == null) {
            isSearching = false;
            initAdapter(list);
            if (list.size() < 10) {
                refreshView.setLoadMoreEnable(false);
            }
        } else {
            if (isRefreshing) {
                stationAdapter.replaceItems(list);
            } else {
                stationAdapter.addItems(list);
            }
            
            // Load-more is re-evaluated only after a search: a full page of 10 turns it back on,
            // while a short page of, say, 7 turns it off.
            if (isSearching) {
                isSearching = false;
                if (list.size() < 10) {
                    refreshView.setLoadMoreEnable(false);
                } else {
                    refreshView.setLoadMoreEnable(true);
                }
            }
        }
        
        // The click listener is set again for every page shown, each time opening the clicked
        // station's VCFULLIMGURL under the job station title.
        stationAdapter.setItemListener(new BaseRecycleAdapter.ItemClickListener() {
            @Override
            public boolean onItemLongClick(ViewGroup vg, View view, Object obj, int position) {
                return false;
            }
            
            @Override
            public void onItemClick(ViewGroup vg, View view, Object obj, int position) {
                JobStationEntity station = (JobStationEntity) obj;
                Intent intent = new Intent(FindJobStationMoreActivity.this, HRShowBannerContentActivity.class);
                intent.putExtra("rdUrl", station.VCFULLIMGURL);
                intent.putExtra("title", getString(R.string.hf_job_station));
                startActivity(intent);
            }
        });
        // complete() ends the refresh or load-more indicator once the page is displayed.
        refreshView.complete();
    }
    
    private void loadStations(String keyword) {
        
        // Only user searches open the loading dialog; pull-to-refresh and load-more show none
        // here.
        if (isSearching) {
            showLoading();
        }
        // 关键字转义后再拼进参数XML
        String safeKeyword = keyword.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        // & is escaped first so the &lt; and &gt; added after it are not escaped twice, e.g.
        // "A&B<1>" becomes "A&amp;B&lt;1&gt;". PageSize must stay equal to the 10 checked in
        // showStations.
        String xml = "<![CDATA[<Parameters><keyword>" + safeKeyword + "</keyword>"
                + "<PageSize>10</PageSize>" + "<PageCurrent>" + pageIndex
                + "</PageCurrent></Parameters>]]>";
        HrUtils.ignore("getGasStationList-->param-->"+xml);
        WebServiceClient.requestVote(this, "GetPublishGasStationList", xml, new HRCommonResponseCallback() {
                    @Override
                    public void onProgress(int progress, String xml) {
                        
                    }

                    @Override
                    public void onGetResult(String xml) {
                        // Checked first because plain refresh and load-more requests never opened
                        // the dialog.
                        if (progressDialog.isShowing()) {
                            dismissLoading();
                        }
                        HrUtils.ignore("getGasStationList-->result-->"+xml);
                        try {
                            parseStations(xml);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // After a failed load-more the page number is rolled back so the next
                            // attempt asks for the same page again, e.g. pages 1 to 2 shown and
                            // page 3 failing leaves pageIndex at 2; a refresh keeps page 1.
                            if (!isRefreshing) {
                                pageIndex -= 1;
                            }
                            refreshView.complete();
                        }
                    }

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> resultList, String xml) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
    
    private void parseStations(String xml) throws Exception {
        GetJobStationResponse response = WebServiceClient.parseTagXml(GetJobStationResponse.class, xml, "NewDataSet");
        if (response.entityList != null && response.entityList.size() > 0) {
            // Any non-empty page hides the no-data text left by an earlier empty refresh.
            if(noDataText.getVisibility() == View.VISIBLE) {
                noDataText.setVisibility(View.GONE);
            }
            showStations(response.entityList);
        } else {
            // An empty result also ends a search, so the next plain refresh shows no dialog.
            if (isSearching) {
                isSearching = false;
            }
            refreshView.complete();
            // An empty refresh clears any existing items and shows the no-data text, while an
            // empty load-more only tells the refresh view there is nothing more; if the very first
            // load is empty, the adapter stays null until a later non-empty page creates it.
            if (isRefreshing) {
                if (stationAdapter != null) {
                    stationAdapter.replaceItems(new ArrayList<JobStationEntity>());
                }
                noDataText.setVisibility(View.VISIBLE);
            } else {
                refreshView.onNoMore();
            }
        }
    }
    
    private void initAdapter(List<JobStationEntity> list) {
        // Each row shows the station title, its type and its logo, with icon_station_default
        // passed as the default image.
        stationAdapter = new BaseRecycleAdapter<JobStationEntity>(this, R.layout.item_job_station, list) {
            @Override
            public void bindItem(ViewHolder holder, JobStationEntity item) {
                holder.setText(R.id.text_job_station_title, item.VCTITLE);
                holder.setText(R.id.text_job_station_content, item.VCTYPE);
                holder.loadImage(R.id.image_job_station_icon, item.VCLOGO, R.drawable.icon_station_default, null);
            }
        };
        // The refresh view receives the adapter only once; later pages change its items through
        // replaceItems and addItems.
        refreshView.setAdapter(stationAdapter);
    }
}
