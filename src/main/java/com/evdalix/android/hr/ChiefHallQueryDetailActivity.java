/*
 * Lists the sub-items of one application detail, received as the Serializable extra "entity", one
 * row per item with name, count plus a unit string, status and remark. onCreate reads the extra
 * before onLoadData, because onLoadData passes detailData.dtlist.entityList straight to the
 * adapter.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.EmpApplyDetailDataEntity;
import com.evdalix.android.hr.javabean.ws.EmpApplySubEntity;

import listadapter.ItemAdapter;
import listadapter.ViewHolder;

import java.util.List;

public class ChiefHallQueryDetailActivity extends BaseActivity {
    private EmpApplyDetailDataEntity detailData;
    private ListView listView;
    private ItemAdapter<EmpApplySubEntity> adapter;

    private void initList(List<EmpApplySubEntity> list) {
        adapter = new ItemAdapter<EmpApplySubEntity>(this, R.layout.item_chief_hall_query_detail, list) {
            @Override
            public void convert(ViewHolder holder, EmpApplySubEntity entity) {
                holder.setText(R.id.text_item_name, entity.itemname);
                // The count is joined with the unit text, so an itemnum of 3 shows as "3" followed
                // by the chief_hall_part string.
                holder.setText(R.id.text_item_num, entity.itemnum+ChiefHallQueryDetailActivity.this.getString(R.string.chief_hall_part));
                holder.setText(R.id.text_item_status, entity.itemstatus);
                holder.setText(R.id.text_query_remark, entity.itemremark);
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_chief_hall_query_detail);
        Intent intent = getIntent();
        detailData = (EmpApplyDetailDataEntity) intent.getSerializableExtra("entity");
        onLoadData();
    }

    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.chief_hall_status_query));
        listView = (ListView) findViewById(R.id.list_chief_hall_query_detail);
        // listView must be found before initList, which attaches the adapter to it.
        initList(detailData.dtlist.entityList);
    }
}
