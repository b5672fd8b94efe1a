// Stand-in for the unpublished DecoView library (com.hookedonplay.decoviewlib): only the members this app calls, written from its callers.
package com.hookedonplay.decoviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stacked arcs ("series"), each filled from the arc start up to its current value, and runs
 * timed events that animate a series' value or colour.
 */
public class DecoView extends View {
    /** Duration used by events built without an explicit one. */
    private static final long DEFAULT_DURATION_MS = 1000;

    private final List<Series> mSeries = new ArrayList<Series>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mPendingEvents = new ArrayList<Runnable>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();

    private int mTotalAngle = 360;
    private int mRotateAngle = 0;

    public DecoView(Context context) {
        super(context);
        init();
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DecoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param totalAngle  degrees covered by the arc (360 is a full circle); the gap is centred at
     *                    the bottom
     * @param rotateAngle extra clockwise rotation of the whole arc, in degrees
     */
    public void configureAngles(int totalAngle, int rotateAngle) {
        mTotalAngle = Math.max(1, Math.min(360, totalAngle));
        mRotateAngle = rotateAngle;
        invalidate();
    }

    /** Adds a series on top of the previous ones and returns its index for events. */
    public int addSeries(SeriesItem item) {
        mSeries.add(new Series(item));
        invalidate();
        return mSeries.size() - 1;
    }

    /** Schedules the event after its delay. */
    public void addEvent(final DecoEvent event) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                mPendingEvents.remove(this);
                execute(event);
            }
        };
        mPendingEvents.add(run);
        mHandler.postDelayed(run, Math.max(0, event.getDelay()));
    }

    /** Cancels all pending and running events and removes every series. */
    public void deleteAll() {
        for (Runnable run : mPendingEvents) {
            mHandler.removeCallbacks(run);
        }
        mPendingEvents.clear();
        for (Series series : mSeries) {
            series.cancelSilently();
        }
        mSeries.clear();
        invalidate();
    }

    private void execute(final DecoEvent event) {
        int index = event.getIndex();
        if (index < 0 || index >= mSeries.size()) {
            return;
        }
        final Series series = mSeries.get(index);
        long duration = event.getDuration() < 0 ? DEFAULT_DURATION_MS : event.getDuration();

        ValueAnimator animator;
        if (event.getEventType() == DecoEvent.EventType.EVENT_COLOR_CHANGE) {
            animator = ValueAnimator.ofObject(new ArgbEvaluator(), series.color, event.getColor());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    series.color = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
            series.start(animator, event, true);
        } else {
            float target = Math.max(series.item.getMinValue(),
                    Math.min(series.item.getMaxValue(), event.getEndPosition()));
            animator = ValueAnimator.ofFloat(series.value, target);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    series.value = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            series.start(animator, event, false);
        }
        animator.setDuration(duration);
        if (event.getListener() != null) {
            event.getListener().onEventStart(event);
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxWidth = 0f;
        for (Series series : mSeries) {
            maxWidth = Math.max(maxWidth, series.item.getLineWidth());
        }
        float half = maxWidth / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= maxWidth) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mArcBounds.set(left + half, top + half, left + size - half, top + size - half);

        // Canvas angles start at 3 o'clock and go clockwise; 90 is the bottom. The gap of a
        // partial arc is centred at the bottom.
        float startAngle = 90f + (360f - mTotalAngle) / 2f + mRotateAngle;
        for (Series series : mSeries) {
            SeriesItem item = series.item;
            float fraction = (series.value - item.getMinValue()) / (item.getMaxValue() - item.getMinValue());
            fraction = Math.max(0f, Math.min(1f, fraction));
            if (fraction <= 0f) {
                continue;
            }
            mPaint.setColor(series.color);
            mPaint.setStrokeWidth(item.getLineWidth());
            canvas.drawArc(mArcBounds, startAngle, mTotalAngle * fraction, false, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (Runnable run : mPendingEvents) {
            mHandler.removeCallbacks(run);
        }
        mPendingEvents.clear();
    }

    /** One series and its live state. */
    private static class Series {
        final SeriesItem item;
        float value;
        int color;
        private ValueAnimator moveAnimator;
        private ValueAnimator colorAnimator;

        Series(SeriesItem item) {
            this.item = item;
            this.value = item.getInitialValue();
            this.color = item.getColor();
        }

        /** Starts tracking an animator; a running one of the same kind is cancelled first. */
        void start(ValueAnimator animator, final DecoEvent event, boolean colorChange) {
            ValueAnimator previous = colorChange ? colorAnimator : moveAnimator;
            if (previous != null) {
                previous.cancel();
            }
            if (colorChange) {
                colorAnimator = animator;
            } else {
                moveAnimator = animator;
            }
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animation == moveAnimator) {
                        moveAnimator = null;
                    } else if (animation == colorAnimator) {
                        colorAnimator = null;
                    }
                    if (event.getListener() != null) {
                        event.getListener().onEventEnd(event);
                    }
                }
            });
        }

        /** Stops running animations without telling their listeners. */
        void cancelSilently() {
            if (moveAnimator != null) {
                moveAnimator.removeAllListeners();
                moveAnimator.cancel();
                moveAnimator = null;
            }
            if (colorAnimator != null) {
                colorAnimator.removeAllListeners();
                colorAnimator.cancel();
                colorAnimator = null;
            }
        }
    }
}
