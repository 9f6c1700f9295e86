// Stand-in for NiceDialog's BaseNiceDialog (not served by any registry; the decompiled callers
// name it dialog.NiceDialogFragment): a DialogFragment that inflates its layout, lets the
// ViewConvertListener bind it, and sizes itself: full width less the margin (dp), at the bottom
// when showBottom, with the given dim amount, cancelable by a tap outside when outCancel, and the
// animation style given.
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.othershe.nicedialog.ViewConvertListener;

public class NiceDialogFragment extends DialogFragment {
    int layoutId;
    ViewConvertListener convertListener;
    float dimAmount = 0.5f;
    boolean showBottom;
    boolean outCancel = true;
    int margin;
    int animStyle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        if (convertListener != null) {
            convertListener.l(new DialogViewHolder(view), this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(outCancel);
        setCancelable(outCancel);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        int marginPx = (int) (margin * getResources().getDisplayMetrics().density);
        params.width = getResources().getDisplayMetrics().widthPixels - 2 * marginPx;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (showBottom) {
            params.gravity = Gravity.BOTTOM;
        }
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        window.setAttributes(params);
    }
}
