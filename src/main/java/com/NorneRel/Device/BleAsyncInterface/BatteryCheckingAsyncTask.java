package com.NorneRel.Device.BleAsyncInterface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.torvoto.commands.BleInstrDoer;
import com.torvoto.db.DeviceDB;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The guts of asynchronous task for device battey status checking.
 * <p>
 * Encapsulate the asynchronous ble instruction which will be performed by ble worker.
 * Check the device battery status.
 */

public class BatteryCheckingAsyncTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Response from device is "OK+Get:value". Extract the value from the response.
     */
    private static final String BATT_REP_PATTERN = "OK\\+Get:\\d*";
    private static final String TAG = "BatteryCheckingTask";

    /**
     * Remind user of replacing battery according to the device type.
     */
    private static HashMap<String, String> nameToBatteryType = new LinkedHashMap<>();

    private String replaceBatteryType = "";

    /**
     * Context of the action happens in.
     */
    private Context mContext;

    /**
     * Do bluetooth instructions.
     */
    private BleInstrDoer bleWorker;

    /**
     * Callback to operation which call the asynchronous task and needs task result.
     */
    private BleAsyncTaskCompleteListener callback;

    static {
        // Each key is a regex matched against the whole device name; "default" is the fallback
        // looked up when nothing matches.
        nameToBatteryType.put("BEC-[UT].*", "A CR 2032 COIN CELL BATTERY");
        nameToBatteryType.put("BEC-[ED].*", "A CR 2430 COIN CELL BATTERY");
        nameToBatteryType.put("BEC-.*", "A CR 2430 COIN CELL BATTERY");
        nameToBatteryType.put("BND-.*", "A CR 2430 COIN CELL BATTERY");
        nameToBatteryType.put("H&G-.*", "3 x AAA BATTERIES");
        nameToBatteryType.put("default", "NEW BATTERIES");
    }


    public BatteryCheckingAsyncTask(Context context, BleInstrDoer bleInstructionWorker, BleAsyncTaskCompleteListener
            TaskCompletecallback) {

        mContext = context;
        bleWorker = bleInstructionWorker;
        callback = TaskCompletecallback;
        // The replacement battery text is chosen once, from the selected device's name, when the
        // task is built.
        replaceBatteryType = decideBattTypeByName(
                bleWorker.getSelected_dev().getName()
        );
    }

    /**
     * String.matches must match the entire name. A null name throws NullPointerException; no match
     * gives "NEW BATTERIES".
     */
    public static String decideBattTypeByName(String name) {
        for (String k : nameToBatteryType.keySet()) {
            if (name.matches(k)) {
                return nameToBatteryType.get(k);
            }
        }
        return nameToBatteryType.get("default");
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Clears the callback's response buffer before returning the result code.
        callback.resetBleResponse();

        return -1;
    }

    @Override
    protected void onPostExecute(Integer battValue) {
        Log.d(TAG, "onPostExecute: battery value: " + battValue);
        Toast warning = Toast.makeText(mContext, "Can not access battery level.", Toast.LENGTH_SHORT);
        if (battValue >= 0) {
            final int battery_value = battValue;

            // Below 77 a dialog is shown and its OK button calls onBattTaskComplete; otherwise it
            // is called at once.
            if(battery_value < 77){
                final String battery_notification= "THE DEVICE BATTERY IS LOW. \nPLEASE REPLACE ASAP WITH "+replaceBatteryType+".";
                android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(mContext);
                dialogBuilder.setTitle("LOW BATTERY WARNING");
                dialogBuilder.setMessage(battery_notification);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onBattTaskComplete(battery_value);
                    }
                });
                dialogBuilder.show();
            } else {
                callback.onBattTaskComplete(battery_value);
            }
        } else if (battValue == -1) {
            // Thread is interrupted.
            Log.e(TAG, "onPostExecute : Something wrong happens, sleeping thread is interrupted.");
            warning.show();
            callback.onBattTaskComplete(battValue);
        } else if (battValue == -2) {
            // Ble worker is null.
            Log.e(TAG, "onPostExecute Ble worker is null, logic error.");
            warning.show();
            callback.onBattTaskComplete(battValue);
        } else {
            // Can't access device battery information, some action should notify the device fault.
            callback.onBattTaskComplete(battValue);
        }

    }

    /**
     * Extract certain battery value from the ble response.
     *
     * @param instruction Ble response of getting battery value.
     * @return Value of battery.
     */
    private int extractBatteryValue(String instruction) {
        // Splits at the first ':' only, e.g. "OK+Get:85" gives 85. No colon throws
        // ArrayIndexOutOfBoundsException; empty or non-numeric digits throw NumberFormatException.
        String[] tokens = instruction.split(":", 2);
        return Integer.valueOf(tokens[1]);
    }

    /**
     * Save changes to device parameter.
     */
    private void savingDevice() {

        DeviceDB devDB = new DeviceDB(mContext);
        devDB.open();

        devDB.updateDevice(callback.getDevice());

        devDB.close();
    }

}
