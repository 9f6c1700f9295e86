/*
 * Shows a small red badge, a TextView whose text holds a count, that can attach itself to the
 * corner of another view. The count methods go through getText(): getBadgeCount parses the text,
 * increase and decrease add an offset and write the result back with setBadgeCount, and the
 * overridden setText hides the badge when hideOnNull is on and the text is null or "0".
 * setTargetView moves the badge into a FrameLayout with the target, wrapping the target in a new
 * FrameLayout when its parent is some other ViewGroup. The gravity and margin methods cast the
 * layout params to FrameLayout.LayoutParams, the type initBadge sets at construction.
 */
package com.evdalix.android.hr.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evdalix.android.hr.R;

/**
 * 信息提示
 */
public class MsgBadgeView extends TextView
{

  /**
   * 是否为空时隐藏
   * 
   * @return true:空时隐藏
   */
  public boolean isHideOnNull()
  {
    return hideOnNull;
  }

  /**
   * 空时隐藏
   * 
   * @param hide
   *          是否隐藏
   */
  public void setHideOnNull(boolean hide)
  {
    hideOnNull = hide;
    // Re-applies the current text so the visibility rule in setText takes effect at once.
    setText(getText());
  }

  /**
   * 返回徽章数
   * 
   * @return 徽章数
   */
  public Integer getBadgeCount()
  {
    // Returns null when the text is null or is not a plain integer, such as "99+" or an empty
    // string; "12" gives 12.
    if (getText() == null)
      return null;

    String badgeCount = getText().toString();
    try
    {
      return Integer.parseInt(badgeCount);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  /**
   * 徽章数减少
   * 
   * @param offset
   */
  public void decreaseBadgeCount(int offset)
  {
    // A decrease is an increase with the sign flipped; for example, count 5 and offset 2 set 3.
    // The result may go below zero, and a negative count is shown as text.
    offset = -offset;
    increaseBadgeCount(offset);
  }

  /**
   * 徽章数增长
   * 
   * @param offset
   */
  public void increaseBadgeCount(int offset)
  {
    Integer badgeCount = getBadgeCount();
    // A null or non-numeric text counts as no count, so the new value is just the offset; "abc"
    // plus 3 shows 3.
    if (badgeCount == null)
      setBadgeCount(offset);
    else
      setBadgeCount(badgeCount + offset);
  }

  /**
   * 设置徽章数
   * 
   * @param badgeCount
   */
  public void setBadgeCount(int badgeCount)
  {
    // Goes through setText, so setting 0 hides the badge while hideOnNull is on.
    setText(String.valueOf(badgeCount));
  }

  public MsgBadgeView(Context context, boolean isDot)
  {
    this(context, (AttributeSet) null, isDot);
  }

  public MsgBadgeView(Context context, AttributeSet attrs, boolean isDot)
  {
    this(context, attrs, android.R.attr.textViewStyle, isDot);
  }

  public MsgBadgeView(Context context, AttributeSet attrs, int defStyle,
      boolean isDot)
  {
    super(context, attrs, defStyle);
    initBadge(isDot);
  }

  private int dpToPx(float value)
  {
    float diplayScale = getContext().getResources().getDisplayMetrics().density;
    // Rounds to the nearest pixel; for example, 5 dp at density 2.75 is 13.75 + 0.5, which gives
    // 14 px.
    return (int) (value * diplayScale + 0.5f);
  }

  // 圆角半径(dp)
  private int cornerRadius = 9;
  // 是否为null时隐藏
  private boolean hideOnNull = true;

  /**
   * 初始化徽章
   * 
   * @param isDot
   *          是否为小圆点模式
   */
  private void initBadge(boolean isDot)
  {
    // Params that are already FrameLayout ones are kept; otherwise the badge wraps its content and
    // is pinned to the right-top corner of its FrameLayout parent.
    if (!(getLayoutParams() instanceof LayoutParams))
    {
      LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
      setLayoutParams(lp);
    }
    setTextColor(Color.WHITE);
    setTypeface(Typeface.DEFAULT_BOLD);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
    if (isDot)
    {
      // Dot mode replaces the params with a fixed 30 by 30 box in pixels, not dp, and uses a
      // drawable resource instead of the rounded background.
      LayoutParams lp = new LayoutParams(30, 30, Gravity.RIGHT | Gravity.TOP);
      setLayoutParams(lp);
      setBackgroundResource(R.drawable.bg_red_shape);
    }
    else
    {
      // Text mode pads 5 dp at the sides and 1 dp at the top and bottom, and draws a red rectangle
      // with 9 dp rounded corners.
      setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));
      setBackground(cornerRadius, Color.parseColor("#FF0000"));// 背景
    }
    setGravity(Gravity.CENTER);
    setHideOnNull(true);
    // Starting at 0 with hideOnNull on keeps a new badge hidden until a non-zero count is set.
    setBadgeCount(0);
  }

  /**
   * 获取徽章在父容器中的位置
   * 
   * @return Gravity
   */
  public int getBadgeGravity()
  {
    return ((LayoutParams) getLayoutParams()).gravity;
  }

  /**
   * 设置徽章在父容器中的位置
   * 
   * @param gravity
   */
  public void setBadgeGravity(int gravity)
  {
    LayoutParams lp = ((LayoutParams) getLayoutParams());
    lp.gravity = gravity;
    setLayoutParams(lp);
  }

  /**
   * 获取徽章边框
   * 
   * @return margin
   */
  public int[] getBadgeMargin()
  {
    LayoutParams lp = ((LayoutParams) getLayoutParams());
    return new int[] { lp.leftMargin, lp.topMargin, lp.rightMargin,
        lp.bottomMargin };
  }

  /**
   * 设置徽章边框
   * 
   * @param dipMargin
   */
  public void setBadgeMargin(int dipMargin)
  {
    setBadgeMargin(dipMargin, dipMargin, dipMargin, dipMargin);
  }

  /**
   * 设置徽章边框
   * 
   * @param left
   * @param top
   * @param right
   * @param bottom
   */
  public void setBadgeMargin(int left, int top, int right, int bottom)
  {
    LayoutParams lp = ((LayoutParams) getLayoutParams());
    // Margins are passed in dp and stored in pixels, so getBadgeMargin returns pixel values, not
    // the numbers given here.
    lp.leftMargin = dpToPx(left);
    lp.topMargin = dpToPx(top);
    lp.rightMargin = dpToPx(right);
    lp.bottomMargin = dpToPx(bottom);
    setLayoutParams(lp);
  }

  @Override
  public void setText(CharSequence text, BufferType type)
  {
    // The zero test compares text, so "00" or " 0" still shows; an empty string is not treated as
    // null and leaves the badge visible.
    if (isHideOnNull() && (text == null || text.toString().equalsIgnoreCase("0")))
    {
      setVisibility(View.GONE);
    }
    else
    {
      setVisibility(View.VISIBLE);
    }

    super.setText(text, type);
  }

  /**
   * 将徽章绑定到指定TabWidget的某个tab上
   * 
   * @param target
   *          指定的TabWidget
   * @param tabIndex
   *          tab的索引值
   */
  public void setTargetView(TabWidget target, int tabIndex)
  {
    // Looks up the tab's view by index, then binds to it the same way as for any view.
    View tabView = target.getChildTabViewAt(tabIndex);
    setTargetView(tabView);
  }

  /**
   * 将徽章绑定到指定View上面
   * 
   * @param target
   */
  public void setTargetView(View target)
  {
    // Detaches from any previous parent first so the badge can move between targets; a null target
    // just leaves it detached.
    if (getParent() != null)
    {
      ((ViewGroup) getParent()).removeView(this);
    }
    if (target == null)
    {
      return;
    }
    // If the target already sits in a FrameLayout, the badge is added there as a later child,
    // placed by its own gravity within that FrameLayout rather than relative to the target.
    if (target.getParent() instanceof FrameLayout)
    {
      ((FrameLayout) target.getParent()).addView(this);
    }
    else if (target.getParent() instanceof ViewGroup)
    {
      ViewGroup parentContainer = (ViewGroup) target.getParent();
      // Otherwise a new FrameLayout takes the target's index and old layout params, the target
      // fills it, and the badge is added last so it draws above the target.
      int groupIndex = parentContainer.indexOfChild(target);
      parentContainer.removeView(target);

      FrameLayout badgeContainer = new FrameLayout(getContext());
      ViewGroup.LayoutParams parentParams = target.getLayoutParams();
      badgeContainer.setLayoutParams(parentParams);
      target.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      parentContainer.addView(badgeContainer, groupIndex, parentParams);
      badgeContainer.addView(target);

      badgeContainer.addView(this);
    }
    else if (target.getParent() == null)
    {

    }
  }

  /**
   * 设置自带圆角矩形背景
   * 
   * @param dipRadius
   *          圆角半径
   * @param bgColor
   *          颜色
   */
  public void setBackground(int dipRadius, int bgColor)
  {
    // All eight radii are equal, so each of the four corners has the same x and y radius; the null
    // inset makes the shape a filled rectangle with no hole.
    int radius = dpToPx(dipRadius);
    float outerR[] = new float[] { radius, radius, radius, radius, radius,
        radius, radius, radius };
    RoundRectShape rr = new RoundRectShape(outerR, null, null);
    ShapeDrawable bgDrawable = new ShapeDrawable(rr);
    bgDrawable.getPaint().setColor(bgColor);
    setBackground(bgDrawable);
  }
}
