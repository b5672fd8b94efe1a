package com.NorneRel.Device.BleAsyncInterface;

import com.NorneRel.Device.Device;

import java.util.ArrayList;

/**
 * Interface for getting task result encapsulated in each asynchronous task.
 */
public interface BleAsyncTaskCompleteListener {
    /**
     * Function that defines the operations after getting one parameter.
     */
    void onBattTaskComplete(int battery_level);

    /**
     * Function that defines the operations after getting one parameter.
     */
    void onActionCommandsTaskComplete(boolean processed_instruction, String task_index);

    /**
     * Function that defines the operations after getting one parameter.
     */
    void onActionCommandsTaskComplete(boolean processed_instruction, String task_index, ArrayList<String> responses);

    /**
     * Function that defines the operations after getting one parameter.
     */
    void onInsideTempTaskComplete(int inside_temp);

    /**
     * To get device from ble task callback.
     */
    Device getDevice();

    /**
     * To get received ble message from ble connection response.
     *
     * @return Ble response.
     */
    ArrayList<String> getBleResponse();

    /**
     * Get response from wifi device.
     */
    String getWiFiResponse();

    /**
     * Reset response.
     */
    void resetBleResponse();

    /**
     * Takes no arguments, so implementers get no failure detail through this call.
     */
    void onConnectFailed();
}
