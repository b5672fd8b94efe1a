// Stand-in for GravityCompat of the old Android support library (com.android.support:support-compat), which the
// served SwipeLayout (com.daimajia.swipelayout:library 1.2.0) was built against and no reachable registry serves: the
// member SwipeLayout calls, handed to the same class of AndroidX (androidx.core).
package android.support.v4.view;

public class GravityCompat {
    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        return androidx.core.view.GravityCompat.getAbsoluteGravity(gravity, layoutDirection);
    }
}
