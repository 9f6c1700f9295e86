// Stand-in for NiceDialog's ViewHolder (not served by any registry; the decompiled callers name it
// dialog.DialogViewHolder): the views of a dialog's layout, looked up by id.
package dialog;

import android.util.SparseArray;
import android.view.View;

public class DialogViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    public DialogViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
