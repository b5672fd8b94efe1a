// Stand-in for ViewDragHelper of the old Android support library (com.android.support:support-core-ui), which the
// served SwipeLayout (com.daimajia.swipelayout:library 1.2.0) was built against and no reachable registry serves:
// the members SwipeLayout calls, handed to the same class of AndroidX (androidx.customview).
package android.support.v4.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ViewDragHelper {
    private final androidx.customview.widget.ViewDragHelper helper;

    private ViewDragHelper(androidx.customview.widget.ViewDragHelper helper) {
        this.helper = helper;
    }

    public static ViewDragHelper create(ViewGroup forParent, Callback cb) {
        return new ViewDragHelper(androidx.customview.widget.ViewDragHelper.create(forParent, cb));
    }

    public boolean continueSettling(boolean deferCallbacks) {
        return helper.continueSettling(deferCallbacks);
    }

    public float getMinVelocity() {
        return helper.getMinVelocity();
    }

    public void processTouchEvent(MotionEvent ev) {
        helper.processTouchEvent(ev);
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    /** The callbacks have the same signatures in both libraries. */
    public abstract static class Callback extends androidx.customview.widget.ViewDragHelper.Callback {
    }
}
