/*
 * Shows friends' birthdays in a horizontal gallery fetched from a web service, and opens the
 * send-wishes screen for the friend currently shown. onCreate inflates the layout and calls
 * onLoadData, which binds the views, shifts the hat image, wires the top-right and send buttons,
 * and calls loadBirthdayList. The reply goes through onGetResult, onBirthdayListResult and
 * handleBirthdayResponse, which switches between the friends and no-friends layouts and, on
 * success, builds the gallery in setupFriendsGallery. selectedAccount is the shared state: it is
 * set from the first entry shown and from each gallery selection, and the send button reads it
 * into the "accountToSend" extra.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.GetFriendsEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetFriendsResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.widget.GalleryLayoutManager;

import app.ui.adapter.BirthdayGalleryAdapter;

import config.AppConfig;

import java.util.List;

import util.WebServiceClient;
import util.XmlUtils;

//生日祝福
public class HRBirthdayWishesActivityNew extends BaseActivity {
    private Button sendWishesButton;

    private ImageView hatImage;

    private LinearLayout noFriendsLayout;

    private LinearLayout friendsLayout;

    private TextView birthdayDateText;

    private TextView birthdayNameText;

    private RecyclerView friendsGallery;

    /**
     * Holds the account of the friend in the middle of the gallery; the send button passes this
     * initial value if it is tapped before any list has loaded.
     */
    private String selectedAccount = "";

    /**
     * Fills the gallery and shows the entry at index 1 first, or index 0 when there is only one
     * entry. With an empty list, get(0) throws, and the catch in loadBirthdayList switches to the
     * no-friends layout.
     */
    private void setupFriendsGallery(final List<GetFriendsEntity> friends) {
        // Showing index 1 first puts a neighbour on each side when there are enough entries, e.g.
        // 3 friends gives index 1 and 1 friend gives index 0.
        final int initialIndex = friends.size() > 1 ? 1 : 0;
        final GalleryLayoutManager layoutManager = new GalleryLayoutManager(
                LinearLayoutManager.HORIZONTAL);
        // The text fields at the end of this method are filled from initialIndex, the same value
        // passed here.
        layoutManager.attachToRecyclerView(friendsGallery, initialIndex);
        layoutManager.setItemTransformer(new GalleryLayoutManager.ItemTransformer() {
            @Override
            public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
                // Pivots at the horizontal centre and one ninth down from the top, so off-centre
                // items shrink toward their upper middle rather than their centre.
                item.setPivotX(item.getWidth() / 2.0f);
                item.setPivotY(item.getHeight() / 9.0f);

                // 自由选择缩放控件
                float scale = 1 - Math.abs(fraction) * 0.2f;
                // The scale computed above falls off linearly with distance from the centre:
                // fraction 0 gives 1.0, 0.5 gives 0.9, and 1 gives 0.8.
                item.setScaleX(scale);
                item.setScaleY(scale);
            }
        });

        layoutManager.setCallbackInFling(true);

        // 设置选择监听器
        layoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {

            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                // position indexes the same friends list the adapter is built from, so the labels
                // and selectedAccount always match the item shown.
                selectedAccount = friends.get(position).UserAccount;
                birthdayDateText.setText(friends.get(position).Birthday);
                birthdayNameText.setText(friends.get(position).UserName);
            }
        });

        final BirthdayGalleryAdapter birthdayAdapter = new BirthdayGalleryAdapter(this, friends);
        birthdayAdapter.setOnItemClickListener(new BirthdayGalleryAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A tap only scrolls the gallery; it does not itself change selectedAccount or the
                // labels.
                friendsGallery.smoothScrollToPosition(position);
            }
        });

        // 为控件设置监听器和适配器..
        friendsGallery.setAdapter(birthdayAdapter);
        // Sets the labels and account for the first item directly, without waiting for a selection
        // callback.
        selectedAccount = friends.get(initialIndex).UserAccount;
        birthdayDateText.setText(friends.get(initialIndex).Birthday);
        birthdayNameText.setText(friends.get(initialIndex).UserName);
    }

    /**
     * Shows the loading dialog before the request; handleBirthdayResponse hides it as its first
     * step.
     */
    private void loadBirthdayList(String userID) {
        showLoading();
        // The user id is placed inside a CDATA block, e.g. "42" becomes
        // <![CDATA[<UserID>42</UserID>]]>.
        String requestParams = "<![CDATA[<UserID>" + userID + "</UserID>]]>";
        WebServiceClient.requestBirthday(this, "GetFriendsBirthdayList", requestParams
                , new HRCommonResponseCallback() {

                    @Override
                    public void onGetResult(String result) {
                        try {
                            // Any exception from parsing or from filling the gallery lands in the
                            // catch below, which shows the no-friends layout instead.
                            onBirthdayListResult(HRBirthdayWishesActivityNew.this, result);
                        } catch (Exception e) {
                            // Each layout swap runs only when the target layout is hidden, so
                            // repeated results leave the views as they are.
                            if (noFriendsLayout.getVisibility() == View.GONE) {
                                noFriendsLayout.setVisibility(View.VISIBLE);
                                friendsLayout.setVisibility(View.GONE);
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProgress(int bytesWritten, String result) {
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> voteResults,
                                                    String result) {

                    }
                });
    }

    /**
     * hideLoading runs before anything that can throw, so the dialog closes on every path. Only a
     * RetCode equal to the CDATA-wrapped 0, compared without case, counts as success; any other
     * code shows the no-friends layout.
     */
    private void handleBirthdayResponse(String result) throws Exception {
        hideLoading();
        String ret = XmlUtils.getTagValue(result, "RetCode");
        if (ret.equalsIgnoreCase("<![CDATA[0]]>")) {
            GetFriendsResponse response = WebServiceClient.parseTagXml(
                    GetFriendsResponse.class, result, "EmployeeList");
            // A null list shows the no-friends layout; a non-null list goes to
            // setupFriendsGallery.
            if (response.entityList != null) {
                // The friends layout is made visible before the gallery is filled.
                if (friendsLayout.getVisibility() == View.GONE) {
                    friendsLayout.setVisibility(View.VISIBLE);
                    noFriendsLayout.setVisibility(View.GONE);
                }
                setupFriendsGallery(response.entityList);
            } else {
                if (noFriendsLayout.getVisibility() == View.GONE) {
                    noFriendsLayout.setVisibility(View.VISIBLE);
                    friendsLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (noFriendsLayout.getVisibility() == View.GONE) {
                noFriendsLayout.setVisibility(View.VISIBLE);
                friendsLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * These static methods read or write private fields of the given instance; setSelectedAccount
     * returns the value it stored.
     */
    public static String getSelectedAccount(
            HRBirthdayWishesActivityNew hrBirthdayWishesActivityNew) {
        return hrBirthdayWishesActivityNew.selectedAccount;
    }


    public static String setSelectedAccount(
            HRBirthdayWishesActivityNew hrBirthdayWishesActivityNew, String selectedAccount) {
        hrBirthdayWishesActivityNew.selectedAccount = selectedAccount;
        return selectedAccount;
    }


    public static TextView getBirthdayDateText(
            HRBirthdayWishesActivityNew hrBirthdayWishesActivityNew) {
        return hrBirthdayWishesActivityNew.birthdayDateText;
    }

    public static TextView getBirthdayNameText(
            HRBirthdayWishesActivityNew hrBirthdayWishesActivityNew) {
        return hrBirthdayWishesActivityNew.birthdayNameText;
    }

    public static RecyclerView getFriendsGallery(
            HRBirthdayWishesActivityNew hrBirthdayWishesActivityNew) {
        return hrBirthdayWishesActivityNew.friendsGallery;
    }

    /**
     * Forwards to handleBirthdayResponse and lets its exceptions reach the callback in
     * loadBirthdayList.
     */
    public static void onBirthdayListResult(HRBirthdayWishesActivityNew context, String result)
            throws Exception {
        context.handleBirthdayResponse(result);
    }

    public static LinearLayout getNoFriendsLayout(HRBirthdayWishesActivityNew context) {
        return context.noFriendsLayout;
    }

    public static LinearLayout getFriendsLayout(HRBirthdayWishesActivityNew context) {
        return context.friendsLayout;
    }

    // Shift the hat image from its laid-out position
    private void moveHatImage() {
        // setX and setY change the view's translation, so this adds +130 and -125 raw pixels (not
        // dp) to it, right and up; each call moves the image again.
        float originX = hatImage.getX();
        float originY = hatImage.getY();

        hatImage.setX(originX + 130);
        hatImage.setY(originY - 125);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before onLoadData, because onLoadData looks up every view by
        // id.
        inflateContent(R.layout.ui_hr_birthday_wishes_new);
        onLoadData();
    }


    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.birthday_wishes_title));
        noFriendsLayout = (LinearLayout) findViewById(R.id.layout_without_friends_birthday);
        friendsLayout = (LinearLayout) findViewById(R.id.layout_friends_birthday);
        birthdayDateText = (TextView) findViewById(R.id.text_birthday_date);
        birthdayNameText = (TextView) findViewById(R.id.text_birthday_name);

        friendsGallery = (RecyclerView) findViewById(R.id.recycle_birthday_gallery);
        sendWishesButton = (Button) findViewById(R.id.btn_send_birthday_wishes);
        hatImage = (ImageView) findViewById(R.id.image_birthday_hat);
        // Must come after hatImage is found, since moveHatImage reads its position.
        moveHatImage();

        // rightImage is inherited from BaseActivity; here it becomes a button that opens the
        // friends list screen.
        rightImage.setImageResource(R.drawable.icon_birthday_my_friends);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HRBirthdayWishesActivityNew.this,
                        HRBirthdayFriendsActivity.class);
                startActivity(intent);
            }
        });
        friendsGallery.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets 40 px on its left and right, so neighbouring items sit 80 px
                // apart.
                outRect.set(40, 0, 40, 0);
            }
        });
        // The request runs asynchronously, so the send button below is wired before the list
        // arrives.
        loadBirthdayList(AppConfig.userId);
        sendWishesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HRBirthdayWishesActivityNew.this,
                        HRBirthdaySendWishesActivity.class);
                // Reads selectedAccount at tap time, so the extra names whichever friend was last
                // selected.
                intent.putExtra("accountToSend", getSelectedAccount(HRBirthdayWishesActivityNew.this));
                startActivity(intent);

            }
        });
    }

}
