// Stands in for the old support library's android.support.v4.view.GravityCompat, which the
// AndroidSwipeLayout AAR calls and no registry here serves; passes through to androidx.
package android.support.v4.view;

public class GravityCompat {
    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        return androidx.core.view.GravityCompat.getAbsoluteGravity(gravity, layoutDirection);
    }
}
