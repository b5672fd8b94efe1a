/*
 * A log-fire device: it adds flame, burner and fan levels to Device and defines its own grid tile
 * and click behaviour. A grid click stores the context, command runner and completion listener,
 * then drives a three-step BLE sequence through onBleTaskStepComplete. Step 0 sends name queries
 * and two power-button presses. Step 1 calls the base switchState and asks for the battery level.
 * Step 2 parses the reply, records it and reports completion, first showing a low-battery dialog
 * when the level is low.
 */
package com.NorneRel.Device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.NorneRel.Device.BleAsyncInterface.BleAsyncTaskCompleteListener;
import com.NorneRel.Device.BleAsyncInterface.BleTaskStepCompleteListener;
import com.NorneRel.R;
import com.torvoto.commands.BleCommand;
import com.torvoto.commands.BleInstrDoer;
import com.torvoto.commands.BleInstructions;

import java.util.ArrayList;

public class LogFire extends Device{

    private final String TAG = this.getClass().getSimpleName();
    private BleTaskStepCompleteListener bleDeviceStepCompleteListener ;
    private int id;
    private int flame_level;
    private int burner_level;
    private int fan_level;
    public LogFire(int id, Device device) {
        super(device);
        // This assignment compiles only because the class is itself a BleTaskStepCompleteListener.
        // Passing it to the command runner routes each step's callback back into
        // onBleTaskStepComplete.
        bleDeviceStepCompleteListener = this;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getFlameLevel() {
        return flame_level;
    }

    public int getBurnerLevel() {
        return burner_level;
    }

    public int getFanLevel() {
        return fan_level;
    }

    public void setFlameLevel(int flame) {
        flame_level = flame;
    }

    public void setBurnerLevel(int burner_level) {
        this.burner_level = burner_level;
    }

    public void setFanLevel(int fan_level) {
        this.fan_level = fan_level;
    }

    @Override

    public void showInAdapter(final Context mContext, final View gridView){
        super.showInAdapter(mContext,gridView);
        TextView level = (TextView)gridView.findViewById(R.id.degree);
        LinearLayout template = (LinearLayout)gridView.findViewById(R.id.template);
        TextView value = (TextView) gridView.findViewById(R.id.value);
        // The value text shows the raw state. Only the exact string "On" gets the coloured
        // background; anything else, including other casing, gets gray, and the degree text is
        // cleared either way.
        value.setText(getState());
        if(getState().equals("On")) {
            template.setBackgroundColor(-65536);
            level.setText("");
        }
        else {
            template.setBackgroundColor(Color.GRAY);
            level.setText("");
        }
    }

    @Override
    public void onGridClickAsynctask(Context mContext, BleInstrDoer bleInstrDoer, BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener){
        // Later steps read these fields, so they must be set before step 0 starts.
        this.mContext = mContext;
        this.bleAsyncTaskCompleteListener=bleAsyncTaskCompleteListener;
        this.bleInstrDoer=bleInstrDoer;
        String task_index = "Task_ZoneCont_Click";
        // Step 0 is started directly with a null window, which the step guard allows only for step
        // 0.
        onBleTaskStepComplete(task_index, 0, null);
    }

    @Override
    public void onBleTaskStepComplete(String task_index, int step_completed, ArrayList<String> result_window) {
        switch (task_index){
            case "Task_ZoneCont_Click":
                zoneContentsGridClickTaskSteps(step_completed, result_window);
                break;
            default:
                // Unknown task names are only logged, and no completion is reported.
                Log.e(TAG, "onBleTaskStepComplete: illegal task index, check code");
        }
    }

    public void zoneContentsGridClickTaskSteps(int step_completed, ArrayList<String> result_window){
        // Every step after 0 needs a result window. A null one ends the sequence after logging,
        // and the completion listener is not told.
        if (step_completed != 0 && result_window == null){
            Log.e(TAG, "zoneContentsGridClickTaskSteps: step: " + step_completed);
            return;
        }
        ArrayList<BleCommand> bleCommands = new ArrayList<>();
        switch(step_completed){
            case 0:
                // Each of the ten name queries carries 100 as its second BleCommand argument; the
                // button presses below carry 500 or 1500.
                for(int i =0; i < 10; ++i){
                    bleCommands.add(new BleCommand("AT+NAME?", 100));
                }
                //connect the device first power on, turn on/off. and get status.
                bleCommands.add(new BleCommand(BleInstructions.HeatNGlo.POWER_BUTTON_DOWN, 500));
                bleCommands.add(new BleCommand(BleInstructions.HeatNGlo.POWER_BUTTON_UP, 1500));
                bleCommands.add(new BleCommand(BleInstructions.HeatNGlo.POWER_BUTTON_DOWN, 500));
                bleCommands.add(new BleCommand(BleInstructions.HeatNGlo.POWER_BUTTON_UP, 1500));
                // The list goes to the runner with step index 0 and this object as listener, so
                // the next step arrives as a callback rather than by return.
                bleInstrDoer.bleCommandListApplyStep(bleCommands, bleDeviceStepCompleteListener,
                        "Task_ZoneCont_Click",0);
                break;
            case 1:
                //run actions of power on/off and get battery.
                super.switchState();
                bleCommands.add(new BleCommand("AT+BATT?", 100));
                bleInstrDoer.bleCommandListApplyStep(bleCommands, bleDeviceStepCompleteListener,
                        "Task_ZoneCont_Click", 1);
                break;
            case 2:
                Log.d(TAG, "onBleTaskStepComplete: " + result_window.get(0));
                // Only the first entry of the window is read, so it must hold at least one reply.
                int batt_level = BleInstructions.extractBatteryValue(result_window.get(0));
                super.setBattery_level(batt_level);
                // For example, a parsed level of 70 shows the dialog and reports completion only
                // when OK is pressed. A level of 77 or more reports completion at once.
                if( batt_level < 77){
                    String WARN_MSG = "THE DEVICE BATTERY IS LOW. " +
                                    "\nPLEASE REPLACE ASAP WITH " + Device.decideBattTypeByName(this.getName()) + "." ;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("LOW BATTERY WARNING");
                    builder.setMessage(WARN_MSG);

                    builder.setPositiveButton("OK",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,
                                    "Task_ZoneCont_Click");
                        }
                    });
                    builder.show();
                }else {
                    bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,
                            "Task_ZoneCont_Click");
                }
                break;
            // Any other step number is only logged.
            default:   Log.e(TAG, "onBleTaskStepComplete: illegal task step. check code");
        }
    }
}
