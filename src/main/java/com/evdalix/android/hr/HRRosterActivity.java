/*
 * Shows an employee roster as a tree list, lets the user search colleagues by name, and opens a
 * profile screen for the chosen person. onLoadData binds a TongRenTreeAdapter to treeRoot, and
 * when AppConfig.homePermissionLevel is 1 it fills that root from the GetReportsTo service. A
 * search fills searchRoot from the reply and switches the adapter to it, and blanking the search
 * box switches back to treeRoot. Tapping an item writes the person's id and name into AppConfig
 * statics, which checkIsSubordinate and saveHRPerLog then read. The tap either opens the resume
 * screen directly or first asks the server how the person relates to the operator.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.hr.salary.TreeItem;
import com.evdalix.android.hr.adapter.TongRenTreeAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.ReportEntity;
import com.evdalix.android.hr.javabean.ws.SearchTongRenEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetReportsToResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetSearchTongRenResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.phone.framework.net.NetClient;

import config.AppConfig;

import util.CryptoUtils;
import util.WebServiceClient;
import util.XmlUtils;

import java.util.List;

/**
 * 团队
 *
 */
public class HRRosterActivity extends BaseActivity {

    private ListView treeListView;
    private TongRenTreeAdapter treeAdapter;

    private EditText searchInput;
    private TextView noDataText;
    /**
     * Root of the reporting tree, kept apart from search results so that blanking the search box
     * can restore it without reloading.
     */
    private TreeItem treeRoot = TreeItem.createRoot();
    /**
     * Root of the flat search-result list, cleared and refilled on every search reply.
     */
    private TreeItem searchRoot = TreeItem.createRoot();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_roster);
        // Exceptions from onLoadData are only printed, so the activity stays open even if setup
        // stops partway.
        try {
            onLoadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the operator id and the searched id to CheckIsSubordinateByID, and handleCheckResponse
     * picks the next screen from the reply.
     */
    private void checkIsSubordinate(String currentOprid, final String searchedId) {
        showLoading();
        String param = "<![CDATA[<oprid>" + currentOprid + "</oprid>"
                + "<searchID>" + searchedId + "</searchID>]]>";
        WebServiceClient.requestRoster(this, "CheckIsSubordinateByID", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String response) {
                try {
                    // If the reply cannot be read, the user is still sent to HRTongRenInfo rather
                    // than left on the list.
                    handleCheckResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent(HRRosterActivity.this, HRTongRenInfo.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String response) {
            }

            @Override
            public void onProgress(int progress, String message) {
            }
        });
    }

    /**
     * 加载团队 模糊查询员工
     */
    private void searchEmployeeByName(String input) {
        // The typed name goes through TextUtils.htmlEncode so markup characters cannot break the
        // XML, for example "A & B" is sent as "A &amp; B". The other values come from the
        // logged-in user's employee info and AppConfig.oprId.
        String param = "<![CDATA[<deptId>" + userEntity.getEmployeeInfo().getDeptId() + "</deptId>" +
                "<comapnyId>" + userEntity.getEmployeeInfo().getCompanyId() + "</comapnyId>" +
                "<setId>" + userEntity.getEmployeeInfo().getSetId() + "</setId>" +
                "<name>" + TextUtils.htmlEncode(input) + "</name>" +
                "<oprid>" + AppConfig.oprId + "</oprid>]]>";
        HrUtils.ignore("parseSearchTongRen-->param-->" + param);
        WebServiceClient.requestRoster(this, "GetAllEmployeeByNameForApp", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String response) {
                try {
                    // On a parse failure the spinner is dismissed and the no-data text is shown,
                    // and the adapter keeps whichever root it already had.
                    parseSearchResult(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    noDataText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String response) {
            }

            @Override
            public void onProgress(int progress, String message) {
            }
        });
    }

    /**
     * Fills treeRoot with the user's reporting chain, using the user's employee id as the only
     * request parameter.
     */
    private void loadReportTree() {
        showLoading();
        String parameter = String.format("<Parameters><EmployeeID>%s</EmployeeID></Parameters>", userEntity.getEmployeeInfo().getEmployeeId());
        HrUtils.ignore("loadReportTree-->parameter-->" + parameter);
        NetClient.invokeService(this, "GetReportsTo", parameter, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String jsonResponse) {
                // The spinner is dismissed before parsing, so an unsuccessful parse result leaves
                // no spinner up. It also shows no message.
                hideLoading();
                ResponseParser responseParser = ResponseParser.parse(jsonResponse);
                if (responseParser.isSuccess()) {
                    GetReportsToResponse response = responseParser.parseAs(GetReportsToResponse.class);
                    List<ReportEntity> list = response.entityList;
                    if (list != null) {
                        String name;
                        for (ReportEntity bean : list) {
                            // Entries whose STATUS is not "A" get a blank name. Their STATUS is
                            // copied into the description, and the click listener uses that to
                            // ignore them.
                            if (!bean.STATUS.equalsIgnoreCase("A")) {
                                //如果不是激活状态，不显示名字, 并且不可点击
                                name = "";
                            } else {
                                name = bean.NAME;
                            }
                            // Each entry becomes a direct child of treeRoot keyed by POSITIONID,
                            // with the ReportEntity kept as its tag for the click handler.
                            TreeItem child = treeRoot.createChild(bean.POSITIONID, name);
                            child.setTag(bean);
                            child.setLabel(bean.HASCHILD);
                            child.setDescription(bean.STATUS);
                        }
                        treeRoot.setSelected(true);
                        // With a single entry, the adapter's loadChildrenAt(0) runs straight away,
                        // so that lone entry's children are requested without waiting for a tap.
                        if (response.entityList.size() < 2) {
                            treeAdapter.loadChildrenAt(0);
                        }
                    }
                    // Notified after all children are added so the list redraws once.
                    treeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String method, String message) {
                // Spinner dismissed and the service's message toasted.
                hideLoading();
                showToast(message);
            }
        });
    }

    /**
     * Maps ReturnData to a screen. "2" and "1" both open TongRenResumeActivity, with salaryExist
     * true and false respectively, and log flag "1". "0" opens HRTongRenInfo and logs flag "6".
     */
    private void handleCheckResponse(String result) throws Exception {
        hideLoading();
        String returnData = XmlUtils.getTagValue(result, "ReturnData");
        Intent intent = new Intent();
        if (returnData.equals("2")) {
            // saveHRPerLog reads AppConfig.emplId, which the item click set before this request
            // started.
            saveHRPerLog("1");
            intent.putExtra("salaryExist", true);
            intent.setClass(HRRosterActivity.this, TongRenResumeActivity.class);
        } else if (returnData.equals("1")) {
            saveHRPerLog("1");
            intent.putExtra("salaryExist", false);
            intent.setClass(HRRosterActivity.this, TongRenResumeActivity.class);
        } else if (returnData.equals("0")) {
            intent.setClass(HRRosterActivity.this, HRTongRenInfo.class);
            saveHRPerLog("6");
        }
        startActivity(intent);
    }

    /**
     * 解析查询数据
     */
    private void parseSearchResult(String xmlData) throws Exception {
        HrUtils.ignore("parseSearchTongRen-->result-->" + xmlData);
        // Cleared first so results from an earlier search never mix with this one.
        searchRoot.clearChildren();
        String code = XmlUtils.getTagValue(xmlData, "ReturnCode");
        // Only ReturnCode "1" is parsed. Otherwise searchRoot stays empty but still becomes the
        // adapter root below, so the list shows no rows.
        if (code.equals("1")) {
            GetSearchTongRenResponse response = WebServiceClient.parseNewDataSet(
                    GetSearchTongRenResponse.class, xmlData);
            if (response.entityList != null) {
                // Hides the no-data text that an earlier failed search may have shown.
                if (noDataText.getVisibility() == View.VISIBLE) {
                    noDataText.setVisibility(View.GONE);
                }
                for (SearchTongRenEntity entity : response.entityList) {
                    TreeItem child = searchRoot.createChild(entity.EMPLID, entity.NAME);
                    child.setTag(entity);
                    // Search results carry a SearchTongRenEntity tag and no description, so the
                    // click listener sends them through checkIsSubordinate.
                    child.setSelected(true);
                }
            }
            treeAdapter.notifyDataSetChanged();
        }
        // The adapter switches to the search root whatever the return code was.
        treeAdapter.setRoot(searchRoot);
        hideLoading();
    }

    /**
     * 保存记录
     */
    private void saveHRPerLog(String flag) {
        String param = "<![CDATA[<OPRID>" + AppConfig.oprId + "</OPRID>" +
                "<EMPLID>" + AppConfig.emplId + "</EMPLID>" +
                "<TRANSFER2EMPLID></TRANSFER2EMPLID>" +
                "<OPRFLAG>" + flag + "</OPRFLAG>" +
                "<HNAPLATFORM>3</HNAPLATFORM>]]>";
        HrUtils.ignore("saveHRPerLog-->param-->" + param);
        String key = "YOUR_16_CHAR_KEY";
        String encodeText = CryptoUtils.encrypt(param, key);
        WebServiceClient.requestVote(this, "SaveHRPerLog", encodeText, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String response) {
                HrUtils.ignore("saveHRPerLog-->result-->" + response);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String response) {
            }

            @Override
            public void onProgress(int progress, String message) {
            }
        });
    }

    /**
     * 设置标题
     *
     * @param tabMode 1-我的团队 2-职务花名册 0-同事
     */
    private void setTitleForTab(int tabMode) {
        // Levels other than 0, 1 and 2 leave the title unchanged.
        switch (tabMode) {
            case 1:
                setTitleText(getString(R.string.home_page_team));
                break;
            case 2:
                setTitleText(getString(R.string.home_page_roster));
                break;
            case 0:
                setTitleText(getString(R.string.home_page_tongren));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_hr_roster_search:
                // An empty search box gives a toast and sends no request.
                if (TextUtils.isEmpty(searchInput.getText().toString())) {
                    showToast(getString(R.string.roster_search_toast_info));
                    return;
                }
                hideKeyboard(searchInput);
                // All three permission levels run the same search. Any other level only hides the
                // keyboard.
                switch (AppConfig.homePermissionLevel) {
                    case 0:
                        showLoading();
                        searchEmployeeByName(searchInput.getText().toString());
                        break;
                    case 1: //我的团队
                        showLoading();
                        searchEmployeeByName(searchInput.getText().toString());
                        break;
                    case 2: //职务花名册
                        showLoading();
                        searchEmployeeByName(searchInput.getText().toString());
                        break;
                }
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    public void onLoadData() throws Exception {
        // The views are looked up and the title set before the userEntity check. Without a user,
        // the adapter, the click listener and the search box are never wired.
        treeListView = (ListView) findViewById(R.id.listview_tongren_tree);
        noDataText = (TextView) findViewById(R.id.text_no_data);
        setTitleForTab(AppConfig.homePermissionLevel);
        if (userEntity == null) {
            return;
        }
        final int tabMode = AppConfig.homePermissionLevel;
        treeAdapter = new TongRenTreeAdapter(this, treeRoot);
        treeListView.setAdapter(treeAdapter);
        // Must be set after treeAdapter exists, because the listener reads items from it.
        treeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TreeItem item = treeAdapter.getItem(position);
                // Items with a non-empty description other than "A" (inactive report entries)
                // ignore taps.
                if (!TextUtils.isEmpty(item.getDescription())
                        && !item.getDescription().equalsIgnoreCase("A")) {
                    //职位不可用
                    return;
                }
                Object tag = item.getTag();
                // The tag type decides the path. Search results need a server check first, while
                // reporting-tree items open the resume screen directly.
                if (tag instanceof SearchTongRenEntity) {
                    //使用模糊查询后加载出的员工
                    SearchTongRenEntity entity = (SearchTongRenEntity) tag;
                    AppConfig.emplId = entity.EMPLID;
                    AppConfig.searchAccount = entity.EMPLID;
                    AppConfig.name = entity.NAME;
                    // The id passed here is the one just stored, and saveHRPerLog later reads the
                    // same AppConfig.emplId.
                    checkIsSubordinate(AppConfig.oprId, AppConfig.emplId);
                } else {
                    // Items from the reporting tree always open the resume screen with salaryExist
                    // true and log flag "1".
                    ReportEntity bean = (ReportEntity) item.getTag();
                    AppConfig.emplId = bean.EMPLID;
                    AppConfig.searchAccount = bean.EMPLID;
                    AppConfig.name = bean.NAME;
                    Intent intent = new Intent(HRRosterActivity.this, TongRenResumeActivity.class);
                    intent.putExtra("salaryExist", true);
                    startActivity(intent);
                    saveHRPerLog("1");
                }
            }
        });
        // Only level 1 loads the reporting tree. Other levels start with an empty treeRoot and
        // show rows only after a search.
        if (AppConfig.homePermissionLevel == 1) {
            loadReportTree();
        }
        searchInput = (EditText) findViewById(R.id.text_hr_roster_search);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // isEmpty is true when the trimmed text is non-blank, and that enables the search
                // button. For "  " it is false, so the button is disabled and the adapter goes
                // back to treeRoot.
                boolean isEmpty = s.toString().trim().length() > 0;
                findViewById(R.id.image_hr_roster_search).setEnabled(isEmpty);
                if (!isEmpty) {
                    treeAdapter.setRoot(treeRoot);
                }
            }
        });
        findViewById(R.id.image_hr_roster_search).setOnClickListener(this);
    }
}
