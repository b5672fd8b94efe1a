/*
 * Models a BLE device shown as a toggle: it draws a list row with a power button on a red
 * background and adds a "toggle" schedule option. A grid click runs a task of numbered steps. Step
 * 0 queries a pin, step 1 sends a button command and two keep-setting commands chosen by the
 * reply, and step 2 reports success. The context, doer and listener saved at the click are shared
 * state that every later step reads, so the click must come first.
 */
package com.NorneRel.Device;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.NorneRel.Device.BleAsyncInterface.BleAsyncTaskCompleteListener;
import com.NorneRel.R;
import com.torvoto.commands.BleCommand;
import com.torvoto.commands.BleInstrDoer;
import com.torvoto.commands.BleInstructions;

import java.util.ArrayList;

public class Toggle extends Device {

    private final String TAG=this.getClass().getSimpleName();
    public final static String TASK_IDX_TOOGLE="toggle";
    public Toggle(Device device) {
        super(device);
    }

    @Override
    public void showInAdapter(Context mContext, View adapterView) {
        super.showInAdapter(mContext, adapterView);

        // The degree and value views are hidden, while the power button is shown. The state text
        // is still written into the hidden value view.
        TextView degree = (TextView) adapterView.findViewById(R.id.degree);
        degree.setVisibility(View.INVISIBLE);
        TextView valueView = (TextView) adapterView.findViewById(R.id.value);
        valueView.setText(getState());
        valueView.setVisibility(View.INVISIBLE);
        ImageView toggleBtn = (ImageView) adapterView.findViewById(R.id.img_devicelist_powerButton);
        toggleBtn.setVisibility(View.VISIBLE);
        LinearLayout background = adapterView.findViewById(R.id.template);
        // Subclasses that call this method first can repaint the background afterwards;
        // ToggleMomentary does that to replace the red.
        @ColorInt int color = ContextCompat.getColor(mContext, R.color.Red);
        background.setBackgroundColor(color);
    }

    @Override
    public ArrayList<String> getAvailScheduleOptions() {
        // The parent's list is extended in place with the toggle key and returned, so schedule
        // choices keep the parent's options first.
        ArrayList<String> available_ops = super.getAvailScheduleOptions();
        available_ops.add(TASK_IDX_TOOGLE);
        return available_ops;
    }

    /**
     * These three fields stay null until onGridClickAsynctask runs. Every later step, including
     * those in subclasses, depends on them.
     */
    public Context mContext;
    public BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener;
    public BleInstrDoer bleInstrDoer;
    @Override
    public void onGridClickAsynctask(Context context,BleInstrDoer bleInstrDoer_,BleAsyncTaskCompleteListener asyncTaskCompleteListener_){
        mContext=context;
        bleAsyncTaskCompleteListener=asyncTaskCompleteListener_;
        bleInstrDoer=bleInstrDoer_;
        // The sequence starts by calling the step handler directly with step 0 and no result.
        // Because of dynamic dispatch, a subclass's override of onBleTaskStepComplete takes over
        // from here.
        onBleTaskStepComplete("Task_ZoneCont_Click",0,null);
    }

    @Override
    public void onBleTaskStepComplete(String task_index, int step, ArrayList<String> previous_result) {
        // Only "Task_ZoneCont_Click" is handled; any other index is logged and reported to the
        // listener as a failed task under that same index.
        switch (task_index){
            case "Task_ZoneCont_Click":
                zoneContents_GridClick_TaskSteps(step,previous_result);
                break;
            default:
                Log.e(TAG,"onBleTaskStepComplete: illegal task index: "+task_index);
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(false,task_index);
                break;
        }
    }

    private  void zoneContents_GridClick_TaskSteps(int step,ArrayList<String> previous_result){
        // Step 0 is the only step allowed a null result, because nothing has been sent yet when it
        // runs.
        if(step!=0&&previous_result==null){
            Log.e(TAG, "zoneContents_GridClick_TaskSteps: previous_result is null. step: "+step);
            bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(false,"Task_ZoneCont_Click");
            return;
        }
        ArrayList<BleCommand> commands=new ArrayList<>();
        switch (step){
            case 0:
                // Step 0 sends a single query. Its reply comes back as previous_result at step 1.
                commands.add(new BleCommand(BleInstructions.HZN.PIOB_QUERY,100));
                // The doer gets the command list together with the step-completion listener, the
                // task name and the current step number.
                bleInstrDoer.bleCommandListApplyStep(commands,bleTaskStepCompleteListener,"Task_ZoneCont_Click",0);
                break;
            case 1:
                // matches() needs the whole reply to fit the pattern. For example, "OK+PIOB:0"
                // selects button-up with the _1 keep settings, while "OK+PIOB:1" selects
                // button-down with the _0 keep settings.
                if(previous_result.get(0).matches("OK\\+PIOB:0")){
                    commands.add(new BleCommand(BleInstructions.HZN.POWER_BUTTON_UP,500));
                    commands.add(new BleCommand(BleInstructions.HZN.BLE_KEEP_SETTING_AFTC_1,100));
                    commands.add(new BleCommand(BleInstructions.HZN.BLE_KEEP_SETTING_BEFC_1,100));
                }
                else if(previous_result.get(0).matches("OK\\+PIOB:1")){
                    commands.add(new BleCommand(BleInstructions.HZN.POWER_BUTTON_DOWN,500));
                    commands.add(new BleCommand(BleInstructions.HZN.BLE_KEEP_SETTING_AFTC_0,100));
                    commands.add(new BleCommand(BleInstructions.HZN.BLE_KEEP_SETTING_BEFC_0,100));
                }
                else{
                    // Any other reply ends the task as failed, and no commands are sent.
                    Log.e(TAG, "zoneContents_GridClick_TaskSteps: wrong pingback. step1:"+previous_result.get(0) );
                    bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(false,"Task_ZoneCont_Click");
                    return;
                }
                bleInstrDoer.bleCommandListApplyStep(commands,bleTaskStepCompleteListener,"Task_ZoneCont_Click",1);
                break;
            case 2:
                // The final step sets the battery level to 100 and then reports success.
                setBattery_level(100);
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,"Task_ZoneCont_Click");
                break;
            default:
                Log.e(TAG,"zoneContents_GridClick_TaskSteps: illegal step:"+step);
                break;
        }
    }
}
