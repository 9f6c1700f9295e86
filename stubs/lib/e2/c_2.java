// Stand-in for NiceDialog's builder under its obfuscated name e2.c_2 (decompiled reference): the
// dialog.NiceDialogBuilder stand-in with u (init), w (setLayoutId), v (setConvertListener),
// n (setDimAmount), r (setShowBottom), p (setMargin), q (setOutCancel), m (setAnimStyle) and
// t (show).
package e2;

import androidx.fragment.app.FragmentManager;

import com.othershe.nicedialog.ViewConvertListener;

import dialog.NiceDialogBuilder;

public class c_2 extends NiceDialogBuilder {

    public static c_2 u() {
        return new c_2();
    }

    public c_2 w(int layoutId) {
        setLayoutId(layoutId);
        return this;
    }

    public c_2 v(ViewConvertListener listener) {
        setConvertListener(listener);
        return this;
    }

    public c_2 n(float dimAmount) {
        setDimAmount(dimAmount);
        return this;
    }

    public c_2 r(boolean showBottom) {
        setShowBottom(showBottom);
        return this;
    }

    public c_2 p(int margin) {
        setMargin(margin);
        return this;
    }

    public c_2 q(boolean outCancel) {
        setOutCancel(outCancel);
        return this;
    }

    public c_2 m(int animStyle) {
        setAnimStyle(animStyle);
        return this;
    }

    public void t(FragmentManager manager) {
        show(manager);
    }
}
