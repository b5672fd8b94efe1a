/*
 * A Toggle variant whose grid click sends a single press, button-down and then button-up in one
 * command list, and then reports success. It paints its row green and opens
 * ToggleMomentaryActivity for its detail screen. It reuses the onGridClickAsynctask entry point
 * and fields inherited from Toggle, and only swaps in its own step handler.
 */
package com.NorneRel.Device;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.torvoto.commands.BleCommand;
import com.torvoto.commands.BleInstructions;

import java.util.ArrayList;

public class ToggleMomentary extends Toggle {
    private final String TAG=this.getClass().getSimpleName();
    public ToggleMomentary(Device device) {
        super(device);
    }

    @Override
    public void showInAdapter(Context mContext, View adapterView) {
        super.showInAdapter(mContext, adapterView);
        // This runs after Toggle's rendering, so the green colour replaces the red background set
        // there.
        LinearLayout background = adapterView.findViewById(R.id.template);
        background.setBackgroundColor(mContext.getResources().getColor(R.color.HZN_Z_Green));
    }

    @Override
    public void toDeviceActivity(Context mContext, ZoneContentsActivity mActivity, Zone tZone) {
        Intent intent = new Intent(mContext, ToggleMomentaryActivity.class);
        // A plain Device copy is sent under "Device" and the zone under "Zone".
        // ToggleMomentaryActivity reads both keys back and wraps the Device in a new
        // ToggleMomentary.
        intent.putExtra("Device", new Device(this));
        intent.putExtra("Zone",tZone);
        mActivity.startActivity(intent);
    }

    @Override
    public void onBleTaskStepComplete(String task_index, int step, ArrayList<String> previous_result) {
        switch (task_index){
            case "Task_ZoneCont_Click":
                zoneContentsGridClickTask(step,previous_result);
                break;

            default:
                Log.e(TAG,"onBleTaskStepComplete: illegal step: "+step);
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(false,"Task_ZoneCont_Click");
                break;
        }
    }

    private  void zoneContentsGridClickTask(int step,ArrayList<String> previous_result){
        ArrayList<BleCommand> commands;
        commands=new ArrayList<>();
        switch (step){
            case 0:
                // Down and up travel in one list, so the press and the release complete within
                // step 0.
                commands.add(new BleCommand(BleInstructions.HZN.POWER_BUTTON_DOWN,500));
                commands.add(new BleCommand(BleInstructions.HZN.POWER_BUTTON_UP,20));
                bleInstrDoer.bleCommandListApplyStep(commands,bleTaskStepCompleteListener,"Task_ZoneCont_Click",0);
                break;
            case 1:
                // Step 1 only checks that a result arrived; its contents are not inspected before
                // success is reported.
                if(previous_result==null){
                    Log.e(TAG, "zoneContentsGridClickTask: previous result is null");
                    bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(false,"Task_ZoneCont_Click");
                    return;
                }
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,"Task_ZoneCont_Click");
                break;
            default:
                Log.e(TAG,"zoneContentsGridClickTask: illegal step: "+step);
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(false,"Task_ZoneCont_Click");
                break;
        }
    }
}
