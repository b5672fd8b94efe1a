/*
 * Starts the splash screen under Robolectric with a set device ID. It then checks, in order, that
 * the screen records the ID and SDK level, that Fresco puts the logo image in place, and that the
 * login screen opens once one second of looper time has passed.
 */
package com.NorneRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.CONFIG;
import com.Login.LoginActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into a reused bitmap
public class StartTest {
    @Test
    public void splashShowsLogoRecordsPhoneAndOpensLoginAfterOneSecond() throws InterruptedException {
        // Written before the activity is built, because the assertions right after setup expect
        // the splash to have read it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("a1b2c3d4e5f60718", CONFIG.MOBILE_INFO.UUID);
        assertEquals(Build.VERSION.SDK_INT, CONFIG.MOBILE_INFO.API_VERSION);
        SimpleDraweeView logo = splash.findViewById(R.id.splashScreenLogo);
        // Polls at most 60 times with 50 ms of real sleep, about 3 s in all, and runs the main
        // looper on each turn so that results Fresco posts there get applied.
        for (int i = 0; i < 60 && !logo.getHierarchy().hasImage(); i++) {
            Thread.sleep(50); // Fresco's own threads fetch and decode res:/0x7f0801c7
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(logo.getHierarchy().hasImage());

        // The real sleeps above do not move Robolectric's looper clock, so the launch delay is
        // measured here alone: nothing has started at 900 ms, and the login intent is there by
        // 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
