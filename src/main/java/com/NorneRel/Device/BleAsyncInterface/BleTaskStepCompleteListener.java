/*
 * Callback contract that reports a finished step of a BLE task.
 */
package com.NorneRel.Device.BleAsyncInterface;

import java.util.ArrayList;

public interface BleTaskStepCompleteListener {
    void onBleTaskStepComplete(String task_index, int step, ArrayList<String> previous_result);
}
