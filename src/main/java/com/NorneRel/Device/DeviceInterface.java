/*
 * Contract that each device type implements so the zone grid and device screens can use it the
 * same way. It covers running device tasks over the network or BLE, reacting to a grid click,
 * opening the device's own screen, drawing its grid tile and animation, and mapping schedule
 * choices to commands and request parameters.
 */
package com.NorneRel.Device;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.NorneRel.Device.BleAsyncInterface.BleAsyncTaskCompleteListener;
import com.NorneRel.Device.NsdAsyncInterface.NsdAsyncInterface;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.torvoto.commands.BleInstrDoer;

import java.util.ArrayList;
import java.util.HashMap;

public interface DeviceInterface {
    /**
     * The network overload sends a process code and parameter pairs to a resolved service host.
     * The BLE overload below runs the process code through a BleInstrDoer instead.
     */
    void deviceViewAsyncTask(Context mContext, String serviceHostAddress,  NsdAsyncInterface nsdAsyncTaskCompleteListener, String process_code, String[] para_pairs);
    void deviceViewAsyncTask(Context mContext, BleInstrDoer bleInstrDoer, BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener, String process_code);
    void onGridClickAsynctask(Context mContext, BleInstrDoer bleInstrDoer, BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener);
    void toDeviceActivity(Context mContext, ZoneContentsActivity zoneContentsActivity, Zone zone);
    void showInAdapter(Context mContext, View gridView);
    void animationEffects(Animation animation, long millis);
    ArrayList<String> getAvailScheduleOptions();
    String getScheduleDeviceName();
    HashMap<String, String> commandToPostParas(String command);
    String getScheduleCommand(String schedule);
}
