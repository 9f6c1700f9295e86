/*
 * A search form for internal job openings. Each field is filled in its own way: from a fixed
 * option dialog, a date picker, a post-type selection screen, a work-place picker, or a company
 * list fetched from the "CandidateOrganList" service. The companySelecting flag and organIds list
 * are shared between the fetch callback and the option dialog, so that a picked company name can
 * be mapped back to its id. Pressing search packs every field into a string array, returns it to
 * the caller under "searchItems" with RESULT_OK, and closes the screen.
 */
package com.evdalix.android.hr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdalix.android.hr.adapter.RecruitSelectAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.sax.handler.NodeInfoHandler;
import com.evdalix.android.hr.utils.DatePickerHelper;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.phone.framework.net.NetClient;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import app.hr.salary.RecruitCompany;
import util.ActivityTransitions;
import util.XmlUtils;
import app.xml.XmlParser;

/**
 * 内部选聘搜索界面
 * */
public class HRInternalRecruitSearchActivity extends BaseActivity {

    private TextView companyView;  //公司
    private TextView jobExpView; //工作经验
    private TextView educationView; //学历要求
    private TextView salaryView; //薪酬范围
    private TextView timeStartView; //开始时间
    private TextView timeEndView; //结束时间
    private TextView jobTypeView; //岗位类别
    private TextView addressView; //工作地点
    private EditText keywordEdit; //关键字
    private Button searchButton; //搜索按钮

    /**
     * Set to true in onClick before the company list is fetched. It is cleared when a company is
     * picked in the dialog or when the fetch fails, so that only the company dialog writes
     * selectedCompanyId.
     */
    private boolean companySelecting; //是否正在选择公司数据

    /**
     * These option lists are filled once in initViews from string-array resources and are shown
     * unchanged by showOptionDialog.
     */
    private List<String> jobExpOptions = new ArrayList<String>();
    private List<String> educationOptions = new ArrayList<String>();
    private List<String> salaryOptions = new ArrayList<String>();

    /**
     * Stays null until a company is picked in the dialog, and is sent as the last element of
     * searchItems either way.
     */
    private String selectedCompanyId; //选择公司的id
    /**
     * Kept parallel to the company name list shown in the dialog, so row i in the dialog
     * corresponds to organIds.get(i).
     */
    private List<String> organIds = new ArrayList<>();

    private DatePickerHelper datePicker;

    /**
     * 加载下拉列表的值
     * @param textView
     */
    private void loadCandidateOrganList(final View textView) {
        // Calls the service with an empty parameter. Only a Result of "1" builds and opens the
        // dialog, and a Result of "0" only shows a no-data toast.
        NetClient.invokeService(this,
                "CandidateOrganList", "",
                new NetClient.ResultCallback() {

                    @Override
                    public void onSuccess(String xml) {
                        hideLoading();
                        String result = XmlUtils.getNodeValue(xml, "Result");
                        if (result.equals("1")) {
                            NodeInfoHandler handler = new NodeInfoHandler();
                            XmlParser.parseWithHandler(handler, xml);
                            ArrayList<RecruitCompany> nodeInfos = handler
                                    .getNodeInfos();
                            List<String> options = new ArrayList<String>();
                            // Cleared before refilling so the ids line up with the new names. For
                            // example, nodes A (id 10) and B (id 20) give options [A, B] and
                            // organIds [10, 20], so picking row 1 stores id 20.
                            organIds.clear();
                            for (RecruitCompany info : nodeInfos) {
                                options.add(info.getName());
                                organIds.add(info.getNodeId());
                            }
                            showOptionDialog(options, textView);
                        } else if (result.equals("0")) {
                            showToast(getString(R.string.request_no_data));
                        }
                    }

                    @Override
                    public void onFailure(String errorCode,
                                          String errorMsg, String failure) {
                        hideLoading();
                        // Resetting the flag on failure stops a later option dialog from being
                        // treated as a company pick.
                        companySelecting = false;
                        showToast(failure);
                    }
                });
    }

    /**
     * 显示下拉列表
     * @param options
     * @param view
     */
    private void showOptionDialog(final List<String> options, final View view) {

        // Callers must pass a TextView, because the picked option text is written back through a
        // cast.
        AlertDialog.Builder builder = new AlertDialog.Builder(HRInternalRecruitSearchActivity.this);
        RecruitSelectAdapter adapter = new RecruitSelectAdapter(options);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                ((TextView) view).setText(options.get(index));
                // Both checks are needed: only the dialog opened for the company field may index
                // into organIds, even while a company fetch is pending.
                if (companySelecting && view == companyView) {
                    selectedCompanyId = organIds.get(index);
                    // The ids and the flag are cleared after use, so the next company selection
                    // fetches a fresh list.
                    organIds.clear();
                    companySelecting = false;
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used to start HRRecruitPostTypeSelectActivity. The result code
        // is not checked; only a non-null intent is required.
        if (requestCode == AppConfig.requestCode && data != null) { //岗位类型返回
            List<String> selectedPosts = data.getStringArrayListExtra("selectedPosts");
            StringBuilder postBuilder = new StringBuilder();
            for (int i = 0; i < selectedPosts.size();i++) {
                // A comma follows every post except the last. For example, [A, B, C] becomes
                // "A,B,C" and [A] becomes "A".
                if ((i == 0 && selectedPosts.size() == 1) || (selectedPosts.size() > 1 && i == selectedPosts.size() - 1) ) {
                    postBuilder.append(selectedPosts.get(i));
                } else {
                    postBuilder.append(selectedPosts.get(i)).append(",");
                }
            }
            jobTypeView.setText(postBuilder.toString());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_recruit_search_company:
                // The loading indicator shown here is hidden in both callbacks of
                // loadCandidateOrganList.
                showLoading();
                companySelecting = true;
                loadCandidateOrganList(view);
                break;
            case R.id.text_recruit_search_job_exp:
                showOptionDialog(jobExpOptions, view);
                break;
            case R.id.text_recruit_search_education_require:
                showOptionDialog(educationOptions, view);
                break;
            case R.id.text_recruit_search_salary_range:
                showOptionDialog(salaryOptions, view);
                break;
            case R.id.text_recruit_search_time_start:
                datePicker.showDatePicker(new DatePickerHelper.DatePickerCallback() {
                    @Override
                    public void onDateSelected(String date) {
                        timeStartView.setText(date);
                    }
                }, 1);
                break;
            case R.id.text_recruit_search_time_end:
                datePicker.showDatePicker(new DatePickerHelper.DatePickerCallback() {
                    @Override
                    public void onDateSelected(String date) {
                        timeEndView.setText(date);
                    }
                }, 1);
                break;
            case R.id.text_recruit_search_job_type:
                Intent intent = new Intent(HRInternalRecruitSearchActivity.this, HRRecruitPostTypeSelectActivity.class);
                // Uses AppConfig.requestCode so that onActivityResult recognises the returned
                // selectedPosts.
                ActivityTransitions.startActivityForResultSlide(HRInternalRecruitSearchActivity.this, intent, false, AppConfig.requestCode);
                break;
            case R.id.text_recruit_search_job_address:
                HrUtils.showWorkPlacePicker(HRInternalRecruitSearchActivity.this, addressView);
                break;
            case R.id.btn_internal_recruit_search:
                // The order fixes each value's position in the array: job type, address, keyword,
                // experience, education, salary, start time, end time, then the company id, which
                // may be null.
                String[] searchItems = {
                        jobTypeView.getText().toString().trim(),
                        addressView.getText().toString().trim(),
                        keywordEdit.getText().toString().trim(),
                        jobExpView.getText().toString().trim(),
                        educationView.getText().toString().trim(),
                        salaryView.getText().toString().trim(),
                        timeStartView.getText().toString().trim(),
                        timeEndView.getText().toString().trim(), selectedCompanyId
                };
                Intent data = new Intent();
                data.putExtra("searchItems", searchItems);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_internal_recruit_search);
        // If initViews throws, the exception is only printed, and the screen keeps whatever views
        // were bound before the failure.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() throws Exception {
        setTitleText(getString(R.string.internal_recruit_search_job));
        companyView = (TextView) findViewById(R.id.text_recruit_search_company);
        jobExpView = (TextView) findViewById(R.id.text_recruit_search_job_exp);
        educationView = (TextView) findViewById(R.id.text_recruit_search_education_require);
        salaryView = (TextView) findViewById(R.id.text_recruit_search_salary_range);
        timeStartView = (TextView) findViewById(R.id.text_recruit_search_time_start);
        timeEndView = (TextView) findViewById(R.id.text_recruit_search_time_end);
        jobTypeView = (TextView) findViewById(R.id.text_recruit_search_job_type);
        addressView = (TextView) findViewById(R.id.text_recruit_search_job_address);
        keywordEdit = (EditText) findViewById(R.id.edit_internal_recruit_keyword);
        searchButton = (Button) findViewById(R.id.btn_internal_recruit_search);

        // Must be created before any click on the time fields, because onClick uses it without a
        // null check.
        datePicker = new DatePickerHelper(this);

        companyView.setOnClickListener(this);
        jobExpView.setOnClickListener(this);
        educationView.setOnClickListener(this);
        salaryView.setOnClickListener(this);
        timeStartView.setOnClickListener(this);
        timeEndView.setOnClickListener(this);
        jobTypeView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // 加载工作经验
        String[] jobExps = getResources().getStringArray(R.array.internal_recruit_work_exp);
        // 加载学历要求
        String[] requires = getResources().getStringArray(R.array.internal_recruit_education_require);
        // 加载薪酬范围
        String[] ranges = getResources().getStringArray(R.array.internal_recruit_salary_range);

        // The resource arrays are copied into lists because showOptionDialog and the adapter take
        // a List.
        for (int i = 0;i < jobExps.length;i++) {
            jobExpOptions.add(jobExps[i]);
        }

        for (int i = 0;i < requires.length;i++) {
            educationOptions.add(requires[i]);
        }

        for (int i = 0;i < ranges.length;i++) {
            salaryOptions.add(ranges[i]);
        }
    }
}
