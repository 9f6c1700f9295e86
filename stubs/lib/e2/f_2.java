// Stand-in for NiceDialog's ViewHolder under its obfuscated name e2.f_2 (decompiled reference):
// the dialog.DialogViewHolder stand-in, with c (getView) and f (setOnClickListener).
package e2;

import android.view.View;

import dialog.DialogViewHolder;

public class f_2 extends DialogViewHolder {

    public f_2(View convertView) {
        super(convertView);
    }

    public View c(int viewId) {
        return getView(viewId);
    }

    public void f(int viewId, View.OnClickListener listener) {
        setOnClickListener(viewId, listener);
    }
}
