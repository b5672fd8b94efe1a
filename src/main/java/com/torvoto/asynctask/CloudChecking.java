/*
 * Background task that, for each device in its first list argument, fetches a state string over
 * HTTP and keeps the local database in step with it. Only devices of type "Log Fire" are parsed:
 * the on or off state and the burner level are read from fixed character positions and written
 * back only when they differ from the stored values. Any exception for a device is logged and the
 * loop moves on to the next device.
 */
package com.torvoto.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.Network.HttpURLi;
import com.NorneRel.Device.Device;
import com.NorneRel.Device.LogFire;
import com.NorneRel.ZoneContentsActivity;
import com.torvoto.commands.CloudCommands;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.LogFireDB;

import java.net.URI;
import java.util.List;

/**
 * AsyncTask that reads the states of devices from the cloud and stores
 * changed states in the local database
 */
public class CloudChecking extends AsyncTask<List<Device>, Integer, Long> {

    ZoneContentsActivity context;

    public CloudChecking(ZoneContentsActivity context) {
        this.context = context;
    }

    @Override
    protected Long doInBackground(List<Device>... params) {
        // Only the first list argument is used, and the task always returns null.
        for (int i = 0; i < params[0].size(); i++) {
            checkOnCloud(params[0].get(i));
        }
        return null;
    }

    private void checkOnCloud(Device dev) {
        try {

            // The device make is converted into a store ID, which becomes one segment of the URL
            // path.
            String storeID = CloudCommands.convertDeviceMake(dev.getDeviceMake());
            URI targetURL = new URI("https://cloud.home-control.example/database/" + storeID + "/DState.ds");
            String result = new HttpURLi()
                    .performGetCall(targetURL.toString());

            if (dev.getType().equals("Log Fire")) {
                // if no response is returned then do not parse the message
                if (result == null || result.isEmpty()) {
                    Log.e("Cloud checking", "checkOnCloud response is null. check the netaddress");
                    return;
                }
                // The response is read by fixed positions: characters 0-2 must be "PWO", 3-5 hold
                // "YES" or "_NO", and 9-11 hold the burner level. A response shorter than 12
                // characters throws StringIndexOutOfBoundsException, which the outer catch logs
                // after the finally block has closed both databases.
                if (result.substring(0, 3).equals("PWO")) {
                    DeviceDB ddb = new DeviceDB(context);
                    LogFireDB lfd = new LogFireDB(context);
                    ddb.open();
                    lfd.open();
                    try {
                    String isDeviceOn = result.substring(3, 6);
                    boolean changed = false;
                    // The state flips only on a mismatch: a stored "On" with "_NO" becomes "Off",
                    // and any other stored state with "YES" becomes "On"; any other code leaves
                    // the state unchanged.
                    if (dev.getState().equals("On")) {
                        if (isDeviceOn.equals("_NO")) {
                            changed = true;
                            dev.setState("Off");
                        }
                    } else {
                        if (isDeviceOn.equals("YES")) {
                            changed = true;
                            dev.setState("On");
                        }
                    }
                    String level = result.substring(9, 12);
                    LogFire lf = lfd.getDevice(dev.getDeviceID());
                    boolean lfStatus = false;
                    // A level of "005", for example, parses to 5; a non-numeric level throws
                    // NumberFormatException, which the outer catch handles.
                    if (lf.getBurnerLevel() != Integer.parseInt(level)) {
                        lf.setBurnerLevel(Integer.parseInt(level));
                        lfStatus = true;
                    }
                    if (changed) {
                        ddb.updateDeviceState(dev.getDeviceID(), dev.getState());
                    }
                    if (lfStatus) {
                        lfd.updateDevice(lf);
                    }
                    } finally {
                    // The finally block closes both databases even when parsing or lookup throws
                    // partway through.
                    lfd.close();
                    ddb.close();
                    }
                }
            }

        } catch (Exception e) {
            // Because the catch is inside checkOnCloud, one failing device does not stop the loop
            // in doInBackground.
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
    }


}
