package com.torvoto.ViewHelper;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shrinks its text size until the text fits its width and height. The size given
 * in the layout is the largest size used; it never goes below MIN_TEXT_SIZE_SP. Refits whenever
 * the text or the view size changes.
 */
public class AutoResizeTextView extends AppCompatTextView {
    private static final float MIN_TEXT_SIZE_SP = 8f;

    /** Largest size in px: the size from the layout, or the last one set in code. */
    private float mMaxTextSize;
    private float mMinTextSize;
    /** True while resizeText changes the size, so it is not taken as a new maximum. */
    private boolean mResizing = false;
    private boolean mNeedsResize = true;

    public AutoResizeTextView(Context context) {
        super(context);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMaxTextSize = getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        if (mMinTextSize > mMaxTextSize) {
            mMinTextSize = mMaxTextSize;
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!mResizing) {
            mMaxTextSize = getTextSize();
            mNeedsResize = true;
            requestLayout();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mNeedsResize = true;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            mNeedsResize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || mNeedsResize) {
            int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
            resizeText(width, height);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /** Sets the largest text size (px) that lets the text fit in width x height. */
    public void resizeText(int width, int height) {
        CharSequence text = getText();
        if (text == null || text.length() == 0 || width <= 0 || height <= 0 || mMaxTextSize <= 0) {
            return;
        }
        mNeedsResize = false;

        TextPaint paint = new TextPaint(getPaint());
        float low = mMinTextSize;
        float high = mMaxTextSize;
        float best = low;
        if (fits(text, paint, high, width, height)) {
            best = high;
        } else {
            // Binary search to half a pixel.
            while (high - low > 0.5f) {
                float mid = (low + high) / 2f;
                if (fits(text, paint, mid, width, height)) {
                    best = mid;
                    low = mid;
                } else {
                    high = mid;
                }
            }
        }

        if (Math.abs(getTextSize() - best) > 0.01f) {
            mResizing = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
            mResizing = false;
        }
    }

    private boolean fits(CharSequence text, TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        int maxLines = getMaxLines();
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE && layout.getLineCount() > maxLines) {
            return false;
        }
        if (layout.getHeight() > height) {
            return false;
        }
        // A single word wider than the view still breaks into pieces, so check every line.
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineWidth(i) > width) {
                return false;
            }
        }
        // With a single line wanted, the whole text has to fit its width.
        if (maxLines == 1 && paint.measureText(text, 0, text.length()) > width) {
            return false;
        }
        return true;
    }
}
