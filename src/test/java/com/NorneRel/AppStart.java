/*
 * Drives the app from its launcher activity through the splash, sign-in and zones screens in one
 * Robolectric test, printing what each screen shows as it goes. Each step takes the intent the
 * previous activity started and passes it to next, which builds and sets up that activity, idles
 * the main looper and prints its window, plus its own showing dialog, through print. A confirmed
 * user is put in the local cloud server before the sign-in screen opens, and the terms dialog on
 * the zones screen is accepted if it is showing.
 */
package com.NorneRel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.Login.AccountTest;
import com.NorneRel.server.LocalCloudServer;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start command (README): the launcher activity with the real Application, through splash and
 * e-mail sign-in to the zones screen, printing what each screen shows. The host's only code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Written before the launch intent is resolved and the first activity is built, so the
        // value is already in the secure settings when the app starts.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718"); // the phone's id, which a device has
        // Null if the manifest gives the package no launcher activity, in which case next fails on
        // getComponent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.NorneRel");
        Activity splash = next(launch);
        SimpleDraweeView logo = splash.findViewById(R.id.splashScreenLogo);
        // Polls for the logo's image at most 60 times, 50 ms apart, so about 3 s in all. Sleeping
        // lets background loading progress, idle runs the main-thread callbacks it posts, and the
        // loop ends as soon as an image is set.
        for (int i = 0; i < 60 && !logo.getHierarchy().hasImage(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A logo still missing after the wait is only reported, not failed.
        System.out.println("  [logo " + (logo.getHierarchy().hasImage() ? "shown" : "not loaded") + "]");
        // Moves the main looper's clock on by one second so delayed posts in that span run; the
        // getNextStartedActivity call below expects the splash to have started its successor by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // a user of the pool, signed up as RegisterUser does (user name key, e-mail attribute) and confirmed by code
        LocalCloudServer server = LocalCloudServer.start();
        AccountTest.confirmedUser(server, "U_ann#example.com_1", "ann@example.com", "secret12");
        server.stop();

        Activity login = next(shadowOf(splash).getNextStartedActivity());
        ((TextView) login.findViewById(R.id.etUserEmail)).setText("ann@example.com");
        ((TextView) login.findViewById(R.id.etPassword)).setText("secret12");
        System.out.println("[user] types ann@example.com / secret12 and taps Sign in");
        login.findViewById(R.id.bLogin).performClick();
        // Runs the work the click posted to the main thread before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Activity zones = next(shadowOf(login).getNextStartedActivity());
        // This is the latest dialog from any activity, so it is accepted only while it is still
        // showing.
        Dialog terms = ShadowDialog.getLatestDialog();
        if (terms != null && terms.isShowing()) {
            System.out.println("[user] taps Agree");
            ((AlertDialog) terms).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null when the zones screen started nothing, and then nothing is printed.
        Intent after = shadowOf(zones).getNextStartedActivity();
        if (after != null) System.out.println("== then opens " + after.getComponent().getShortClassName());
    }

    /** Starts the activity the intent names and prints its screen. */
    private static Activity next(Intent intent) throws Exception {
        // Loads the class the intent names; asSubclass throws ClassCastException if that class is
        // not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views exist and are attached before printing.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + cls.getSimpleName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The owner check keeps a dialog left over from an earlier screen from being printed under
        // this one.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView());
        }
        return activity;
    }

    /** The visible texts (or hints) of a view tree. */
    private static void print(View v) {
        // Returning here skips the whole subtree, so children of an invisible or gone view are
        // never printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Buttons and edit fields are TextViews too; an empty text falls back to the hint, and
            // a view with neither prints nothing.
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) System.out.println("  " + s);
        } else if (v.getContentDescription() != null) {
            System.out.println("  (" + v.getContentDescription() + ")");
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so the printed lines follow the layout's order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
