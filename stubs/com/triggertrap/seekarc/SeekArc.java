// Stand-in for the unpublished SeekArc library (com.triggertrap.seekarc): only the members this app calls, written from its callers.
package com.triggertrap.seekarc;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A circular seek bar: a 300-degree track with the progress drawn over it and a round thumb at
 * the progress end. The app only inflates it (ActivityWeatherBinding); the drawing, the layout's
 * "max" and "progress" attributes and the touch handling are those of the app's own arc,
 * com.torvoto.ViewHelper.SeekArc.
 */
public class SeekArc extends com.torvoto.ViewHelper.SeekArc {
    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
