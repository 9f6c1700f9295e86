/*
 * A base fragment that shows one ListView with a tap-to-retry no-data text and a loading dialog.
 * onCreateView inflates ui_hr_resume_common_list and calls initViews, printing and swallowing any
 * exception so a view is always returned. The title survives recreation through the saved-state
 * bundle. When built with a VerticalViewPager, the list gets a ResumeTouchListener tied to that
 * pager. A fragment the framework recreates through the no-arg constructor has no pager, so it
 * gets no such listener.
 */
package com.evdalix.android.hr.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.widget.VerticalViewPager;

import listener.ResumeTouchListener;

public class BaseListFragment extends Fragment {
    public String title;

    public ListView listView;

    public ProgressDialog progressDialog;

    public TextView noDataText;
    public boolean loaded;
    private boolean noDataVisibleFlag = false; //无数据标记显示

    private VerticalViewPager viewPager;

    public BaseListFragment() {

    }

    public BaseListFragment(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is used only when title is still null, so a title set before onCreate takes
        // priority.
        if (title == null && savedInstanceState != null) {
            title = savedInstanceState.getString("title");
        }
        // An existing dialog is kept rather than replaced.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(),
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getString(R.string.data_loading));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_hr_resume_common_list,
                container, false);

        try {
            this.initViews(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
    /**
     * 初始化界面
     */
    public void initViews(View view) throws Exception {
        this.listView = (ListView) view
                .findViewById(R.id.list_hr_resume_common_content);
        this.noDataText = (TextView) view.findViewById(R.id.text_no_data);
        this.noDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text hides itself before onRetry runs, whose default does nothing; only
                // showNoData makes it visible again.
                v.setVisibility(View.GONE);
                onRetry();
            }
        });
        if (viewPager != null) {
            listView.setOnTouchListener(new ResumeTouchListener(viewPager));
        }
    }

    /**
     * 无数据显示
     */
    public void showNoData() {
        this.noDataVisibleFlag = true;
        this.noDataText.setVisibility(View.VISIBLE);
    }

    public void onRetry() {
    }

    /**
     * 显示正在加载界面
     */
    public void showLoading() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏正在加载界面
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示Toast
     *
     * @param msg
     */
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置ListView的Adapter
     */
    public void setListAdapter(BaseAdapter adapter) {
        this.listView.setAdapter(adapter);
        //IntegrityRecordAdapter 不添加footerView
        if (adapter.getCount() > 1 && !adapter.getClass().getSimpleName().equalsIgnoreCase("IntegrityRecordAdapter")) {
            View footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_resume_pager_footer, null);
            this.listView.addFooterView(footerView);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismiss the loading dialog.
        this.dismissLoading();
    }

    /**
     * 取消正在加载界面
     */
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
