/*
 * Opens a device screen for a weather blind, choosing the screen from the device name, and
 * inherits everything else from BlindWeatherSmart.
 */
package com.NorneRel.Device.Blind;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.NorneRel.AddDeviceActivity;
import com.NorneRel.Device.Device;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.obvatix.FireplaceWRH;

public class BlindWBR extends BlindWeatherSmart {

    public BlindWBR(int id,Device mDevice) {
        super(id,mDevice);
    }

    @Override
    public void toDeviceActivity(Context mContext, ZoneContentsActivity mActivity, Zone zone){
        Class currentActivity;

        Log.e("BlindWeatherSmart", "toDeviceActivity: Device Name =" + getName());
        String deviceName=AddDeviceActivity.changeName(getName());
        boolean isDeviceEsp32Dest=deviceName.matches("AFD-.*");
        Log.e("BlindWeatherSmart", "toDeviceActivity: Device esp32 dest=" + isDeviceEsp32Dest);

        if (isDeviceEsp32Dest)
            currentActivity=FireplaceWRH.class;
        else
            currentActivity=BlindActivityWBR.class;


        Intent intent = new Intent(mContext, currentActivity);
        intent.putExtra("Device", new Device(this));
        intent.putExtra("Zone", zone);
        mActivity.startActivity(intent);
    }
}
