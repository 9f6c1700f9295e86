/*
 * Abstract activity base that, on creation, hands itself to CommonApi and then installs the
 * subclass's layout, and offers toast helpers that take either a string resource or a message.
 */
package com.drabera.sdk.core.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.drabera.sdk.biz.common.CommonApi;
import com.drabera.sdk.biz.util.ToastUtil;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonApi.getInstance().setSDKActivityTheme(this);
        int layoutResId = layoutResId();
        // A zero or negative id skips setContentView, so a subclass can return 0 and build its
        // content itself.
        if (layoutResId > 0) {
            setContentView(layoutResId);
        }
    }

    public abstract int layoutResId();

    /**
     * 显示提示
     * @param strId 提示资源id
     */
    public void showTip(@StringRes int strId){
        showTip(getString(strId));
    }

    /**
     * 显示提示
     * @param msg 提示信息
     */
    public void showTip(String msg){
        ToastUtil.showToast(this, msg);
    }

}
