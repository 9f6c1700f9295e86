// Stand-in for NiceDialog's ViewConvertListener (com.othershe.nicedialog, not served by any
// registry): l (convertView) binds the dialog's views once the dialog's layout is inflated. The
// decompiled callers name the holder and dialog dialog.DialogViewHolder / dialog.NiceDialogFragment.
package com.othershe.nicedialog;

import dialog.DialogViewHolder;
import dialog.NiceDialogFragment;

public abstract class ViewConvertListener {

    public void l(DialogViewHolder holder, NiceDialogFragment dialog) {
    }
}
