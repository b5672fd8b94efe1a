// Stand-in for the unpublished WelcomeCoordinator library (com.redbooth): only the members this app calls, written from its callers.
package com.redbooth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A container that shows its children as pages, one at a time (the first at start); a
 * horizontal swipe moves to the next or previous page. The app only inflates it
 * (ActivityWeatherBinding).
 */
public class WelcomeCoordinatorLayout extends FrameLayout {
    private int mCurrentPage = 0;
    private float mDownX;
    private final int mTouchSlop;

    public WelcomeCoordinatorLayout(Context context) {
        this(context, null);
    }

    public WelcomeCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showPage(mCurrentPage);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(indexOfChild(child) == mCurrentPage ? VISIBLE : GONE);
    }

    private void showPage(int page) {
        if (getChildCount() == 0) {
            mCurrentPage = 0;
            return;
        }
        mCurrentPage = Math.max(0, Math.min(getChildCount() - 1, page));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == mCurrentPage ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.abs(event.getX() - mDownX) > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop) {
                    showPage(mCurrentPage + (dx < 0 ? 1 : -1));
                }
                return true;
            default:
                return true;
        }
    }
}
