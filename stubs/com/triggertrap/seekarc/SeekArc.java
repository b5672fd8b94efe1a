// Stand-in for the unpublished SeekArc library (com.triggertrap.seekarc): only the members this app calls, written from its callers.
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar: a 300-degree track with the progress drawn over it and a round thumb at
 * the progress end. The app only inflates it (ActivityWeatherBinding); "max" and "progress" are
 * read from the layout's attributes when given, and touch moves the progress.
 */
public class SeekArc extends View {
    private static final float SWEEP = 300f;
    private static final float START = 90f + (360f - SWEEP) / 2f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    private int mMax = 100;
    private int mProgress = 0;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(2 * density);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(4 * density);
        mProgressPaint.setColor(0xFF009688);
        mThumbPaint.setColor(0xFF009688);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("max".equals(name)) {
                    mMax = Math.max(1, attrs.getAttributeIntValue(i, mMax));
                } else if ("progress".equals(name)) {
                    mProgress = attrs.getAttributeIntValue(i, mProgress);
                }
            }
        }
        mProgress = Math.max(0, Math.min(mMax, mProgress));
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float thumbRadius = mProgressPaint.getStrokeWidth() * 2;
        float size = Math.min(getWidth(), getHeight()) - 2 * thumbRadius;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mBounds.set(left, top, left + size, top + size);
        float sweep = SWEEP * mProgress / mMax;
        canvas.drawArc(mBounds, START, SWEEP, false, mTrackPaint);
        canvas.drawArc(mBounds, START, sweep, false, mProgressPaint);
        double end = Math.toRadians(START + sweep);
        canvas.drawCircle(mBounds.centerX() + (float) (size / 2 * Math.cos(end)),
                mBounds.centerY() + (float) (size / 2 * Math.sin(end)), thumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                float angle = (float) Math.toDegrees(Math.atan2(
                        event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                float fromStart = ((angle - START) % 360f + 360f) % 360f;
                if (fromStart <= SWEEP) {
                    setProgress(Math.round(fromStart / SWEEP * mMax));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
