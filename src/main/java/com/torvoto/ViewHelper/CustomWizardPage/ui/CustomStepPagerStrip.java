/*
 * Draws the step strip and turns taps into a page index. Tabs split the width between the paddings
 * equally, with mTabSpacing between neighbours. onDraw and onTouchEvent both use tabWidth, so a
 * tap maps to the tab drawn under it. The setters only store the value and call invalidate.
 * mCurrentPage is not clamped: at or past mPageCount every tab is drawn as done, and when it is
 * negative every tab is pending.
 */
package com.torvoto.ViewHelper.CustomWizardPage.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of small tabs, one per wizard page, across the top of the schedule wizard. Pages before the
 * current one are drawn in the done colour, the current one in the selected colour, later ones in
 * the pending colour. Tapping a tab reports its index to the OnPageSelectedListener; moving the
 * pager is left to the listener.
 */
public class CustomStepPagerStrip extends View {

  public interface OnPageSelectedListener {
    void onPageStripSelected(int position);
  }

  private int mPageCount;
  private int mCurrentPage;

  private final Paint mDonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint mPendingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF mTabRect = new RectF();

  private float mTabHeight;
  private float mTabSpacing;
  private float mTabCorner;

  private OnPageSelectedListener mOnPageSelectedListener;

  public CustomStepPagerStrip(Context context) {
    this(context, null);
  }

  public CustomStepPagerStrip(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomStepPagerStrip(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    mTabHeight = dp(4);
    mTabSpacing = dp(2);
    mTabCorner = dp(2);

    mDonePaint.setColor(Color.rgb(0xFF, 0xB0, 0x60));
    mSelectedPaint.setColor(Color.rgb(0xFF, 0x8C, 0x00));
    mPendingPaint.setColor(Color.argb(0x66, 0x99, 0x99, 0x99));
  }

  private float dp(float value) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
        getResources().getDisplayMetrics());
  }

  public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
    mOnPageSelectedListener = onPageSelectedListener;
  }

  public void setPageCount(int count) {
    // A negative count becomes 0, which draws nothing and lets taps fall through to View.
    mPageCount = Math.max(0, count);
    invalidate();
  }

  public void setCurrentPage(int currentPage) {
    mCurrentPage = currentPage;
    invalidate();
  }

  public int getPageCount() {
    return mPageCount;
  }

  public int getCurrentPage() {
    return mCurrentPage;
  }

  /** Width of one tab for the current size and page count. */
  private float tabWidth() {
    float available = getWidth() - getPaddingLeft() - getPaddingRight();
    // Example: 300 px available, 4 pages and 2 px spacing give (300 - 3 * 2) / 4 = 73.5 px per
    // tab.
    return (available - (mPageCount - 1) * mTabSpacing) / mPageCount;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // This also keeps tabWidth from dividing by a zero page count.
    if (mPageCount == 0) {
      return;
    }
    float tabWidth = tabWidth();
    if (tabWidth <= 0) {
      return;
    }
    float top = getPaddingTop();
    // The bottom edge is clamped so a view shorter than its tab height never draws into the bottom
    // padding.
    float bottom = Math.min(getHeight() - getPaddingBottom(), top + mTabHeight);
    float left = getPaddingLeft();
    for (int i = 0; i < mPageCount; i++) {
      mTabRect.set(left, top, left + tabWidth, bottom);
      Paint paint = (i < mCurrentPage) ? mDonePaint
          : (i == mCurrentPage) ? mSelectedPaint : mPendingPaint;
      canvas.drawRoundRect(mTabRect, mTabCorner, mTabCorner, paint);
      left += tabWidth + mTabSpacing;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Width takes what the parent allows. Height asks for the tab height, rounded up, plus the
    // vertical padding.
    int desiredHeight = (int) Math.ceil(mTabHeight) + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(
        View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        View.resolveSize(desiredHeight, heightMeasureSpec));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (mOnPageSelectedListener == null || mPageCount == 0) {
      return super.onTouchEvent(event);
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // The down event must be consumed, or the matching ACTION_UP is never delivered here.
        return true;
      case MotionEvent.ACTION_UP:
        float tabWidth = tabWidth();
        if (tabWidth > 0) {
          float x = event.getX() - getPaddingLeft();
          // Each tab owns its own width plus the gap after it. With the numbers above, x = 150
          // gives 150 / 75.5 = 1.98, which truncates to tab 1.
          int position = (int) (x / (tabWidth + mTabSpacing));
          // Taps in the padding or past the last tab go to the nearest end. A small negative x
          // already truncates to 0, and a larger one is raised to 0 here.
          position = Math.max(0, Math.min(mPageCount - 1, position));
          mOnPageSelectedListener.onPageStripSelected(position);
        }
        // The tap is still reported as a click, so accessibility services and any click listener
        // see it.
        performClick();
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }
}
