package com.NorneRel.Device.FMT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.NorneRel.Device.Device;
import com.NorneRel.Device.FMT.ui.FMTActivity;
import com.NorneRel.Device.FMT.ui.FMTMainFragment;
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.NorneRel.t2FiApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 1 of the grill: a device of type FMT in a zone opens FMTActivity, which shows FMTMainFragment
 * with its FMTViewModel made by Hilt from the intent extras (cloud mode, "Connect type" false).
 */
@RunWith(RobolectricTestRunner.class)
public class FMTActivityTest {

    @Test
    public void fmtDeviceOpensTheGrillScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof t2FiApplication);

        Zone zone = new Zone("Patio", "Home");
        Device device = Device.toChildrenType(new Device("NorneRel", "FMT-0001", "FMT", "FMT"));
        assertTrue(device instanceof FMT);

        // The zone's device list hands the tapped device to toDeviceActivity.
        ZoneContentsActivity zoneContents = Robolectric.buildActivity(ZoneContentsActivity.class).get();
        device.toDeviceActivity(zoneContents, zoneContents, zone);
        Intent intent = shadowOf(zoneContents).getNextStartedActivity();
        assertEquals(FMTActivity.class.getName(), intent.getComponent().getClassName());

        FMTActivity activity = Robolectric.buildActivity(FMTActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fmt_fragment_container_view);
        assertTrue(shown instanceof FMTMainFragment);
        assertNotNull(shown.getView());

        // Hilt's factory made the activity's FMTViewModel, with the extras in its SavedStateHandle.
        FMTViewModel viewModel = new ViewModelProvider(activity).get(FMTViewModel.class);
        assertEquals("FMT-0001", viewModel.getDevice().getName());
        assertEquals(Boolean.FALSE, viewModel.getConnectTypeisBT());
    }
}
