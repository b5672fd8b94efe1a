/*
 * Robolectric tests that FMTActivity shows the grill state it polls from a LocalCloudServer, and
 * that a first read with no reply ends in the connection_fail dialog. signedIn starts the server
 * and stores a sign-in before each test, and stop undoes both afterward. Each test opens the
 * screen through open and then drives the main looper with waitFor, because the cloud replies
 * arrive off the main thread. The grill's JSON object stays live in the server, so editing it
 * between polls changes what the next poll returns.
 */
package com.NorneRel.Device.FMT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.Login.AppHelper;
import com.NorneRel.Device.Device;
import com.NorneRel.Device.FMT.ui.FMTActivity;
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel;
import androidx.lifecycle.ViewModelProvider;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.server.LocalCloudServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Job 2 of the grill over the cloud: the grill's reported state, polled from the grill cloud, shows. */
@RunWith(RobolectricTestRunner.class)
public class FMTCloudTest {
    /**
     * Started fresh for each test, so each test gets its own grill records, firmware value and
     * request log.
     */
    private LocalCloudServer server;

    @Before
    public void signedIn() throws Exception {
        server = LocalCloudServer.start();
        // Cloud reads need this sign-in. The first test checks that the poll carried an
        // IdentityProvider header of "Cognito" built from it, and the second test clears it so the
        // first read gets no reply.
        AppHelper.updateSignInInfo("sub-1", "token-1", AppHelper.SignInIdentityProvider.COGNITO_USER_POOL);
    }

    @After
    public void stop() {
        server.stop();
        // Cleared after each test so one test's sign-in never reaches the next one.
        AppHelper.clearSignInInfo();
    }

    @Test
    public void cloudGrillShowsItsLiveStatus() throws Exception {
        // Set before the screen opens, so the latest firmware the view model reports at the end of
        // the test is 2.5.
        server.fmtFirmware = 2.5;
        JSONObject grill = server.grill("FMT-0002");
        // Filled in before open, so the first poll already returns Ov 350, Pb 150 and PbSet 165.
        // They show as the oven "350°", the probe "150°" and the probe set point "165°".
        grill.getJSONObject("temperatures").put("Ov", 350).put("Pb", 150).put("PbSet", 165).put("Dot", 2);

        FMTActivity activity = open("FMT-0002");
        TextView oven = activity.findViewById(R.id.oven_temperature);
        // Only the oven text is awaited; the probe fields are checked right after, on the
        // assumption that the same reply filled them.
        waitFor(() -> "350°".contentEquals(oven.getText()));
        assertEquals("150°", ((TextView) activity.findViewById(R.id.probe_temperature)).getText().toString());
        assertEquals("165°", ((TextView) activity.findViewById(R.id.tv_probe_set)).getText().toString());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/getStateWithoutAuth")
                && "Cognito".equals(r.header("IdentityProvider"))));
        // the latest firmware the OTA JSON names
        assertEquals(2.5, new ViewModelProvider(activity).get(FMTViewModel.class).getLatestFW().getValue(), 0);

        // The grill's next reading arrives with the next poll, 5 s later.
        grill.getJSONObject("temperatures").put("Ov", 400);
        // Moves the main looper's clock 5 s ahead so the poll timer fires and fetches the edited
        // Ov of 400.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> "400°".contentEquals(oven.getText()));
    }

    /** A failed first read (no reply: signed out) ends the spinner with the connection-failed dialog. */
    @Test
    public void noFirstCloudReplyEndsInTheFailureDialog() throws Exception {
        AppHelper.clearSignInInfo();
        FMTActivity activity = open("FMT-0003");
        // The failure dialog appears only after the read fails off the main thread, so the test
        // polls until it is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.connection_fail), message.getText().toString());
    }

    private static FMTActivity open(String name) {
        Device device = Device.toChildrenType(new Device("NorneRel", name, "FMT", "FMT"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FMTActivity.class)
                .putExtra("Device", device).putExtra("Zone", new Zone("Patio", "Home")).putExtra("Connect type", false);
        // setup() takes the activity through create, start and resume, so polling has already
        // begun when it returns.
        return Robolectric.buildActivity(FMTActivity.class, intent).setup().get();
    }

    /**
     * Checks the condition before each sleep, so a condition that already holds returns at once.
     * Otherwise it waits up to 200 × 25 ms, about 5 s of wall time, idling the main looper each
     * round, and the final assert fails the test on timeout.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
