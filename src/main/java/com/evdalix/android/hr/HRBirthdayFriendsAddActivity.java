/*
 * Searches employees by keyword through the birthday web service and lists them so the user can
 * add them as birthday friends. A tap on the search icon trims the keyword and calls
 * searchEmployee. The XML reply comes back through a callback into parseSearchResult, which builds
 * a fresh ItemAdapter for the list. Each row's add button calls addAttent, whose reply goes to
 * parseAddResult; that method finds the row's entity on the button's tag, marks its AttentStatus
 * "1" and relabels the button. Both requests open the loading dialog, and each parse method hides
 * it as its first step.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.BirthdaySearchEmployeeEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetBirthdaySearchEmployeeResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;

import listadapter.ItemAdapter;
import listadapter.ViewHolder;
import config.AppConfig;

import java.util.List;

import util.ActivityFinisher;
import util.WebServiceClient;
import util.XmlUtils;

public class HRBirthdayFriendsAddActivity extends BaseActivity {
    private ImageView searchIcon;
    private EditText searchInput;
    private ListView resultList;
    /**
     * Replaced by a new adapter on every successful search, so old results are dropped rather than
     * merged.
     */
    private ItemAdapter<BirthdaySearchEmployeeEntity> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_birthday_friends_add);
        onLoadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the search icon is handled here. The keyboard is hidden before the input is read,
        // so it closes even when the keyword is empty and only the toast appears.
        if (v.getId() == R.id.image_friends_add_search) {
            ActivityFinisher.hideSoftInput(this);
            String keyword = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                // The trimmed keyword is sent with the literal strings "null" and "100" as In and
                // Count, plus the signed-in user's id from AppConfig.
                searchEmployee(keyword, "null", "100", AppConfig.userId);
            } else {
                showToast(getString(R.string.roster_search_toast_info));
            }
        }
    }

    @Override
    public void onLoadData() {

        setTitleText(getString(R.string.birthday_friends_add_title));

        searchIcon = (ImageView) findViewById(R.id.image_friends_add_search);
        searchInput = (EditText) findViewById(R.id.edit_friends_add_search);
        resultList = (ListView) findViewById(R.id.list_birthday_friends_add);

        // Only the search icon is wired up here; the list stays empty until a search succeeds.
        searchIcon.setOnClickListener(this);

    }

    private void searchEmployee(String word, String in, String count, String userID) {
        showLoading();
        // The parameters form one CDATA block of child elements built by concatenation. The reply
        // arrives in onGetResult and is handed to parseSearchResult through handleSearchResult.
        WebServiceClient.requestBirthday(this, "SearchEmployee", "<![CDATA[<Word>" + word
                + "</Word>" + "<In>" + in + "</In>" + "<Count>" + count
                + "</Count>" + "<UserID>" + userID + "</UserID>]]>", new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                try {
                    handleSearchResult(HRBirthdayFriendsAddActivity.this, result);
                } catch (Exception e1) {
                    e1.printStackTrace();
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

    private void parseSearchResult(String searchResult) throws Exception {
        hideLoading();
        String retCode = XmlUtils.getTagValue(searchResult, "RetCode");
        // The expected value includes the CDATA wrapper, so the raw tag text is compared. Any
        // other code, or a null list from ColleagueList, leaves the list as it was and shows no
        // message.
        if (retCode.equalsIgnoreCase("<![CDATA[0]]>")) {
            List<BirthdaySearchEmployeeEntity> friendsList = WebServiceClient.parseTagXml(GetBirthdaySearchEmployeeResponse.class, searchResult, "ColleagueList").entityList;
            if (friendsList != null) {
                showSearchResults(friendsList);
            }
        }

    }

    private void showSearchResults(List<BirthdaySearchEmployeeEntity> searchResults) {
        adapter = new ItemAdapter<BirthdaySearchEmployeeEntity>(this, R.layout.item_hr_birthday_friends_add, searchResults) {
            @Override
            public void convert(ViewHolder holder, final BirthdaySearchEmployeeEntity searchEmployeeEntity) {
                // The photo URL is built from the employee ID, with default_user_image as the
                // placeholder.
                holder.setImageUrl(R.id.image_birthday_friends_add_photo, HrUtils.getEmployeeImageUrl(searchEmployeeEntity.ID), R.drawable.default_user_image);
                holder.setText(R.id.text_birthday_friends_add_name, searchEmployeeEntity.Name);
                // Department is appended after a dash only when present: Company "A" with
                // Department "B" shows "A-B", and with no department just "A".
                String dept = "";
                if (searchEmployeeEntity.Department != null)
                    dept = "-" + searchEmployeeEntity.Department;

                holder.setText(R.id.text_birthday_friends_add_company, searchEmployeeEntity.Company + dept);
                Button addBtn = (Button) holder.getView(R.id.btn_birthday_friends_add);
                // AttentStatus "1", matched ignoring case, means already added and shows grey text
                // with the has_added label; any other value shows the add label. Both branches set
                // colour and text, so a reused row view never keeps the previous row's state.
                if (searchEmployeeEntity.AttentStatus.equalsIgnoreCase("1")) {
                    addBtn.setTextColor(getResources().getColor(R.color.grey));
                    addBtn.setText(getString(R.string.has_added));
                } else {
                    addBtn.setTextColor(getResources().getColor(R.color.birthday_friends_add_color));
                    addBtn.setText(getString(R.string.common_add));
                }

                addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This reads the entity field, which parseAddResult sets to "1" once an
                        // add succeeds.
                        if (searchEmployeeEntity.AttentStatus.equalsIgnoreCase("1")) {
                            showToast(getString(R.string.has_added));
                        } else {
                            // "true" is sent as IsAttent. The tapped button is passed along so the
                            // result can relabel that row; its tag carries the entity to update.
                            v.setTag(searchEmployeeEntity);
                            startAddAttent(HRBirthdayFriendsAddActivity.this, AppConfig.userId, searchEmployeeEntity.ID, "true", (Button) v);
                        }
                    }
                });
            }
        };
        resultList.setAdapter(adapter);
    }

    /**
     * Sends an AddOrCancelAttent request for one employee. The button is captured by the callback
     * so parseAddResult can update the same row that was tapped.
     */
    private void addAttent(String userID, String toUserID, String isAttent, final Button button) {
        showLoading();
        progressDialog.setMessage(getString(R.string.data_adding));
        WebServiceClient.requestBirthday(this, "AddOrCancelAttent",
                "<![CDATA[<UserID>" + userID + "</UserID>" + "<ToUserID>"
                        + toUserID + "</ToUserID>" + "<IsAttent>" + isAttent + "</IsAttent>]]>",
                new HRCommonResponseCallback() {

                    @Override
                    public void onGetResult(String result) {
                        try {
                            handleAddResult(HRBirthdayFriendsAddActivity.this, result, button);
                        } catch (Exception e) {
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

    private void parseAddResult(String result, Button button) throws Exception {
        hideLoading();
        String isSetOK = XmlUtils.getTagValue(result, "IsSetOK");
        // Success requires IsSetOK to be "true" inside its CDATA wrapper, matched ignoring case.
        // On any other value only the loading dialog closes, so the button still reads as addable.
        if (isSetOK.equalsIgnoreCase("<![CDATA[true]]>")) {
            Object tag = button.getTag();
            // Writing "1" back to the entity keeps later taps and later rebinding of this row in
            // the added state without a new search.
            if (tag instanceof BirthdaySearchEmployeeEntity) {
                ((BirthdaySearchEmployeeEntity) tag).AttentStatus = "1";
            }
            button.setTextColor(getResources().getColor(R.color.grey));
            button.setText(getString(R.string.has_added));
            showToast(getString(R.string.add_friends_success));
        }

    }

    /**
     * These three static methods forward to the private instance methods and take the activity as
     * an explicit argument; the anonymous callbacks and row listeners reach this activity through
     * them.
     */
    public static void startAddAttent(HRBirthdayFriendsAddActivity activity, String userID, String toUserID, String isAttent, Button button) {
        activity.addAttent(userID, toUserID, isAttent, button);
    }

    public static void handleAddResult(HRBirthdayFriendsAddActivity activity, String result, Button button) throws Exception {
        activity.parseAddResult(result, button);
    }

    public static void handleSearchResult(HRBirthdayFriendsAddActivity activity, String result) throws Exception {
        activity.parseSearchResult(result);
    }

}
