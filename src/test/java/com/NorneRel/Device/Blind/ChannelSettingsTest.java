/*
 * Checks that both multi-channel screens open the channel settings screen, and that naming and
 * switching on channel 2 there is written to device row 1. Each test opens its screen from the
 * zone's list, presses the control that starts the settings, and hands over to patioOnChannel2,
 * which builds the started activity from that same intent.
 */
package com.NorneRel.Device.Blind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.NorneRel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The channel settings opened from the multi-channel and Valor screens keep the channels in the device's row. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSettingsTest extends Screens {
    @Test
    public void multiChannelSettingsNameAndSwitchAChannelInTheDevicesRow() {
        BlindMultiChannelActivity screen = openFromZone(zone, device(1, "BEC-E1", "Blind MultiChannel", "Blinds", "Off"),
                BlindMultiChannelActivity.class);
        // On this screen the third down button is the control that starts the settings activity.
        screen.findViewById(R.id.bBlindDownButton3).performClick();
        patioOnChannel2(screen);
    }

    @Test
    public void valorSettingsNameAndSwitchAChannelInTheDevicesRow() {
        BlindActivityValor screen = openFromZone(zone, device(1, "MRT-1", "Valor", "Firetik Series", "Off"), BlindActivityValor.class);
        ArrayList<View> channels = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(channels, "Channels", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches the label case-insensitively as a substring, in tree order.
        channels.get(0).performClick(); // the button; its label follows it
        patioOnChannel2(screen);
    }

    /** In the settings screen opened last: channel 2 named "Patio" and switched on, then left. */
    private static void patioOnChannel2(Activity screen) {
        // Null if the click started nothing, and the next line then fails on getComponent.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(BlindSettingsActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<BlindSettingsActivity> settings = Robolectric.buildActivity(BlindSettingsActivity.class, open).setup();
        ((EditText) settings.get().findViewById(R.id.inputChannel2)).setText("Patio");
        settings.get().findViewById(R.id.switchBtnChannel2).performClick();
        // The row is read only after pause, the point at which the test expects the edits to have
        // been saved.
        settings.pause();

        assertEquals("Patio", row(1).getChannel2_name());
        // 1 means the channel's switch is on.
        assertEquals(1, row(1).getIsChannel2());
    }
}
