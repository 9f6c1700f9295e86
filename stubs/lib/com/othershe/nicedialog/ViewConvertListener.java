// Stand-in for NiceDialog's ViewConvertListener (com.othershe.nicedialog, not served by any
// registry): l (convertView) binds the dialog's views once the dialog's layout is inflated. The
// decompiled callers name the holder and dialog either dialog.DialogViewHolder /
// dialog.NiceDialogFragment or, obfuscated, e2.f_2 / e2.a_2; the dialog calls the e2 form, which
// hands over to the other unless overridden.
package com.othershe.nicedialog;

import dialog.DialogViewHolder;
import dialog.NiceDialogFragment;

public abstract class ViewConvertListener {

    public void l(DialogViewHolder holder, NiceDialogFragment dialog) {
    }

    public void l(e2.f_2 holder, e2.a_2 dialog) {
        l((DialogViewHolder) holder, (NiceDialogFragment) dialog);
    }
}
