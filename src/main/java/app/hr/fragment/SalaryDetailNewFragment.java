/*
 * Shows a pay detail entity as a list of amounts and a remark footer, and hides the footer's total
 * block. onCreateView first builds the adapter with the two column weights, then the footer and
 * remark in initViews, and then fills the rows in bindSalaryItems. Rows come from reflection over
 * the entity's public fields: each field that reads as a non-zero float and carries Mark becomes a
 * row, labelled with the string resource of the same name, or with the field name when no resource
 * exists. After the loop, the HNA_WA_AMT158 row is moved to sit right after the HNA_WA_AMT001 row,
 * or to the top when that row is absent.
 */
package app.hr.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.adapter.SalaryDetailNewAdapter;
import com.evdalix.android.hr.javabean.ws.PayDetailNewEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.hr.salary.PayItemNew;

/**
 * 新的工资明细页面
 */

public class SalaryDetailNewFragment extends Fragment {
    //工资明细项适配器
    private SalaryDetailNewAdapter adapter;
    //列表试图
    private ListView listView;
    //总金额Text
    private TextView totalView;
    //备注Text
    private TextView remarkView;
    //工资明细实体
    private PayDetailNewEntity entity;
    /**
     * Column weights handed to the adapter; both stay 0 when the no-arg constructor is used.
     */
    public float leftWeight =0;
    public float rightWeight =0;

    /**
     * Leaves entity null, so no rows are bound and the total text is formatted from 0f.
     */
    public SalaryDetailNewFragment() {}

    /***
     * 构造器
     *
     * @param entity 工资明细实体
     ***/
    public SalaryDetailNewFragment(PayDetailNewEntity entity, float leftWeight, float rightWeight) {
        super();
        this.entity = entity;
        this.leftWeight = leftWeight;
        this.rightWeight = rightWeight;
    }

    /***
     * 通过反射获取float型字段的值
     *
     * @param entity 工资明细实体
     * @param f      字段
     * @return 对象f字段的值, 若无该字段或因权限等错误返回0f
     */
    private static float getFieldValue(Field f, PayDetailNewEntity entity) {
        try {
            // Field.getFloat reads float fields and widens integral ones; other types throw, and
            // the catch returns 0 so equals0 drops them.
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
        adapter = new SalaryDetailNewAdapter(getActivity(), leftWeight,rightWeight);
        listView = (ListView) v.findViewById(R.id.list_salary_detail_content);

        //添加列表底部视图
        View footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_hr_salary_detail_footer, null);
        remarkView = (TextView) footerView.findViewById(R.id.text_salary_ramark);
        // Hides the footer's total block; bindSalaryItems still writes the total text into
        // totalView.
        footerView.findViewById(R.id.layout_salary_bottom_total).setVisibility(View.GONE);
        totalView = (TextView) footerView.findViewById(R.id.text_salary_content_total);
        listView.addFooterView(footerView);

        listView.setAdapter(adapter);

        /***********1,底部备注信息***********/
        if (entity == null || entity.REMARK == null || entity.REMARK.equalsIgnoreCase("0")) {
            remarkView.setVisibility(View.GONE);
        } else {
            String remarkLabel = getString(R.string.common_remark_label);
            String remarkContent = remarkLabel + entity.REMARK;
            SpannableStringBuilder ssb = new SpannableStringBuilder(remarkContent);
            // 2,设置前景色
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
        // Anything strictly below 0.001 in size counts as zero, so 0.0005 is dropped and 0.01 is
        // kept.
        return Math.abs(value) < 0.001;
    }

    /***
     * 绑定工资条目数据
     *
     * @param entity 工资明细实体
     ***/

    private void bindSalaryItems(PayDetailNewEntity entity) {
        if (entity == null) {
            totalView.setText(getString(R.string.salary_month_sum_1s, 0f));
        } else {
            //总金额Text
            totalView.setText(getString(R.string.salary_month_sum_1s, entity.HNA_WA_AMT140));

            // 1,条目列表
            List<PayItemNew> payItems = new ArrayList<>();

            //获取类下所有public字段(含继承字段)
            Field[] fields = PayDetailNewEntity.class.getFields();

            // 2,HNA_WA_AMT158 与 HNA_WA_AMT001 对应的条目
            PayItemNew item158 = null;
            // Both stay null when their field is zero or lacks Mark.
            PayItemNew item001 = null;
            for (Field f : fields) {
                //id
                String name = f.getName();
                //值
                float value = getFieldValue(f, entity);
                //资源值名称
                int resId = getResources().getIdentifier(name, "string", getActivity().getPackageName());
                //使用中文名称
                // 3,资源的 key 和值 对应转换
                String desc = resId > 0 ? getString(resId) : name;
                //不为0且带有Mark注解的明细字段值才可以添加进入列表
                if (!equals0(value) && f.isAnnotationPresent(PayDetailNewEntity.Mark.class)) {
                    //获取注解
                    PayDetailNewEntity.Mark annotatedElement = f.getAnnotation(PayDetailNewEntity.Mark.class);
                    //创建条目
                    PayItemNew payItem = new PayItemNew();
                    payItem.setName(desc);
                    payItem.setAmount(value);
                    // 4,标记类型
                    payItem.setType(annotatedElement.value());
                    // 5,记录需要调整位置的条目
                    if (TextUtils.equals(name, "HNA_WA_AMT158")) {
                        item158 = payItem;
                    }
                    if (TextUtils.equals(name, "HNA_WA_AMT001")) {
                        item001 = payItem;
                    }
                    //添加项
                    payItems.add(payItem);
                }
            }
            // 6,将HNA_WA_AMT158条目移到HNA_WA_AMT001条目之后, 无HNA_WA_AMT001条目时移到最前
            if (item158 != null) {
                // Trace: [A, 001, B, 158] becomes [A, 001, B] here; indexOf(001) is 1, so 158 is
                // inserted at index 2, giving [A, 001, 158, B].
                payItems.remove(item158);
                // When item001 is null, the list holds no null entries, so contains is false and
                // 158 goes to index 0.
                if (payItems.contains(item001)) {
                    payItems.add(payItems.indexOf(item001) + 1, item158);
                } else {
                    payItems.add(0, item158);
                }
            }
            // 7,绑定数据
            adapter.addPayItems(payItems);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ui_hr_salary_common_detail, container, false);

        // initViews must come first, because bindSalaryItems uses the adapter and totalView that
        // it sets.
        initViews(root);
        //绑定数据
        bindSalaryItems(entity);
        return root;
    }


}
