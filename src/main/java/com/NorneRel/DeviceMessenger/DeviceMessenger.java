package com.NorneRel.DeviceMessenger;

import android.app.Activity;

import java.util.ArrayList;

/**
 * DeviceMessenger is simply used to send message to any connected device and passively receive the
 * reply from the device.
 */
public abstract class DeviceMessenger {

    /** The current ID of the message */
    int lastMessageTaskID = -1;
    /** A list of message waiting to be processed */
    ArrayList<MessageTask> messageTaskQueue;

    /** the device ID associated with the device messenger */
    String deviceID;

    /**
     * Set while the head of the queue is being sent, so a repeated startMessageQueue call does not
     * start a second task.
     */
    boolean isProcessing = false;


    /**
     * Receives the task results. The field is public, so it can be replaced after construction.
     */
    public DeviceMessageListener listener;

    /**
     * The universal constructor for device messenger.
     * @param deviceID the device ID for the device
     */
    public DeviceMessenger(String deviceID, DeviceMessageListener listener) {
        this.deviceID = deviceID;
        this.listener = listener;
        messageTaskQueue = new ArrayList<>();
    }

    /** This method will be called on app activity create*/
    public abstract void onCreate(Activity activity);

    /** This method will be called on app activity pause*/
    public abstract void onPause();

    /** This method will be called on app activity resume*/
    public abstract void onResume();

    /** This method will be called on app activity stop       */
    public abstract void onStop();

    /**
     * send out the message to start hte message queue. In other words,
     * start the MessageTask
     * @return task_id
     */
    public abstract int sendMessageTask(MessageTask messageTask);

    /**
     * start a message queue of all the tasks that are currently on the queue
     */
    public abstract boolean startMessageQueue();

    /**
     * A method call on onMessageReply
     */
    abstract public void onMessageReply();

    /**
     * A method call on onMessageTaskFinish
     *  @param finishedMessageTask
     */
    abstract public void onMessageTaskFinish(MessageTask finishedMessageTask);

    /**
     * Add a message task to the queue
     */
    public int addMessageTask(MessageTask messageTask) {

        // Returns the ID the task would get, without storing it on the task. The counter starts at
        // -1, so the first task added gets 0.
        messageTaskQueue.add(messageTask);
        incrementTaskID();

        return lastMessageTaskID;
    }

    /**
     * Increment the last Task ID.
     */
    public int incrementTaskID()
    {
        // addMessageTask and sendMessageTask share this one counter. From a fresh messenger, three
        // calls yield 0, 1 and 2.
        lastMessageTaskID++;
        return lastMessageTaskID;
    }

    /**
     * Get the message task queue
     * @return the message task queue
     */
    public ArrayList<MessageTask> getMessageTaskQueue() {
        // Returns the live list, not a copy, so changes made by callers change the queue itself.
        return messageTaskQueue;
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public void setProcessing(boolean processing) {
        isProcessing = processing;
    }
}
