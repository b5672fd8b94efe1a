/*
 * Draws a circular seek control (a thin background arc, a thicker progress arc laid over it from
 * the same start angle, and a thumb at the end of the progress) and turns touches into a progress
 * value. init fixes max, progress, sweep and touch mode from the layout. onSizeChanged then sizes
 * the arc rectangle, which both drawing and touch handling read. A touch becomes degrees from the
 * arc start, is snapped out of the gap and scaled to 0..max. updateProgress clamps the value,
 * skips unchanged values, tells the listener and redraws.
 */
package com.torvoto.ViewHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Circular seek bar used over the thermostat's DecoView. The arc covers 300 degrees with the gap
 * centred at the bottom, the same geometry as DecoView.configureAngles(300, 0), so a progress of
 * 0 to 100 lines up with the DecoView series. Dragging the thumb along the arc changes the
 * progress; a disabled arc ignores touches.
 *
 * Layout attributes (any namespace, by name): "max", "progress", "sweepAngle", "touchInside".
 */
public class SeekArc extends View {

    /**
     * Start and stop bracket one touch gesture. onProgressChanged only fires when the clamped
     * value actually changes, whether from a drag or from setProgress.
     */
    public interface OnSeekArcChangeListener {
        /**
         * @param fromUser true when the change came from a touch, false when set in code
         */
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    /**
     * The background arc is a 2dp stroke and the progress arc a 4dp stroke with round caps, so the
     * progress line covers the background line under it.
     */
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDefaultThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Square around the arc's circle, set in onSizeChanged; its centre is the pivot for drawing,
     * hit testing and angle maths.
     */
    private final RectF mArcRect = new RectF();

    /**
     * init keeps this at least 1, so the division in onDraw is never by zero.
     */
    private int mMax = 100;
    private int mProgress = 0;
    /**
     * When read from the layout this is kept within 1..360, which keeps the division in
     * updateOnTouch nonzero.
     */
    private float mSweepAngle = 300f;
    /** When false, touches in the middle of the circle, away from the arc, are ignored. */
    private boolean mTouchInside = true;

    private Drawable mThumb;
    private float mArcRadius;
    private float mThumbX;
    private float mThumbY;
    /**
     * Pixels per dp, used for the stroke widths and the default thumb size.
     */
    private float mDensity;

    private OnSeekArcChangeListener mOnSeekArcChangeListener;

    public SeekArc(Context context) {
        super(context);
        init(null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Attributes are matched by bare name, so any namespace prefix matches, and a later duplicate
     * overwrites an earlier one.
     */
    private void init(AttributeSet attrs) {
        mDensity = getResources().getDisplayMetrics().density;

        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(2 * mDensity);
        mArcPaint.setColor(Color.LTGRAY);

        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(4 * mDensity);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.rgb(0xFF, 0x8C, 0x00));

        mDefaultThumbPaint.setColor(Color.WHITE);

        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("max".equals(name)) {
                    // A max of zero or below becomes 1.
                    mMax = Math.max(1, attrs.getAttributeIntValue(i, mMax));
                } else if ("progress".equals(name)) {
                    mProgress = attrs.getAttributeIntValue(i, mProgress);
                } else if ("sweepAngle".equals(name)) {
                    mSweepAngle = Math.max(1, Math.min(360, attrs.getAttributeIntValue(i, (int) mSweepAngle)));
                } else if ("touchInside".equals(name)) {
                    mTouchInside = attrs.getAttributeBooleanValue(i, mTouchInside);
                }
            }
        }
        // Clamped only after the loop, because "max" may come after "progress" in the attribute
        // list; e.g. progress=150 followed by max=120 ends at 120.
        mProgress = clamp(mProgress);
    }

    // ---- values ----

    public int getProgress() {
        return mProgress;
    }

    /**
     * Goes through updateProgress with fromUser false, so the value is clamped and an unchanged
     * value sends no callback.
     */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public int getMax() {
        return mMax;
    }

    public void setArcColor(int color) {
        mArcPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    /**
     * Replaces the thumb drawable (a state list works: it follows the pressed and enabled state).
     */
    public void setmThumb(Drawable thumb) {
        if (mThumb != null) {
            // The old drawable must stop pointing at this view, or its invalidations would keep
            // redrawing it.
            mThumb.setCallback(null);
        }
        mThumb = thumb;
        if (mThumb != null) {
            mThumb.setCallback(this);
            if (mThumb.isStateful()) {
                mThumb.setState(getDrawableState());
            }
        }
        invalidate();
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        mOnSeekArcChangeListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    private int clamp(int progress) {
        return Math.max(0, Math.min(mMax, progress));
    }

    /**
     * Example with max 100: a request of -5 becomes 0; if progress is already 0 the method returns
     * with no callback and no redraw.
     */
    private void updateProgress(int progress, boolean fromUser) {
        progress = clamp(progress);
        if (progress == mProgress) {
            return;
        }
        mProgress = progress;
        if (mOnSeekArcChangeListener != null) {
            mOnSeekArcChangeListener.onProgressChanged(this, mProgress, fromUser);
        }
        invalidate();
    }

    // ---- drawing ----

    /** Canvas angle (0 = 3 o'clock, clockwise) where the arc starts. */
    private float startAngle() {
        // For sweep 300 this gives 90 + 30 = 120, and the arc ends at 420 (that is, 60). The
        // 60-degree gap is split evenly around 90, which is straight down because canvas angles
        // grow clockwise.
        return 90f + (360f - mSweepAngle) / 2f;
    }

    private int thumbHalfSize() {
        // Uses the larger intrinsic side. A drawable that reports no positive intrinsic width
        // falls back to a 10dp half-size.
        if (mThumb != null && mThumb.getIntrinsicWidth() > 0) {
            return Math.max(mThumb.getIntrinsicWidth(), mThumb.getIntrinsicHeight()) / 2;
        }
        return (int) (10 * mDensity);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        // The thumb half-size is taken off both sides so a thumb centred on the arc stays inside
        // the padding. Example: content 200x240 and half-size 20 give a diameter of 160 and a
        // radius of 80.
        float diameter = Math.min(contentW, contentH) - 2 * thumbHalfSize();
        mArcRadius = Math.max(0, diameter / 2f);
        float cx = getPaddingLeft() + contentW / 2f;
        float cy = getPaddingTop() + contentH / 2f;
        mArcRect.set(cx - mArcRadius, cy - mArcRadius, cx + mArcRadius, cy + mArcRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is 0 before the first layout or when the view is too small, and then nothing
        // is drawn.
        if (mArcRadius <= 0) {
            return;
        }
        float start = startAngle();
        // Example: sweep 300, progress 25 and max 100 give 75 degrees.
        float progressSweep = mSweepAngle * mProgress / mMax;
        canvas.drawArc(mArcRect, start, mSweepAngle, false, mArcPaint);
        canvas.drawArc(mArcRect, start, progressSweep, false, mProgressPaint);

        // The thumb sits where the progress arc ends. With start 120 and sweep 75 that is 195
        // degrees, left of the centre and slightly above it.
        double thumbAngle = Math.toRadians(start + progressSweep);
        mThumbX = mArcRect.centerX() + (float) (mArcRadius * Math.cos(thumbAngle));
        mThumbY = mArcRect.centerY() + (float) (mArcRadius * Math.sin(thumbAngle));
        int half = thumbHalfSize();
        if (mThumb != null) {
            mThumb.setBounds((int) mThumbX - half, (int) mThumbY - half,
                    (int) mThumbX + half, (int) mThumbY + half);
            // A disabled arc draws its thumb at half alpha.
            mThumb.setAlpha(isEnabled() ? 255 : 128);
            mThumb.draw(canvas);
        } else {
            mDefaultThumbPaint.setAlpha(isEnabled() ? 255 : 128);
            canvas.drawCircle(mThumbX, mThumbY, half, mDefaultThumbPaint);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Keeps a state-list thumb in step with the pressed state that onTouchEvent sets.
        if (mThumb != null && mThumb.isStateful()) {
            mThumb.setState(getDrawableState());
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations from the thumb, which reach this view through the callback
        // set in setmThumb, would not redraw it.
        return who == mThumb || super.verifyDrawable(who);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets a disabled arc's touches go to other views.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnTouchableArea(event.getX(), event.getY())) {
                    // Not taking the down event means the rest of that gesture is not delivered
                    // here.
                    return false;
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag; this is released again
                    // on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (mOnSeekArcChangeListener != null) {
                    mOnSeekArcChangeListener.onStartTrackingTouch(this);
                }
                // A plain tap also moves the progress to the touched point.
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                setPressed(false);
                if (mOnSeekArcChangeListener != null) {
                    mOnSeekArcChangeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean isOnTouchableArea(float x, float y) {
        // With touchInside false, a point must lie no closer to the centre than the radius minus
        // three thumb half-sizes. Example: radius 80 and half-size 20 accept points at a distance
        // of 20 or more. Points outside the circle are accepted as well.
        if (mTouchInside) {
            return true;
        }
        float dx = x - mArcRect.centerX();
        float dy = y - mArcRect.centerY();
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        return distance >= mArcRadius - 3 * thumbHalfSize();
    }

    /**
     * Degrees clockwise (0 to 360) from the canvas angle start to the point (x, y), seen from the
     * centre (cx, cy).
     */
    public static float degreesFromStart(float start, float cx, float cy, float x, float y) {
        // atan2 gives -180..180. Because screen y grows downward, this runs clockwise, the same as
        // the canvas angles.
        float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        // Java's % keeps the sign of the dividend, so 360 is added and the result is reduced
        // again. Example: start 120 and a point straight to the right (angle 0) give -120, which
        // becomes 240.
        return ((angle - start) % 360f + 360f) % 360f;
    }

    private void updateOnTouch(MotionEvent event) {
        float fromStart = degreesFromStart(startAngle(), mArcRect.centerX(), mArcRect.centerY(), event.getX(), event.getY());
        // Example with sweep 300: 320 gives 20 past the end against 40 before the start, so it
        // snaps to 300 (max); 350 gives 50 against 10, so it snaps to 0.
        if (fromStart > mSweepAngle) {
            // In the gap: snap to whichever end is nearer.
            float pastEnd = fromStart - mSweepAngle;
            float beforeStart = 360f - fromStart;
            fromStart = (pastEnd < beforeStart) ? mSweepAngle : 0f;
        }
        // Example: 240 degrees into a 300 sweep with max 100 gives progress 80.
        updateProgress(Math.round(fromStart / mSweepAngle * mMax), true);
    }
}
