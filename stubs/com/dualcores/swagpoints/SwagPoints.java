// Stand-in for the unpublished SwagPoints library (com.dualcores.swagpoints): only the members this app calls, written from its callers.
package com.dualcores.swagpoints;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torvoto.ViewHelper.SeekArc;

/**
 * A round dial holding an integer "points" value between a minimum and a maximum (layout
 * attributes "min", "max", "points", "step"; defaults 0, 100, 0, 1). Dragging round the dial
 * changes the value and reports it to the OnSwagPointsChangeListener.
 */
public class SwagPoints extends View {

    public interface OnSwagPointsChangeListener {
        void onPointsChanged(SwagPoints swagPoints, int points, boolean fromUser);

        void onStartTrackingTouch(SwagPoints swagPoints);

        void onStopTrackingTouch(SwagPoints swagPoints);
    }

    private static final float SWEEP = 360f;
    /** The dial starts at 12 o'clock. */
    private static final float START = -90f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    private int mMin = 0;
    private int mMax = 100;
    private int mStep = 1;
    private int mPoints = 0;
    private OnSwagPointsChangeListener mListener;

    public SwagPoints(Context context) {
        this(context, null);
    }

    public SwagPoints(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwagPoints(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(6 * density);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(6 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFFFF7F00);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(32 * density);
        mTextPaint.setColor(Color.DKGRAY);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("min".equals(name)) {
                    mMin = attrs.getAttributeIntValue(i, mMin);
                } else if ("max".equals(name)) {
                    mMax = attrs.getAttributeIntValue(i, mMax);
                } else if ("points".equals(name)) {
                    mPoints = attrs.getAttributeIntValue(i, mPoints);
                } else if ("step".equals(name)) {
                    mStep = Math.max(1, attrs.getAttributeIntValue(i, mStep));
                }
            }
        }
        if (mMax <= mMin) {
            mMax = mMin + 1;
        }
        mPoints = clamp(mPoints);
    }

    public void setOnSwagPointsChangeListener(OnSwagPointsChangeListener listener) {
        mListener = listener;
    }

    private int clamp(int points) {
        return Math.max(mMin, Math.min(mMax, points));
    }

    private void updatePoints(int points, boolean fromUser) {
        points = clamp(mMin + Math.round((points - mMin) / (float) mStep) * mStep);
        if (points == mPoints) {
            return;
        }
        mPoints = points;
        invalidate();
        if (mListener != null) {
            mListener.onPointsChanged(this, mPoints, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mTrackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * stroke;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mBounds.set(left, top, left + size, top + size);
        canvas.drawArc(mBounds, START, SWEEP, false, mTrackPaint);
        float fraction = (mPoints - mMin) / (float) (mMax - mMin);
        canvas.drawArc(mBounds, START, SWEEP * fraction, false, mProgressPaint);
        float textY = mBounds.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(mPoints), mBounds.centerX(), textY, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                updateFromTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateFromTouch(MotionEvent event) {
        float fromStart = SeekArc.degreesFromStart(START, getWidth() / 2f, getHeight() / 2f, event.getX(), event.getY());
        updatePoints(mMin + Math.round(fromStart / SWEEP * (mMax - mMin)), true);
    }
}
