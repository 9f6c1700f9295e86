/*
 * Confirms a document-handling application: the chosen work types are shown with editable counts,
 * and the user picks either a service point or a postal address before submitting. onLoadData
 * builds a list header (count rows and two tabs) above one ListView, then requests service points
 * and addresses from the web service; the parse methods fill two DeliveryInfo lists, and one
 * ItemAdapter swaps between them as the tabs change. A row click records selectedItem and the
 * remembered list position for the current tab. Submit sends selectedItem's ID in that tab's field
 * and "0" in the other. A successful delete, or a return from the address editor with the matching
 * result code, reloads the addresses and selects the first.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.EmpApplyServicePointEntity;
import com.evdalix.android.hr.javabean.ws.EmployeeAddressEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.WorkTypeEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmpApplyServicePointResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmployeeAddressResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.widget.NoticeAlertDialog;

import listadapter.ItemAdapter;
import listadapter.ViewHolder;
import listadapter.ViewTypeResolver;

import app.hr.salary.DeliveryInfo;

import config.AppConfig;

import util.ActivityTransitions;
import util.WebServiceClient;
import util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认办理
 */
public class HRFileConfirmHandleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Inflated without a parent and added as the ListView's header, so it scrolls with the rows
     * and takes list position 0; it holds the tabs and the work-type rows.
     */
    private View headerView;
    private LinearLayout workTypeContainer;// 办理类型容器
    private ListView listView;

    private RelativeLayout addAddressLayout;// 添加收件人
    private TextView tabLeftView;
    private TextView tabRightView;
    /**
     * Its background drawable is swapped on each tab click to show which tab is active.
     */
    private LinearLayout tabLayout;
    private Button addAddressButton;
    /**
     * Both lists carry DeliveryInfo; its id is the server ID sent on submit and delete.
     */
    private ArrayList<DeliveryInfo> addresses = new ArrayList<DeliveryInfo>();
    /**
     * Filled by parseServicePoints with the postal flag false; shown under the left tab.
     */
    private ArrayList<DeliveryInfo> servicePoints = new ArrayList<DeliveryInfo>();
    /**
     * Decides which list is shown and which remembered position a row click updates. On submit it
     * decides whether selectedItem's ID goes in the service-point field or the address field.
     */
    private boolean isLeftTab = true;// 是否选中左侧tab

    /**
     * One adapter serves both tabs, and setData swaps which list it shows; it stays null until
     * bindListAdapter runs, which is why the tab handlers check it.
     */
    private ItemAdapter<DeliveryInfo> adapter;
    /**
     * Read from the "selects" extra; each entity's count is changed in place by its row's buttons
     * and text field and read back by submitSelected.
     */
    private List<WorkTypeEntity> workTypes;// 办理业务列表

    /**
     * Its ID is what gets submitted; set on row click and defaulted to the first entry when
     * a list loads.
     */
    private DeliveryInfo selectedItem;
    /**
     * Positions count the header as 0, so 1 is the first data row: setItemChecked takes the value
     * as is, and the list index is the value minus 1.
     */
    private int leftSelectedPos = 1; // 左侧选中位置
    /**
     * Same scheme for the address list; reset to 1 when the addresses reload with selectFirst.
     */
    private int rightSelectedPos = 1; // 邮寄地址选中位置

    /**
     * workTypes must be read before onLoadData, which builds one header row per entry from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_file_confirm_handle);
        workTypes = getIntent().getParcelableArrayListExtra("selects");
        onLoadData();
    }

    /**
     * Handles the title submit icon, the add-address button and the two tabs; the tab views sit in
     * the list header but share this listener.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.image_title_right: // 提交
                submitSelected();
                break;
            case R.id.btn_add_address:
                Intent edit = new Intent(HRFileConfirmHandleActivity.this, HRChiefHallAddAddressActivity.class);
                // type：0 编辑，1添加
                edit.putExtra("type", 1);
                // The editor's result comes back through onActivityResult, which reloads the
                // addresses.
                ActivityTransitions.startActivityForResultSlide(HRFileConfirmHandleActivity.this, edit, false, AppConfig.addressRequestCode);
                break;
            case R.id.text_tab_left:
                // The add-address bar belongs only to the postal tab, so it is hidden here and
                // shown for the right tab.
                if (addAddressLayout.getVisibility() == View.VISIBLE) {
                    addAddressLayout.setVisibility(View.GONE);
                }
                isLeftTab = true;
                view.setSelected(true);
                tabRightView.setSelected(false);
                tabLayout.setBackgroundResource(R.drawable.bg_file_handle_confirm_tab_left);
                // Guards the lookup: with leftSelectedPos 1 and no service points loaded,
                // selectedItem is left as it was.
                if (servicePoints.size() >= leftSelectedPos) {
                    selectedItem = servicePoints.get(leftSelectedPos - 1);
                }
                // Reached when the service-point reply had no entries, so parseServicePoints never
                // bound the adapter.
                if (adapter == null) {
                    bindListAdapter(servicePoints);
                }
                adapter.setData(servicePoints);
                // Checked state follows list positions, not data, so it is cleared and reapplied
                // at this tab's remembered position.
                listView.clearChoices();
                listView.setItemChecked(leftSelectedPos, true);
                break;
            case R.id.text_tab_right:
                if (addAddressLayout.getVisibility() == View.GONE) {
                    addAddressLayout.setVisibility(View.VISIBLE);
                }
                // Binding here also makes selectedItem the first service point, if there is one.
                // The address lookup below runs afterwards so that an address replaces that
                // default.
                if (adapter == null) {
                    bindListAdapter(addresses);
                }
                // selectedItem is pointed at the address at the remembered position so it
                // matches the checked row.
                if (rightSelectedPos <= addresses.size()) {
                    selectedItem = addresses.get(rightSelectedPos - 1);
                }
                isLeftTab = false;
                view.setSelected(true);
                tabLeftView.setSelected(false);
                tabLayout.setBackgroundResource(R.drawable.bg_file_handle_confirm_tab_right);
                adapter.setData(addresses);
                listView.clearChoices();
                listView.setItemChecked(rightSelectedPos, true);
                break;
        }
    }

    /**
     * Tab and work-type views come from headerView; the list and the add-address bar come from the
     * activity layout.
     */
    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.confirm_handle));
        headerView = LayoutInflater.from(this).inflate(R.layout.view_hr_file_confirm_hanlde_head, null);
        workTypeContainer = (LinearLayout) headerView.findViewById(R.id.layout_file_confirm_container);
        listView = (ListView) findViewById(R.id.list_file_handle_confirm);
        addAddressLayout = (RelativeLayout) findViewById(R.id.layout_add_address);
        tabLeftView = (TextView) headerView.findViewById(R.id.text_tab_left);
        tabRightView = (TextView) headerView.findViewById(R.id.text_tab_right);
        tabLayout = (LinearLayout) headerView.findViewById(R.id.layout_tab);
        addAddressButton = (Button) findViewById(R.id.btn_add_address);
        tabLeftView.setSelected(true);
        tabLeftView.setOnClickListener(this);
        tabRightView.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
        // rightImage comes from BaseActivity; here it becomes the submit control that onClick
        // handles.
        rightImage.setImageResource(R.drawable.file_handle_confirm);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);

        // 列表项点击选中
        listView.setOnItemClickListener(this);
        // 添加办理业务选择行
        addWorkTypeRows();
        // 添加头部View
        listView.addHeaderView(headerView);
        // 请求服务点和邮寄地址数据
        loadServicePoints(AppConfig.empAccount);
        // Both requests run concurrently. The adapter is created when service points arrive or
        // the postal tab is first tapped, both after the header is attached, as older Android
        // releases need headers added before setAdapter.
        loadAddresses(AppConfig.empAccount, false);
    }

    /**
     * 绑定列表适配器
     */
    private void bindListAdapter(ArrayList<DeliveryInfo> data) {
        // Creates the single list adapter over data and renders each row by its postal flag. It
        // then checks leftSelectedPos and, if any service points exist, points selectedItem at the
        // first one, whichever list was passed.
        ViewTypeResolver<DeliveryInfo> resolver = new ViewTypeResolver<DeliveryInfo>() {
            @Override
            public int getItemViewType(int position, DeliveryInfo item) {
                // isPostalAddress tells the two kinds of rows apart, as set in parseAddresses and
                // parseServicePoints.
                return item.isPostalAddress() ? 2 : 1;
            }

            @Override
            public int getLayoutId(int viewType, DeliveryInfo item) {
                return item.isPostalAddress() ? R.layout.item_chief_hall_post_address : R.layout.item_chief_hall_service_points;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        };

        // convert picks the binding by the layout the resolver chose, so its two cases must match
        // the two layouts from getLayoutId.
        adapter = new ItemAdapter<DeliveryInfo>(this, data, resolver) {
            @Override
            public void convert(ViewHolder holder, final DeliveryInfo item) {
                switch (holder.layoutId) {
                    case R.layout.item_chief_hall_post_address:
                        holder.setText(R.id.text_consignee_name, item.getContactName());
                        holder.setText(R.id.text_consignee_phone, item.getContactPhone());
                        holder.setText(R.id.text_consignee_address, item.getAddress());
                        // item is final, so each row's handlers capture that row's address; edit
                        // passes it with type 0.
                        holder.getView(R.id.text_consignee_address_edit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HRFileConfirmHandleActivity.this, HRChiefHallAddAddressActivity.class);
                                // type：0 编辑，1添加
                                intent.putExtra("type", 0);
                                intent.putExtra("entity", item);
                                ActivityTransitions.startActivityForResultSlide(HRFileConfirmHandleActivity.this, intent, false, AppConfig.addressRequestCode);
                            }
                        });
                        // Deleting goes through a confirm dialog first, and the row's server ID is
                        // what gets sent.
                        holder.getView(R.id.text_consignee_address_remove).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 显示移除dialog
                                showRemoveAddressDialog(item.getId(), AppConfig.empAccount);
                            }
                        });
                        break;
                    case R.layout.item_chief_hall_service_points:
                        holder.setText(R.id.text_service_point_contact, item.getContactName());
                        holder.setText(R.id.text_service_point_phone, item.getContactPhone());
                        holder.setText(R.id.text_service_point_address, item.getAddress());
                        break;
                }
            }
        };
        listView.setAdapter(adapter);

        // Checks the left tab's remembered row even when the list being bound is the address list.
        listView.setItemChecked(leftSelectedPos, true);
        if (servicePoints.size() != 0) {
            selectedItem = servicePoints.get(0);
        }
    }

    /**
     * The header is position 0, so position - 1 indexes the adapter's current list. For example,
     * tapping the second address (position 2) selects addresses index 1 and stores 2 as
     * rightSelectedPos.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null) {
            adapter = (ItemAdapter<DeliveryInfo>) parent.getAdapter();
        }
        selectedItem = adapter.getItem(position - 1);
        if (isLeftTab) {
            leftSelectedPos = position;
        } else {
            rightSelectedPos = position;
        }

    }

    /**
     * 显示移除地址dialog
     */
    private void showRemoveAddressDialog(final String addressId, final String creator) {
        // Only the positive button acts, calling removeAddress with the captured ID and creator;
        // the negative handler does nothing itself.
        new NoticeAlertDialog(this).build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.chief_hall_confirm_remove_address)).setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAddress(addressId, creator);
            }
        }).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

    /**
     * 显示提交dialog
     *
     * @param submitInfo 申请单
     */
    private void showSubmitDialog(final String submitInfo) {
        // selectedItem is read when the user confirms, not when the dialog is built. The left tab
        // sends its ID as the service point with "0" as the address, and the right tab sends the
        // reverse.
        new NoticeAlertDialog(this).build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.chief_workType_save_info)).setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLeftTab) {
                    submitApplyInfo(AppConfig.empAccount, selectedItem.getId(), "0", submitInfo);
                } else {
                    submitApplyInfo(AppConfig.empAccount, "0", selectedItem.getId(), submitInfo);
                }
            }
        }).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

    /**
     * 移除选择的地址
     */
    private void removeAddress(String addressId, String creator) {
        // The loading indicator shown here is hidden in handleRemoveResult; an exception there is
        // printed and otherwise dropped.
        showLoading();
        progressDialog.setMessage(getString(R.string.data_del));
        WebServiceClient.requestChiefHall(HRFileConfirmHandleActivity.this, "delEmployeeAddress", "<![CDATA[ <submit><I_EMPLOYEE_ADDRESS_ID>" + addressId + "</I_EMPLOYEE_ADDRESS_ID><VC_CREATER>" + creator + "</VC_CREATER></submit>]]>", new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                try {
                    handleRemoveResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(int progress, String result) {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> entityList, String result) {
            }
        });
    }

    /**
     * 提交选中的业务
     */
    private void submitSelected() {
        // Builds one appItemList element per work type, holding its ID and current count. For
        // example, two types with counts 2 and 3 give two elements in list order, and an empty
        // workTypes list gives an empty string.
        String submitInfo = "";
        for (WorkTypeEntity workType : workTypes) {
            submitInfo += "<appItemList><I_WORK_TYPE_ID>" + workType.i_work_type_id + "</I_WORK_TYPE_ID><I_APPLY_COUNT>" + workType.count + "</I_APPLY_COUNT></appItemList>";
        }
        // Only the list behind the visible tab is checked before the dialog, which then submits
        // selectedItem.
        if (isLeftTab) {
            if (servicePoints.size() == 0) {
                showToast(getString(R.string.submit_failed));
                return;
            }
            showSubmitDialog(submitInfo);
        } else {
            // The postal tab needs at least one address; the service-point tab needs at least one
            // service point.
            if (addresses.size() == 0) {
                showToast(getString(R.string.notyet_add_address));
                return;
            }
            showSubmitDialog(submitInfo);
        }
    }

    /**
     * 填充一行业务类型
     */
    private View inflateWorkTypeRow() {
        // Inflated without a parent; addWorkTypeRows attaches it to the container.
        return LayoutInflater.from(this).inflate(R.layout.item_chief_hall_file_select, null);
    }

    /**
     * 加载服务点
     */
    private void loadServicePoints(String account) {
        // Unlike loadAddresses, this shows no loading indicator. The reply goes to
        // parseServicePoints, and an exception there is printed with the list left as the parse
        // left it.
        WebServiceClient.requestChiefHall(HRFileConfirmHandleActivity.this, "GetSSCEmpApplyServicePoint", "<![CDATA[ <submit><EmpAccount>" + account + "</EmpAccount></submit>]]>", new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                try {
                    parseServicePoints(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(int progress, String result) {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> entityList, String result) {
            }
        });
    }

    /**
     * 加载邮寄地址
     */
    private void loadAddresses(String account, final boolean selectFirst) {
        // selectFirst passes through to parseAddresses: false on the first load, true after a
        // delete or a return from the address editor; the indicator is hidden there.
        showLoading();
        WebServiceClient.requestChiefHall(HRFileConfirmHandleActivity.this, "GetSSCEmployeeAddressByEmpNo", "<![CDATA[ <submit><EmpAccount>" + account + "</EmpAccount></submit>]]>", new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                try {
                    parseAddresses(result, selectFirst);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(int progress, String result) {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> entityList, String result) {
            }
        });
    }

    /**
     * 填充一条业务行数据
     */
    private void bindWorkTypeRow(WorkTypeEntity entity, String tag) {
        // Finds the row by the tag addWorkTypeRows gave it, so the row must already be in the
        // container; with no match the row stays unbound. The watcher and the click listener share
        // one EditText and one entity.
        View view = workTypeContainer.findViewWithTag(tag);
        if (view != null) {
            TextView name = (TextView) view.findViewById(R.id.text_file_selected_name);
            name.setText(entity.vc_work_type_name);
            Button addBtn = (Button) view.findViewById(R.id.btn_file_select_add);
            Button removeBtn = (Button) view.findViewById(R.id.btn_file_select_sub);
            EditText countEdit = (EditText) view.findViewById(R.id.edit_file_select_count);
            countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            countEdit.addTextChangedListener(new CountTextWatcher(countEdit, entity));
            CountClickListener clickListener = new CountClickListener(countEdit, entity);
            addBtn.setOnClickListener(clickListener);
            removeBtn.setOnClickListener(clickListener);
        }
    }

    /**
     * Keeps entity.count in step with typed text. Empty text counts as 1 and a value above 1 is
     * taken; a value of 1 or less shows a toast and keeps this watcher's last accepted count.
     */
    public class CountTextWatcher implements TextWatcher {

        private EditText countEdit;
        private WorkTypeEntity entity;
        /**
         * The last count this watcher accepted, written back to entity on every change.
         */
        private int count;

        public CountTextWatcher(EditText editText, WorkTypeEntity entity) {
            this.countEdit = editText;
            this.entity = entity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String countString = s.toString();
            if (countString == null || countString.equals("")) {
                count = 1;
            } else {
                // The numeric input type keeps the text to digits; a value beyond int range is
                // rejected like one not above 1.
                int parsed;
                try {
                    parsed = Integer.parseInt(countString);
                } catch (NumberFormatException e) {
                    parsed = 0;
                }
                if (parsed <= 1) {
                    // 输入值不大于1时保留上次的数量
                    Toast.makeText(HRFileConfirmHandleActivity.this, getString(R.string.input_greater_than_one), Toast.LENGTH_SHORT).show();
                } else {
                    countEdit.setSelection(countEdit.getText().toString().length());
                    count = parsed;
                }
            }
            // Runs for every edit, including setText calls from CountClickListener. For example,
            // typing "0" after "4" shows the toast and leaves entity.count at 4.
            entity.count = count;
        }
    }

    /**
     * Reads the field, steps it by one for the add or subtract button, and writes the result to
     * both the field and entity.count; subtracting is refused at 1 or below.
     */
    public class CountClickListener implements View.OnClickListener {

        private EditText countEdit;
        private WorkTypeEntity entity;


        public CountClickListener(EditText countEdit, WorkTypeEntity entity) {
            this.countEdit = countEdit;
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            String countString = countEdit.getText().toString();
            if (countString == null || countString.equals("")) {
                // An empty field is first filled with "1" so the parse below has a number.
                countEdit.setText("1");
            }
            int count;
            try {
                count = Integer.parseInt(countEdit.getText().toString());
            } catch (NumberFormatException e) {
                // A value beyond int range was refused by CountTextWatcher; the last accepted
                // count is used instead.
                count = entity.count;
            }
            // Example: text "3" with add sets "4", and with subtract sets "2"; text "1" with
            // subtract only shows the toast.
            switch (v.getId()) {
                case R.id.btn_file_select_add:
                    count += 1;
                    countEdit.setText(String.valueOf(count));
                    break;
                case R.id.btn_file_select_sub:
                    if (count <= 1) {
                        Toast.makeText(HRFileConfirmHandleActivity.this, getString(R.string.input_greater_than_one), Toast.LENGTH_SHORT).show();
                    } else {
                        count -= 1;
                        countEdit.setText(String.valueOf(count));
                    }
                    break;
            }
            // setText above fires CountTextWatcher, which keeps its own last count for a value of
            // 1. This write comes after it, so the button's value is kept: from 2, subtract sets
            // "1", the watcher writes 2, then this line writes 1.
            entity.count = count;
        }
    }

    /**
     * 解析去除地址请求结果
     */
    private void handleRemoveResult(String result) throws Exception {
        // A Result node of "1" means the delete went through, and the addresses reload with the
        // first one selected; any other value only shows a failure toast.
        hideLoading();
        if (XmlUtils.getNodeValue(result, "Result").equals("1")) {
            showToast(getString(R.string.common_delete_success));
            // 重新加载地址
            loadAddresses(AppConfig.empAccount, true);
        } else {
            showToast(getString(R.string.common_delete_fail));
        }
    }

    /**
     * 解析返回的地址数据
     */
    private void parseAddresses(String result, boolean selectFirst) throws Exception {
        // The list is emptied before the check, so a failed reply leaves no addresses; entries are
        // marked postal so the adapter uses the address row layout.
        addresses.clear();
        hideLoading();
        if (XmlUtils.getNodeValue(result, "Result").equals("1")) {
            GetEmployeeAddressResponse entity = WebServiceClient.parseNewDataSet(GetEmployeeAddressResponse.class, result);
            List<EmployeeAddressEntity> addressEntities = entity.entityList;
            if (addressEntities != null) {
                for (EmployeeAddressEntity addressEntity : addressEntities) {
                    DeliveryInfo deliveryInfo = new DeliveryInfo();
                    deliveryInfo.setContactName(addressEntity.vc_consignee_name);
                    deliveryInfo.setAddress(addressEntity.vc_employee_address_fullname);
                    deliveryInfo.setContactPhone(addressEntity.vc_consignee_phone);
                    deliveryInfo.setDetailAddress(addressEntity.vc_employee_address_name);
                    deliveryInfo.setId(addressEntity.i_employee_address_id);
                    deliveryInfo.setPostalCode(addressEntity.vc_post);
                    deliveryInfo.setProvince(addressEntity.VC_PROVINCE);
                    deliveryInfo.setCity(addressEntity.VC_CITY);
                    deliveryInfo.setPostalAddress(true);
                    addresses.add(deliveryInfo);
                }

                // The adapter is refreshed only while the postal tab is shown; under the left tab,
                // the new list waits until that tab is tapped.
                if (!isLeftTab) {
                    // After a reload, the first address becomes selected: position 1 is the first
                    // row below the header, and index 0 is the same entry.
                    if (selectFirst) {
                        rightSelectedPos = 1;
                        listView.setItemChecked(1, true);
                        if (addresses.size() != 0) {
                            selectedItem = addresses.get(0);
                        }
                    }
                    adapter.setData(addresses);
                }
            }
        } else {
            // On failure only a reload touches the adapter; the first load can finish before any
            // adapter exists.
            if (selectFirst) {
                addresses.clear();
                adapter.setData(addresses);
            }
        }
    }

    /**
     * 解析服务点数据
     */
    private void parseServicePoints(String result) throws Exception {
        // The list adapter is created here from a successful reply with entries, or on the first
        // tap of the postal tab.
        servicePoints.clear();
        // Service points are marked non-postal so the adapter uses the service-point layout.
        if (XmlUtils.getNodeValue(result, "Result").equals("1")) {
            GetEmpApplyServicePointResponse response = WebServiceClient.parseNewDataSet(GetEmpApplyServicePointResponse.class, result);
            List<EmpApplyServicePointEntity> entities = response.entityList;
            if (entities != null) {
                for (EmpApplyServicePointEntity entity : entities) {
                    DeliveryInfo deliveryInfo = new DeliveryInfo();
                    deliveryInfo.setContactName(entity.VC_CONTACT_NAME);
                    deliveryInfo.setAddress(entity.VC_SERVICE_POINT_ADDRESS);
                    deliveryInfo.setContactPhone(entity.vc_contact_phone);
                    deliveryInfo.setId(entity.i_Service_Point_Id);
                    deliveryInfo.setPostalAddress(false);
                    servicePoints.add(deliveryInfo);
                }
                // Rebinding resets the left tab's check and makes selectedItem the first service
                // point. It is skipped while the postal tab is shown and an adapter exists, so the
                // visible address list is not replaced.
                if (adapter == null || isLeftTab) {
                    bindListAdapter(servicePoints);
                }
            }
        }
    }

    /**
     * 提交申请单
     */
    private void submitApplyInfo(String account, String servicePointId, String postAddressId, String submitInfo) {
        // One of the two IDs is "0", chosen by showSubmitDialog from the active tab; submitInfo
        // supplies the appItemList elements.
        showLoading();
        progressDialog.setMessage(getString(R.string.data_submit));
        WebServiceClient.requestChiefHall(HRFileConfirmHandleActivity.this, "SubmitSSCEmpApplyInfo", "<![CDATA[ <submit><I_WORK_ADRRESS_ID>" + servicePointId + "</I_WORK_ADRRESS_ID><VC_CREATER>" + account + "</VC_CREATER><I_EMPLOYEE_ADDRESS_ID>" + postAddressId + "</I_EMPLOYEE_ADDRESS_ID>" + submitInfo + "</submit>]]>", new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                try {
                    handleSubmitResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(int progress, String result) {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> entityList, String result) {
            }
        });
    }

    /**
     * 处理提交返回数据
     */
    private void handleSubmitResult(String result) throws Exception {
        // On a Result of "1", the screen closes and the calling activity receives
        // AppConfig.submitResultCode; otherwise the screen stays open with a failure toast.
        hideLoading();
        if (XmlUtils.getNodeValue(result, "Result").equals("1")) {
            showToast(getString(R.string.submit_success));
            setResult(AppConfig.submitResultCode);
            finish();
        } else {
            showToast(getString(R.string.submit_failed));
        }
    }

    /**
     * 为每个办理业务添加一行
     */
    private void addWorkTypeRows() {
        // bindWorkTypeRow runs after addView because it finds the row through the container by
        // tag.
        for (WorkTypeEntity entity : workTypes) {
            // The container's child count as a string, which differs for every row added.
            String rowId = "" + workTypeContainer.getChildCount();
            View fileView = inflateWorkTypeRow();
            fileView.setTag(rowId);
            // Tags come out as "0", "1", "2" and so on, one per work type in list order.
            workTypeContainer.addView(fileView);
            bindWorkTypeRow(entity, rowId);
        }
    }

    /**
     * A result code equal to AppConfig.addressRequestCode reloads the addresses and selects the
     * first one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == AppConfig.addressRequestCode) {
            loadAddresses(AppConfig.empAccount, true);
        }
    }
}
