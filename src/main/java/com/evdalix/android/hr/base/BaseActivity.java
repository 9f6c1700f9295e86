/*
 * A base screen that wraps each subclass in a shared container with a title bar and a content
 * area, and adds a shared loading dialog and a toast helper. onCreate inflates
 * ui_hr_base_container, caches the title-bar views and wires the left image to finish the
 * activity. Subclasses then add their body with inflateContent or setContentLayout, which both
 * append into contentRoot. The logged-in user is read from HRApplication on create. Because the
 * application holds the user only in memory, it is also written into the saved-state bundle and
 * pushed back into the application on restore. onPrepareData, onInitView, onLoadData, onFinishLoad
 * and onResumeData are empty defaults for subclasses to override.
 */
package com.evdalix.android.hr.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.phone.framework.net.NetClient;

import app.hr.salary.UserEntity;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaseActivity extends SwipeBackActivity implements View.OnClickListener {
    public boolean hasLoaded;
    public UserEntity userEntity;
    public HRApplication app;
    public LinearLayout contentRoot;
    public RelativeLayout titleBar;
    public TextView titleText;
    public Button rightButton;
    public ProgressDialog progressDialog;//转圈圈加载
    public ImageView rightImage;
    private View contentView;//页面主体view
    private ImageView leftImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This keeps the soft keyboard hidden when the window gains focus, even if an EditText
        // takes focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // This may be null if the application holds no user yet; onRestoreInstanceState runs after
        // onCreate and replaces it from the bundle.
        userEntity = ((HRApplication) getApplication()).getUserEntity();

        setContentView(R.layout.ui_hr_base_container);

        titleBar = (RelativeLayout) this.findViewById(R.id.layout_titlebar_root);
        contentRoot = (LinearLayout) this.findViewById(R.id.layout_content_root);
        titleText = (TextView) this.findViewById(R.id.text_title);
        leftImage = (ImageView) this.findViewById(R.id.image_title_left);
        rightImage = (ImageView) findViewById(R.id.image_title_right);
        rightButton = (Button) findViewById(R.id.btn_title_right);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.data_loading));
        leftImage.setOnClickListener(this);
        // The right button also routes to onClick, but the default branch ignores it; a subclass
        // has to override onClick to react to it.
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置标题文本对齐方式。
     *
     * @param gravity the gravity code.
     */
    public void setTitleGravity(int gravity) {
        titleText.setGravity(gravity);
    }//end-of-setTitleGravity

    /**
     * Show loading dialog.
     */
    public void showLoading() {
        // The isShowing check avoids calling show on a dialog that is already visible.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }//end-of-showLoading

    /**
     * Show toast message.
     *
     * @param message the message.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }//end-of-showToast

    /**
     * 清除加载的页面
     * */
    public void clearContent(){
        if(contentRoot!=null){
            contentRoot.removeAllViews();
        }
    }
    /**
     * Hide loading dialog.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }//end-of-hideLoading
    public void onResumeData(){
        return;
    }
    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        dismissLoading();
        super.onDestroy();
    }

    public void onPrepareData(){return;};
    public void onInitView(){return;};
    public void onLoadData() throws Exception{return;};
    public void onFinishLoad(){return;};
    public Button getRightButton() {
        return rightButton;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public void dismissLoading() {
        // Unlike hideLoading, this dismisses without checking isShowing first.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // This reads the key that onSaveInstanceState wrote. If the user was null when saved, the
        // value is null here, and the application's user is cleared too.
        this.userEntity = (UserEntity) savedInstanceState.get("userEntity");
        ((HRApplication) getApplication()).setUserEntity(this.userEntity);
        try {
            // The net watcher is only started on restore, and any exception it throws is swallowed
            // so restoring goes on.
            initNetWatcher();
        } catch (Exception e) {
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("userEntity", this.userEntity);
        super.onSaveInstanceState(outState);
    }

    private void initNetWatcher() {
        // Both callbacks are empty, so only what NetClient.init itself does has any effect.
        NetClient.init(this, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String message) {
            }

            @Override
            public void onFailure(String errorType, String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 获取全局的HRApplication实例
     *
     * @return the HRApplication instance.
     */
    public HRApplication getApp() {
        if (app == null) {
            // The cast throws ClassCastException if the application object is not an
            // HRApplication.
            app = (HRApplication) getApplicationContext();
        }
        return app;
    }

    /**
     * 设置标题栏
     *
     * @param title title栏文本
     */
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * 子类使用{@link #setContentLayout(View)}设置布局
     *
     * @param res 布局资源id
     */
    public void inflateContent(int res) {
        // Each call appends another view, and earlier content stays unless clearContent removes it
        // first; contentView only keeps the latest one.
        contentView = View.inflate(this, res, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        if (contentRoot != null) {
            contentRoot.addView(contentView);
        }
    }

    /**
     * 子类使用{@link #setContentLayout(View)}设置布局
     *
     * @param view 页面主体view
     */
    public void setContentLayout(View view) {
        contentView = view;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        // Resource id 0 clears any background the passed view had.
        contentView.setBackgroundResource(0);
        if (contentRoot != null) {
            contentRoot.addView(contentView);
        }
    }

    /**
     * 设置任意样式的标题栏
     *
     * @param res 布局资源id
     */

    public View inflateTitleBar(int res) {
        View view = View.inflate(this, res, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        if (titleBar != null) {
            // Every current child of titleBar is removed before the new view is added. When
            // titleBar was not found, the inflated view is thrown away and null is returned.
            titleBar.removeAllViews();
            titleBar.addView(view);
            return view;
        } else {
            return null;
        }
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard with no extra conditions; the window token comes from the
        // given EditText, so that view must be attached.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
