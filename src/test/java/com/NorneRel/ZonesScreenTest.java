/*
 * Checks the zones screen's two ways in, decided by the accepted flag in the terms preferences.
 * Without the flag, a terms dialog shows, and accepting it stores the flag and opens zone
 * creation. With the flag, zones already stored in SQLite fill both the grid and the recycler
 * list, and no dialog or other screen opens.
 */
package com.NorneRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.NorneRel.ble.BleTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZonesScreenTest {
    @Test
    public void firstStartAsksForTermsThenZoneCreation() {
        ZonesActivity zones = Robolectric.buildActivity(ZonesActivity.class).setup().get();
        // Robolectric gives each test a fresh application, so the flag is absent here and the
        // latest dialog is the terms one the screen just showed.
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("terms", Context.MODE_PRIVATE)
                .getBoolean("accepted", false));
        assertEquals(ZoneCreationActivity.class.getName(),
                shadowOf(zones).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedZonesShowInGridAndSwipeList() {
        // Set before the activity is built, so the screen skips the terms dialog, as the null
        // dialog check below confirms.
        RuntimeEnvironment.getApplication().getSharedPreferences("terms", Context.MODE_PRIVATE)
                .edit().putBoolean("accepted", true).commit();
        // Zone 1 goes straight into the zones table, so the screen can only show it by loading it
        // from storage.
        BleTests.zone(1, "Cabin", "Lillehammer", 61.1, 10.5);

        ZonesActivity zones = Robolectric.buildActivity(ZonesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = zones.findViewById(R.id.zoneLists);
        assertEquals("Cabin", ((TextView) grid.getChildAt(0).findViewById(R.id.zoneName)).getText().toString());
        assertEquals("Lillehammer", ((TextView) grid.getChildAt(0).findViewById(R.id.zoneLocationField)).getText().toString());
        RecyclerView list = zones.findViewById(R.id.my_recycler_view);
        assertEquals("Cabin", ((TextView) list.getChildAt(0).findViewById(R.id.zoneName)).getText().toString());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(zones).getNextStartedActivity());
    }
}
