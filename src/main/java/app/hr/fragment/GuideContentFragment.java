/*
 * Shows one guide page image, with an optional button that opens the login screen. The image
 * resource comes from the constructor and is applied when the view is created. A click starts
 * LoginActivityTest or LoginActivity, chosen by LoginConfig, through a fade transition.
 */
package app.hr.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.evdalix.android.hr.LoginActivity;
import com.evdalix.android.hr.LoginActivityTest;
import com.evdalix.android.hr.R;

import util.ActivityTransitions;
import util.LoginConfig;

/**
 * 引导页图片碎片
 *
 */
@SuppressLint("ValidFragment")
public class GuideContentFragment extends Fragment implements View.OnClickListener {
    /**
     * Drawable resource shown in the page; it stays 0 when the no-arg constructor is used.
     */
    private int imageResId;
    private ImageView contentImage;
    /**
     * Button view; it stays null until onCreateView runs initViews.
     */
    private ImageView expImage;

    public GuideContentFragment() {}

    /****
     * 初始化
     *
     * @param v 根视图
     ***/
    private void initViews(View v) {
        contentImage = (ImageView) v.findViewById(R.id.image_guide_content);
        expImage = (ImageView) v.findViewById(R.id.image_guide_exp);
        // The fragment listens for clicks on the button, so onClick handles them.
        expImage.setOnClickListener(this);
        contentImage.setImageResource(imageResId);
    }

    /***
     * 设置是否显示立即体验按钮
     *
     * @param visible 值为true时显示
     ***/
    public void setExpVisible(boolean visible) {
        // Call only after onCreateView; before that, expImage is null and this call throws
        // NullPointerException.
        expImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /***
     * 立即体验按钮点击事件
     ***/
    @Override
    public void onClick(View v) {
        // LoginConfig.isSelfLoginUsed picks which of the two login activities is started.
        Intent intent = new Intent(getActivity(), LoginConfig.isSelfLoginUsed(getActivity()) ? LoginActivityTest.class : LoginActivity.class);
        ActivityTransitions.startActivityFade(getActivity(), intent, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ui_hr_guide_content, container, false);
        initViews(v);
        return v;
    }

    /****
     * 构造器
     *****/
    @SuppressLint("ValidFragment")
    public GuideContentFragment(int imageResId) {
        super();
        this.imageResId = imageResId;
    }

}
