/*
 * Makes an image view that the user drags around the screen with one finger and that glides to the
 * left or right screen edge when released after a drag, while a short tap without real movement is
 * reported through OnFloatClickListener. DOWN records the raw screen point. Each MOVE shifts the
 * view's layout by the finger's delta, clamps it inside screenWidth by screenHeight and re-bases
 * the touch point. UP decides between a click and the edge snap. The touch flags and counters
 * carry state from one event to the next, so the cases rely on arriving in DOWN, MOVE, UP order.
 */
package com.evdalix.android.hr.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import util.ScreenUtils;

/**
 * 悬浮图标
 */
public class HomeMoveView extends ImageView
{
  /**
   * 图标移动后停靠位置
   */
	public int viewLeft;
	/**
	 * Start with the right edge at screenWidth and the bottom at five sixths of screenHeight minus
	 * statusBarHeight; for example, 1920 and 60 give (1860 * 5) / 6 = 1550. Each MOVE overwrites
	 * these fields with the clamped edges.
	 */
	public int viewBottom;
	public int viewRight;
	public int viewTop;
	private int screenHeight;// 屏幕高度
	private int screenWidth;
	private int statusBarHeight;// 状态栏高度
	private int navigationBarHeight;// 导航栏高度
	private int halfScreenWidth;
  private int touchDownX;// down事件的X坐标
  private int touchDownY;// down事件的Y坐标
  /**
   * Counts MOVE events since the last UP of a gesture that began with DOWN; the click test at UP
   * reads it.
   */
  private int moveCount;
  private boolean touching;// 是否正在触摸，此变量表示move事件触发时候是否是从down开始的
  /**
   * Set by any MOVE and cleared on DOWN; when true, UP snaps the view to an edge and onTouchEvent
   * returns true without calling ImageView's handling.
   */
  private boolean moved;

  private OnFloatClickListener floatListener;

  public HomeMoveView(Context context)
  {
    super(context);
    viewLeft = 0;
    viewBottom = 0;
    viewRight = 0;
    viewTop = 0;
    moveCount = 0;
    touching = false;
    deltaX = 0;
    deltaY = 0;

    screenWidth = ScreenUtils.getScreenWidth(context);
    halfScreenWidth = screenWidth / 2;
    screenHeight = ScreenUtils.getScreenHeight(context);
    // The casts require an Activity context; any other context throws ClassCastException here.
    statusBarHeight = ScreenUtils.getStatusBarHeight((Activity) context);
    navigationBarHeight = ScreenUtils.getNavigationBarHeight((Activity) context);
    viewRight = screenWidth ;
    viewBottom = (screenHeight - statusBarHeight) * 5 / 6;
  }

  /**
   * Finger movement since the previous event, in raw pixels; UP reads the values left by the last
   * MOVE.
   */
  private int deltaX;
  private int deltaY;

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // 触摸点相对于屏幕的坐标
    int rawX = (int) event.getRawX(), rawY = (int) event.getRawY();
    switch (event.getAction() & MotionEvent.ACTION_MASK)
    {
      case MotionEvent.ACTION_DOWN:
      {
        moved = false;
        touching = true;
        deltaX = 0;
        deltaY = 0;
        // 不允许ParentView去拦截触摸事件,因为ParentView可能会认为此View是在滑动某个东西,会触发触摸取消相关的回调
        getParent().requestDisallowInterceptTouchEvent(true);
        // 记录触摸点相对于屏幕的坐标
        touchDownX = rawX;
        touchDownY = rawY;
        break;
      }
      case MotionEvent.ACTION_MOVE:
      {
        moveCount++;
        moved = true;
        // The delta is taken from the previous event, not from DOWN, because touchDownX/Y are
        // reset at the end of each MOVE; for example, a finger at 300 and then at 312 gives deltaX
        // 12, which shifts both left and right by 12.
        deltaX = rawX - touchDownX;
        deltaY = rawY - touchDownY;
        int left = getLeft() + deltaX;
        int bottom = getBottom() + deltaY;
        int right = getRight() + deltaX;
        int top = getTop() + deltaY;
        // 不能超出屏幕上下左右的处理
        if (left < 0)
        {
          // Clamping keeps the size: when one edge is pinned, the opposite edge is recomputed from
          // it; with width 100 and left -8, left becomes 0 and right becomes 100.
          left = 0;
          right = left + getWidth();
        }
        if (top < 0)
        {
          top = 0;
          bottom = top + getHeight();
        }
        if (right > screenWidth)
        {
          right = screenWidth ;
          left = right - getWidth();
        }
        // The bottom bound is the full screenHeight from ScreenUtils, with no status bar or
        // navigation bar subtracted.
        if (bottom > screenHeight)
        {
          bottom = screenHeight ;
          top = bottom - getHeight();
        }
        viewLeft = left;// 记录图标在屏幕左右位置
        viewBottom = bottom;
        viewRight = right;
        viewTop = top;
        // layout() places the view at the new edges directly, without touching its layout params.
        layout(left, top, right, bottom);
        // 记住此时的触摸点坐标,以便图标继续移动画面保持位置一致
        touchDownX = (int) event.getRawX();
        touchDownY = (int) event.getRawY();
        postInvalidate();
        break;
      }
      case MotionEvent.ACTION_UP:
      {
        // Only a gesture that began with DOWN is tested for a click; touching and moveCount are
        // reset here so the next gesture starts fresh.
        if (touching)
        {
          // A tap counts as a click when there were at most two MOVE events and both last deltas
          // are under 5 px. The deltas are reset on DOWN, so a tap with no MOVE reads zero.
          if (moveCount <= 2 && (Math.abs(deltaX) < 5 && Math.abs(deltaY) < 5))
          {
            if (floatListener != null)
            {
              floatListener.onFloatClick();
            }
          }
          touching = false;
          moveCount = 0;
        }
        if (moved)
        { // 如果有移动动画，去除按下的效果
          setPressed(false);
          // The side depends on where the finger lifts: above half the width snaps right. xBy
          // moves the right edge onto screenWidth; for example, screen 1080, view 120 and x 500
          // give 1080 - 120 - 500 = 460.
          if (rawX > halfScreenWidth)
          {// 自动移到右边
        	 animate().setInterpolator(new DecelerateInterpolator()).setDuration(200).xBy(screenWidth-getWidth()-getX()).start();
          }
          else
          {// 自动移到左边
        	  // The left snap animates property x from its current value to 0 over 200 ms with
        	  // deceleration.
        	  ObjectAnimator o = ObjectAnimator.ofFloat(this, "x", getX(), 0);
              o.setInterpolator(new DecelerateInterpolator());
              o.setDuration(200);
              o.start();
          }
        }
        break;
      }
    }// end of switch
    // 自己做了处理的一定要返回true,摒弃此触摸事件,否则会导致move,up事件不响应
    // 如果是移动触摸悬浮框则不响应点击
    // 非移动点击事件做传递处理，交给父类
    if (moved || super.onTouchEvent(event))
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  /**
   * 提供给外部使用的监听器
   * 
   */
  public interface OnFloatClickListener
  {
    void onFloatClick();
  }

  public void setFloatListener(OnFloatClickListener listener)
  {
    floatListener = listener;
  }
  
  /**
   * Uses the same measurement and starting position as the Context constructor, for the XML
   * constructors; it also casts getContext() to Activity.
   */
  private void initScreenMetrics()
  {
	  halfScreenWidth = (screenWidth = ScreenUtils.getScreenWidth(getContext())) / 2;
	  screenHeight = ScreenUtils.getScreenHeight(getContext());
	  statusBarHeight = ScreenUtils.getStatusBarHeight((Activity) getContext());
	  navigationBarHeight = ScreenUtils.getNavigationBarHeight((Activity) getContext());
	  viewRight = screenWidth ;
	  viewBottom = (screenHeight - statusBarHeight) * 5 / 6;
  }

  public HomeMoveView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initScreenMetrics();
  }

  public HomeMoveView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initScreenMetrics();
  }
}
