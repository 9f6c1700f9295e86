/*
 * Extends ViewPager with a vertical page transformer and tracks baseScrollX, the horizontal scroll
 * offset where scrolling last came to rest. A page-change listener stores each scroll state and
 * records the offset when the state becomes idle, and onScrollChanged records it again while the
 * state is idle. onInterceptTouchEvent always returns false.
 */
package com.evdalix.android.hr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;

import transformer.VerticalPageTransformer;

/**
 * 竖直ViewPager
 * 另：竖直滑动没有加左右滑动切换的效果，因为在onInterceptTouchEvent了，想要加需要修改onInterceptTouchEvent逻辑
 */
public class VerticalViewPager extends ViewPager implements Serializable
{
  private static final String TAG = "VerticalViewPager";
  private int baseScrollX; // 基点的滚动距离
  private int scrollState;

  public VerticalViewPager(Context context)
  {
    this(context, null);
  }

  /**
   * 记住状态码
   * 
   * @param activity
   * @param scrollState
   * @return
   */
  private static int storeScrollState(VerticalViewPager activity, int scrollState)
  {
    // These static helpers write the field of the given pager and return the value passed in.
    activity.scrollState = scrollState;
    return scrollState;
  }

  /**
   * 记住基点的滚动距离
   * 
   * @param activity
   * @param mBaseScrollX
   * @return
   */
  private static int storeBaseScrollX(VerticalViewPager activity, int mBaseScrollX)
  {
    activity.baseScrollX = mBaseScrollX;
    return mBaseScrollX;
  }

  public VerticalViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // The transformer is applied to each page as it scrolls; false keeps the normal drawing order
    // of the children.
    this.setPageTransformer(false, new VerticalPageTransformer());

    // ScrollState和baseScrollX
    this.addOnPageChangeListener(new SimpleOnPageChangeListener()
    {

      @Override
      public void onPageScrollStateChanged(int state)
      {
        super.onPageScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE)
        {
          // When scrolling becomes idle, the current scrollX becomes the new base before the state
          // is stored.
          VerticalViewPager.storeBaseScrollX(VerticalViewPager.this, (int) getScrollX());
        }
        VerticalViewPager.storeScrollState(VerticalViewPager.this, state);
      }

    });
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt)
  {
    super.onScrollChanged(l, t, oldl, oldt);
    // Scroll changes that happen while idle also move the base, so it follows offsets set outside
    // a drag.
    if (scrollState == SCROLL_STATE_IDLE)
    {
      storeBaseScrollX(VerticalViewPager.this, (int) getScrollX());
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // The pager never takes events from its children; it only handles events they leave
    // unconsumed.
    return false;
  }

  public int getBaseScrollX()
  {
    return this.baseScrollX;
  }

  public void setBaseScrollX(int baseScrollX)
  {
    this.baseScrollX = baseScrollX;
  }

}
