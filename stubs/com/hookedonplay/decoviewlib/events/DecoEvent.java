// Stand-in for the unpublished DecoView library (com.hookedonplay.decoviewlib): only the members this app calls, written from its callers.
package com.hookedonplay.decoviewlib.events;

/**
 * A timed change to one series of a DecoView: move its value to a position, or change its colour.
 * Built with {@link Builder}; run by DecoView.addEvent after its delay, over its duration.
 */
public class DecoEvent {
    public enum EventType {
        EVENT_MOVE,
        EVENT_COLOR_CHANGE
    }

    /** Duration value meaning "use the DecoView's default duration". */
    public static final long DURATION_DEFAULT = -1;

    public interface ExecuteEventListener {
        void onEventStart(DecoEvent decoEvent);

        void onEventEnd(DecoEvent decoEvent);
    }

    private final EventType mType;
    private final float mEndPosition;
    private final int mColor;
    private final int mIndex;
    private final long mDelay;
    private final long mDuration;
    private final ExecuteEventListener mListener;

    private DecoEvent(Builder builder) {
        mType = builder.type;
        mEndPosition = builder.endPosition;
        mColor = builder.color;
        mIndex = builder.index;
        mDelay = builder.delay;
        mDuration = builder.duration;
        mListener = builder.listener;
    }

    public EventType getEventType() {
        return mType;
    }

    public float getEndPosition() {
        return mEndPosition;
    }

    public int getColor() {
        return mColor;
    }

    public int getIndex() {
        return mIndex;
    }

    public long getDelay() {
        return mDelay;
    }

    public long getDuration() {
        return mDuration;
    }

    public ExecuteEventListener getListener() {
        return mListener;
    }

    public static class Builder {
        private final EventType type;
        private float endPosition;
        private int color;
        private int index = 0;
        private long delay = 0;
        private long duration = DURATION_DEFAULT;
        private ExecuteEventListener listener;

        /** A move of the series value to {@code endPosition}. */
        public Builder(float endPosition) {
            this.type = EventType.EVENT_MOVE;
            this.endPosition = endPosition;
        }

        /** An event carrying a colour, e.g. EVENT_COLOR_CHANGE. */
        public Builder(EventType type, int color) {
            this.type = type;
            this.color = color;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setListener(ExecuteEventListener listener) {
            this.listener = listener;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
