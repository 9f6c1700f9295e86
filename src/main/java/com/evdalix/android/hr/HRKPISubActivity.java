/*
 * Shows one period's appraisal entries, using the period and dis type from the launching intent
 * and the GetEPAppraisalDataList web call. They appear in two sections: a dpj grid that shows nine
 * entries plus a "...." cell when there are more than ten, and a three-column dtj list whose
 * entries can be selected and batch-submitted. Each section is a vlayout delegate adapter appended
 * to delegateAdapters when first needed and pushed to the shared DelegateAdapter; later loads only
 * replace their items. Tapping an entry stores it in selectedMember and calls GetClassType, whose
 * reply picks the scoring screen to open, or chains to GetAllIndex and a detail screen. Selection
 * lives in selectedItems, selectedById, each item's isSelected flag and the select-all box, and
 * suppressCheckEvent keeps programmatic box changes from running its listener.
 */
package com.evdalix.android.hr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.evdalix.android.hr.adapter.BaseListDelegateAdapter;
import com.evdalix.android.hr.adapter.KpiScoreDelegateAdapter;
import com.evdalix.android.hr.javabean.ws.KpiScoreSubItem;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetKPIAllIndexResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetKpiScoreSubResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.MsgBadgeView;
import com.evdalix.android.hr.widget.NoticeAlertDialog;

import app.ui.adapter.CommonViewHolder;

import app.hr.salary.MemberEntity;

import config.AppConfig;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import util.ActivityTransitions;
import util.WebServiceClient;
import util.XmlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HRKPISubActivity extends Activity implements View.OnClickListener {
    /**
     * 控件
     */
    private RecyclerView recyclerView;
    /**
     * Select-all box for the dtj list. Its listener in initViews flags or clears every dtj item.
     * Code that sets it programmatically raises suppressCheckEvent first so that listener skips
     * the change.
     */
    private CheckBox checkAll;
    private TextView totalView;
    private TextView submitBatchView;
    /**
     * Bar holding the select-all box, the total and the batch-submit button. It is shown only when
     * the latest load returned dtj items and set to GONE otherwise.
     */
    private LinearLayout bottomLayout;
    private TextView titleView;
    private ImageView backButton;

    /**
     * 数据处理参数
     */
    private DelegateAdapter delegateAdapter;
    /**
     * Section adapters in display order. Each setup method appends one, and
     * delegateAdapter.setAdapters must be called again before the new section appears. Sections
     * therefore keep the order in which they were first created.
     */
    private List<DelegateAdapter.Adapter> delegateAdapters;
    private BaseListDelegateAdapter dpjHeaderAdapter;
    /**
     * Grid of dpj entries, created by showDpjList on the first non-empty dpj data and afterwards
     * only given new items.
     */
    private KpiScoreDelegateAdapter dpjGridAdapter;
    private BaseListDelegateAdapter dtjHeaderAdapter;
    private BaseListDelegateAdapter<KpiScoreSubItem> dtjListAdapter;
    private BaseListDelegateAdapter<KpiScoreSubItem> dpjListAdapter;
    private ProgressDialog progressDialog;
    /**
     * Whether the dpj grid currently shows every dpj entry rather than the truncated list. The dpj
     * header reads it to pick the toggle icon, and each load with dpj items resets it to false.
     */
    private boolean expanded = false;
    /**
     * True when dpj has more than maxDisplayCount entries; the dpj header shows the expand toggle
     * only while this holds.
     */
    private boolean expandToggleVisible = false;
    private ArrayList<KpiScoreSubItem> dpjItems = new ArrayList<>();
    private ArrayList<KpiScoreSubItem> dtjItems = new ArrayList<>();
    //只用于展示前九个和一个“....”
    private List<KpiScoreSubItem> displayDpjItems = new ArrayList<>();
    /**
     * Threshold for truncating the dpj grid. With more than 10 entries the grid shows the first 9
     * plus a "...." placeholder, so it stays at 10 cells; for example, 23 entries give 9 names
     * plus "....".
     */
    private int maxDisplayCount = 10;
    //已选的待提交items
    private List<KpiScoreSubItem> selectedItems = new ArrayList<>();
    //将已选items放入hash表中，id为key，实体类为value，方便判断是否存在
    private ConcurrentHashMap<String, KpiScoreSubItem> selectedById =  new ConcurrentHashMap<>();

    /**
     * Mirrors the select-all box. It becomes true when the box is checked or when the last dtj
     * item is picked by hand.
     */
    private boolean allSelected = false;
    /**
     * One-shot flag: the next checkAll change event is swallowed and the flag cleared. This stops
     * a programmatic setChecked from rerunning the select-all or clear-all loop.
     */
    private boolean suppressCheckEvent = false;
    /**
     * Sent as DATALIST_PERD in the list request; read from the "perd" intent extra.
     */
    private String period = "";
    /**
     * Sent as EP_DIS_TYPE in the list request; read from the "dis_type" intent extra.
     */
    private String disType = "";

    /**
     * Entry last tapped in either section. One instance is reused with its fields overwritten on
     * each tap, then passed as the "member" extra to the scoring screens and read by
     * requestAllIndex.
     */
    private MemberEntity selectedMember = null;
    /**
     * Position of the tapped entry, sent as memberSelectIndex to the detail screen.
     */
    private int selectedIndex = 0;
    /**
     * True when the tapped entry came from the dpj grid. It decides which list is sent as "dpjLit"
     * and is itself sent as "isCycle".
     */
    private boolean selectedIsDpj = false;

    /**
     * Ensures the dpj header section is created only once, on the first response that has dpj
     * items.
     */
    private boolean firstLoad = true;

    /**
     * Publishes dtjItems to the dtj section. The first call with items creates the header and list
     * adapters and re-sets the adapter chain; later calls replace the list items and refresh the
     * header count. Empty dtjItems returns early and leaves existing sections as they are, so
     * callers clear those themselves.
     */
    private void bindDtjContent(){
        if (dtjItems == null || dtjItems.size() == 0) {
            return;
        }
        // A fresh copy is passed so the next clear and refill of dtjItems does not alter the list
        // object handed to the adapter.
        List<KpiScoreSubItem> dtjShowItems = new ArrayList<>();
        dtjShowItems.clear();
        dtjShowItems.addAll(dtjItems);
        if (dtjListAdapter == null) {
            HrUtils.ignore("bindDTJContent-->1");
            //待提交列表 header
            setupDtjHeader();
            //待提交列表 content
            setupDtjListAdapter(dtjShowItems);
            delegateAdapter.setAdapters(delegateAdapters);
        } else {
            HrUtils.ignore("bindDTJContent-->2");
            dtjListAdapter.replaceItems(dtjShowItems);
            updateDtjCount();
        }
    }

    /**
     * Feeds the dpj header a one-element list holding the entry count as text, for example "12",
     * which its bindItem turns into a badge. A count of "0" hides the badge.
     */
    private void updateDpjCount() {
        List<String> counts = new ArrayList<>();
        counts.add(dpjItems != null && dpjItems.size() > 0 ? dpjItems.size() + "" : "0");
        if (dpjHeaderAdapter != null) {
            dpjHeaderAdapter.replaceItems(counts);
        }
    }

    /**
     * Same one-element count list as updateDpjCount, built from dtjItems for the dtj header.
     */
    private void updateDtjCount() {
        List<String> counts = new ArrayList<>();
        counts.add(dtjItems != null && dtjItems.size() > 0 ? dtjItems.size() + "" : "0");
        if (dtjHeaderAdapter != null) {
            dtjHeaderAdapter.replaceItems(counts);
        }
    }

    private boolean isAllDtjSelected() {
        for (KpiScoreSubItem it : (List<KpiScoreSubItem>) dtjListAdapter.getItems()) {
            if (!it.isSelected)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for confirmation before submitting. The dialog cannot be cancelled, Cancel does
     * nothing, and only the Sure button calls submitBatch.
     */
    private void showSubmitConfirm() {
        NoticeAlertDialog dlg = new NoticeAlertDialog(this);
        dlg.build()
                .setTitle(getString(R.string.common_prompt))
                .setMessage(getString(R.string.kpi_submitbatch_prompt))
                .setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
                    public void onClick(View v) {
                        submitBatch();
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                }).setCancelable(false).show();
    }

    /**
     * Applies a parsed list reply to the two sections independently. NON_LISTS with dpj items
     * refills dpjItems, collapses the grid and shows either all entries or the truncated set;
     * otherwise the dpj grid and header are emptied. WAIT_LISTS with dtj items shows the bottom
     * bar and refills dtjItems; otherwise the bar is hidden and the dtj sections are emptied.
     */
    private void applyScoreResponse(GetKpiScoreSubResponse resp) {
        if (resp.NON_LISTS!=null&&resp.NON_LISTS.dpjItems!=null&&resp.NON_LISTS.dpjItems.size() > 0) {
            HrUtils.ignore("filterMembers-->1");
            if (firstLoad) {
                firstLoad = false;
                // The header is appended before showDpjList creates the grid, so the header sits
                // above the grid in the adapter chain.
                setupDpjHeader();
            }
            expanded = false;
            dpjItems.clear();
            dpjItems.addAll(resp.NON_LISTS.dpjItems);
            // Example: 15 entries copy indexes 0 to 8, add a placeholder whose only field set is
            // EP_NAME "....", and show the toggle. Exactly 10 entries are all shown, with no
            // toggle.
            if (dpjItems.size() > maxDisplayCount) {
                displayDpjItems.clear();
                for (int i = 0; i < maxDisplayCount - 1; i++) {
                    displayDpjItems.add(dpjItems.get(i));
                }
                KpiScoreSubItem otherItem = new KpiScoreSubItem();
                otherItem.EP_NAME = "....";
                displayDpjItems.add(otherItem);
                expandToggleVisible = true;
                showDpjList(displayDpjItems);
            } else {
                expandToggleVisible = false;
                showDpjList(dpjItems);
            }
        } else {
            if (dpjGridAdapter != null) {
                dpjGridAdapter.clearItems();
            }
            if (dpjHeaderAdapter != null) {
                dpjHeaderAdapter.clearItems();
            }
        }

        if (resp.WAIT_LISTS != null && resp.WAIT_LISTS.dtjItems != null && resp.WAIT_LISTS.dtjItems.size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            // A new dtj list invalidates the old selection. The selection collections, total text
            // and select-all state are reset before binding, and suppressCheckEvent keeps the
            // unchecking from running the listener loop.
            selectedItems.clear();
            selectedById.clear();
            totalView.setText("");
            if (allSelected) {
                allSelected = false;
                suppressCheckEvent = true;
                checkAll.setChecked(false);
            }
            dtjItems.clear();
            dtjItems.addAll(resp.WAIT_LISTS.dtjItems);
            bindDtjContent();
        } else {
            bottomLayout.setVisibility(View.GONE);
            if (dtjListAdapter != null) {
                dtjListAdapter.clearItems();
            }
            if (dtjHeaderAdapter != null) {
                dtjHeaderAdapter.clearItems();
            }
        }
    }


    private void bindSubItems(List<KpiScoreSubItem> subItems) {
        dpjItems.clear();
        dtjItems.clear();
        setupDpjHeader();
        for (KpiScoreSubItem si : subItems) {
            if (si.FILETYPE.equals("1"))
                dpjItems.add(si);      //已评
            else
                dtjItems.add(si);      //待提交
        }
        //这里可以设置显示的个数，九宫格
        if (dpjItems.size() > maxDisplayCount) {
            displayDpjItems.clear();
            for (int i = 0; i < maxDisplayCount - 1; i++) {
                displayDpjItems.add(dpjItems.get(i));
            }
            KpiScoreSubItem otherItem = new KpiScoreSubItem();
            otherItem.EP_NAME = "....";
            displayDpjItems.add(otherItem);
            expandToggleVisible = true;
            showDpjList(displayDpjItems);
        } else {
            expandToggleVisible = false;
            showDpjList(dpjItems);
        }
        bindDtjContent();
        delegateAdapter.setAdapters(delegateAdapters);
    }


    /**
     * Builds the collapsed dpj view for the expand toggle: the first maxDisplayCount - 1 entries
     * plus a "...." placeholder. With maxDisplayCount or fewer dpj entries the returned list is
     * empty; the toggle that calls this is visible only when there are more.
     */
    private List<KpiScoreSubItem> buildDisplayDpjList() {
        List<KpiScoreSubItem> items = new ArrayList<KpiScoreSubItem>();
        items.clear();
        if (dpjItems.size() > maxDisplayCount) {
            for (int i = 0; i < maxDisplayCount - 1; i++) {
                items.add(dpjItems.get(i));
            }
            KpiScoreSubItem otherItem = new KpiScoreSubItem();
            otherItem.EP_NAME = "....";
            items.add(otherItem);
        }
        return items;
    }

    /**
     * 获取绩效项目的明细信息
     */
    private void requestAllIndex(String emplid, String appraisal_id, String role, String section_type) {
        // The request body is an XML fragment in CDATA carrying appraisal id, role, employee id
        // and section type. handleAllIndexResult handles the reply and hides the progress dialog
        // that requestClassType left showing; exceptions during handling are only printed.
        String param = "<![CDATA[ <EP_APPRAISAL_ID>" + appraisal_id + "</EP_APPRAISAL_ID><EP_ROLE>" + role
                + "</EP_ROLE><EMPLID>" + emplid + "</EMPLID><EP_SECTION_TYPE>" + section_type
                + "</EP_SECTION_TYPE>]]>";
        WebServiceClient.requestKpi(this, "GetAllIndex", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String soapMessage) {
                try {
                    handleAllIndexResult(soapMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResultEntity, String msg) {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(final int total, final String progress) {

            }
        });
    }

    /**
     * Shows progress and asks the server for the appraisal's scoring type, and
     * handleClassTypeResult then decides which screen opens. If handling throws, the progress
     * dialog is hidden and an error toast is shown.
     */
    private void requestClassType(String emplid, String appraisal_id, String role, String section_type) {
        showProgress();
        String param = "<![CDATA[ <EP_APPRAISAL_ID>" + appraisal_id + "</EP_APPRAISAL_ID><EP_ROLE>" + role
                + "</EP_ROLE><EMPLID>" + emplid + "</EMPLID><EP_SECTION_TYPE>" + section_type
                + "</EP_SECTION_TYPE>]]>";
        HrUtils.ignore("getClassType-->param-->"+param);
        WebServiceClient.requestKpi(this, "GetClassType", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String soapMessage) {
                try {
                    handleClassTypeResult(soapMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                    Toast.makeText(HRKPISubActivity.this, getString(R.string.msg_kpi_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResultEntity, String msg) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(final int total, final String progress) {
            }
        });
    }

    /**
     * Loads both lists for the current employee, dis type and period. It runs at start, after a
     * successful submit, after a RESULT_OK return and on resume when a refresh was flagged.
     * Exceptions thrown while handling the reply are only printed.
     */
    private void loadAppraisalList() {
        showProgress();
        String param = "<![CDATA[ <EMPLID>" + AppConfig.emplid + "</EMPLID><EP_DIS_TYPE>" + disType
                + "</EP_DIS_TYPE><DATALIST_PERD>" + period + "</DATALIST_PERD>]]>";
        HrUtils.ignore("GetEPAppraisalDataList-->param" + param);
        WebServiceClient.requestKpi(this, "GetEPAppraisalDataList", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String soapMessage) {
                HrUtils.ignore("GetEPAppraisalDataList-->result" + soapMessage);
                try {
                    handleScoreResult(soapMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResultEntity, String msg) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(final int total, final String progress) {
            }
        });
    }

    /**
     * 设置已评人数列表
     */
    private void setupDpjListAdapter(List<KpiScoreSubItem> items) {
        GridLayoutHelper subListLayouHelper = new GridLayoutHelper(5);
        subListLayouHelper.setBgColor(Color.WHITE);
        subListLayouHelper.setAutoExpand(false);
        subListLayouHelper.setPaddingTop(20);
        subListLayouHelper.setPaddingBottom(10);
        subListLayouHelper.setPaddingLeft(25);
        subListLayouHelper.setPaddingRight(25);
        subListLayouHelper.setHGap(25);                //设置item项之间的间隔
        dpjListAdapter = new BaseListDelegateAdapter<KpiScoreSubItem>(this,
                R.layout.item_kpi_dpj_content, items, subListLayouHelper) {
            @Override
            public void bindItem(CommonViewHolder holder, final KpiScoreSubItem item) {
                TextView nameText = (TextView) holder.getRootView();
                nameText.setText(item.EP_NAME);
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.EP_NAME.equals("....")) {
                            return;
                        }
                        Toast.makeText(HRKPISubActivity.this,item.EP_NAME,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        delegateAdapters.add(dpjListAdapter);
    }

    /**
     * 已评人数九宫格
     */
    private void setupDpjGridAdapter(List<KpiScoreSubItem> items) {
        // Builds the dpj grid section and appends it, so callers must call setAdapters afterwards.
        // Tapping a real entry fills selectedMember from it, marks the selection as dpj with the
        // listener's index, and starts requestClassType with an empty section type. Taps on the
        // "...." placeholder are ignored.
        LinearLayoutHelper gridLayoutHelper = new LinearLayoutHelper(0, 1);
        gridLayoutHelper.setMarginTop(10);
        gridLayoutHelper.setPaddingLeft(10);
        gridLayoutHelper.setPaddingRight(10);
        gridLayoutHelper.setBgColor(Color.WHITE);
        dpjGridAdapter = new KpiScoreDelegateAdapter(this, items, gridLayoutHelper);
        delegateAdapters.add(dpjGridAdapter);
        dpjGridAdapter.setOnSubItemClickListener(new KpiScoreDelegateAdapter.OnSubItemClickListener() {
            @Override
            public void onItemClick(View v, KpiScoreSubItem data, int index) {
                if (data.EP_NAME.equals("....")) {
                    return;
                }
                if (selectedMember == null) {
                    selectedMember = new MemberEntity();
                }
                selectedIsDpj = true;
                selectedIndex = index;
                selectedMember.setName(data.EP_NAME);
                selectedMember.setAppraisalId(data.EP_APPRAISAL_ID);
                selectedMember.setRole(data.EP_ROLE);
                selectedMember.setFileName(data.FILENAME);
                selectedMember.setFileType(data.FILETYPE);
                requestClassType(AppConfig.emplid, data.EP_APPRAISAL_ID, data.EP_ROLE,"");
            }
        });
    }

    /**
     * 设置待提交人数列表
     */
    private void setupDtjListAdapter(List<KpiScoreSubItem> items) {
        // Builds the three-column dtj list. Each cell shows name and point; its icon toggles
        // selection, and its body opens scoring the same way dpj entries do, but with
        // selectedIsDpj false.
        GridLayoutHelper subListLayouHelper = new GridLayoutHelper(3);
        subListLayouHelper.setBgColor(Color.WHITE);
        subListLayouHelper.setAutoExpand(false);
        subListLayouHelper.setPaddingTop(20);
        subListLayouHelper.setPaddingBottom(10);
        subListLayouHelper.setPaddingLeft(25);
        subListLayouHelper.setPaddingRight(25);
        subListLayouHelper.setHGap(5);                //设置item项之间的间隔
        subListLayouHelper.setVGap(15);
        dtjListAdapter = new BaseListDelegateAdapter<KpiScoreSubItem>(this,
                R.layout.item_kpi_dtj_content, items, subListLayouHelper) {
            @Override
            public void bindItem(final CommonViewHolder holder, final KpiScoreSubItem subItem) {
                HrUtils.ignore("bindDTJContent--convert");
                TextView nameText = (TextView) holder.findView(R.id.text_kpi_dtj_name);
                TextView scoreText = (TextView) holder.findView(R.id.text_kpi_dtj_score);
                final LinearLayout layout = (LinearLayout) holder.findView(R.id.layout_kpi_dtj);
                final ImageView iconImage = (ImageView) holder.findView(R.id.image_kpi_dtj);

                //只改变view
                iconImage.setImageResource(subItem.isSelected ? R.drawable.icon_circle_radio_check
                        : R.drawable.icon_circle_radio_normal);
                layout.setSelected(subItem.isSelected);
                //改变选择状态，重绑数据
                iconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deselecting removes the item from selectedItems only when selectedById
                        // has an entry for its EP_APPRAISAL_ID and that entry is in the list. Any
                        // manual deselect also clears select-all.
                        if (subItem.isSelected) {   //取消选择
                            iconImage.setImageResource(R.drawable.icon_circle_radio_normal);
                            //hash表和列表里都存在，则删除
                            if (selectedById.get(subItem.EP_APPRAISAL_ID) != null &&
                                    selectedItems.contains(selectedById.get(subItem.EP_APPRAISAL_ID))) {
                                selectedItems.remove(selectedById.get(subItem.EP_APPRAISAL_ID));
                            }
                            subItem.isSelected = false;
                            layout.setSelected(false);
                            //取消全选
                            if (allSelected) {
                                allSelected = false;
                                suppressCheckEvent = true;
                                checkAll.setChecked(false);
                            }
                        } else {
                            iconImage.setImageResource(R.drawable.icon_circle_radio_check);
                            subItem.isSelected = true;
                            layout.setSelected(true);
                            selectedItems.add(subItem);                             //放入选择列表
                            selectedById.put(subItem.EP_APPRAISAL_ID, subItem);     //放入hash表
                            //判断是否全选
                            if (selectedItems.size() == getItems().size()) {
                                allSelected = true;
                                suppressCheckEvent = true;
                                checkAll.setChecked(true);
                            }
                        }
                        // The total is refreshed after every toggle, whether selecting or
                        // deselecting.
                        updateTotalText();
                    }
                });

                nameText.setText(subItem.EP_NAME);
                scoreText.setText(subItem.EP_POINT);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedMember == null) {
                            selectedMember = new MemberEntity();
                        }
                        selectedIsDpj = false;
                        // The holder's position is kept as selectedIndex and later sent with the
                        // detail screen together with dtjItems.
                        selectedIndex = holder.getItemPosition();
                        selectedMember.setName(subItem.EP_NAME);
                        selectedMember.setAppraisalId(subItem.EP_APPRAISAL_ID);
                        selectedMember.setRole(subItem.EP_ROLE);
                        selectedMember.setFileName(subItem.FILENAME);
                        selectedMember.setFileType(subItem.FILETYPE);
                        HrUtils.ignore("dtjLayout-->EP_APPRAISAL_ID-->1-->" + subItem.EP_APPRAISAL_ID);
                        requestClassType(AppConfig.emplid, subItem.EP_APPRAISAL_ID, subItem.EP_ROLE,"");
                    }
                });
            }
        };
        delegateAdapters.add(dtjListAdapter);
    }

    private List<KpiScoreSubItem> createDummyItems() {
        List<KpiScoreSubItem> items = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            KpiScoreSubItem item = new KpiScoreSubItem();
            item.EP_APPRAISAL_ID = ""+i;
            item.EP_NAME = "司马懿打哈";
            item.FILETYPE = i%2==0?"1":"0";
            item.EP_POINT = "99.55";
            items.add(item);
        }
        return items;
    }

    /**
     * 已评列表头部
     */
    private void setupDpjHeader() {
        // Creates the dpj header with an initial count of "0", so no badge appears until
        // updateDpjCount supplies the real count. Its expand toggle swaps the grid between the
        // full dpjItems and buildDisplayDpjList.
        List<String> subDpjHeaders = new ArrayList<>();
        subDpjHeaders.add("0");
        LinearLayoutHelper dpjHeaderLayoutHelper = new LinearLayoutHelper(0, 1);
        dpjHeaderLayoutHelper.setPaddingTop(20);
        dpjHeaderLayoutHelper.setPaddingBottom(20);
        dpjHeaderLayoutHelper.setBgColor(Color.WHITE);
        dpjHeaderAdapter = new BaseListDelegateAdapter<String>(this, R.layout.view_kpi_sub_dpj_new,
                subDpjHeaders, dpjHeaderLayoutHelper) {
            @Override
            public void bindItem(CommonViewHolder holder, String itemData) {
                TextView dpjText = (TextView) holder.findView(R.id.text_kpi_sub_dpj);
                // The badge is cached as a tag on the root view, so a rebound or recycled header
                // reuses it instead of creating another.
                MsgBadgeView badgeView = (MsgBadgeView) holder.getRootView().getTag(R.id.kpi_bade_sub);
                if (itemData != null && !TextUtils.equals(itemData, "0")) {
                    if (badgeView == null) {
                        badgeView = new MsgBadgeView(context, false);
                        holder.getRootView().setTag(R.id.kpi_bade_sub, badgeView);
                    }
                    badgeView.setTargetView(dpjText);
                    badgeView.setBadgeGravity(Gravity.RIGHT|Gravity.TOP);
                    badgeView.setBadgeMargin(5,3,0,0);
                    badgeView.setTextSize(9);
                    // Counts above 99 are capped in the badge: "120" shows "99+" and "42" shows
                    // "42". A non-numeric string would make Integer.valueOf throw
                    // NumberFormatException.
                    int badgeNum = Integer.valueOf(itemData);
                    badgeView.setText(badgeNum > 99 ? "99+" : itemData);
                } else if (badgeView != null) {
                    badgeView.setVisibility(View.GONE);
                }
                final ImageView expandImage = (ImageView) holder.findView(R.id.image_kpi_dpj_expand);
                // Toggle visibility and icon come from the fields at bind time, so a rebind after
                // a new load reflects expandToggleVisible and the reset expanded flag.
                expandImage.setVisibility(expandToggleVisible ? View.VISIBLE : View.GONE);
                expandImage.setImageResource(expanded? R.drawable.icon_kpi_dpj_expand
                        : R.drawable.icon_kpi_dpj_normal);
                expandImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapsing returns the grid to nine entries plus "....". Expanding gives
                        // the grid dpjItems itself rather than a copy.
                        if (expanded) {
                            expandImage.setImageResource(R.drawable.icon_kpi_dpj_normal);
                            expanded = false;
                            if (dpjGridAdapter != null) {
                                dpjGridAdapter.setItems(buildDisplayDpjList());
                            }
                        } else {
                            expandImage.setImageResource(R.drawable.icon_kpi_dpj_expand);
                            expanded = true;
                            if (dpjGridAdapter != null) {
                                dpjGridAdapter.setItems(dpjItems);
                            }
                        }
                    }
                });
            }
        };
        delegateAdapters.add(dpjHeaderAdapter);
    }

    /**
     * 待提交列表头部
     */
    private void setupDtjHeader() {
        // The dtj header uses the same layout as the dpj header but shows the wait_for_submit text
        // and always hides the expand image. Its initial count is taken from dtjItems when it is
        // created.
        List<String> subDtjHeaders = new ArrayList<>();
        subDtjHeaders.add(dtjItems != null && dtjItems.size() > 0 ? dtjItems.size() + "" : "0");
        LinearLayoutHelper dtjHeaderLayoutHelper = new LinearLayoutHelper(0, 1);
        dtjHeaderLayoutHelper.setPaddingTop(20);
        dtjHeaderLayoutHelper.setPaddingBottom(20);
        dtjHeaderLayoutHelper.setBgColor(Color.WHITE);
        dtjHeaderAdapter = new BaseListDelegateAdapter<String>(this, R.layout.view_kpi_sub_dpj_new,
                subDtjHeaders, dtjHeaderLayoutHelper) {
            @Override
            public void bindItem(CommonViewHolder holder, String itemData) {
                TextView nameText = (TextView) holder.findView(R.id.text_kpi_sub_dpj);
                nameText.setText(getString(R.string.wait_for_submit));              //提示语
                MsgBadgeView badgeView = (MsgBadgeView) holder.getRootView().getTag(R.id.kpi_bade_sub);
                if (itemData != null && !TextUtils.equals(itemData, "0")) {
                    if (badgeView == null) {
                        badgeView = new MsgBadgeView(context, false);
                        holder.getRootView().setTag(R.id.kpi_bade_sub, badgeView);
                    }
                    badgeView.setTargetView(nameText);
                    badgeView.setBadgeGravity(Gravity.RIGHT|Gravity.TOP);
                    badgeView.setBadgeMargin(5,3,0,0);
                    badgeView.setTextSize(9);
                    int badgeNum = Integer.valueOf(itemData);
                    badgeView.setText(badgeNum > 99 ? "99+" : itemData);              //替换数值
                } else if (badgeView != null) {
                    badgeView.setVisibility(View.GONE);
                }
                ImageView expandImage = (ImageView) holder.findView(R.id.image_kpi_dpj_expand);
                expandImage.setVisibility(View.GONE);
            }
        };
        delegateAdapters.add(dtjHeaderAdapter);
    }

    /**
     * Reads the intent extras, binds views and listeners, wires the VirtualLayoutManager and
     * DelegateAdapter, then starts the first load. delegateAdapters is created before
     * loadAppraisalList because response handling appends sections to it.
     */
    private void initViews() {
        period = getIntent().getStringExtra("perd");         //日期
        disType = getIntent().getStringExtra("dis_type");
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.data_loading));
        recyclerView = (RecyclerView) findViewById(R.id.recycle_kpi_sub);
        checkAll = (CheckBox) findViewById(R.id.check_kpi_sub_all);
        totalView = (TextView) findViewById(R.id.text_kpi_sub_total);
        submitBatchView = (TextView) findViewById(R.id.text_kpi_submit_batch);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        titleView = (TextView) findViewById(R.id.text_kpisub_title);
        backButton = (ImageView) findViewById(R.id.image_kpisub_back);
        titleView.setText(getIntent().getStringExtra("title"));
        submitBatchView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Programmatic change: consume the flag once and skip the bulk update.
                if (suppressCheckEvent) {
                    suppressCheckEvent = false;
                    return;
                }
                // Select all flags every dtj item, rebuilds the id map and list from the adapter's
                // items, then rebinds the list to show checked icons. Unchecking clears every flag
                // and both collections.
                if (isChecked) {     //全选
                    allSelected = true;
                    selectedById.clear();
                    selectedItems.clear();
                    // The bottom bar holding this box is made visible only in the branch that
                    // binds dtj items, and that branch creates dtjListAdapter.
                    for (KpiScoreSubItem it : (List<KpiScoreSubItem>) dtjListAdapter.getItems()) {
                        it.isSelected = true;
                        selectedById.put(it.EP_APPRAISAL_ID,it);      //表
                    }
                    dtjListAdapter.notifyDataSetChanged();
                    selectedItems.addAll(dtjListAdapter.getItems());  //列表
                } else {             //重置为全部不选
                    selectedItems.clear();
                    selectedById.clear();
                    allSelected = false;
                    for (KpiScoreSubItem it : (List<KpiScoreSubItem>) dtjListAdapter.getItems()) {
                        it.isSelected = false;
                    }
                    dtjListAdapter.notifyDataSetChanged();
                }

                updateTotalText();
            }
        });
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 设置回收复用池大小
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(pool);
        // Allows up to 20 recycled views of view type 0 in the pool set on this RecyclerView.
        pool.setMaxRecycledViews(0, 20);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        delegateAdapters = new LinkedList<>();
        loadAppraisalList();
    }

    /**
     * Concatenates one EP_APPRAISAL_INFO element per selected item, holding its id, its role and a
     * fixed HNA_IB_FLAG of "App". Two selected items give two sibling elements. No selection gives
     * an empty string, though onClick submits only with at least one.
     */
    private String buildSubmitXml() {
        StringBuilder sb = new StringBuilder();
        for (KpiScoreSubItem item : selectedItems) {
            sb.append("<EP_APPRAISAL_INFO>");
            sb.append("<EP_APPRAISAL_ID>");
            sb.append(item.EP_APPRAISAL_ID);
            sb.append("</EP_APPRAISAL_ID>");
            sb.append("<EP_ROLE>");
            sb.append(item.EP_ROLE);
            sb.append("</EP_ROLE>");
            sb.append("<HNA_IB_FLAG>");
            sb.append("App");
            sb.append("</HNA_IB_FLAG>");
            sb.append("</EP_APPRAISAL_INFO>");
        }
        return sb.toString();
    }

    /**
     * Hides progress, then on Result "1" parses the index list. When entityList is present it
     * opens the detail screen with the tapped position, the source list (dpjItems or dtjItems) and
     * the index list. Any other Result does nothing more.
     */
    private void handleAllIndexResult(String soapMessage) throws Exception {
        hideProgress();
        String result = XmlUtils.getTagValue(soapMessage, "Result");
        if (result.equals("1")) {
            ResponseParser responseParser = ResponseParser.parse(soapMessage);
            GetKPIAllIndexResponse listsResp = responseParser.parseAs(GetKPIAllIndexResponse.class);
            if (listsResp.entityList != null) {
                Intent intent = new Intent(this, KPIPerformScoreDetailActivity.class);
                intent.putExtra("isCycle", selectedIsDpj);
                intent.putExtra("memberSelectIndex", selectedIndex);
                intent.putParcelableArrayListExtra("dpjLit", selectedIsDpj ? dpjItems : dtjItems);
                intent.putExtra("list", (Serializable) listsResp.entityList);
                ActivityTransitions.startActivityForResultSlide(this, intent, false, AppConfig.kpiRequestCode);
            }
        } else if (result.equals("0")) {
        }
    }

    /**
     * Routes a tapped entry by its scoring type when Result and EP_PFTYPE_FLAG are both "1".
     * Review type WREVL opens one of two score screens chosen by EP_PFTYPE ("Y" or otherwise),
     * APTDD opens the democracy screen, and any other type chains to requestAllIndex with progress
     * still showing. A flag other than "1" hides progress and toasts an error; a Result other than
     * "1" only hides progress.
     */
    private void handleClassTypeResult(String soapMessage) throws Exception {
        HrUtils.ignore("getClassType-->result-->"+soapMessage);
        String result = XmlUtils.getTagValue(soapMessage, "Result");
        if (result.equals("1")){
            String flag = XmlUtils.getTagValue(soapMessage,"EP_PFTYPE_FLAG");
            String reviewType = XmlUtils.getTagValue(soapMessage,"EP_REVIEW_TYPE");
            String ftype = XmlUtils.getTagValue(soapMessage,"EP_PFTYPE");
            if (flag.equals("1")){
                if (reviewType.equalsIgnoreCase("WREVL")) {
                    Intent iPerform = new Intent();
                    iPerform.putExtra("member",selectedMember);
                    if (ftype.equalsIgnoreCase("Y")){
                        hideProgress();
                        iPerform.setClass(this, KPIPerformScorePingFenActivity.class);
                    }else{
                        hideProgress();
                        iPerform.setClass(this, KPIPerformScorePingDengActivity.class);
                    }
                    ActivityTransitions.startActivityForResultSlide(this, iPerform, false, AppConfig.kpiRequestCode);

                } else if (reviewType.equalsIgnoreCase("APTDD")){
                    hideProgress();
                    Intent iPerform = new Intent(this, KPIPerformScoreDemocracyActivity.class);
                    iPerform.putExtra("member",selectedMember);
                    ActivityTransitions.startActivityForResultSlide(this, iPerform, false, AppConfig.kpiRequestCode);
                }else{
                    requestAllIndex(AppConfig.emplid, selectedMember.getAppraisalId(), selectedMember.getRole(), "");
                }
            }else{
                hideProgress();
                Toast.makeText(HRKPISubActivity.this, getString(R.string.msg_kpi_error), Toast.LENGTH_SHORT).show();
            }
        }else{
            hideProgress();
        }
    }

    /**
     * Hides progress, then on Result "1" maps the PERIODDATA tag to GetKpiScoreSubResponse and
     * applies it. A null parse or any other Result hides the bottom bar and empties all four
     * sections, leaving dpjItems and dtjItems as they were.
     */
    private void handleScoreResult(String soapMessage) throws Exception {
        hideProgress();
        String result = XmlUtils.getTagValue(soapMessage, "Result");
        if (result.equals("1")) {
            GetKpiScoreSubResponse resp = WebServiceClient.parseTagXml(GetKpiScoreSubResponse.class, soapMessage, "PERIODDATA");
            if (resp != null) {
                applyScoreResponse(resp);
            } else {
                bottomLayout.setVisibility(View.GONE);
                if (dpjGridAdapter != null) {
                    dpjGridAdapter.clearItems();
                }
                if (dpjHeaderAdapter != null) {
                    dpjHeaderAdapter.clearItems();
                }
                if (dtjListAdapter != null) {
                    dtjListAdapter.clearItems();
                }
                if (dtjHeaderAdapter != null) {
                    dtjHeaderAdapter.clearItems();
                }
            }
        } else{
            bottomLayout.setVisibility(View.GONE);
            if (dpjGridAdapter != null) {
                dpjGridAdapter.clearItems();
            }
            if (dpjHeaderAdapter != null) {
                dpjHeaderAdapter.clearItems();
            }
            if (dtjListAdapter != null) {
                dtjListAdapter.clearItems();
            }
            if (dtjHeaderAdapter != null) {
                dtjHeaderAdapter.clearItems();
            }
        }
    }

    /**
     * Acts only when Result equals "1", ignoring case. It then shows a toast, clears the
     * selection, sets AppConfig.kpiSubmitted, resets the total and select-all, and reloads. Other
     * results give no feedback.
     */
    private void handleSubmitResult(String soapMessage) throws Exception {
        String result = XmlUtils.getTagValue(soapMessage, "Result");
        if (result.equalsIgnoreCase("1")) {
            Toast.makeText(HRKPISubActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
            selectedById.clear();
            selectedItems.clear();
            AppConfig.kpiSubmitted = true;           //提交完成
            totalView.setText("");          //合计人数清空
            if (allSelected) {
                allSelected = false;
                suppressCheckEvent = true;
                checkAll.setChecked(false);
            }
            loadAppraisalList();            //重新拉数据
        }
    }

    /**
     * Builds the total text with the count and colors it from index 3 to the end, skipping the
     * three-character prefix. Example: 4 selected gives "合计：4人" with "4人" in main_color.
     */
    private void updateTotalText() {
        if (selectedItems != null) {
            String tip = "合计：" + selectedItems.size() + "人";
            SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
            int colorRes = R.color.main_color;
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(colorRes)),
                    3, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //从第三个字到结束标色
            totalView.setText(ssb);
        }
    }

    /**
     * Sends the operator id, the employee id and the XML from buildSubmitXml to
     * BatchSubmitAppraisal. The selection is changed only by handleSubmitResult on success.
     */
    private void submitBatch() {
        String param = "<![CDATA[ <Oprid>" + AppConfig.oprid + "</Oprid><EMPLID>" + AppConfig.emplid
                + "</EMPLID><EP_APPRAISAL_INFOS>" + buildSubmitXml() + "</EP_APPRAISAL_INFOS>]]>";
        HrUtils.ignore("submitBatch-->param-->"+param);
        WebServiceClient.requestKpi(this, "BatchSubmitAppraisal", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String soapMessage) {
                HrUtils.ignore("submitBatch-->result-->"+soapMessage);
                try {
                    handleSubmitResult(soapMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResultEntity, String msg) {
            }

            @Override
            public void onProgress(final int total, final String progress) {
            }
        });
    }

    /**
     * 刷新显示的已评人员列表
     */
    private void showDpjList(List<KpiScoreSubItem> items) {
        // Shows the given dpj entries in the grid, creating the grid section and re-setting the
        // adapter chain on first use. It then refreshes the header count from dpjItems, not from
        // the list shown, so 15 entries drawn as 10 cells still report "15". Empty input returns
        // without touching anything.
        if (items == null || items.size() == 0) {
            return;
        }
        List<KpiScoreSubItem> showItems = new ArrayList<>();
        showItems.clear();
        showItems.addAll(items);
        if(dpjGridAdapter == null) {
            setupDpjGridAdapter(showItems);
            delegateAdapter.setAdapters(delegateAdapters);
        } else {
            dpjGridAdapter.setItems(showItems);
        }
        updateDpjCount();
    }

    /**
     * Dismisses without checking isShowing; called from onDestroy.
     */
    public void dismissProgress() {
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses only a showing dialog; the response handlers call this one.
     */
    public void hideProgress(){
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Shows only when not already showing, so a class-type request that chains to the index
     * request keeps a single dialog.
     */
    public void showProgress(){
        if(progressDialog!=null&&!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * Reloads when a screen started with AppConfig.kpiRequestCode finishes with RESULT_OK; other
     * results leave the lists as they are.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConfig.kpiRequestCode && resultCode == RESULT_OK) {
            loadAppraisalList();
        }
    }

    /**
     * Submit goes ahead only when something is selected; otherwise a prompt toast is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_kpi_submit_batch:      //只有待提交列表选择才进行提交
                if (selectedItems.size() > 0) {
                    showSubmitConfirm();
                } else {
                    Toast.makeText(HRKPISubActivity.this, getString(R.string.submit_batch_prompt), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image_kpisub_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_kpi_sub_content);
        initViews();
    }

    /**
     * The dialog is dismissed before super.onDestroy so it does not outlive the activity's window.
     */
    @Override
    public void onDestroy(){
        dismissProgress();
        super.onDestroy();
    }

    /**
     * The shared flag is cleared before reloading so one request causes one reload, and expansion
     * is reset so the grid comes back collapsed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.kpiNeedRefresh) {
            AppConfig.kpiNeedRefresh = false;
            expanded = false;
            loadAppraisalList();
        }
    }

}
