package com.NorneRel.Device.Blind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.torvoto.ViewHelper.CustomFontsLoader;
import com.torvoto.db.DeviceDB;

/**
 * Channel settings of a multi-channel blind: a name and an on/off switch for each of channels 1
 * to 5. Extras: "Zone", "Device" (the blind), "isChannel1".."isChannel5" (1 = on) and
 * "extrainputchannel1".."extrainputchannel5" (names). A switch change is saved at once; names are
 * saved when the screen is left. Both go to the Device and to its devices row
 * (DeviceDB.updateDeviceChannelName). Without a "Device" extra there is no row to save to, so the
 * fields are shown read-only.
 */
public class BlindSettingsActivity extends Activity {
    private static final String TAG = "BlindSettingsActivity";

    private static final int CHANNEL_COUNT = 5;

    private static final int[] INPUT_IDS = {R.id.inputChannel1, R.id.inputChannel2,
            R.id.inputChannel3, R.id.inputChannel4, R.id.inputChannel5};
    private static final int[] SWITCH_IDS = {R.id.switchBtnChannel1, R.id.switchBtnChannel2,
            R.id.switchBtnChannel3, R.id.switchBtnChannel4, R.id.switchBtnChannel5};

    private final EditText[] inputChannels = new EditText[CHANNEL_COUNT];
    private final Switch[] switchChannels = new Switch[CHANNEL_COUNT];

    private Zone zone;
    private Device selected_dev;
    private DeviceDB deviceDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blind_settings);

        Intent intent = getIntent();
        zone = (Zone) intent.getSerializableExtra("Zone");
        selected_dev = (Device) intent.getSerializableExtra("Device");
        deviceDB = new DeviceDB(this);

        TextView title = (TextView) findViewById(R.id.blindTitle);
        title.setTypeface(CustomFontsLoader.getTypeface(this, CustomFontsLoader.ROBOTO_REGULAR));
        if (selected_dev != null) {
            String description = selected_dev.getDescription();
            title.setText(description != null && !description.isEmpty() ? description : selected_dev.getName());
        } else {
            Log.e(TAG, "onCreate: no Device extra, channel settings cannot be saved");
            title.setText("Settings");
        }

        for (int i = 0; i < CHANNEL_COUNT; i++) {
            final int channel = i + 1;
            inputChannels[i] = (EditText) findViewById(INPUT_IDS[i]);
            switchChannels[i] = (Switch) findViewById(SWITCH_IDS[i]);
            inputChannels[i].setTypeface(CustomFontsLoader.getTypeface(this, CustomFontsLoader.ROBOTO_REGULAR));

            inputChannels[i].setText(initialName(intent, channel));
            // Set before the listener, so filling the screen saves nothing.
            switchChannels[i].setChecked(initialIsChannel(intent, channel) == 1);

            if (selected_dev == null) {
                inputChannels[i].setEnabled(false);
                switchChannels[i].setEnabled(false);
                continue;
            }
            switchChannels[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.d(TAG, "onCheckedChanged: channel " + channel + " " + isChecked);
                    saveChannel(channel);
                }
            });
        }
    }

    /**
     * The caller's "extrainputchannelN" first, then the device's stored name, then "Channel N".
     */
    private String initialName(Intent intent, int channel) {
        String name = intent.getStringExtra("extrainputchannel" + channel);
        if (name == null && selected_dev != null) {
            name = getChannelName(selected_dev, channel);
        }
        return name != null ? name : "Channel " + channel;
    }

    private int initialIsChannel(Intent intent, int channel) {
        int stored = selected_dev != null ? getIsChannel(selected_dev, channel) : 0;
        return intent.getIntExtra("isChannel" + channel, stored);
    }

    /**
     * Copies channel N's name and switch into the Device and writes them to its row. An empty
     * name is stored as "Channel N".
     */
    private void saveChannel(int channel) {
        if (selected_dev == null) {
            return;
        }
        int i = channel - 1;
        String name = inputChannels[i].getText().toString().trim();
        if (name.isEmpty()) {
            name = "Channel " + channel;
        }
        int isChannel = switchChannels[i].isChecked() ? 1 : 0;
        setChannel(selected_dev, channel, name, isChannel);

        // updateDeviceChannelName picks the columns by the switch's id name, e.g. "switchBtnChannel2".
        String channelId = getResources().getResourceEntryName(SWITCH_IDS[i]);
        deviceDB.open();
        deviceDB.updateDeviceChannelName(selected_dev.getDeviceID(), isChannel, name, channelId);
        deviceDB.close();
        Log.d(TAG, "saveChannel: device " + selected_dev.getDeviceID() + " " + channelId
                + " name=" + name + " on=" + isChannel);
    }

    private void saveAllChannels() {
        for (int channel = 1; channel <= CHANNEL_COUNT; channel++) {
            saveChannel(channel);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveAllChannels();
    }

    @Override
    public void onBackPressed() {
        // As in SettingsActivity: back to the zone this screen was opened for, then close.
        Intent intent = new Intent(this, ZoneContentsActivity.class);
        intent.putExtra("Zone", zone);
        startActivity(intent);
        finish();
    }

    private static String getChannelName(Device device, int channel) {
        switch (channel) {
            case 1: return device.getChannel1_name();
            case 2: return device.getChannel2_name();
            case 3: return device.getChannel3_name();
            case 4: return device.getChannel4_name();
            case 5: return device.getChannel5_name();
            default: return null;
        }
    }

    private static int getIsChannel(Device device, int channel) {
        switch (channel) {
            case 1: return device.getIsChannel1();
            case 2: return device.getIsChannel2();
            case 3: return device.getIsChannel3();
            case 4: return device.getIsChannel4();
            case 5: return device.getIsChannel5();
            default: return 0;
        }
    }

    private static void setChannel(Device device, int channel, String name, int isChannel) {
        switch (channel) {
            case 1: device.setChannel1_name(name); device.setIsChannel1(isChannel); break;
            case 2: device.setChannel2_name(name); device.setIsChannel2(isChannel); break;
            case 3: device.setChannel3_name(name); device.setIsChannel3(isChannel); break;
            case 4: device.setChannel4_name(name); device.setIsChannel4(isChannel); break;
            case 5: device.setChannel5_name(name); device.setIsChannel5(isChannel); break;
            default: Log.e(TAG, "setChannel: no channel " + channel);
        }
    }
}
