// Stand-in for the unpublished DecoView library (com.hookedonplay.decoviewlib): only the members this app calls, written from its callers.
package com.hookedonplay.decoviewlib.charts;

/**
 * Description of one arc drawn by a DecoView: colour, value range, starting value and stroke
 * width. Built with {@link Builder}.
 */
public class SeriesItem {
    private final int mColor;
    private final float mMinValue;
    private final float mMaxValue;
    private final float mInitialValue;
    private final float mLineWidth;

    private SeriesItem(Builder builder) {
        mColor = builder.color;
        mMinValue = builder.minValue;
        mMaxValue = builder.maxValue;
        mInitialValue = builder.initialValue;
        mLineWidth = builder.lineWidth;
    }

    public int getColor() {
        return mColor;
    }

    public float getMinValue() {
        return mMinValue;
    }

    public float getMaxValue() {
        return mMaxValue;
    }

    public float getInitialValue() {
        return mInitialValue;
    }

    /** Stroke width in pixels. */
    public float getLineWidth() {
        return mLineWidth;
    }

    public static class Builder {
        private final int color;
        private float minValue = 0f;
        private float maxValue = 100f;
        private float initialValue = 0f;
        private float lineWidth = 30f;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            if (maxValue <= minValue) {
                throw new IllegalArgumentException("maxValue must be greater than minValue");
            }
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
