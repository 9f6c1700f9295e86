/*
 * Lists colleagues whose birthdays are coming up, fetched with GetFriendsBirthdayList for the
 * signed-in user, and links each one to sending a wish or to that colleague's details. onLoadData
 * wires the list, the pull-to-refresh layout and the title's right image, then calls loadFriends;
 * each pull calls loadFriends again. The XML reply reaches parseFriendsResult, which either builds
 * a new adapter through showFriendsList or sets the head text to the no-birthdays message. A row's
 * button opens HRBirthdaySendWishesActivity with the friend's account, and a tap elsewhere on the
 * row opens HRTongRenInfo.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.refresh.PullToRefreshLayout;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.GetFriendsEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetFriendsResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;

import refresh.OnRefreshListener;
import listadapter.ItemAdapter;
import listadapter.ViewHolder;
import config.AppConfig;

import java.util.List;

import util.WebServiceClient;
import util.XmlUtils;

public class HRBirthdayWishesActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener {
    private ListView friendsList;
    private ItemAdapter<GetFriendsEntity> adapter;
    private PullToRefreshLayout refreshLayout;
    private TextView headText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_birthday_wishes);
        onLoadData();
    }

    @Override
    public void onLoadData() {

        setTitleText(getString(R.string.birthday_wishes_title));
        headText = (TextView) findViewById(R.id.text_birthday_wishes_head);
        friendsList = (ListView) findViewById(R.id.list_hr_birthday_wishes);
        friendsList.setOnItemClickListener(this);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.view_birthday_wishes_refresh);
        refreshLayout.setOnRefreshListener(this);
        // The right title image is made visible here, and onClick uses it to open
        // HRBirthdayFriendsActivity.
        rightImage.setImageResource(R.drawable.icon_birthday_my_friends);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);

        loadFriends(AppConfig.userId);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.image_title_right) {
            startActivity(new Intent(this, HRBirthdayFriendsActivity.class));
        }
    }

    private void loadFriends(String userID) {
        showLoading();
        WebServiceClient.requestBirthday(this, "GetFriendsBirthdayList", "<![CDATA[<UserID>" + userID + "</UserID>]]>", new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                try {
                    handleFriendsResult(HRBirthdayWishesActivity.this, result);
                } catch (Exception e) {
                    // A parse failure shows the no-birthdays head text and makes the same
                    // refresh-layout call as a normal parse. Inside the callback it reaches those
                    // fields through the static getters.
                    getHeadText(HRBirthdayWishesActivity.this).setText(getString(R.string.without_friends_birthday));
                    getRefreshLayout(HRBirthdayWishesActivity.this).o(0);
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {}

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String result) {}

            @Override
            public void onProgress(int progress, String message) {}
        });
    }

    private void parseFriendsResult(String friendsResult) throws Exception {
        hideLoading();
        String retCode = XmlUtils.getTagValue(friendsResult, "RetCode");
        // RetCode must be 0 inside its CDATA wrapper. A different code or a null EmployeeList
        // shows the no-birthdays text, and any previous adapter stays on the list.
        if (retCode.equalsIgnoreCase("<![CDATA[0]]>")) {
            List<GetFriendsEntity> friendsList = WebServiceClient.parseTagXml(GetFriendsResponse.class, friendsResult, "EmployeeList").entityList;
            if (friendsList != null) {
                showFriendsList(friendsList);
            } else {
                headText.setText(getString(R.string.without_friends_birthday));
            }

        } else {
            headText.setText(getString(R.string.without_friends_birthday));
        }
        // Runs after either branch, so a pull-to-refresh gets the same call whether or not friends
        // were found.
        refreshLayout.o(0);
    }

    /**
     * These static bridges let the anonymous callback reach the private parse method and fields
     * through an explicit activity argument.
     */
    public static void handleFriendsResult(HRBirthdayWishesActivity activity, String friendsResult) throws Exception {
        activity.parseFriendsResult(friendsResult);
    }

    public static TextView getHeadText(HRBirthdayWishesActivity activity) {
        return activity.headText;
    }

    public static PullToRefreshLayout getRefreshLayout(HRBirthdayWishesActivity activity) {
        return activity.refreshLayout;
    }

    private void showFriendsList(List<GetFriendsEntity> friendsList) {
        headText.setText(getString(R.string.friends_birthday_upcoming));
        adapter = new ItemAdapter<GetFriendsEntity>(this, R.layout.item_hr_birthday_wishes, friendsList) {
            @Override
            public void convert(ViewHolder holder, final GetFriendsEntity getFriendsEntity) {
                holder.setImageUrl(R.id.image_birthday_wishes_person_photo, HrUtils.getEmployeeImageUrl(getFriendsEntity.UserID), R.drawable.default_user_image);
                holder.setText(R.id.text_birthday_wishes_person_name, getFriendsEntity.UserName);
                String range = "";
                // RangeBirthdayDays is compared as text, ignoring case. "0", "1" and "2" map to
                // today, tomorrow and the day after; any other value is shown as the number
                // followed by day_later, so "5" becomes "5" plus that suffix.
                if (getFriendsEntity.RangeBirthdayDays.equalsIgnoreCase("0"))
                    range = getString(R.string.common_today);
                else if (getFriendsEntity.RangeBirthdayDays.equalsIgnoreCase("1"))
                    range = getString(R.string.common_tomorrow);
                else if (getFriendsEntity.RangeBirthdayDays.equalsIgnoreCase("2"))
                    range = getString(R.string.common_day_after);
                else range = getFriendsEntity.RangeBirthdayDays + getString(R.string.day_later);
                // The line reads birtchday_will, then the range, then the Birthday value in
                // parentheses, then birtchday_celebrate.
                holder.setText(R.id.text_birthday_wishes_date, getString(R.string.birtchday_will) + range + "(" + getFriendsEntity.Birthday + ")" + getString(R.string.birtchday_celebrate));
                Button btnSendWishes = (Button) holder.getView(R.id.btn_birthday_wishes_send);
                btnSendWishes.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(HRBirthdayWishesActivity.this, HRBirthdaySendWishesActivity.class);
                                // Only UserAccount is passed, under the key accountToSend that
                                // HRBirthdaySendWishesActivity reads.
                                intent.putExtra("accountToSend", getFriendsEntity.UserAccount);
                                startActivity(intent);
                            }
                        }
                );
            }
        };
        this.friendsList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Before any list has been shown the field is null, so the adapter is taken from the
        // ListView instead.
        if (adapter == null)
            adapter = (ItemAdapter<GetFriendsEntity>) parent.getAdapter();
        GetFriendsEntity friendsEntity = adapter.getItem(position);
        // Nothing is put in the Intent. The chosen friend's UserID and UserAccount are handed over
        // only through these shared AppConfig fields, which are set before HRTongRenInfo starts.
        AppConfig.searchAccount = friendsEntity.UserID;
        AppConfig.selectedAccount = friendsEntity.UserAccount;
        startActivity(new Intent(this, HRTongRenInfo.class));

    }

    @Override
    public void onRefresh() {
        loadFriends(AppConfig.userId);
    }
}
