// Stands in for the old support library's android.support.v4.view.ViewCompat, which the
// AndroidSwipeLayout AAR calls and no registry here serves; passes through to androidx.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void postInvalidateOnAnimation(View view) {
        androidx.core.view.ViewCompat.postInvalidateOnAnimation(view);
    }

    public static int getLayoutDirection(View view) {
        return androidx.core.view.ViewCompat.getLayoutDirection(view);
    }
}
