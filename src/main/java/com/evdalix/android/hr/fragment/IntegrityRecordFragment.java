/*
 * Loads and shows one employee's integrity (credit) records, followed by their reward and
 * punishment records. onRetry sends the encrypted employee id held in title to the
 * GetRESUMECREDITRDDataDe web service method and passes the XML reply to parseRecords.
 * parseRecords builds an IntegrityRecordAdapter, adds a header label and reward/punishment footer
 * cards to the inherited listView, and only then sets the adapter. When the reply has no usable
 * data, or parsing throws, the fragment falls back to showNoData. isSelf is passed to the adapter
 * and is saved and restored through the instance-state bundle.
 */
package com.evdalix.android.hr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.adapter.IntegrityRecordAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.IntegirtyRecordItemEntity;
import com.evdalix.android.hr.javabean.ws.IntegirtyRewardEntity;
import com.evdalix.android.hr.javabean.ws.IntegirtyRewardItemEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.IntegrityRecordResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.widget.VerticalViewPager;

import app.hr.salary.ResumeRecord;
import config.AppConfig;
import util.CryptoUtils;
import util.WebServiceClient;
import util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegrityRecordFragment extends BaseListFragment {

    /**
     * Passed to every IntegrityRecordAdapter built in parseRecords and saved under the key
     * "isSelf"; it stays true unless the two-argument constructor finds a different employee id.
     */
    private boolean isSelf = true;//true,员工自己的;false,通讯录中同事的

    /**
     * The framework recreates fragments through this constructor, so isSelf keeps its default of
     * true until onCreateView reads it back from the saved bundle.
     */
    public IntegrityRecordFragment() {
    }

    /**
     * title carries the employee id that onRetry encrypts into the request; isSelf is true only
     * when that id equals AppConfig.selfId ignoring case, e.g. "e01" against "E01".
     */
    public IntegrityRecordFragment(VerticalViewPager viewPager, String employeeId) {
        super(viewPager);
        this.title = employeeId;
        isSelf = AppConfig.selfId.equalsIgnoreCase(employeeId);
    }

    /**
     * Sets only the employee id, so isSelf stays true and no view pager reaches the base class.
     */
    public IntegrityRecordFragment(String employeeId) {
        this.title = employeeId;
    }


    // 简历积分页面-积分记录 标题
    private void addHeaderLabel() {
        // Inflated with no parent, so the header gets its layout params from the ListView when it
        // is added.
        LinearLayout scoreInfoItemLayout = (LinearLayout)
                LayoutInflater.from(getContext()).inflate(R.layout.view_integity_label, null,
                false);
        // Under the gbsmzq theme the label text and its left icon are recoloured; otherwise the
        // layout keeps its own styling.
        if (AppConfig.gbsmzqTheme) {
            TextView textLabel = (TextView) scoreInfoItemLayout.findViewById(R.id
                    .text_intergiy_label);
            textLabel.setTextColor(getResources().getColor(R.color.bg_gbsmzq_main_color));
            textLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable
                    (R.drawable.icon_gbsmzq_resume_label), null, null, null);
        }

        listView.addHeaderView(scoreInfoItemLayout);
    }

    // 添加 奖惩记录
    private void addRewardPunishFooters(IntegirtyRewardEntity rewardPunish) {
        // Returns without adding anything when there are no reward or punishment items, so the
        // list gets no footer from this method.
        if (rewardPunish == null || rewardPunish.entityList == null || rewardPunish.entityList
                .size() == 0) {
            return;
        }

        List<ResumeRecord> listAwards = new ArrayList<>();
        List<ResumeRecord> listDisciplinary = new ArrayList<>();
        listAwards.clear();
        listDisciplinary.clear();
        // 处理数据
        for (IntegirtyRewardItemEntity entity : rewardPunish.entityList) {
            // Items with no cType are dropped; a cType of "1" (any case) becomes an award, and
            // every other value becomes a disciplinary record.
            if (entity.cType == null) {
                continue;
            }
            if ("1".equalsIgnoreCase(entity.cType)) {//1,奖励
                ResumeRecord info = new ResumeRecord();
                info.setDate(entity.vcDispatchDate);
                info.setDateLabel(getString(R.string.ir_awards_date));
                info.setName(entity.vcName);
                info.setNameLabel(getString(R.string.ir_awards_name));
                info.setFileNo(entity.vcDispatchFileNo);
                info.setFileNoLabel(getString(R.string.ir_awards_num));
                info.setReason(entity.tReason);
                info.setReasonLabel(getString(R.string.ir_awards_reason));
                listAwards.add(info);
            } else {
                ResumeRecord info = new ResumeRecord();
                info.setDate(entity.vcDispatchDate);
                info.setDateLabel(getString(R.string.ir_punish_date));
                info.setName(entity.vcName);
                info.setNameLabel(getString(R.string.ir_punish_name));
                info.setFileNo(entity.vcDispatchFileNo);
                info.setFileNoLabel(getString(R.string.ir_awards_num));
                info.setReason(entity.tReason);
                info.setReasonLabel(getString(R.string.ir_punish_reason));
                listDisciplinary.add(info);
            }

        }

        // 奖励
        LinearLayout scoreGroupItemLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.view_integity_footer_type,
                        null, false);
        // Each award gets its own inflated card appended to scoreGroupItemLayout. That container
        // is inflated even when there are no awards, so it can later also wrap the disciplinary
        // cards.
        if (listAwards.size() > 0) {
            for (int i = 0; i < listAwards.size(); i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_resume_reward_punish,
                        null, false);
                TextView textLabel = (TextView) view.findViewById(R.id.text_resume_reward_label);
                TextView titleDate = (TextView) view.findViewById(R.id.text_reward_punish_date_title);
                TextView contentDate = (TextView) view.findViewById(R.id.text_reward_punish_date_content);
                TextView titleName = (TextView) view.findViewById(R.id.text_reward_punish_name_title);
                TextView contentName = (TextView) view.findViewById(R.id.text_reward_punish_name_content);
                TextView titleReason = (TextView) view.findViewById(R.id.text_reward_punish_reason_title);
                TextView contentReason = (TextView) view.findViewById(R.id.text_reward_punish_reason_content);
                TextView titleNum = (TextView) view.findViewById(R.id.text_reward_punish_num_title);
                TextView contentNum = (TextView) view.findViewById(R.id.text_reward_punish_num_content);

                if (AppConfig.gbsmzqTheme) {
                    textLabel.setTextColor(getResources().getColor(R.color.bg_gbsmzq_main_color));
                    textLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable
                            (R.drawable.icon_gbsmzq_resume_label), null, null, null);
                }

                // Cards are numbered only when there are several: with three awards the labels
                // read "<title> <1>", "<title> <2>" and "<title> <3>", while a single award shows
                // the bare title.
                if (listAwards.size() > 1) {
                    textLabel.setText(getString(R.string.resume_menu_awards_record) + " <" + (i + 1) + ">");
                } else {
                    textLabel.setText(getString(R.string.resume_menu_awards_record));
                }

                titleDate.setText(listAwards.get(i).getDateLabel());
                contentDate.setText(listAwards.get(i).getDate());
                titleName.setText(listAwards.get(i).getNameLabel());
                contentName.setText(listAwards.get(i).getName());
                titleReason.setText(listAwards.get(i).getReasonLabel());
                contentReason.setText(listAwards.get(i).getReason());
                titleNum.setText(listAwards.get(i).getFileNoLabel());
                contentNum.setText(listAwards.get(i).getFileNo());
                scoreGroupItemLayout.addView(view);
            }

        }

        // 惩罚
        LinearLayout disciplinaryLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.view_integity_footer_type,
                        null, false);
        // Disciplinary cards go into their own container and are numbered the same way as the
        // awards.
        if (listDisciplinary.size() > 0) {
            for (int i = 0; i < listDisciplinary.size(); i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_resume_reward_punish,
                        null, false);
                TextView textLabel = (TextView) view.findViewById(R.id.text_resume_reward_label);
                TextView titleDate = (TextView) view.findViewById(R.id.text_reward_punish_date_title);
                TextView contentDate = (TextView) view.findViewById(R.id.text_reward_punish_date_content);
                TextView titleName = (TextView) view.findViewById(R.id.text_reward_punish_name_title);
                TextView contentName = (TextView) view.findViewById(R.id.text_reward_punish_name_content);
                TextView titleReason = (TextView) view.findViewById(R.id.text_reward_punish_reason_title);
                TextView contentReason = (TextView) view.findViewById(R.id.text_reward_punish_reason_content);
                TextView titleNum = (TextView) view.findViewById(R.id.text_reward_punish_num_title);
                TextView contentNum = (TextView) view.findViewById(R.id.text_reward_punish_num_content);

                if (AppConfig.gbsmzqTheme) {
                    textLabel.setTextColor(getResources().getColor(R.color.bg_gbsmzq_main_color));
                    textLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable
                            (R.drawable.icon_gbsmzq_resume_label), null, null, null);
                }

                if (listDisciplinary.size() > 1) {
                    textLabel.setText(getString(R.string.resume_menu_disciplinary_record) + " <" + (i + 1) + ">");
                } else {
                    textLabel.setText(getString(R.string.resume_menu_disciplinary_record));
                }

                titleDate.setText(listDisciplinary.get(i).getDateLabel());
                contentDate.setText(listDisciplinary.get(i).getDate());
                titleName.setText(listDisciplinary.get(i).getNameLabel());
                contentName.setText(listDisciplinary.get(i).getName());
                titleReason.setText(listDisciplinary.get(i).getReasonLabel());
                contentReason.setText(listDisciplinary.get(i).getReason());
                titleNum.setText(listDisciplinary.get(i).getFileNoLabel());
                contentNum.setText(listDisciplinary.get(i).getFileNo());
                disciplinaryLayout.addView(view);

            }
        }

        // When both kinds exist, the disciplinary container is nested inside the awards container,
        // so one footer holds both with awards first. The 15dp top and 35dp bottom padding goes
        // only on whichever container becomes the footer.
        if (listAwards.size() > 0 && listDisciplinary.size() > 0) {
            scoreGroupItemLayout.addView(disciplinaryLayout);
            scoreGroupItemLayout.setPadding(0,
                    getResources().getDimensionPixelOffset(R.dimen.common_15dp), 0, getResources()
                            .getDimensionPixelOffset(R.dimen.common_35dp));
            listView.addFooterView(scoreGroupItemLayout);
        } else if (listAwards.size() > 0 && listDisciplinary.size() == 0) {
            scoreGroupItemLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen
                    .common_15dp), 0, getResources().getDimensionPixelOffset(R.dimen.common_35dp));
            listView.addFooterView(scoreGroupItemLayout);
        } else if (listAwards.size() == 0 && listDisciplinary.size() > 0) {
            disciplinaryLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen
                    .common_15dp), 0, getResources().getDimensionPixelOffset(R.dimen.common_35dp));
            listView.addFooterView(disciplinaryLayout);
        }

    }

    /**
     * Marks the page as loaded and shows the loading dialog before the request; the reply is
     * handled asynchronously in onGetResult.
     */
    @Override
    public void onRetry() {
        loaded = true;
        showLoading();

        final String methodName = "GetRESUMECREDITRDDataDe";
        // The employee id is encrypted by CryptoUtils and wrapped in a CDATA section, so it
        // travels as the text of an emplid element.
        final String xmlDatas = "<![CDATA[<emplid>" + CryptoUtils.encrypt(title, "<ENCRYPTION_KEY>") + "</emplid>]]>";

        WebServiceClient.requestVote(getActivity(), methodName, xmlDatas,
                new HRCommonResponseCallback() {
                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> result, String strOrignal) {
                    }

                    @Override
                    public void onGetResult(String result) {
                        // The dialog is hidden only if it is still showing when the reply arrives.
                        if (progressDialog.isShowing()) {
                            hideLoading();
                        }

                        // Any exception thrown while parsing the reply falls back to the no-data
                        // view instead of leaving a blank list.
                        try {
                            parseRecords(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showNoData();
                        }
                    }

                    @Override
                    public void onProgress(int progress, String msg) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isSelf is read back before the base view is built, and defaults to true when the bundle
        // lacks the key.
        if (savedInstanceState != null) {
            isSelf = savedInstanceState.getBoolean("isSelf", true);
        }
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        return ret;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onCreateView so that isSelf survives recreation through the no-argument
        // constructor.
        outState.putBoolean("isSelf", isSelf);
    }

    // 解析数据
    private void parseRecords(String result) throws Exception {
        // Only a Result node equal to "1" (any case) counts as success; any other value shows the
        // no-data view.
        String rst = XmlUtils.getNodeText(result, "Result");
        if (rst.equalsIgnoreCase("1")) {
            IntegrityRecordResponse response = WebServiceClient.parseTagXml(IntegrityRecordResponse.class,
                    result, "NewDataSet");

            // With at least one credit record, the list shows a header label, the records through
            // the adapter, and then the reward/punishment footers.
            if (response.RESUMECREDITRD != null && response.RESUMECREDITRD.entityList != null
                    && response.RESUMECREDITRD.entityList.size() > 0) {
                IntegrityRecordAdapter recordAdapter = new IntegrityRecordAdapter(getActivity(),
                        response.RESUMECREDITRD.entityList, isSelf);

                // 添加 header标题
                addHeaderLabel();

                // 添加 footer奖惩记录
                addRewardPunishFooters(response.REWARDS);

                // The header and footers are attached before setListAdapter is called; before API
                // 19, ListView rejects addHeaderView and addFooterView once an adapter is set.
                setListAdapter(recordAdapter);
            } else {

                // With no credit records but some rewards, only the footers are shown, under an
                // empty adapter and without the header label.
                if (response.REWARDS != null && response.REWARDS.entityList != null && response.REWARDS.entityList.size() > 0) {
                    addRewardPunishFooters(response.REWARDS);
                    IntegrityRecordAdapter recordAdapter = new IntegrityRecordAdapter(getContext(), new ArrayList<IntegirtyRecordItemEntity>(), isSelf);
                    setListAdapter(recordAdapter);
                } else {
                    // Neither credit records nor reward items are present.
                    showNoData();
                }
            }
        } else {
            showNoData();
        }


    }
}
