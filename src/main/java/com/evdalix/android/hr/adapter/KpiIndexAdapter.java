/*
 * Lets the user type an answer for each KPI index in a list of edit boxes and keeps the typed text
 * in each item's EP_RESULTS. Because rows are recycled, each EditText's current text watcher is
 * kept as its tag and removed before new text is set, then a watcher bound to the new item is
 * added. Which row holds focus is stored in the items' focus flags, with at most one set by
 * setFocusedItem, so getView can restore focus and cursor after rows are rebuilt. getItems returns
 * the same list, edits included, to the caller.
 */
package com.evdalix.android.hr.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;

import java.util.List;

import watcher.SimpleTextWatcher;

public class KpiIndexAdapter extends BaseAdapter {

    private List<KPIAllIndexEntity> items;

    public KpiIndexAdapter(List<KPIAllIndexEntity> items) {
        this.items = items;
    }

    public List<KPIAllIndexEntity> getItems() {
        return items;
    }

    @Override
    public KPIAllIndexEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final KpiIndexViewHolder holder;
        if (convertView == null) {
            holder = new KpiIndexViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                           R.layout.item_kpi_score_wenjuan, parent, false);
            holder.contentEdit = (EditText) convertView.findViewById(R.id.edit_wenjuan_content);
            holder.titleText   = (TextView) convertView.findViewById(R.id.text_score_wenjuan_title);

            convertView.setTag(holder);
        } else {
            holder = (KpiIndexViewHolder) convertView.getTag();
        }

        final KPIAllIndexEntity item = items.get(position);
        holder.titleText.setText(item.EP_TITLE);

        // Removing the old watcher first stops the setText below from writing this item's text
        // into the item the row showed before.
        if (holder.contentEdit.getTag() instanceof TextWatcher) {
            holder.contentEdit.removeTextChangedListener((TextWatcher) holder.contentEdit.getTag());
        }

        String content = item.EP_RESULTS;

        if(content == null || TextUtils.isEmpty(content)) {
            holder.contentEdit.setText("");
        } else {
            holder.contentEdit.setText(item.EP_RESULTS);
        }

        // Restores focus only for the flagged item and puts the cursor after its text, e.g. "abc"
        // puts it at 3; other rows drop focus so a recycled view does not keep it.
        if (item.focus) {
            if (!holder.contentEdit.isFocused()) {
                holder.contentEdit.requestFocus();
            }
            CharSequence text = item.EP_RESULTS;
            holder.contentEdit.setSelection(!TextUtils.isEmpty(text)?text.length():0);
        } else {
            if (holder.contentEdit.isFocused()) {
                holder.contentEdit.clearFocus();
            }
        }

        final KpiIndexViewHolder finalHolder = holder;
        holder.contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release the tapped position becomes the only focused item; focus is requested
                // only if this item was not already flagged. Returning false lets the EditText
                // still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    boolean focusedBeforeTouch = item.focus;
                    setFocusedPosition(KpiIndexAdapter.this, position);
                    if (!focusedBeforeTouch) {
                        if (!finalHolder.contentEdit.isFocused()) {
                            finalHolder.contentEdit.requestFocus();
                            finalHolder.contentEdit.onWindowFocusChanged(true);
                        }
                    }
                 }
                return false;
            }
        });

        // Writes every edit back to the item; an empty box stores "" rather than null.
        SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)) {
                    item.EP_RESULTS = "";
                } else {
                    item.EP_RESULTS = String.valueOf(s);
                }
            }
        };
        holder.contentEdit.addTextChangedListener(simpleTextWatcher);
        // Kept as the tag so the next bind of this view can find and remove it.
        holder.contentEdit.setTag(simpleTextWatcher);

        return convertView;
    }

    /**
     * Clears every flag, then sets one, so at most one item is focused; position must lie within
     * the list.
     */
    private void setFocusedItem(int position) {
        for (KPIAllIndexEntity entity : items) {
            entity.focus = false;
        }
        KPIAllIndexEntity entity = items.get(position);
        entity.focus = true;
    }

    /**
     * Static entry the touch listener uses to reach setFocusedItem.
     */
    public static void setFocusedPosition(KpiIndexAdapter adapter, int position) {
        adapter.setFocusedItem(position);
    }

    private String formatNewlines(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        return source.replaceAll("#", "\n");
    }

    public static class KpiIndexViewHolder {
        public EditText  contentEdit;
        public TextView titleText;
    }
}
