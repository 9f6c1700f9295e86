/*
 * Shows a pay detail entity as a list of amounts with a footer that holds the total and the
 * remark. onCreateView first builds the adapter, footer and remark in initViews, then fills the
 * list in bindSalaryItems, which needs totalView already set. Items come from reflection over the
 * entity's public fields: a field becomes a row only if it reads as a non-zero float and carries
 * the Mark annotation. A field's label is the string resource with the same name as the field, or
 * the raw field name when no such resource exists.
 */
package app.hr.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.adapter.SalaryDetailAdapter;
import com.evdalix.android.hr.javabean.ws.PayDetailEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.hr.salary.PayItem;

/**
 * 工资明细页面
 */

public class SalaryDetailFragment extends Fragment {
    //工资明细项适配器
    private SalaryDetailAdapter adapter;
    //列表试图
    private ListView listView;
    //总金额Text
    private TextView totalView;
    //备注Text
    private TextView remarkView;
    //工资明细实体
    private PayDetailEntity entity;

    /**
     * Leaves entity null, so the page shows a total of 0 and no rows.
     */
    public SalaryDetailFragment() {}

    /***
     * 通过反射获取float型字段的值
     *
     * @param entity 工资明细实体
     * @param f      字段
     * @return 对象f字段的值, 若无改字段或因权限等错误返回0f
     */
    private static float getFieldValue(Field f, PayDetailEntity entity) {
        try {
            // Field.getFloat accepts float fields and integral fields widened to float; other
            // types, such as a String field, throw, and the catch turns them into 0 so equals0
            // filters them out.
            return f.getFloat(entity);
        } catch (Exception e) {
            return 0;
        }
    }

    /****
     * 初始化视图
     *
     * @param v 根试图
     ***/
    private void initViews(View v) {
        adapter = new SalaryDetailAdapter(getActivity());
        listView = (ListView) v.findViewById(R.id.list_salary_detail_content);

        //添加列表底部视图
        View footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_hr_salary_detail_footer, null);
        remarkView = (TextView) footerView.findViewById(R.id.text_salary_ramark);
        totalView = (TextView) footerView.findViewById(R.id.text_salary_content_total);
        // The footer must be added before setAdapter so the ListView shows it below the rows.
        listView.addFooterView(footerView);

        listView.setAdapter(adapter);

        /***********底部备注信息***********/
        if(entity == null || entity.REMARK.equalsIgnoreCase("0")){
            // The remark is hidden when there is no entity or the remark equals "0", ignoring
            // case.
            remarkView.setVisibility(View.GONE);
        }else {
            String remarkLabel = getString(R.string.common_remark_label);
            String remarkContent = remarkLabel + entity.REMARK;
            // Only the label part gets the black span: if the label is 3 characters long,
            // characters 0 to 2 are colored and the remark text keeps the view's own color.
            SpannableStringBuilder ssb = new SpannableStringBuilder(remarkContent);
            //******设置前景色********
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),
                    0, remarkLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //显示Text
            remarkView.setText(ssb);
        }
    }

    /***
     * 判断值是否为0
     *
     * @param value 浮点数
     * @return 判断value是否与0相等, 精度为0.001
     ***/
    private static boolean equals0(float value) {
        // Anything strictly below 0.001 in size counts as zero: 0.0005 is dropped, while 0.001 and
        // -0.01 are kept.
        return Math.abs(value) < 0.001;
    }

    /***
     * 绑定工资条目数据
     *
     * @param entity 工资明细实体
     ***/
    private void bindSalaryItems(PayDetailEntity entity) {
        if (entity == null) {
            // With no entity, the total is formatted from 0f and no rows are added.
            totalView.setText(getString(R.string.salary_month_sum_1s, 0f));
        } else {
            //总金额Text
            totalView.setText(getString(R.string.salary_month_sum_1s, entity.HNA_WA_AMT140));

            // 条目列表
            List<PayItem> payItems = new ArrayList<>();

            //获取类下所有public字段(含继承字段)
            Field[] fields = PayDetailEntity.class.getFields();
            // Class.getFields returns fields in no particular order, so rows appear in whatever
            // order this array gives.
            for (Field f : fields) {
                //id
                String name = f.getName();
                //值
                float value = getFieldValue(f, entity);
                //资源值名称
                int resId = getResources().getIdentifier(name, "string", getActivity().getPackageName());
                // getIdentifier returns 0 when no string resource matches, and the raw field name
                // is then kept as the label.
                if (resId > 0) {//使用中文名称
                    name = getString(resId);
                }
                //不为0且带有Mark注解的明细字段值才可以添加进入列表
                if (!equals0(value) && f.isAnnotationPresent(PayDetailEntity.Mark.class)) {
                    //获取注解
                    PayDetailEntity.Mark annotatedElement = f.getAnnotation(PayDetailEntity.Mark.class);
                    //创建条目
                    PayItem payItem = new PayItem();
                    payItem.setName(name);
                    payItem.setAmount(value);
                    // The row type comes from the Mark annotation's value on that field.
                    payItem.setType(annotatedElement.value());
                    //添加项
                    payItems.add(payItem);
                }
            }
            //交给适配器显示
            adapter.addPayItems(payItems);
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ui_hr_salary_common_detail, container, false);
        initViews(root);
        // Runs after initViews, because bindSalaryItems writes to totalView and the adapter that
        // initViews creates.
        bindSalaryItems(entity);
        return root;
    }

    /***
     * 构造器
     *
     * @param entity 工资明细实体
     ***/
    public SalaryDetailFragment(PayDetailEntity entity) {
        super();
        this.entity = entity;
    }
}
