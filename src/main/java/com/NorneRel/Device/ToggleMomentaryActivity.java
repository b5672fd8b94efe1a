/*
 * A detail screen for a momentary toggle device. It rebuilds the device and its zone from the
 * intent extras, then waits for BLE service discovery to clear its busy state. Each tap sends four
 * instructions in a fixed order on a background thread, and each one waits for a matching reply.
 * The shared mIsProcessing flag blocks overlapping taps from the start of a run until the UI is
 * restored.
 */
package com.NorneRel.Device;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.NorneRel.R;
import com.NorneRel.Zone;
import com.torvoto.commands.BleInstructions;

public class ToggleMomentaryActivity extends DeviceBaseBleActivity {
    private final String TAG=this.getClass().getSimpleName();
    Zone zone;
    private ToggleMomentary target_toggleMomentary;

    ProgressBar pbToggle;            // progress bar
    ImageButton bToggleMomentary;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_toggle_momentary);
        bToggleMomentary = (ImageButton) findViewById(R.id.img_ToggleMomentary_button);
        pbToggle = (ProgressBar) findViewById(R.id.pb_ToggleMomentary);
        // This is a fully opaque colour used to tint the indeterminate spinner.
        int color = Color.argb(255, 28, 168, 255);
        pbToggle.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        Device device=(Device)getIntent().getSerializableExtra("Device");
        // The extra holds a plain Device, so it is wrapped again as a ToggleMomentary.
        target_toggleMomentary=new ToggleMomentary(device);
        zone=(Zone)getIntent().getSerializableExtra("Zone");
    }

    @Override
    public void onBleGattServiceDiscovered() {
        super.onBleGattServiceDiscovered();
        // Discovery clears the busy flag and hides the spinner, leaving the screen ready for taps.
        onConnected();
    }

    public void onClickToggleButton(View view) {
        // Taps are ignored while disconnected or while an earlier sequence is still running.
        if(!getmIsConnected()||mIsProcessing) return;
        // The flag is set before the task starts, so a second tap is rejected straight away.
        onConnecting(pbToggle);
        bToggleMomentary.setImageDrawable(getResources().getDrawable(R.drawable.dl_power_button_white));
        AsyncTask<Void, Void, Void> task=new AsyncTask<Void, Void, Void>() {
            private boolean failed;
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The order is: the two _1 keep settings, then button-down expecting
                    // "OK+PIOB:0", then button-up expecting "OK+PIOB:1". Each send is followed by
                    // a 20 ms pause and resetBleResponse(). Any exception skips the remaining
                    // instructions and marks the run as failed.
                    bleInstrDoer.instructionSendWaitCheck(BleInstructions.HZN.BLE_KEEP_SETTING_AFTC_1,"OK\\+Set:3FF");
                    Thread.sleep(20);
                    resetBleResponse();
                    bleInstrDoer.instructionSendWaitCheck(BleInstructions.HZN.BLE_KEEP_SETTING_BEFC_1,"OK\\+Set:3FF");
                    Thread.sleep(20);
                    resetBleResponse();
                    bleInstrDoer.instructionSendWaitCheck(BleInstructions.HZN.POWER_BUTTON_DOWN,"OK\\+PIOB:0");
                    Thread.sleep(20);
                    resetBleResponse();
                    bleInstrDoer.instructionSendWaitCheck(BleInstructions.HZN.POWER_BUTTON_UP,"OK\\+PIOB:1");
                    Thread.sleep(20);
                    resetBleResponse();
                }
                catch (Exception e){
                    failed = true;
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void voids){
                bToggleMomentary.setImageDrawable(getResources().getDrawable(R.drawable.dl_power_button_blue));
                onConnected();
                if (failed) {
                    Toast.makeText(ToggleMomentaryActivity.this, "Command failed", Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute();
    }




    /**
     * This shows the given progress bar and sets the busy flag that onClickToggleButton checks.
     */
    private void onConnecting(ProgressBar attachedPB) {
        mIsProcessing = true;
        attachedPB.setVisibility(View.VISIBLE);
    }

    /**
     * This clears the busy flag and always hides pbToggle, whichever bar was passed to
     * onConnecting.
     */
    private void onConnected() {
        mIsProcessing = false;
        pbToggle.setVisibility(View.INVISIBLE);
    }
}
