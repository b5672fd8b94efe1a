// Stand-in for the unpublished BlurDialogFragment library (fr.tvbarthel.lib.blurdialogfragment): only the members this app calls, written from its callers.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Puts a blurred copy of the activity's screen behind a dialog: onResume takes a down-scaled
 * snapshot of the activity's decor view, box-blurs it and lays it over the activity; onDismiss
 * removes it; onDestroy drops everything.
 */
public class BlurDialogEngine {
    private static final String TAG = "BlurDialogEngine";

    private Activity mHoldingActivity;
    private int mBlurRadius = 8;
    private float mDownScaleFactor = 4f;
    private boolean mDebug = false;
    private boolean mBlurActionBar = false;
    private boolean mUseRenderScript = false;

    private ImageView mBlurredBackgroundView;
    private Bitmap mBlurredBitmap;

    public BlurDialogEngine(Activity holdingActivity) {
        mHoldingActivity = holdingActivity;
    }

    public void setBlurRadius(int radius) {
        mBlurRadius = Math.max(0, radius);
    }

    public void setDownScaleFactor(float factor) {
        mDownScaleFactor = Math.max(1f, factor);
    }

    public void debug(boolean enable) {
        mDebug = enable;
    }

    /** When false, the action bar area (top of the screen) is left unblurred. */
    public void setBlurActionBar(boolean blurActionBar) {
        mBlurActionBar = blurActionBar;
    }

    /** Kept for the callers; the blur here is always done in Java. */
    public void setUseRenderScript(boolean useRenderScript) {
        // This stub stores the flag only for the debug log and never blurs with RenderScript,
        // whereas the library's engine switches to a RenderScript blur when the flag is true.
        mUseRenderScript = useRenderScript;
    }

    /**
     * Shows the blurred background. With {@code retainedInstance} true an overlay kept from
     * before a configuration change is reused.
     */
    public void onResume(boolean retainedInstance) {
        if (mHoldingActivity == null) {
            return;
        }
        if (mBlurredBackgroundView != null && mBlurredBackgroundView.getParent() != null) {
            if (retainedInstance) {
                return;
            }
            removeOverlay();
        }
        View decor = mHoldingActivity.getWindow().getDecorView();
        if (!(decor instanceof ViewGroup) || decor.getWidth() == 0 || decor.getHeight() == 0) {
            if (mDebug) Log.d(TAG, "onResume: decor view not laid out, no blur");
            return;
        }
        long start = System.currentTimeMillis();

        int top = mBlurActionBar ? 0 : actionBarHeight();
        int width = decor.getWidth();
        int height = decor.getHeight() - top;
        if (height <= 0) {
            return;
        }
        int smallW = Math.max(1, (int) (width / mDownScaleFactor));
        int smallH = Math.max(1, (int) (height / mDownScaleFactor));
        Bitmap small = Bitmap.createBitmap(smallW, smallH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / mDownScaleFactor, 1f / mDownScaleFactor);
        canvas.translate(0, -top);
        decor.draw(canvas);

        // This stub takes the snapshot and box-blurs it synchronously on the calling thread before
        // adding the overlay, whereas the library's engine computes its blur in a background task
        // and adds the overlay once that task finishes.
        boxBlur(small, mBlurRadius);
        mBlurredBitmap = small;

        mBlurredBackgroundView = new ImageView(mHoldingActivity);
        mBlurredBackgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBlurredBackgroundView.setImageBitmap(mBlurredBitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.setMargins(0, top, 0, 0);
        ((ViewGroup) decor).addView(mBlurredBackgroundView, lp);

        if (mDebug) {
            Log.d(TAG, "blurred " + smallW + "x" + smallH + " radius " + mBlurRadius + " in "
                    + (System.currentTimeMillis() - start) + " ms"
                    + (mUseRenderScript ? " (RenderScript not used)" : ""));
        }
    }

    /** Removes the blurred background. */
    public void onDismiss() {
        removeOverlay();
    }

    /** Releases the snapshot and the activity. */
    public void onDestroy() {
        removeOverlay();
        mHoldingActivity = null;
    }

    private void removeOverlay() {
        if (mBlurredBackgroundView != null) {
            ViewGroup parent = (ViewGroup) mBlurredBackgroundView.getParent();
            if (parent != null) {
                parent.removeView(mBlurredBackgroundView);
            }
            mBlurredBackgroundView = null;
        }
        if (mBlurredBitmap != null) {
            mBlurredBitmap.recycle();
            mBlurredBitmap = null;
        }
    }

    private int actionBarHeight() {
        int height = 0;
        Rect frame = new Rect();
        mHoldingActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        height += Math.max(0, frame.top);
        TypedValue tv = new TypedValue();
        if (mHoldingActivity.getActionBar() != null
                && mHoldingActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            height += TypedValue.complexToDimensionPixelSize(tv.data,
                    mHoldingActivity.getResources().getDisplayMetrics());
        }
        return height;
    }

    /** In-place box blur, one horizontal then one vertical pass, each a running-sum average. */
    static void boxBlur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pixels, tmp, w, h, radius, true);
        blurPass(tmp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blurPass(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // Window [i - radius, i + radius], clamped at the edges.
            for (int k = -radius; k <= radius; k++) {
                int p = src[index(line, clampIndex(k, length), w, horizontal)];
                a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
            }
            int count = 2 * radius + 1;
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] =
                        ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                int out = src[index(line, clampIndex(i - radius, length), w, horizontal)];
                int in = src[index(line, clampIndex(i + radius + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int clampIndex(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
