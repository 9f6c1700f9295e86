/*
 * Shows the verification methods offered in a first-login result as a single-choice list, starts
 * the chosen verification, and completes login when a result broadcast reports success.
 * newInstance stores the UserResultBean in the arguments. onActivityCreated then builds the list,
 * reads those arguments, wires the button and registers the receiver. The button calls verifyMfa,
 * which sends the adapter's selected method, the user name and the theme flag to VerifyApi. The
 * receiver either finishes the activity and hands the stored UserResultBean to
 * Constants.loginCallback, or shows the returned message; it is unregistered in onDestroy.
 */
package com.drabera.sdk.verify.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabera.sdk.R;
import com.drabera.sdk.biz.common.CommonApi;
import com.drabera.sdk.core.Constants;
import com.drabera.sdk.core.ui.BaseFragment;
import com.drabera.sdk.user.bean.UserResultBean;
import com.drabera.sdk.verify.VerifyApi;
import com.drabera.sdk.verify.bean.AppVerifyStrategyMethod;
import com.drabera.sdk.verify.bean.MfaMethod;
import com.drabera.sdk.verify.bean.StrongVerifyItemDto;
import com.drabera.sdk.verify.params.SsoVerifyParam;
import com.drabera.sdk.verify.util.VerifyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SSO认证
 */
public final class SsoVerifyFragment extends BaseFragment {
    private RecyclerView recyclerView;//sso认证方式
    private Button verifyButton;//认证按钮
    /**
     * Read from the arguments in parseArguments and handed unchanged to the login callback on
     * success; verifyMfa also takes the user name from it.
     */
    private UserResultBean userResult; //首次登录的UserResultBean
    private AppVerifyStrategyMethod selectedMethod; //选中的认证方式
    /**
     * When arguments exist, parseArguments turns a missing list into an empty one, which gives the
     * adapter zero rows.
     */
    private List<AppVerifyStrategyMethod> strategyMethods; //认证响应结果种返回的可用认证方式

    private MethodAdapter adapter;

    /**
     * The bean goes into the fragment's arguments under the key that parseArguments reads, so it
     * stays with the fragment when it is recreated.
     */
    public static SsoVerifyFragment newInstance(UserResultBean userResultBean) {
        SsoVerifyFragment fragment = new SsoVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("UserResultBean", userResultBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutResId() {
        return R.layout.loginsdk_fragment_sso;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: initViews needs the root view and creates the adapter, and
        // parseArguments must fill strategyMethods before the list lays out because getItemCount
        // reads it. The receiver is registered last, after userResult is set.
        super.onActivityCreated(savedInstanceState);
        initViews();
        parseArguments();
        setupVerifyButton();
        registerResultReceiver();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onActivityCreated, so the context stops delivering
        // results to a destroyed fragment.
        if (resultReceiver != null) {
            mContext.unregisterReceiver(resultReceiver);
        }
        super.onDestroy();
    }

    //去认证
    private void verifyMfa() {
        // checkSSOVersion from the base class decides whether the MFA flow may run; when it
        // rejects, nothing is sent.
        if (!checkSSOVersion("MFA")) {
            return;
        }

        // Read again from the adapter on each click; it is null when the list is empty, e.g. size
        // 0 with selectedIndex 0.
        selectedMethod = adapter.getSelectedMethod();
        if (selectedMethod == null) {
            return;
        }
        // The enum constant's toString is sent as the method name.
        String mfaMethod = selectedMethod.getMethod().toString();
        SsoVerifyParam param = new SsoVerifyParam();
        param.setMfaMethod(mfaMethod);
        param.setUsername(userResult.getUserInfo().getUserName());
        param.setGrey(CommonApi.getInstance().getThemeStyle()); //设置主题样式
        // Nothing is returned here; resultReceiver handles the outcome when the result action
        // arrives.
        VerifyApi.getInstance().verify(param);
    }

    //初始化控件
    private void initViews() {
        recyclerView = mRootView.findViewById(R.id.loginsdk_recycle_verify_sso);
        verifyButton = mRootView.findViewById(R.id.loginsdk_btn_sso_verify);
        // A vertical list with a custom divider drawable between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MethodAdapter();
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.loginsdk_common_shape_divider)); //设置分割线
        recyclerView.addItemDecoration(divider);
    }

    //解析传入参数
    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getStrategyMethodList is called on the cast bean directly, so the bean must be
            // present whenever arguments are.
            userResult = (UserResultBean) bundle.getSerializable("UserResultBean");
            strategyMethods = userResult.getStrategyMethodList(); // sso认证方式
            if (strategyMethods == null) {
                strategyMethods = new ArrayList<AppVerifyStrategyMethod>();
            }
        }
    }


    //初始化认证按钮
    private void setupVerifyButton() {
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyMfa();
            }
        });
    }

    // 注册广播
    private void registerResultReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.jingantech.sdk.sso.verify.result");
        mContext.registerReceiver(resultReceiver, intentFilter); //注册广播
    }

    /**
     * 认证结果监听器
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the IntentFilter names only this one action.
            String action = intent.getAction();
            if (action.equals("com.jingantech.sdk.sso.verify.result")) {
                Bundle bundle = intent.getExtras();
                // The empty default sends a broadcast with no code extra to the tip branch, so the
                // switch never runs on null.
                String code = bundle.getString("code", "");
                String message = bundle.getString("message");
                switch (code) {
                    case "success":
                        // On success the hosting activity is finished, the callback gets the
                        // first-login result, and the static callback is cleared after use.
                        finishActivity();
                        Constants.loginCallback.onSuccess(userResult); //使用首次登录得到的用户信息登录
                        Constants.loginCallback = null;
                        break;
                    default:
                        showTip(message);
                }
            }
        }
    };

    /**
     * 认证方式的Adapter
     */
    public class MethodAdapter extends RecyclerView.Adapter {
        /**
         * Fixed display data for four methods. A server method with no entry here still counts as
         * a row, but bindHolder skips it, so the row gets no icon, label or click handling.
         */
        private Map<MfaMethod, StrongVerifyItemDto> methodItems;
        /**
         * Index into strategyMethods, starting at 0 so the first row shows as selected.
         */
        private int selectedIndex = 0;
        /**
         * Each bound holder is added once, so refreshIndicators can update the visible rows
         * without rebinding.
         */
        private List<MethodViewHolder> holders;

        public MethodAdapter() {
            methodItems = new HashMap<>();
            holders = new ArrayList<MethodViewHolder>();
            if (methodItems.isEmpty()) {
                // Icons are resource ids resolved from theme attributes, so each theme can supply
                // its own drawable.
                methodItems.put(MfaMethod.FINGERPRINT, new StrongVerifyItemDto(MfaMethod.FINGERPRINT, VerifyHelper.getAttrColor(getContext(), R.attr.loginsdk_verify_icon_item_finger), R.string.loginsdk_label_biological_finger));
                methodItems.put(MfaMethod.VOICE, new StrongVerifyItemDto(MfaMethod.VOICE, VerifyHelper.getAttrColor(getContext(), R.attr.loginsdk_verify_icon_item_voice), R.string.loginsdk_label_biological_voice));
                methodItems.put(MfaMethod.FACE, new StrongVerifyItemDto(MfaMethod.FACE, VerifyHelper.getAttrColor(getContext(), R.attr.loginsdk_verify_icon_item_face), R.string.loginsdk_label_biological_face));
                methodItems.put(MfaMethod.NATIVEPASS, new StrongVerifyItemDto(MfaMethod.NATIVEPASS, VerifyHelper.getAttrColor(getContext(), R.attr.loginsdk_verify_icon_item_password), R.string.loginsdk_label_password_verify));
            }
        }

        public AppVerifyStrategyMethod getSelectedMethod() {
            // Covers both an empty list and an index past the end.
            if (selectedIndex >= strategyMethods.size()) {
                return null;
            }
            return strategyMethods.get(selectedIndex);
        }

        @Override
        public int getItemCount() {
            return strategyMethods.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return inflateHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((MethodViewHolder) viewHolder, i);
        }

        /**
         * 设置list的item布局
         */
        @NonNull
        public MethodViewHolder inflateHolder(@NonNull ViewGroup viewGroup, int i) {
            // The item is inflated without a parent, so the XML root's layout parameters are
            // dropped; the explicit MATCH_PARENT width and WRAP_CONTENT height give full-width
            // rows.
            View inflate = View.inflate(mContext, R.layout.loginsdk_recycle_item_sso, null);
            LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inflate.setLayoutParams(hlp);
            return new MethodViewHolder(inflate);
        }

        /**
         * 对item中的数据进行绑定
         */
        public void bindHolder(@NonNull MethodViewHolder holder, final int i) {
            // Null entries and methods without display data leave the holder unbound.
            AppVerifyStrategyMethod appVerifyMethod = strategyMethods.get(i);
            if (appVerifyMethod != null) {
                MfaMethod mfaMethod = appVerifyMethod.getMethod();
                StrongVerifyItemDto itemDto = methodItems.get(mfaMethod);
                if (itemDto != null) {
                    holder.bind(itemDto, i);
                    if (!holders.contains(holder)) {
                        holders.add(holder);
                    }
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's position at bind time becomes the selection. For example,
                            // tapping row 2 sets selectedIndex to 2, and refreshIndicators then
                            // checks only the holder now at position 2.
                            selectedIndex = i;
                            refreshIndicators();
                        }
                    });
                }
            }
        }

        /**
         * 更新指示器
         */
        public void refreshIndicators() {
            if (!holders.isEmpty()) {
                for (int i = 0; i < holders.size(); i++) {
                    MethodViewHolder holder = holders.get(i);
                    // Compares the holder's current adapter position, not the index it was bound
                    // with.
                    holder.setChecked(holder.getAdapterPosition() == selectedIndex);
                }
            }
        }

        /**
         * item的ViewHolder
         */
        public class MethodViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout container;
            public ImageView icon, indicator;
            public TextView label;

            public MethodViewHolder(View view) {
                super(view);
                container = view.findViewById(R.id.loginsdk_ll_reason_container);
                icon = view.findViewById(R.id.loginsdk_iv_icon);
                label = view.findViewById(R.id.loginsdk_tv_title_item);
                indicator = view.findViewById(R.id.loginsdk_iv_indicator_item);
            }

            public void bind(StrongVerifyItemDto itemDto, int index) {
                icon.setImageResource(itemDto.getIcon());
                label.setText(itemDto.getLabelId());
                // Rebinding applies the check state again, so a recycled row shows the current
                // selection.
                if (index == selectedIndex) { //默认第一个为选中
                    setChecked(true);
                } else {
                    setChecked(false);
                }
            }

            public void setChecked(boolean checked) {
                if (checked) {
                    // The checked icon is resolved from a theme attribute, while the unchecked one
                    // is a fixed drawable.
                    indicator.setImageResource(VerifyHelper.getAttrColor(SsoVerifyFragment.this.getContext(), R.attr.loginsdk_common_icon_choice_selected));
                } else {
                    indicator.setImageResource(R.drawable.loginsdk_common_icon_choice_normal);
                }
            }
        }
    }
}
