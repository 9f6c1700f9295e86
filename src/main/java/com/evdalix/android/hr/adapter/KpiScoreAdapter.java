/*
 * Shows KPI index entities as editable rows, each with a free-text evaluation field (EP_RESULTS)
 * and a numeric score field (HNA_REVIEW_POINTS), and writes every edit straight back into the
 * entity. Because rows are recycled, each EditText keeps its current watcher in its tag, and
 * getView removes that watcher before filling in text and then attaches a new one bound to the new
 * entity. The row that owns focus is recorded in the entities through pjFocus and pfFocus, which
 * the touch handlers set, so focus and cursor come back after the list redraws. getIndexes exposes
 * the edited list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;

import watcher.SimpleTextWatcher;

import java.util.List;

public class KpiScoreAdapter extends BaseAdapter {

    private List<KPIAllIndexEntity> indexes;

    /**
     * Held by reference; edits made in the rows change these entities, which getIndexes returns.
     */
    public KpiScoreAdapter(List<KPIAllIndexEntity> indexes) {
        this.indexes = indexes;
    }

    public List<KPIAllIndexEntity> getIndexes() {
        return this.indexes;
    }

    /**
     * Clears every pfFocus flag and then sets the one at position, so afterwards exactly one
     * entity is marked.
     */
    private void setPfFocus(int position) {
        for (KPIAllIndexEntity index : indexes) {
            index.pfFocus = false;
        }
        indexes.get(position).pfFocus = true;
    }

    /**
     * Same rule as setPfFocus, applied to the evaluation field's pjFocus flag.
     */
    private void setPjFocus(int position) {
        for (KPIAllIndexEntity index : indexes) {
            index.pjFocus = false;
        }
        indexes.get(position).pjFocus = true;
    }

    @Override
    public int getCount() {
        return indexes.size();
    }

    @Override
    public KPIAllIndexEntity getItem(int position) {
        return this.indexes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final KpiViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new KpiViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kpi_score_democracy, parent, false);
            viewHolder.scoreEdit = (EditText) convertView.findViewById(R.id.edit_score_democracy_pingjia);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.text_score_democracy_title);
            viewHolder.introView = (TextView) convertView.findViewById(R.id.text_score_democracy_content);
            viewHolder.standardView = (TextView) convertView.findViewById(R.id.text_score_democracy_standard);
            viewHolder.expandIcon = (ImageView) convertView.findViewById(R.id.image_score_democracy_expand);
            viewHolder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.layout_democracy_score);
            viewHolder.pointsEdit = (EditText) convertView.findViewById(R.id.edit_score_democracy_pingfen);
            viewHolder.lineView = convertView.findViewById(R.id.view_score_democracy_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (KpiViewHolder) convertView.getTag();
        }

        final KPIAllIndexEntity entity = indexes.get(position);
        // 是否需要评分标志
        if (entity.EP_ITEM_ROLE_RT_SW != null && entity.EP_ITEM_ROLE_RT_SW.equalsIgnoreCase("N")) {
            // A flag of "N", in any case, hides the score block; a null flag leaves it shown.
            viewHolder.scoreLayout.setVisibility(View.GONE);
        } else {
            viewHolder.scoreLayout.setVisibility(View.VISIBLE);
        }

        // The divider and evaluation field appear only on the last row of each run of equal
        // EP_SECTION_TYPE: with types A, A, B, row 0 hides both, row 1 shows both, and row 2,
        // being last, shows the field but not the divider.
        if (position != getCount() - 1 && indexes.get(position).EP_SECTION_TYPE.equals(indexes.get(position + 1).EP_SECTION_TYPE)) {
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.scoreEdit.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            viewHolder.scoreEdit.setVisibility(View.VISIBLE);
        }

        viewHolder.titleView.setText(entity.EP_TITLE);
        // Empty text is set explicitly so a recycled row does not keep the previous entity's
        // introduction or standard.
        if (entity.EP_INDEX_INTRODUCTION != null && !TextUtils.isEmpty(entity.EP_INDEX_INTRODUCTION)) {
            viewHolder.introView.setText(entity.EP_INDEX_INTRODUCTION);
        } else {
            viewHolder.introView.setText("");
        }
        if (entity.EP_RATINGMODEL_DESCR != null && !TextUtils.isEmpty(entity.EP_RATINGMODEL_DESCR)) {
            viewHolder.standardView.setText(entity.EP_RATINGMODEL_DESCR);
        } else {
            viewHolder.standardView.setText("");
        }

        //为了避免edittext全局刷新的时候添加之前添加的listener导致内容错乱
        if (viewHolder.scoreEdit.getTag() instanceof TextWatcher) {
            viewHolder.scoreEdit.removeTextChangedListener((TextWatcher) viewHolder.scoreEdit.getTag());
        }
        // The old watcher is already detached here, so this setText cannot write into the previous
        // entity; a null or empty result shows as empty text.
        if (!TextUtils.isEmpty(entity.EP_RESULTS)) {
            viewHolder.scoreEdit.setText(entity.EP_RESULTS);
        } else {
            viewHolder.scoreEdit.setText("");
        }

        // The entity's focus flag decides the introduction's visibility and the icon, so the
        // expanded state survives recycling.
        viewHolder.introView.setVisibility(entity.focus ? View.VISIBLE : View.GONE);
        viewHolder.expandIcon.setImageResource(entity.focus ? R.drawable.icon_kpi_dpj_expand : R.drawable.icon_kpi_dpj_normal);
        // Toggling updates the entity and this row directly, without notifyDataSetChanged.
        viewHolder.expandIcon.setOnClickListener((View v) -> toggleExpand(entity, viewHolder, v));
        // Puts focus back on the field that was last touched and places the cursor after its text:
        // for "Good" the selection is 4, for an empty result 0.
        if (entity.pjFocus) {
            if (!viewHolder.scoreEdit.isFocused()) {
                viewHolder.scoreEdit.requestFocus();
            }
            CharSequence chars = TextUtils.isEmpty(entity.EP_RESULTS) ? "" : entity.EP_RESULTS;
            viewHolder.scoreEdit.setSelection(TextUtils.isEmpty(chars) ? 0 : chars.length());
        } else {
            if (viewHolder.scoreEdit.isFocused()) {
                viewHolder.scoreEdit.clearFocus();
            }
        }
        // On finger up this row becomes the only pjFocus entity, and focus is requested only if it
        // was neither marked nor focused before. Returning false lets the EditText handle the
        // touch as usual.
        viewHolder.scoreEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    boolean focus = entity.pjFocus;
                    setPjFocus(position);
                    if (!focus && !viewHolder.scoreEdit.isFocused()) {
                        viewHolder.scoreEdit.requestFocus();
                        viewHolder.scoreEdit.onWindowFocusChanged(true);
                    }
                }
                return false;
            }
        });

        // Both callbacks store the current text, so the entity matches the field after every
        // keystroke; empty text is stored as an empty string.
        SimpleTextWatcher scoreWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    entity.EP_RESULTS = "";
                } else {
                    entity.EP_RESULTS = String.valueOf(s);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                entity.EP_RESULTS = s.toString();
            }
        };
        viewHolder.scoreEdit.addTextChangedListener(scoreWatcher);
        // Kept on the tag so the next bind of this view can detach it before setting text.
        viewHolder.scoreEdit.setTag(scoreWatcher);

        String prefix = parent.getContext().getResources().getString(R.string.common_please_input);
        // For a range of 0 to 100 the hint reads as the please-input text followed by 0-100.
        viewHolder.pointsEdit.setHint(prefix + entity.EP_MIN_POINT + "-" + entity.EP_MAX_POINT);
        if (viewHolder.pointsEdit.getTag() instanceof TextWatcher) {
            viewHolder.pointsEdit.removeTextChangedListener((TextWatcher) viewHolder.pointsEdit.getTag());
        }
        // A stored value is shown when the item flag is Y or the value is not "0"; otherwise the
        // field shows "0" for a stored "0" and stays empty for null.
        if (entity.HNA_REVIEW_POINTS != null &&
                (entity.HNA_ITEM_FLAG.equalsIgnoreCase("Y") ||
                !entity.HNA_REVIEW_POINTS.equalsIgnoreCase("0"))) {//重新赋值
            viewHolder.pointsEdit.setText(entity.HNA_REVIEW_POINTS);
        } else {
            //默认没有值直接为空
            viewHolder.pointsEdit.setText("0".equals(entity.HNA_REVIEW_POINTS) ? "0" : "");
        }
        // Same focus restore as the evaluation field; the cursor goes after the stored score, and
        // a null score counts as empty.
        if (entity.pfFocus) {
            if (!viewHolder.pointsEdit.isFocused()) {
                viewHolder.pointsEdit.requestFocus();
            }
            CharSequence chars;
            if (!(entity.HNA_ITEM_FLAG.equalsIgnoreCase("Y")) && entity.HNA_REVIEW_POINTS.equalsIgnoreCase("0")) {
                chars = entity.HNA_REVIEW_POINTS.equals("0") ? "0" : "";
            } else {
                chars = entity.HNA_REVIEW_POINTS;
            }
            if (chars == null) {//为空的时候 输入“0”的时候 会出现NULL的情况，不太好观察。
                if ("0".equals(entity.HNA_REVIEW_POINTS)) {
                    chars = "0";
                } else {
                    chars = "";
                }
            }
            viewHolder.pointsEdit.setSelection(TextUtils.isEmpty(chars) ? 0 : chars.length());
        } else {
            if (viewHolder.pointsEdit.isFocused()) {
                viewHolder.pointsEdit.clearFocus();
            }
        }
        // Touch handling for the score field is in onScoreTouch, which marks pfFocus instead of
        // pjFocus.
        viewHolder.pointsEdit.setOnTouchListener((View v, MotionEvent event) -> onScoreTouch(entity, position, viewHolder, v, event));
        SimpleTextWatcher pointsWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                //输入时 并控制小数位数
                if (TextUtils.isEmpty(s)) {
                    entity.HNA_REVIEW_POINTS = "";
                } else {
                    // Stores at most two decimals: for "12.345" the dot is at index 2 and 6 - 1 -
                    // 2 = 3 > 2, so the text is cut at index 2 + 3, giving "12.34".
                    String str = String.valueOf(s);
                    if (str.contains(".")) {
                        if ((str.length() - 1 - s.toString().indexOf(".")) > 2) {
                            str = str.substring(0, s.toString().indexOf(".") + 3);
                            entity.HNA_REVIEW_POINTS = str;
                        } else {
                            entity.HNA_REVIEW_POINTS = str;
                        }
                    } else {
                        entity.HNA_REVIEW_POINTS = str;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入时 并控制小数位数
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        entity.HNA_REVIEW_POINTS = s.toString();
                        // setText here runs this watcher again with the shortened text, which then
                        // passes the decimal check unchanged; the cursor is moved to its end.
                        viewHolder.pointsEdit.setText(s);
                        viewHolder.pointsEdit.setSelection(s.length());
                    }
                }
                //输入时 不能已点开头
                if (s.toString().trim().substring(0).equals(".")) {
                    // Reached only when the whole trimmed text is a single dot; it becomes "0."
                    // with the cursor after the dot.
                    s = "0" + s;
                    entity.HNA_REVIEW_POINTS = s.toString();
                    viewHolder.pointsEdit.setText(s);
                    viewHolder.pointsEdit.setSelection(2);
                }
                //输入时 不能0开头
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    // A leading zero may only be followed by a dot: "05" is cut back to "0" with
                    // the cursor at 1, while "0.5" is kept.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        entity.HNA_REVIEW_POINTS = s.subSequence(0, 1).toString();
                        viewHolder.pointsEdit.setText(s.subSequence(0, 1));
                        viewHolder.pointsEdit.setSelection(1);
                        return;
                    }
                }
            }
        };
        viewHolder.pointsEdit.addTextChangedListener(pointsWatcher);
        // Kept on the tag so the next bind can remove it, like the evaluation watcher.
        viewHolder.pointsEdit.setTag(pointsWatcher);

        return convertView;
    }

    /**
     * Flips the entity's expanded flag and updates the bound row's introduction and icon to match,
     * without redrawing the list.
     */
    private static void toggleExpand(KPIAllIndexEntity entity, KpiViewHolder viewHolder, View v) {
        if (entity.focus) {
            entity.focus = false;
            viewHolder.introView.setVisibility(View.GONE);
            viewHolder.expandIcon.setImageResource(R.drawable.icon_kpi_dpj_normal);
        } else {
            entity.focus = true;
            viewHolder.introView.setVisibility(View.VISIBLE);
            viewHolder.expandIcon.setImageResource(R.drawable.icon_kpi_dpj_expand);
        }
    }

    /**
     * On finger up, marks this row as the only pfFocus entity and requests focus if the row was
     * neither marked nor focused; returns false so the EditText still handles the touch.
     */
    private boolean onScoreTouch(KPIAllIndexEntity entity, int position, KpiViewHolder viewHolder, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean focus = entity.pfFocus;
            setPfFocus(position);
            if (!focus && !viewHolder.pointsEdit.isFocused()) {
                viewHolder.pointsEdit.requestFocus();
                viewHolder.pointsEdit.onWindowFocusChanged(true);
            }
        }
        return false;
    }

    /**
     * View references looked up once per inflated row and reused when the row is recycled.
     */
    public static class KpiViewHolder {
        public EditText scoreEdit;
        public TextView titleView;
        public TextView introView;
        public TextView standardView;
        public ImageView expandIcon;
        public LinearLayout scoreLayout;
        public EditText pointsEdit;
        public View lineView;
    }
}
