/*
 * Renders KPI items that are scored by choosing one of up to ten preset grades. Each row has a
 * title, a description, radio buttons in up to three rows of three, and a free-text comment box.
 * Grade options are rebuilt on every bind by reading numbered rating and description fields from
 * the entity through reflection. The radio listener, the touch listener and the text watcher all
 * write back into the bound entity: current holds the chosen button id (1000 for none), score
 * holds the chosen rating, EP_RESULTS holds the comment, and pjFocus marks the one item whose
 * comment box should get focus again when rows are rebound.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;
import com.evdalix.android.hr.widget.CustomRadioGroup;
import model.ScoreOption;
import watcher.SimpleTextWatcher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class KpiChoiceAdapter extends BaseAdapter {

	private List<KPIAllIndexEntity> items;
	public LayoutInflater inflater;
	private Context context;
	/**
	 * Number of radio buttons used per row; fillOptions splits the options into rows of this size.
	 */
	private int columnCount = 3;
	
	public KpiChoiceAdapter(Context context, List<KPIAllIndexEntity> entities) {
		this.items = entities;
		this.context = context;
		inflater = LayoutInflater.from(context);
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

	public static class ChoiceViewHolder {
		public TextView titleView;
		public TextView descView;
		public CustomRadioGroup optionGroup;
		public LinearLayout rowOne,rowTwo,rowThree;
		public EditText commentEdit;
		public ChoiceViewHolder(View view) {
			this.titleView = (TextView) view.findViewById(R.id.text_score_pingdeng_title);
			this.optionGroup = (CustomRadioGroup) view.findViewById(R.id.group_kpi_pingdeng);
			this.rowOne = (LinearLayout) view.findViewById(R.id.item_groud_content1);
			this.rowTwo = (LinearLayout) view.findViewById(R.id.item_groud_content2);
			this.rowThree = (LinearLayout) view.findViewById(R.id.item_groud_content3);
			this.descView = (TextView) view.findViewById(R.id.text_score_pingdeng_des);
			this.commentEdit = (EditText) view.findViewById(R.id.edit_pingdeng_pingjia);
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChoiceViewHolder holder;
		final KPIAllIndexEntity entity = items.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_kpi_score_pingdeng, parent, false);
			holder = new ChoiceViewHolder(convertView);
			convertView.setTag(holder);
				// Set only once per inflated row, so it cannot capture a position; it reads the
				// group's tag, which each bind updates, to find the entity the row currently
				// shows.
				holder.optionGroup.setOnCheckedChangeListener(new CustomRadioGroup.CheckedChangeListener() {
					@Override
					public void onCheckedChanged(CustomRadioGroup radioGroup, int id) {
						int index = (Integer) radioGroup.getTag();
						KPIAllIndexEntity entity = items.get(index);
						// A negative id is treated as nothing checked. Button ids are the option
						// indices assigned in fillOptions, so the stored id is also the index used
						// later to restore the check.
						if (id >= 0) {
							entity.current = id;
							//使用RadioButton的Tag存下了评分值，在点下的时候把此评分值获取，并方法entity中
							RadioButton radio = (RadioButton)radioGroup.findViewById(id);
							String currentScore = radio.getTag().toString();
							entity.hasChecked = true;
							entity.score = currentScore;
						} else {
							// 没有选中项时重置相应字段
							entity.current = 1000;
							entity.hasChecked = false;
							entity.score = "";
						}
					}
				});
		} else {
			holder = (ChoiceViewHolder) convertView.getTag();
		}
		// Must be refreshed on every bind, because the one listener above serves whatever item the
		// row shows next.
		holder.optionGroup.setTag(new Integer(position));
		// Options are built and laid out on every bind, because a recycled view may show another item.
		List<ScoreOption> options = buildOptions(entity);
		fillOptions(holder,options);
		
		// ### 设置标题
		holder.titleView.setText(entity.EP_TITLE);
		
		// ### 设置描述
		if (entity.EP_INDEX_INTRODUCTION != null && !TextUtils.isEmpty(entity.EP_INDEX_INTRODUCTION)) {
			holder.descView.setText(replaceHashWithNewline(entity.EP_INDEX_INTRODUCTION));
		} else {
			holder.descView.setText("");
		}
		
		// ### 选择项目的选中问题
		int current = entity.current;
		// Restores the saved choice. Ids 0–2 live in row one, 3–5 in row two and 6–8 in row three,
		// so for example current 4 is looked up in row two. The ids were just reassigned by
		// fillOptions, so the lookup matches this item's options.
		if (current != 1000) {
			RadioButton checkedBtn = null;
			if (current <= 2) {
				checkedBtn = (RadioButton) holder.rowOne.findViewById(current);
			} else if (current > 2 && current <= 5) {
				checkedBtn = (RadioButton) holder.rowTwo.findViewById(current);
			} else if (current > 5 && current <= 8) {
				checkedBtn = (RadioButton) holder.rowThree.findViewById(current);
			}
			checkedBtn.setChecked(true);
		} else {
			holder.optionGroup.clearCheck();
		}
		
		// ### 设置结果描述
		if (holder.commentEdit.getTag() instanceof TextWatcher) {
			holder.commentEdit.removeTextChangedListener((TextWatcher)holder.commentEdit.getTag());
		}

		if (!TextUtils.isEmpty(entity.EP_RESULTS)) {
			holder.commentEdit.setText(entity.EP_RESULTS);
		} else {
			holder.commentEdit.setText("");
		}

		// Only the item marked by setFocusedItem takes focus, with the cursor at the end of its
		// text (after "ok" the selection is 2). Other rows drop focus so that a recycled row does
		// not keep it.
		if (entity.pjFocus) {
			if (!holder.commentEdit.isFocused()) {
				holder.commentEdit.requestFocus();
			}
			CharSequence chars = "";
			if (!TextUtils.isEmpty(entity.EP_RESULTS)) {
				chars = entity.EP_RESULTS;
			}
			holder.commentEdit.setSelection(TextUtils.isEmpty(chars) ? 0 : chars.length());
		} else {
			if (holder.commentEdit.isFocused()) {
				holder.commentEdit.clearFocus();
			}
		}

		// Replaced on every bind so it captures the current position and entity; returning false
		// lets the EditText still handle the touch itself.
		holder.commentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean previous = entity.pjFocus;
					setFocusedItem(position);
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

		// Both callbacks copy the text into EP_RESULTS, and afterTextChanged stores an empty box
		// as "". The watcher is added only after the text is restored above, so the restore does
		// not fire it.
		final SimpleTextWatcher w = new SimpleTextWatcher() {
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
		holder.commentEdit.addTextChangedListener(w);

		// Kept in the tag so the next bind can remove exactly this watcher.
		holder.commentEdit.setTag(w);
		
		return convertView;
	}

	/**
	 * 填充内容
	 */
	private void fillOptions(ChoiceViewHolder holder, List<ScoreOption> options) {
		// Up to 3 options fill row one, 4 to 6 also use row two, and more than 6 use row three as
		// well. For example, 5 options fill row one with indices 0–2 and the first two buttons of
		// row two with indices 3 and 4. Each button gets its option index as its id and its rating
		// as its tag.
		int count = options.size();
		// Everything is hidden first, so rows and buttons left visible by the previous item
		// disappear when this item has fewer options.
		for (LinearLayout row : new LinearLayout[] {holder.rowOne, holder.rowTwo, holder.rowThree}) {
			row.setVisibility(View.GONE);
			for (int i = 0; i < Math.min(columnCount, row.getChildCount()); i++) {
				row.getChildAt(i).setVisibility(View.GONE);
			}
		}
		
		if (count <= columnCount/* 3 */) {
			holder.rowOne.setVisibility(View.VISIBLE);
			for (int i = 0; i < count; i++) {
				RadioButton box = (RadioButton) holder.rowOne.getChildAt(i);
				box.setVisibility(View.VISIBLE);
				box.setText(options.get(i).getDescription());
				//使用RadioButton的Tag存下了评分值，在点下的时候把此评分值获取，并方法entity中
				box.setTag(options.get(i).getScore());
				box.setId(i);
			}
		} else if (count > columnCount /* 3 */ && count <= columnCount*2/* 6 */) {
			holder.rowOne.setVisibility(View.VISIBLE);
			for (int i = 0; i < columnCount/* 3 */; i++) {
				RadioButton box = (RadioButton) holder.rowOne.getChildAt(i);
				box.setVisibility(View.VISIBLE);
				box.setText(options.get(i).getDescription());
				//使用RadioButton的Tag存下了评分值，在点下的时候把此评分值获取，并方法entity中
				box.setTag(options.get(i).getScore());
				box.setId(i);
			}
			holder.rowTwo.setVisibility(View.VISIBLE);
			for (int i = columnCount/* 3 */; i < count; i++) {
				RadioButton box = (RadioButton) holder.rowTwo.getChildAt(i - columnCount/* 3 */);
				box.setVisibility(View.VISIBLE);
				box.setText(options.get(i).getDescription());
				//使用RadioButton的Tag存下了评分值，在点下的时候把此评分值获取，并方法entity中
				box.setTag(options.get(i).getScore());
				box.setId(i);
			}
		} else if (count > columnCount*2/* 6 */) {
			String singleSelect = context.getResources().getString(R.string.single_select);
			holder.rowOne.setVisibility(View.VISIBLE);
			for (int i = 0; i < columnCount/* 3 */; i++) {
				RadioButton box = (RadioButton) holder.rowOne.getChildAt(i);
				box.setVisibility(View.VISIBLE);
				box.setText(options.get(i).getDescription());
				//使用RadioButton的Tag存下了评分值，在点下的时候把此评分值获取，并方法entity中
				box.setTag(options.get(i).getScore());
				box.setId(i);
			}
			holder.rowTwo.setVisibility(View.VISIBLE);
			for (int i = columnCount/* 3 */; i < columnCount*2/* 6 */; i++) {
				RadioButton box = (RadioButton) holder.rowTwo.getChildAt(i - columnCount/* 3 */);
				box.setVisibility(View.VISIBLE);
				box.setText(options.get(i).getDescription());
				//使用RadioButton的Tag存下了评分值，在点下的时候把此评分值获取，并方法entity中
				box.setTag(options.get(i).getScore());
				box.setId(i);
			}
			holder.rowThree.setVisibility(View.VISIBLE);
			for (int i = columnCount*2/* 6 */; i < count; i++) {
				RadioButton box = (RadioButton) holder.rowThree.getChildAt(i - columnCount*2/* 6 */);
				box.setVisibility(View.VISIBLE);
				box.setText(singleSelect+i);
				box.setText(options.get(i).getDescription());
				//使用RadioButton的Tag存下了评分值，在点下的时候把此评分值获取，并方法entity中
				box.setTag(options.get(i).getScore());
				box.setId(i);
			}
		}
	}

	/**
	 * Leaves pjFocus set on the given item and cleared on all others; the focus flag is not
	 * touched here.
	 */
	private void setFocusedItem(int position) {
		for (KPIAllIndexEntity entity : items) {
			entity.pjFocus = false;
		}
		items.get(position).pjFocus = true;
	}

	/**
	 * 将内容中的#转换为'\n'
	 */
	private String replaceHashWithNewline(String text) {
		// Null and empty text are returned unchanged. "#" has no special meaning in a regex, so
		// each one becomes a line break, e.g. "a#b" becomes two lines.
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		return text.replaceAll("#", "\n");
	}

	/**
	 * Collects ratings from fields named Ep_ReviewRa1 to Ep_ReviewRa10 and descriptions from
	 * Ep_ReviewDs1 to Ep_ReviewDs10, matched case-insensitively and exactly, so Ra1 never matches
	 * Ra10. Ratings equal to "0" and empty descriptions are dropped, and then the j-th kept rating
	 * is paired with the j-th kept description. Example: Ra1 "5", Ra2 "0" and Ra3 "3", with Ds1
	 * "Good", Ds2 empty and Ds3 "Fair", give (5, Good) and (3, Fair).
	 */
	private List<ScoreOption> buildOptions(KPIAllIndexEntity data) {
		List<ScoreOption> relationTypes = new ArrayList<ScoreOption>();
		relationTypes.clear();
		List<String> ras = new ArrayList<String>();// ratings
		List<String> des = new ArrayList<String>();// descriptions
		for (int i = 1; i < 11; i++) {
			// getFields returns only public fields, inherited ones included, so the numbered
			// fields are found only if they are public.
			Field[] fields = KPIAllIndexEntity.class.getFields();
			for (Field field : fields) {
				String name = field.getName();
				if (name.equalsIgnoreCase("Ep_ReviewRa" + i)) {
					Object result_score = readFieldValue(field, data);
					String strScore = (String) result_score;
					if (!strScore.equalsIgnoreCase("0")) {
						ras.add(strScore);
					}
				}
				if (name.equalsIgnoreCase("Ep_ReviewDs" + i)) {
					Object result_score = readFieldValue(field, data);
					String strDes = (String) result_score;
					if (!TextUtils.isEmpty(strDes)) {
						des.add(strDes);
					}
				}
			}
		}
		// The ratings list sets the count, so each kept rating needs a kept description at the
		// same index.
		for (int j = 0; j < ras.size(); j++) {
			ScoreOption rt = new ScoreOption();
			rt.setScore(ras.get(j));
			rt.setDescription(des.get(j));
			relationTypes.add(rt);
		}
		return relationTypes;
	}

	/**
	 * Any exception from reflective access is swallowed, and the preset default value is returned
	 * instead.
	 */
	private static Object readFieldValue(Field field, KPIAllIndexEntity object) {
		Object result_score = 0.0f;
		try {
			result_score = field.get(object);
		} catch (Exception e) {
		}
		return result_score;
	}
}
