package com.NorneRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.Login.AccountTest;
import com.Login.LoginActivity;
import com.NorneRel.Device.Blind.BlindActivity;
import com.NorneRel.Device.Blind.Screens;
import com.NorneRel.Kotlin.TapNGoActivity;
import com.NorneRel.server.LocalCloudServer;
import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import hm10.Hm10Device;

/**
 * The screens within three touches of the start on a phone of 360 x 740 dp, each reached by a touch on the screen
 * before it: every control that shows has a size, lies on the screen (or in a list or scrolling view) and takes
 * the touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    @Test
    public void everyScreenFromTheStartShowsItsControlsAndTakesTheirTouches() throws Exception {
        Screens.bluetoothOn();
        LocalCloudServer server = LocalCloudServer.start();
        AccountTest.confirmedUser(server, "U_ann#example.com_1", "ann@example.com", "secret12");
        Activity splash = open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.NorneRel"));
        idle(1000);
        LoginActivity login = (LoginActivity) open(next(splash, LoginActivity.class));

        tap(login.findViewById(R.id.tvRegisterLink));
        Activity register = open(next(login, com.Login.RegisterUser.class));
        ((TextView) register.findViewById(R.id.editTextRegUserId)).setText("bob@example.com");
        ((TextView) register.findViewById(R.id.editTextRegUserPassword)).setText("Secret1!");
        tap(register.findViewById(R.id.signUp));
        open(next(register, com.Login.SignUpConfirm.class));
        ((TextView) login.findViewById(R.id.etUserEmail)).setText("ann@example.com");
        ((TextView) login.findViewById(R.id.etPassword)).setText("secret12");
        tap(login.findViewById(R.id.bLogin));

        Activity zones = open(next(login, ZonesActivity.class));
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        check(terms.getWindow().getDecorView());
        tap(terms.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(terms.isShowing());

        Activity creation = open(next(zones, ZoneCreationActivity.class));
        ((TextView) creation.findViewById(R.id.zoneNameValue)).setText("Lounge");
        tap(creation.findViewById(R.id.saveButton));
        zones = open(next(creation, ZonesActivity.class));
        tap(zones.findViewById(R.id.termsInfo));
        check(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().dismiss();

        Zone lounge = ((Zone) ((GridView) zones.findViewById(R.id.zoneLists)).getItemAtPosition(0));
        assertEquals(1, lounge.getZoneID());
        Hm10Device remote = Screens.device(1, "WB2-I1", "Blind", "Fireplace", "Off");
        tap(((GridView) zones.findViewById(R.id.zoneLists)).getChildAt(0));
        ZoneContentsActivity contents = (ZoneContentsActivity) open(next(zones, ZoneContentsActivity.class));
        Screens.await(() -> contents.getDevices().get(0).isConnected());
        idle(1000); // the start-up protection ends
        check(contents.getWindow().getDecorView());
        tap(contents.findViewById(R.id.addNewDevice));
        open(next(contents, TapNGoActivity.class));
        tap(((GridView) contents.findViewById(R.id.lists)).getChildAt(0));
        idle(600); // the row's fade
        open(next(contents, BlindActivity.class));
        server.stop();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the intent names, lays it out and checks it and the dialog it opened, if any. */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(100);
        check(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            check(dialog.getWindow().getDecorView());
        }
        return activity;
    }

    /** Touches the middle of the view, which must show and be the one that takes the touch. */
    private static void tap(View view) {
        shows(view);
        View root = view.getRootView();
        int[] at = centre(view);
        assertTrue(name(view) + " is covered", takesTouch(root, at[0], at[1], view));
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        idle(200); // a list's click comes once the row has shown pressed
    }

    /** Every control and text of the tree that shows (an empty list aside) has a size, lies on the screen and is not covered. */
    private static void check(View view) {
        if (!view.isShown() || view instanceof AdapterView && ((AdapterView<?>) view).getCount() == 0) return;
        if (view.isClickable() || view instanceof EditText
                || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            if (!scrolls(view.getParent())) {
                shows(view);
                int[] at = centre(view);
                if (view.isClickable()) assertTrue(name(view) + " is covered", takesTouch(view.getRootView(), at[0], at[1], view));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Has a size and lies whole on the window. */
    private static void shows(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name(view) + " is off the screen at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight()
                && view.getGlobalVisibleRect(new Rect()));
    }

    /** Inside a list, a scrolling view or a swiped row, where the user brings a view into sight. */
    private static boolean scrolls(Object parent) {
        for (; parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof AdapterView || parent instanceof ScrollView || parent instanceof RecyclerView
                    || parent instanceof SwipeLayout || parent instanceof androidx.core.widget.NestedScrollView) return true;
        }
        return false;
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /**
     * Whether a touch at x, y of the window reaches the view or a control inside it (or, for a list's row, the list),
     * not one drawn over it.
     */
    private static boolean takesTouch(View root, int x, int y, View view) {
        View taker = taker(root, x, y);
        if (taker instanceof AdapterView && within(view, taker)) return true;
        return within(taker, view);
    }

    private static boolean within(View view, View group) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) return true;
        }
        return false;
    }

    /** The top-most clickable view at x, y, as touch dispatch finds it (the last drawn child first). */
    private static View taker(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View taker = taker(((ViewGroup) view).getChildAt(i), x, y);
                if (taker != null) return taker;
            }
        }
        return view.isClickable() ? view : null;
    }

    private static String name(View view) {
        String id = "";
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException none) { // a view without an id, or with one made in code
        }
        return view.getClass().getSimpleName() + " " + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }
}
