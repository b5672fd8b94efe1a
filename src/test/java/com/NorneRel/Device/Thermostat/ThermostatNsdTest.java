package com.NorneRel.Device.Thermostat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNsdManager;

import java.net.InetAddress;

/**
 * NsdHelper as the thermostat screen uses it: of the services the network announces it resolves
 * only its device's (also under the " (2)" name mDNS gives on a clash), and the browse that a pause
 * stops starts again on resume. Robolectric's NsdManager records the listeners; the test answers
 * them as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermostatNsdTest {
    private static final String HTTP = "_http._tcp.";
    private final ThermostatActivityTest thermostat = new ThermostatActivityTest();

    @Before
    public void setUp() throws Exception {
        thermostat.setUp();
    }

    @After
    public void tearDown() {
        thermostat.tearDown();
    }

    @Test
    public void resolvesOnlyItsOwnServiceAndBrowsesAgainOnResume() throws Exception {
        ThermostatActivity screen = thermostat.openFromZone();
        ShadowNsdManager nsd = shadowOf((NsdManager) thermostat.app.getSystemService(Context.NSD_SERVICE));
        NsdManager.DiscoveryListener browse = nsd.getDiscoveryListeners(HTTP).get(0);
        NsdServiceInfo other = service("IGTST02"), own = service("IGTST01 (2)");
        browse.onServiceFound(other);
        browse.onServiceFound(own);
        assertNull(nsd.getResolveListeners(other));

        NsdServiceInfo resolved = service("IGTST01 (2)");
        resolved.setHost(InetAddress.getLoopbackAddress());
        resolved.setPort(80);
        nsd.getResolveListeners(own).get(0).onServiceResolved(resolved);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("127.0.0.1", screen.nsdServiceHostAddress);
        assertNull(nsd.getDiscoveryListeners(HTTP)); // found: the screen stops browsing

        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(screen);
        host.callActivityOnResume(screen);
        assertNotSame(browse, nsd.getDiscoveryListeners(HTTP).get(0));
    }

    private static NsdServiceInfo service(String name) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType(HTTP);
        return info;
    }
}
