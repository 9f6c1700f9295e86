/*
 * Shows how many days have passed since the user's entry date, then moves on to the home screen by
 * itself. onCreate sets the layout and calls showDayCount, which computes the count, styles it and
 * posts a delayed message. The Handler turns that message into a fade transition to
 * HRHomeActivity, and back presses are ignored while the screen waits.
 */
package com.evdalix.android.hr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.ActivityTransitions;

public class HREnterGroupTimeActivity extends Activity {
	
	/**
	 * The only message the handler acts on.
	 */
	private static final int MSG_GO_HOME = 1002;
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MSG_GO_HOME){
				Intent intent = new Intent(HREnterGroupTimeActivity.this, HRHomeActivity.class);
				ActivityTransitions.startActivityFade(HREnterGroupTimeActivity.this, intent, true);
			}
		}
	};

	private TextView dayCountView;

	private void showDayCount() {
		String enterTime = getIntent().getStringExtra("enterTime");

		dayCountView = (TextView) findViewById(R.id.text_enter_group_time);
		
		// Taking the absolute value keeps the count positive whichever date is later. An entry
		// date ten days ago gives -10 from daysBetween and shows 10.
		long dayCount = Math.abs(daysBetween(enterTime, today()));
		
		SpannableStringBuilder ssb = new SpannableStringBuilder("第 "
				+ String.valueOf(dayCount) + " 天");
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
		int textSize = getResources().getDimensionPixelSize(
				R.dimen.enter_time_text_size);
		// The digits start at index 2, after the two-character prefix "第 ", so the red, enlarged
		// span covers exactly the number. For 10 that is indices 2 to 4.
		ssb.setSpan(fcs, 2, 2 + String.valueOf(dayCount).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new AbsoluteSizeSpan(textSize), 2,
				2 + String.valueOf(dayCount).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		dayCountView.setText(ssb);
		
		// The handler opens the home screen after 1.5 seconds.
		handler.sendEmptyMessageDelayed(MSG_GO_HOME, 1500);
	}

	// 计算两个日期之间相差的天数
	public long daysBetween(String dateStr, String dateStr2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		Date date2 = null;
		long day = 0;
		try {
			date = sdf.parse(dateStr);
			date2 = sdf.parse(dateStr2);
			day = date.getTime() - date2.getTime();
			// Divides the millisecond difference down to whole days, truncating toward zero. If
			// either string fails to parse, the method returns 0.
			day = day / 1000 / 60 / 60 / 24;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}
	
	public String today(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_hr_enter_group_time);
		showDayCount();
	}
	
	/**
	 * The empty body means the back key does nothing while the screen waits for the redirect.
	 */
	@Override
	public void onBackPressed() {
	}

}
