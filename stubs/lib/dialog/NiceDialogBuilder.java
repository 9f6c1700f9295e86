// Stand-in for NiceDialog's builder NiceDialog (not served by any registry; the decompiled callers
// name it dialog.NiceDialogBuilder): init() starts a dialog, the setters configure it and show adds
// it to the fragment manager.
package dialog;

import androidx.fragment.app.FragmentManager;

import com.othershe.nicedialog.ViewConvertListener;

public class NiceDialogBuilder {
    protected final NiceDialogFragment dialog = new NiceDialogFragment();

    public static NiceDialogBuilder init() {
        return new NiceDialogBuilder();
    }

    public NiceDialogBuilder setLayoutId(int layoutId) {
        dialog.layoutId = layoutId;
        return this;
    }

    public NiceDialogBuilder setConvertListener(ViewConvertListener listener) {
        dialog.convertListener = listener;
        return this;
    }

    public NiceDialogBuilder setDimAmount(float dimAmount) {
        dialog.dimAmount = dimAmount;
        return this;
    }

    public NiceDialogBuilder setShowBottom(boolean showBottom) {
        dialog.showBottom = showBottom;
        return this;
    }

    public NiceDialogBuilder setOutCancel(boolean outCancel) {
        dialog.outCancel = outCancel;
        return this;
    }

    /** Left and right margin in dp. */
    public NiceDialogBuilder setMargin(int margin) {
        dialog.margin = margin;
        return this;
    }

    public NiceDialogBuilder setAnimStyle(int animStyle) {
        dialog.animStyle = animStyle;
        return this;
    }

    public NiceDialogFragment show(FragmentManager manager) {
        dialog.show(manager, String.valueOf(System.currentTimeMillis()));
        return dialog;
    }
}
