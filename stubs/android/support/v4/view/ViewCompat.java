// Stand-in for ViewCompat of the old Android support library (com.android.support:support-compat), which the served
// SwipeLayout (com.daimajia.swipelayout:library 1.2.0) was built against and no reachable registry serves: the
// members SwipeLayout calls, handed to the same class of AndroidX (androidx.core).
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static int getLayoutDirection(View view) {
        return androidx.core.view.ViewCompat.getLayoutDirection(view);
    }

    public static void postInvalidateOnAnimation(View view) {
        androidx.core.view.ViewCompat.postInvalidateOnAnimation(view);
    }
}
