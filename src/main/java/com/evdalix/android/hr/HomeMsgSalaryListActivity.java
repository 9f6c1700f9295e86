/*
 * Lists salary notices taken from the message category in the "category" intent extra, with no
 * network request for the list itself. Each row's VC_PARAMETER JSON supplies the pay period and
 * the net amount it shows. Tapping a row's detail text either shows an expiry notice or, for a
 * live notice, sends ReadMessage unless the notice's state is "9". It then loads GetPayDetail and
 * opens HRSalaryDetailNewActivity with the results. The read request and the detail request run
 * independently of each other.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.android.hr.adapter.recycle.BaseRecycleAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.MsgModuleCategory;
import com.evdalix.android.hr.javabean.ws.MsgNoticeInfo;
import com.evdalix.android.hr.javabean.ws.PayDetailNewEntity;
import com.evdalix.android.hr.javabean.ws.PayMonthsEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetPayDetailNewResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.phone.framework.net.NetClient;

import holder.ViewHolder;
import config.AppConfig;

import java.util.List;

import util.WebServiceClient;
import util.XmlUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 系统消息-薪资
 *
 */
public class HomeMsgSalaryListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private BaseRecycleAdapter<MsgNoticeInfo> adapter;
    private MsgModuleCategory category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hmsg_salary);
        // When the extra is missing this is null, and onLoadData then sets the title but attaches
        // no adapter.
        category = getIntent().getParcelableExtra("category");
        onLoadData();
    }

    /**
     * Called directly from onCreate after the content is inflated, so the views it looks up
     * already exist.
     */
    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.hmsg_salary_title));

        recyclerView = findViewById(R.id.recycle_hms_salary);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (category != null) {
            showNoticeList(category.noticeInfos);
        }
    }

    private void showNoticeList(List<MsgNoticeInfo> noticeInfos) {
        adapter = new BaseRecycleAdapter<MsgNoticeInfo>(this, R.layout.item_hmsg_salary, noticeInfos) {
            @Override
            public void bindItem(ViewHolder holder, MsgNoticeInfo data) {
                String cal_prd_id = "";
                String sal_shifa = "";
                String year = "";
                String month = "";
                try {
                    // VC_PARAMETER must hold an object whose "param" object carries cal_prd_id and
                    // sal_shifa. Characters 0 to 3 of cal_prd_id become the year and characters 5
                    // to 6 the month, so index 4 is taken to be a separator. On any failure the
                    // exception is printed, values read so far are kept, and the rest stay empty.
                    JSONObject jsonObject = (JSONObject) (new JSONTokener(data.VC_PARAMETER)).nextValue();
                    jsonObject = jsonObject.getJSONObject("param");
                    cal_prd_id = jsonObject.getString("cal_prd_id");
                    sal_shifa = jsonObject.getString("sal_shifa");
                    year = cal_prd_id.substring(0, 4);
                    month = cal_prd_id.substring(5, 7);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String salary_date = String.format(getString(R.string.msg_month_salary_date), year, month);
                holder.setText(R.id.text_hmsg_title_date, data.D_PUSHTIME);
                holder.setText(R.id.text_hmsg_salary_date, salary_date);
                holder.setText(R.id.text_hmsg_salary_subdate, data.D_PUSHTIME);
                // An empty or unparseable amount leaves the text blank; otherwise it is shown with
                // two decimals and a ¥ prefix, so 1234.5 becomes ¥1234.50.
                if (sal_shifa == null || sal_shifa.isEmpty()) {
                    holder.setText(R.id.text_hmsg_salary_amount, "");
                } else {
                    try {
                        holder.setText(R.id.text_hmsg_salary_amount,  "¥"+String.format("%1$.2f", Float.valueOf(sal_shifa)));
                    } catch (NumberFormatException e) {
                        holder.setText(R.id.text_hmsg_salary_amount, "");
                    }
                }
                TextView tvwDetail = (TextView)holder.getView(R.id.text_hmsg_salary_detail);
                // Built on each bind from the cal_prd_id read above; the click handler captures it
                // and sends it as StartDate.
                PayMonthsEntity payMonthsEntity = new PayMonthsEntity();
                payMonthsEntity.vcMonth = cal_prd_id;
                tvwDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.I_ISOVER.equalsIgnoreCase("1")) { // 链接过期
                            showNoticeDialog(getString(R.string.msg_has_invalided));
                        } else {
                            // State "9" skips the read request; any other state sends it first,
                            // and the detail load starts right after.
                            if (!data.I_STATE.equalsIgnoreCase("9")) {
                                readMessage(AppConfig.account, data.I_NOTICE_ID, data.CategoryID);
                            }
                            loadSalaryDetail(payMonthsEntity);
                        }
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);
    }
    private void showNoticeDialog(String message) {
        NoticeAlertDialog dialog = new NoticeAlertDialog(this).build();
        dialog.setTitle(getString(R.string.common_browse));
        dialog.setMessage(message);
        dialog.setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }
    /**
     * 标记已读
     */
    private void readMessage(String userId, String messageId, String categoryId){
        // The request goes to ReadMessage inside a CDATA block; its outcome is recorded only
        // through the flag set in handleReadMessageResult, and errors are only printed.
        String param = "<Request><SearchInfo>"
                + "<VC_ACCEPTMAN>" + userId + "</VC_ACCEPTMAN>"
                + "<I_NOTICE_ID>" + messageId + "</I_NOTICE_ID>"
                + "<VC_ACCEPTEMPID>" + AppConfig.employeeId + "</VC_ACCEPTEMPID>"
                + "<CategoryID>" + categoryId +"</CategoryID>"
                + "</SearchInfo></Request>";
        param = "<![CDATA["+param+"]]>";
        WebServiceClient.requestServiceMessages(this, "ReadMessage", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                try {
                    handleReadMessageResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(int progress, String message) {

            }
            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> votes, String result){
            }
        });
    }

    private void handleReadMessageResult(String result) throws Exception {
        String resultCode = XmlUtils.getTagValue(result, "ResultCode");
        // A ResultCode of "1" sets the shared AppConfig.messageRead flag; other codes change
        // nothing.
        if(resultCode.equals("1")){
            AppConfig.messageRead = true;
        }
    }
    private void loadSalaryDetail(PayMonthsEntity payMonthsEntity) {
        // The loading indicator stays up until either callback runs.
        showLoading();

        String param = String.format("<Parameters><StartDate>%s</StartDate><EmployeeID>%s</EmployeeID></Parameters>",
                payMonthsEntity.vcMonth,
                AppConfig.employeeId);
        HrUtils.ignore("parameter-->"+param);
        NetClient.invokeService(this, "GetPayDetail", param, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                HrUtils.ignore("result-->"+result);
                ResponseParser responseParser = ResponseParser.parse(result);
                // An unsuccessful response or a null list opens nothing. Otherwise each entity is
                // stored as PayDetailEntity_0, PayDetailEntity_1 and so on, with the total stored
                // as PayDetailEntity_count, so three entities give keys 0 to 2 and a count of 3.
                if (responseParser.isSuccess()) {
                    GetPayDetailNewResponse response = responseParser.parseAs(GetPayDetailNewResponse.class);
                    if (response.entityList != null) {
                        Intent intent = new Intent(HomeMsgSalaryListActivity.this, HRSalaryDetailNewActivity.class);
                        int i = 0;
                        for (PayDetailNewEntity entity : response.entityList) {
                            intent.putExtra("PayDetailEntity_"+i, entity);
                            i++;
                        }
                        intent.putExtra("PayDetailEntity_count", i);
                        intent.putExtra("payMonthsEntity", payMonthsEntity);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message, String result) {
                hideLoading();
            }
        });

    }
}
