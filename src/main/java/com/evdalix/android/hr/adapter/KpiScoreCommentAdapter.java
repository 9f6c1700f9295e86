/*
 * Binds KPI items that are scored by typing a number. Each row has a title, a description, a
 * rating standard, a score box and a comment box. Text watchers write the typed text back into the
 * entity: HNA_REVIEW_POINTS for the score and EP_RESULTS for the comment. The touch listeners set
 * the focus and pjFocus flags through setFocus and setPjFocus, so after a touch only one box
 * across all items is marked. Each bind gives that box focus again, because rows are recycled
 * while scrolling.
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
import watcher.SimpleTextWatcher;

import java.util.List;

public class KpiScoreCommentAdapter extends BaseAdapter {

	private List<KPIAllIndexEntity> items;

	public KpiScoreCommentAdapter(List<KPIAllIndexEntity> items) {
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
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ScoreViewHolder {
		public EditText scoreEdit;
		public TextView descView;
		public TextView ratingStandardView; // 评分标准
		public TextView titleView;
		public EditText commentEdit;
	}

	/**
	 * Afterwards exactly one entity has focus set, and none has pjFocus.
	 */
	private void setFocus(int position) {
		for (KPIAllIndexEntity entity : items) {
			entity.focus = false;
			entity.pjFocus = false;
		}
		items.get(position).focus = true;
	}

	/**
	 * Mirrors setFocus: afterwards only the given item has pjFocus, and no item has focus.
	 */
	private void setPjFocus(int position) {
		for (KPIAllIndexEntity entity : items) {
			entity.pjFocus = false;
			entity.focus = false;
		}
		items.get(position).pjFocus = true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ScoreViewHolder holder;
		final KPIAllIndexEntity entity;
		if (convertView == null) {
			holder = new ScoreViewHolder();
			// The inflater comes from the parent's context for each new row, so the adapter keeps
			// no Context of its own.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kpi_score_pingfen, parent, false);
			holder.scoreEdit = (EditText) convertView.findViewById(R.id.edit_score_pingfen);
			holder.commentEdit = (EditText) convertView.findViewById(R.id.edit_score_pingjia);
			holder.descView = (TextView) convertView.findViewById(R.id.text_score_pingfen_des);
			holder.ratingStandardView = (TextView) convertView.findViewById(R.id.text_score_pingfen_rating_standard);
			holder.titleView = (TextView) convertView.findViewById(R.id.text_score_pingfen_title);
			convertView.setTag(holder);
		} else {
			holder = (ScoreViewHolder) convertView.getTag();
		}

		entity = items.get(position);
		// 描述
		if (entity.EP_INDEX_INTRODUCTION != null && !TextUtils.isEmpty(entity.EP_INDEX_INTRODUCTION)) {
			holder.descView.setText(replaceHashWithNewline(entity.EP_INDEX_INTRODUCTION));
		} else {
			holder.descView.setText("");
		}
		holder.ratingStandardView.setText(entity.EP_RATINGMODEL_DESCR);
		holder.titleView.setText(entity.EP_TITLE);

		// Both old watchers come off before any setText; otherwise restoring this item's text
		// would be written into the entity the row showed before.
		if (holder.scoreEdit.getTag() instanceof TextWatcher) {
			holder.scoreEdit.removeTextChangedListener((TextWatcher)holder.scoreEdit.getTag());
		}
		if (holder.commentEdit.getTag() instanceof TextWatcher) {
			holder.commentEdit.removeTextChangedListener((TextWatcher)holder.commentEdit.getTag());
		}

		// ### 评分
		String msg = parent.getContext().getResources().getString(R.string.common_please_input);
		// The hint is the resource text followed by the range; a minimum of 1 and a maximum of 10
		// append "1-10".
		holder.scoreEdit.setHint(msg + entity.EP_MIN_POINT + "-" + entity.EP_MAX_POINT);
		// Traced case by case: "7" shows "7"; "0" with flag "N" falls to the else branch and still
		// shows "0"; null shows an empty box.
		if (entity.HNA_REVIEW_POINTS != null && (entity.HNA_ITEM_FLAG.equalsIgnoreCase("Y") || !entity.HNA_REVIEW_POINTS.equalsIgnoreCase("0"))) {
			holder.scoreEdit.setText(entity.HNA_REVIEW_POINTS);
		} else {
			holder.scoreEdit.setText("0".equals(entity.HNA_REVIEW_POINTS) ? "0" : "");
		}

		// ### 结果描述
		if (!TextUtils.isEmpty(entity.EP_RESULTS)) {
			holder.commentEdit.setText(entity.EP_RESULTS);
		} else {
			holder.commentEdit.setText("");
		}

		// ### 处理焦点
		if (entity.focus) {
			if (!holder.scoreEdit.isFocused()) {
				holder.scoreEdit.requestFocus();
			}

			// Same choice as above, used only for its length; "85" puts the cursor at 2.
			String score = "";
			if (entity.HNA_REVIEW_POINTS != null && (entity.HNA_ITEM_FLAG.equalsIgnoreCase("Y") || !entity.HNA_REVIEW_POINTS.equalsIgnoreCase("0"))) {
				score = entity.HNA_REVIEW_POINTS;
			} else {
				if ("0".equals(entity.HNA_REVIEW_POINTS)) {
					score = "0";
				}
			}
			holder.scoreEdit.setSelection(TextUtils.isEmpty(score) ? 0 : score.length());
		} else {
			if (holder.scoreEdit.isFocused()) {
				holder.scoreEdit.clearFocus();
			}
		}

		// Each touch release moves the marker to this item's score box; returning false keeps the
		// normal EditText touch handling.
		holder.scoreEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean previous = entity.focus;
					setFocus(position);
					if (!previous) { // 原本没有焦点的, 此时尝试获取焦点
						if (!holder.scoreEdit.isFocused()) { // 没有焦点
							holder.scoreEdit.requestFocus();
							holder.scoreEdit.onWindowFocusChanged(true);
						}
					}
				}
				return false;
			}
		});
		
		// Added after the text is restored so the restore does not fire it; afterTextChanged
		// stores an empty box as "". The tag keeps the watcher for removal at the next bind.
		final SimpleTextWatcher w = new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				entity.HNA_REVIEW_POINTS = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					entity.HNA_REVIEW_POINTS = "";
				} else {
					entity.HNA_REVIEW_POINTS = String.valueOf(s);
				}
			}
		};
		holder.scoreEdit.addTextChangedListener(w);
		
		holder.scoreEdit.setTag(w);

		// The comment box follows the same rule using pjFocus, and the cursor is placed after the
		// saved comment.
		if (entity.pjFocus) {
			if (!holder.commentEdit.isFocused()) {
				holder.commentEdit.requestFocus();
			}
			String score = "";
			if (!TextUtils.isEmpty(entity.EP_RESULTS)) {
				score = entity.EP_RESULTS;
			}
			holder.commentEdit.setSelection(TextUtils.isEmpty(score) ? 0 : score.length());
		} else {
			if (holder.commentEdit.isFocused()) {
				holder.commentEdit.clearFocus();
			}
		}

		holder.commentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean previous = entity.pjFocus;
					setPjFocus(position);
					if (!previous) { // 原本没有焦点的, 此时尝试获取焦点
						if (!holder.commentEdit.isFocused()) { // 没有焦点
							holder.commentEdit.requestFocus();
							holder.commentEdit.onWindowFocusChanged(true);
						}
					}
				}
				return false;
			}
		});

		// Same pattern for the comment box, written into EP_RESULTS and kept in the tag for
		// removal.
		final SimpleTextWatcher w2 = new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				entity.EP_RESULTS = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					entity.EP_RESULTS = "";
				} else {
					entity.EP_RESULTS = String.valueOf(s);
				}
			}
		};

		holder.commentEdit.addTextChangedListener(w2);

		holder.commentEdit.setTag(w2);

		return convertView;
	}

	/**
	 * Same conversion as in the choice adapter: null or empty text is returned unchanged, and each
	 * "#" becomes a line break.
	 */
	private String replaceHashWithNewline(String text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		return text.replaceAll("#", "\n");
	}

}
