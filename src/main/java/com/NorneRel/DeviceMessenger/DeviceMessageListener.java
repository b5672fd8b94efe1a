package com.NorneRel.DeviceMessenger;

/**
 * A listener to deliver the update from
 *
 * @see DeviceMessenger
 */
public interface DeviceMessageListener
{
    /** a constant integer used as the status code */
    int ESTABLISH_CONNECTED = 0;
    /** a constant integer used as the status code */
    int ESTABLISH_FAILED = 1;

    /**
     * This method will be invoked when a BLE message task has the result.
     * Note: when SUCCESS, the possible reply will be inside the MessageTask thing.
     * @param status the status of the message task
     * @param messageTask the message task that reports this status
     */
    void onMessageTaskFinishBLE(int status, MessageTask messageTask);

    /**
     * This method will be invoked when a HTTP message task has the result.
     * Note: when SUCCESS, the possible reply will be inside the MessageTask thing.
     * @param status the status of the message task
     * @param messageTask the message task that reports this status
     */
    void onMessageTaskFinishHTTP(int status, MessageTask messageTask);

    /**
     * This method will be invoked when a BLE connection is established
     * @param status the status of BLE connection. either <code> ESTABLISH_CONNECTED </code> or <code> ESTABLISH_FAILED </code>
     */
    void onEstablishFinish(int status);


}
