/*
 * Shows the current employee's KPI groups in a pull-to-refresh list, loaded from the
 * "GetSSPerformanceList" service and parsed from the DATALISTS tag. Each row shows a badge when
 * its count is non-zero. Tapping an "E" row requests that appraisal's indexes from "GetAllIndex"
 * and opens the index detail screen on the first index. Tapping an "R" row opens HRKPISubActivity.
 * The list reloads on pull-to-refresh, when the detail screen returns RESULT_OK, and on resume if
 * AppConfig.kpiNeedRefresh is set.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalix.android.hr.adapter.recycle.BaseRecycleAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.KPIResultEntity;
import com.evdalix.android.hr.javabean.ws.KpiScoreGroupEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetKPIAllIndexResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetKpiScoreResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.MsgBadgeView;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.example.refreshview.CustomRefreshView;

import config.AppConfig;
import holder.ViewHolder;
import util.ActivityTransitions;
import util.WebServiceClient;
import util.XmlUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 绩效
 */
public class HRKPIActivity extends BaseActivity implements  CustomRefreshView.OnLoadListener{

    private CustomRefreshView refreshView;
    private BaseRecycleAdapter<KpiScoreGroupEntity> adapter;

    private TextView nodataText;
    private ImageView nodataImage;

    /**
     * Set when an "E" row is tapped and read later in handleAllIndexResult, so the asynchronous
     * index response is paired with the most recently tapped row.
     */
    private KPIResultEntity resultEntity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_kpi);
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when the screen started with the shared request code reports
        // RESULT_OK.
        if (requestCode == AppConfig.requestCode && resultCode == RESULT_OK) {
            loadPerformanceList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before loading, so each time it is set it triggers a single reload.
        if (AppConfig.kpiNeedRefresh) {
            AppConfig.kpiNeedRefresh = false;
            loadPerformanceList();
        }
    }

    public void initViews() {
        setTitleText(getString(R.string.kpi_title));
        refreshView = (CustomRefreshView)findViewById(R.id.refresh_kpi_content);
        nodataImage = (ImageView) findViewById(R.id.image_kpi_nodata);
        nodataText = (TextView) findViewById(R.id.text_kpi_nodata);

        refreshView.setOnLoadListener(this);
        // Paging is off, which is why onLoadMore has an empty body.
        refreshView.setLoadMoreEnable(false);
        refreshView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.main_color));
        //获取绩效信息
        loadPerformanceList();
    }

    /**
     * 显示绩效列表
     * @param data
     */
    private void showKpiList(List<KpiScoreGroupEntity> data) {
        // Null or empty data clears any existing rows and shows the no-data text and image
        // instead.
        if (data == null || data.size() == 0) {
            if (adapter != null) {
                adapter.clear();
            }
            nodataText.setVisibility(View.VISIBLE);
            nodataImage.setVisibility(View.VISIBLE);
        } else {
            nodataText.setVisibility(View.GONE);
            nodataImage.setVisibility(View.GONE);
            // The first non-empty load creates and attaches the adapter; later loads replace the
            // items in that same adapter.
            if (adapter == null) {
                setupAdapter(data);
            } else {
                adapter.replaceItems(data);
            }
            if (adapter != null) {
                // The click listener is attached again after every load.
                adapter.setItemListener(new BaseRecycleAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View itemView, Object item, int position) {
                        KpiScoreGroupEntity entity = (KpiScoreGroupEntity) item;
                        Intent intent = new Intent();
                        if (entity.EP_TYPE.equals("E")) {
                            resultEntity = new KPIResultEntity();
                            // Only the first member's fields are used. If the group has no
                            // members, tapping opens nothing.
                            if (entity.DATAS != null && entity.DATAS.memberEntities != null && entity.DATAS.memberEntities.size() > 0) {
                                resultEntity.APPRAISAL_NAME = entity.DATAS.memberEntities.get(0).EP_NAME;
                                resultEntity.EP_APPRAISAL_ID = entity.DATAS.memberEntities.get(0).EP_APPRAISAL_ID;
                                resultEntity.EP_ROLE = entity.DATAS.memberEntities.get(0).EP_ROLE;
                                // An empty section type is sent to the service.
                                loadAllIndex(AppConfig.emplId,resultEntity.EP_APPRAISAL_ID,resultEntity.EP_ROLE, "");
                            }
                        } else if (entity.EP_TYPE.equals("R")) {
                            intent.setClass(HRKPIActivity.this, HRKPISubActivity.class);
                            // The title combines the type description and the list title in
                            // brackets. For example, "A" and "B" give "A 【B】".
                            intent.putExtra("title", entity.EP_DIS_TYPE_DESCR + " 【" + entity.DATALIST_TITLE + "】");
                            intent.putExtra("perd", entity.DATALIST_PERD);
                            intent.putExtra("dis_type", entity.EP_DIS_TYPE);
                            startActivity(intent);
                        }

                        if (entity.DATAS != null && entity.DATAS.memberEntities != null) {
                            HrUtils.ignore("entity-->size-->" + entity.DATAS.memberEntities.size());
                        }
                    }

                    @Override
                    public boolean onItemLongClick(ViewGroup parent, View itemView, Object item, int position) {
                        return false;
                    }
                });
            }
        }

        // Called on every path, so the refresh indicator stops whether or not data arrived.
        refreshView.complete();
    }

    private void showNoIndexDialog() {
        NoticeAlertDialog dialog = new NoticeAlertDialog(this);
        // Only informs the user; the confirm button's handler takes no action of its own.
        dialog.build().setMessage(getString(R.string.kpi_comment_has_not_index)).setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void onRefresh() {
        loadPerformanceList();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 获取KPI指标
     * @param emplId
     * @param id
     * @param role
     */
    private void loadAllIndex(String emplId, String id, String role, String type) {
        showLoading();
        // The request parameter is an XML fragment wrapped in CDATA, carrying the appraisal id,
        // role, employee id and section type.
        String param = "<![CDATA[ <EP_APPRAISAL_ID>" + id + "</EP_APPRAISAL_ID><EP_ROLE>" + role + "</EP_ROLE><EMPLID>" + emplId + "</EMPLID><EP_SECTION_TYPE>" + type + "</EP_SECTION_TYPE>]]>";
        WebServiceClient.requestKpi(this, "GetAllIndex", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String xml) {
                try {
                    handleAllIndexResult(xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progess, String message) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResultList, String message) {

            }
        });
    }

    /**
     * 获取绩效列表信息
     */
    private void loadPerformanceList() {
        showLoading();
        String param = "<![CDATA[ <EMPLID>" + AppConfig.emplId + "</EMPLID>]]>";
        HrUtils.ignore("GetSSPerformanceList-->param" + param);
        WebServiceClient.requestKpi(this, "GetSSPerformanceList", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String xml) {
                HrUtils.ignore("GetSSPerformanceList-->result" + xml);
                try {
                    handlePerformanceResult(xml);
                } catch (Exception e) {
                    e.printStackTrace();
                    showKpiList(null);
                }
            }

            @Override
            public void onProgress(int progess, String message) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResultList, String message) {

            }
        });
    }

    private void handleAllIndexResult(String xml) throws Exception {
        hideLoading();
        String result = XmlUtils.getNodeValue(xml, "Result");
        if (result.equals("1")) {
            ResponseParser parser = ResponseParser.parse(xml);
            GetKPIAllIndexResponse response = parser.parseAs(GetKPIAllIndexResponse.class);
            if (response.entityList != null) {
                Intent intent = new Intent(HRKPIActivity.this, HRKPIIndexDetailActivity.class);
                intent.putExtra("type", 0);
                // The first index is passed as the one to show, with the full list under "list"
                // and type 0. Starting for a result lets onActivityResult reload the list on
                // RESULT_OK.
                intent.putExtra("indexEntity",response.entityList.get(0));
                intent.putExtra("resultEntity", resultEntity);
                intent.putExtra("list",(Serializable)response.entityList);
                ActivityTransitions.startActivityForResultSlide(HRKPIActivity.this, intent, false, AppConfig.requestCode);
            }
        } else if (result.equals("0")) {
            // When Result is "0", the dialog is shown only if EP_REVIEW_TYPE equals "WREVL",
            // ignoring case. Any exception from that check is swallowed, so a missing node simply
            // shows nothing.
            String r = XmlUtils.getNodeValue(xml, "EP_REVIEW_TYPE");
            try {
                if (r.equalsIgnoreCase("WREVL")) {
                    showNoIndexDialog();
                }
            }catch (Exception e) {}

        }
    }

    /**
     * 解析返回结果
     * @param xml
     * @throws Exception
     */
    private void handlePerformanceResult(String xml) throws Exception{
        hideLoading();
        String result = XmlUtils.getNodeValue(xml, "Result");
        if (result.equals("1")) {
            // Only the DATALISTS part of the response is parsed into the response object.
            GetKpiScoreResponse response = WebServiceClient.parseTagXml(GetKpiScoreResponse.class, xml, "DATALISTS");
            if (response.entityList != null && response.entityList.size() > 0) {
                showKpiList(response.entityList);
            } else {
                showKpiList(null);
            }
        } else {
            showKpiList(null);
        }
    }

    private void setupAdapter(List<KpiScoreGroupEntity> data) {
        adapter = new BaseRecycleAdapter<KpiScoreGroupEntity>(HRKPIActivity.this, R.layout.item_hr_kpi, data) {
            @Override
            public void bindItem(ViewHolder holder, final KpiScoreGroupEntity item) {
                TextView subText = (TextView) holder.findView(R.id.text_kpi_sub_content);
                subText.setText(item.MemberList);

                // "E" rows show only the list title, while other rows prefix it with the type
                // description and a full-width colon.
                holder.setText(R.id.text_kpi_content, (item.EP_TYPE.equalsIgnoreCase("E")) ? (item.DATALIST_TITLE) : (item.EP_DIS_TYPE_DESCR + "：" + item.DATALIST_TITLE));
                ImageView imageView = (ImageView) holder.findView(R.id.image_kpi_type);
                imageView.setImageResource((item.EP_TYPE.equalsIgnoreCase("E")) ? R.drawable.icon_kpi_zp : R.drawable.icon_kpi_pf);

                subText.setVisibility((item.EP_TYPE.equalsIgnoreCase("E")) ? View.GONE : View.VISIBLE);
                // The badge is cached in the item view's tag under R.id.kpi_bade. A recycled row
                // reuses its badge instead of creating another one.
                MsgBadgeView badgeView = (MsgBadgeView) holder.getItemView().getTag(R.id.kpi_bade);
                // A null, empty or "0" count hides any existing badge.
                if (item.Count == null || TextUtils.isEmpty(item.Count) || TextUtils.equals(item.Count, "0")) {
                    if (badgeView != null) {
                        badgeView.setVisibility(View.GONE);
                    }
                } else {
                    if (badgeView == null) {
                        badgeView = new MsgBadgeView(context ,false);
                        holder.getItemView().setTag(R.id.kpi_bade, badgeView);
                    }
                    badgeView.setTargetView(imageView);
                    badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                    badgeView.setBadgeMargin(5, 0, 0, 0);
                    badgeView.setTextSize(9);
                    // Counts above 99 are capped in the display, so "150" shows as "99+" and "7"
                    // shows as "7".
                    badgeView.setText((Integer.valueOf(item.Count) > 99) ? ("99+") : (item.Count));
                }
            }
        };
        refreshView.setAdapter(adapter);
    }
}
