/*
 * Builds and shows a rounded dialog. Builder collects the title, text, buttons and cancelability
 * into one CircleParams, and show() hands that object straight to a new CircleDialogFragment. The
 * fragment asks Controller for its view and sizes its window in onStart. The params live only in a
 * field and not in the fragment arguments, so a fragment recreated by the system finds them null
 * and closes itself; each lifecycle method checks for this.
 */
package com.drabera.sdk.core.dialog.circledialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drabera.sdk.core.dialog.circledialog.params.ButtonParams;
import com.drabera.sdk.core.dialog.circledialog.params.TextParams;
import com.drabera.sdk.core.dialog.circledialog.params.TitleParams;

/**
 * 圆角对话框：由Builder设置标题、文本与按钮后显示
 */
public final class CircleDialog {

    private CircleDialog() {
    }

    public static class Builder {
        private final CircleParams params = new CircleParams();

        public Builder() {
        }

        /**
         * The title params are created only once, so repeated calls just replace the text.
         */
        public Builder setTitle(String text) {
            if (params.titleParams == null) {
                params.titleParams = new TitleParams();
            }
            params.titleParams.text = text;
            return this;
        }

        /**
         * Goes through textParams() so that setText and setTextGravity can be called in either
         * order and still share one TextParams.
         */
        public Builder setText(String text) {
            textParams().text = text;
            return this;
        }

        public Builder setTextGravity(int gravity) {
            textParams().gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.dialogParams.cancelable = cancelable;
            return this;
        }

        /**
         * Each call replaces the whole negative button, resetting it to the defaults plus a grey
         * text colour. When both buttons are set, a null listener means the click only closes the
         * dialog.
         */
        public Builder setNegative(String text, View.OnClickListener listener) {
            params.negativeParams = new ButtonParams();
            params.negativeParams.text = text;
            params.negativeParams.textColor = 0xFF666666;
            params.clickNegativeListener = listener;
            return this;
        }

        /**
         * Works like setNegative but keeps the default text colour from ButtonParams.
         */
        public Builder setPositive(String text, View.OnClickListener listener) {
            params.positiveParams = new ButtonParams();
            params.positiveParams.text = text;
            params.clickPositiveListener = listener;
            return this;
        }

        /**
         * 显示对话框
         *
         * @return 已添加到manager的对话框
         */
        public DialogFragment show(FragmentManager manager) {
            CircleDialogFragment dialog = new CircleDialogFragment();
            dialog.params = params;
            // The fragment is added under the tag "CircleDialog". If the same Builder is shown
            // twice, both fragments share one params object.
            dialog.show(manager, "CircleDialog");
            return dialog;
        }

        private TextParams textParams() {
            if (params.textParams == null) {
                params.textParams = new TextParams();
            }
            return params.textParams;
        }
    }

    /**
     * 承载对话框界面的DialogFragment；参数含回调无法保存，所以被系统重建时直接关闭
     */
    public static class CircleDialogFragment extends DialogFragment {
        private CircleParams params;

        public CircleDialogFragment() {
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (params == null) {
                dismissAllowingStateLoss();
                return;
            }
            // Style and cancelability are set here because they must be in place before the
            // fragment creates its dialog.
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            setCancelable(params.dialogParams.cancelable);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            if (params == null) {
                return null;
            }
            return new Controller(getContext(), params, this).createView();
        }

        @Override
        public void onStart() {
            super.onStart();
            if (params == null || getDialog() == null) {
                return;
            }
            Window window = getDialog().getWindow();
            if (window != null) {
                // Clears the window background so that only the layout's rounded drawables show.
                // The width follows DialogParams.width, for example 0.8 of 1080 pixels gives 864.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = (int) (metrics.widthPixels * params.dialogParams.width);
                layoutParams.gravity = params.dialogParams.gravity;
                window.setAttributes(layoutParams);
            }
        }
    }
}
