package com.torvoto.ViewHelper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

/**
 * Loads the app's fonts from assets once and hands out the cached Typeface. Index 0 is
 * fonts/Roboto-Regular.ttf (the font every screen uses).
 */
public class CustomFontsLoader {
    private static final String TAG = "CustomFontsLoader";

    public static final int ROBOTO_REGULAR = 0;

    private static final String[] FONT_PATHS = {
            "fonts/Roboto-Regular.ttf",
    };

    private static final Typeface[] sFonts = new Typeface[FONT_PATHS.length];

    private CustomFontsLoader() {
    }

    /**
     * An unknown index is logged and gives Typeface.DEFAULT. A missing asset throws, as
     * Typeface.createFromAsset does.
     */
    public static Typeface getTypeface(Context context, int fontIdentifier) {
        if (fontIdentifier < 0 || fontIdentifier >= FONT_PATHS.length) {
            Log.e(TAG, "getTypeface: no font for identifier " + fontIdentifier);
            return Typeface.DEFAULT;
        }
        synchronized (sFonts) {
            if (sFonts[fontIdentifier] == null) {
                Context appContext = context.getApplicationContext();
                sFonts[fontIdentifier] = Typeface.createFromAsset(
                        (appContext != null ? appContext : context).getAssets(),
                        FONT_PATHS[fontIdentifier]);
            }
            return sFonts[fontIdentifier];
        }
    }
}
