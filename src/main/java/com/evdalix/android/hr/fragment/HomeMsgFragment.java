package com.evdalix.android.hr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.MsgCategoryEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetMsgResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.CustomTabLayout;
import com.evdalix.android.hr.widget.MsgBadgeView;
import display.DensityUtils;
import config.AppConfig;
import callback.MessageViewCallback;
import util.WebServiceClient;
import util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页消息Fragment，包含"待办"和"通知"两个tab
 */
public class HomeMsgFragment extends BaseFragment implements MessageViewCallback
{

    private CustomTabLayout tabLayout;
    private ViewPager       viewPager;
    private boolean         firstLoad = true;
    private WaitMessageFragment   waitFragment;
    private HomeMsgCommonFragment notifyFragment;
    private List<Fragment>  fragments = new ArrayList<Fragment>();
    private List<String>    titles    = new ArrayList<String>();

    private MsgBadgeView waitBadge;
    private MsgBadgeView notifyBadge;

    public interface OnUnreadCountListener
    {
        void onUnreadChanged(String unreadCount);
    }

    private OnUnreadCountListener listener;

    public void setListener(OnUnreadCountListener listener)
    {
        this.listener = listener;
    }

    // Tab图标：未选中/选中
    private int[] normalIcons = {
            R.drawable.icon_msgtab_wait_normal,
            R.drawable.icon_msgtab_notify_normal
    };

    private int[] selectedIcons = {
            R.drawable.icon_msgtab_wait_selected,
            R.drawable.icon_msgtab_notify_selected
    };


    public class TabHolder
    {
        public ImageView    iconView;
        public TextView     titleView;
        public MsgBadgeView badgeView;

        public TabHolder(View view, boolean hideIfZero)
        {
            titleView = (TextView) view.findViewById(R.id.tv_tab_name);
            iconView = (ImageView) view.findViewById(R.id.image_tab_icon);
            badgeView = new MsgBadgeView(getActivity(), hideIfZero);
            badgeView.setTargetView(view);
        }
    }

    public class MsgPagerAdapter extends FragmentPagerAdapter
    {

        public MsgPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles.get(position);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.ui_hr_home_msg, container, false);
        onBindViews(view);
        return view;
    }

    @Override
    public void onBindViews(View view)
    {
        titles.clear();
        fragments.clear();
        titles.add(getString(R.string.home_msg_wait));
        titles.add(getString(R.string.home_msg_notify));
        if (waitFragment == null)
        {
            waitFragment = new WaitMessageFragment();
            notifyFragment = new HomeMsgCommonFragment();
        }
        fragments.add(waitFragment);
        fragments.add(notifyFragment);

        waitFragment.setDataListener(this);
        notifyFragment.setPresenter(this);

        viewPager = (ViewPager) view.findViewById(R.id.pager_home_msg);
        tabLayout = (CustomTabLayout) view.findViewById(R.id.tab_home_msg);
        // 1: fixed tab mode
        tabLayout.setTabMode(1);

        LinearLayout tabView = (LinearLayout) tabLayout.getChildAt(0);
        tabView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabView.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_home_mgs_tab_divider));
        tabView.setDividerPadding(DensityUtils.dpToPx(10.0F));
        MsgPagerAdapter msgPagerAd = new MsgPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(msgPagerAd);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        loadMessages();
    }

    private void setupTabs()
    {
        for (int i = 0; i < titles.size(); i++)
        {
            CustomTabLayout.TabItem tabItem = tabLayout.getTabAt(i);
            tabItem.setCustomView(R.layout.item_home_msg_tab);

            TabHolder holder = new TabHolder(tabItem.getCustomView(), i == 0 ? false : true);
            holder.titleView.setText(titles.get(i));
            holder.iconView.setImageResource(normalIcons[i]);
            if (i == 0)
            {
                holder.titleView.setSelected(true);
                holder.iconView.setImageResource(selectedIcons[0]);
                // 待办tab右上角Badge角标
                holder.badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                holder.badgeView.setBadgeMargin(95, 2, 0, 0);
                holder.badgeView.setTextSize(9);
                waitBadge = holder.badgeView;
            }
            else
            {
                holder.badgeView.setBadgeMargin(10, 10, 0, 0);
                notifyBadge = holder.badgeView;
            }
            tabItem.getCustomView().setTag(holder);
        }

        tabLayout.addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(CustomTabLayout.TabItem tabItem)
            {
                TabHolder tag = (TabHolder) tabItem.getCustomView().getTag();
                tag.titleView.setSelected(true);
                tag.iconView.setImageResource(selectedIcons[tabItem.getPosition()]);
                viewPager.setCurrentItem(tabItem.getPosition());
                if (tag.titleView.getText().toString().equals(getString(R.string.home_msg_wait)))
                {
                    tabLayout.setSelectedTabIndicatorWidth(HrUtils.dpToPx(getActivity(), 90.0F));
                }
                else
                {
                    tabLayout.setSelectedTabIndicatorWidth(HrUtils.dpToPx(getActivity(), 60.0F));
                }
            }

            @Override
            public void onTabUnselected(CustomTabLayout.TabItem tabItem)
            {
                TabHolder tag = (TabHolder) tabItem.getCustomView().getTag();
                tag.titleView.setSelected(false);
                tag.iconView.setImageResource(normalIcons[tabItem.getPosition()]);
            }

            @Override
            public void onTabReselected(CustomTabLayout.TabItem tabItem)
            {
            }
        });

    }


    // 调用AcceptAllCategoryMessage接口加载所有消息分类数据
    public void loadMessages()
    {
        if (firstLoad)
        {
            showLoading();
            firstLoad = false;
        }
        String param = "<![CDATA[" +
                "<Request>" +
                "<SearchInfo>" +
                "<VC_ACCEPTMAN>" + AppConfig.userName + "</VC_ACCEPTMAN>" +
                "<BEGINTIME></BEGINTIME>" +
                "<ENDTIME></ENDTIME>" +
                "<VC_ACCEPTEMPID>" + AppConfig.employeeId + "</VC_ACCEPTEMPID>" +
                "</SearchInfo>" +
                "</Request>" +
                "]]>";
        HrUtils.ignore("getAllMessage-->param-->" + param);
        WebServiceClient.requestServiceMessages(getActivity(),
                "AcceptAllCategoryMessage", param, new HRCommonResponseCallback()
                {
                    @Override
                    public void onProgress(int progress, String message)
                    {
                    }

                    @Override
                    public void onCancel()
                    {
                    }

                    @Override
                    public void onGetResult(String result)
                    {
                        hideLoading();
                        HrUtils.ignore("getAllMessage-->result-->" + result);
                        try
                        {
                            parseMessageResponse(result);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> result, String flightDate)
                    {
                    }
                });
    }


    private void parseMessageResponse(String result) throws Exception
    {
        String resultCode = XmlUtils.getNodeValue(result, "ResultCode");
        if (resultCode.equals("1"))
        {
            GetMsgResponse response = WebServiceClient.parseTagXml(GetMsgResponse.class, result, "NoticeInfos");
            List<MsgCategoryEntity> msgEList = response.msgCategoryEntities;
            // 用户存在分类数据（待办消息/通知消息）
            if (msgEList != null && msgEList.size() > 0)
            {
                // 都存在
                if (response.msgCategoryEntities.size() == 2)
                {
                    for (MsgCategoryEntity msge : response.msgCategoryEntities)
                    {
                        if (msge.CategoryID.equals("1"))
                        {
                            waitFragment.setCategories(msge);
                            updateBadge(1, msge.UNREAD);
                        }
                        else if (msge.CategoryID.equals("2"))
                        {
                            notifyFragment.bindCategories(msge);
                            updateBadge(2, msge.UNREAD);
                        }
                    }
                }
                // 只存在其一
                else
                {
                    if (response.msgCategoryEntities.get(0).CategoryID.equals("1"))
                    {
                        waitFragment.setCategories(response.msgCategoryEntities.get(0));
                        updateBadge(1, response.msgCategoryEntities.get(0).UNREAD);
                        notifyFragment.bindCategories(null);
                        updateBadge(2, "0");
                    }
                    else
                    {
                        notifyFragment.bindCategories(response.msgCategoryEntities.get(0));
                        updateBadge(2, response.msgCategoryEntities.get(0).UNREAD);
                        waitFragment.setCategories(null);
                        updateBadge(1, "0");
                    }
                }
            }
            // 不存在分类数据（待办消息/通知消息）
            else
            {
                // 显示空数据
                clearCurrentPage();
            }
        }
        else
        {
            // 显示空数据
            clearCurrentPage();
        }
    }


    // 重新加载消息并将角标数量减1
    @Override
    public void decrementBadge(int category, String count)
    {
        if (count != null && !TextUtils.isEmpty(count) && !count.equals("0"))
        {
            loadMessages();
            int newCount = Integer.valueOf(count) - 1;
            String unreadCount = String.valueOf(newCount);
            if (category == 1)
            {
                if (unreadCount.equals("0"))
                {
                    waitBadge.setText("0");
                    if (listener != null)
                    {
                        listener.onUnreadChanged("0");
                    }
                }
                else
                {
                    if (newCount > 99)
                    {
                        waitBadge.setText("99+");
                    }
                    else
                    {
                        waitBadge.setText(unreadCount);
                    }

                    if (listener != null)
                    {
                        listener.onUnreadChanged(unreadCount);
                    }
                }
            }
            else
            {
                if (unreadCount.equals("0"))
                {
                    notifyBadge.setText("0");
                }
                else
                {
                    notifyBadge.setText("");
                }
            }
        }
    }

    // 调用服务成功后更新角标
    @Override
    public void updateBadge(int category, String count)
    {
        if (category == 1)
        {
            if (count != null && !TextUtils.isEmpty(count) && !count.equals("0"))
            {
                if (Integer.valueOf(count) > 99)
                {
                    waitBadge.setText("99+");
                }
                else
                {
                    waitBadge.setText(count);
                }

                if (listener != null)
                {
                    listener.onUnreadChanged(count);
                }
            }
            else
            {
                waitBadge.setText("0");

                if (listener != null)
                {
                    listener.onUnreadChanged("0");
                }
            }
        }
        else
        {
            if (count != null && !TextUtils.isEmpty(count) && !count.equals("0"))
            {
                notifyBadge.setText("");
            }
            else
            {
                notifyBadge.setText("0");
            }
        }
    }

    // 显示空数据
    private void clearCurrentPage()
    {
        waitFragment.setCategories(null);
        updateBadge(1, "0");
        notifyFragment.bindCategories(null);
        updateBadge(2, "0");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        loadMessages();
    }

    @Override
    public void onRefresh()
    {
        firstLoad = false;
        loadMessages();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (AppConfig.msgRefreshNeeded)
        {
            AppConfig.msgRefreshNeeded = false;
            loadMessages();
        }
    }

}
