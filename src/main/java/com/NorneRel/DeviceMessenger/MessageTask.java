package com.NorneRel.DeviceMessenger;

import java.util.ArrayList;

/**
 * A MessageTask is a set of DeviceMessages that are from the DeviceMessageProcessor
 * as well as the deviceID. It will receive reply from the DeviceMessageProcessor and
 * pass it back to the caller.
 */
public class MessageTask
{
    /** The ID of the message task*/
    private int task_id;

    /** The predefined sending type for the message tasks.  */
    public static final int SEND_TYPE_PARALLEL = 0;
    public static final int SEND_TYPE_SERIAL = 1;
    /**
     * Serial is the default. NetMessenger sends only tasks of type SEND_TYPE_SERIAL.
     */
    private int sending_type = SEND_TYPE_SERIAL;

    /** The predefined response on error type for the message tasks here. */
    public static final int RESPONSE_ON_ERROR_KEEP_WORKING = 0;
    public static final int RESPONSE_ON_ERROR_STOP = 1;
    /**
     * Defaults to keep working. Here it is only stored and read back through the getter.
     */
    private int message_error_rep_type = RESPONSE_ON_ERROR_KEEP_WORKING;

    /** The device ID this message might be concerning with.*/
    private String device_ID;

    /** The Task Index used to know which task is this one task about.*/
    private String task_index;

    /** A list of device message for this task*/
    private ArrayList<DeviceMessage> messages;

    /**
     * Universal constructor
     * @param device_ID the device that the message concerning with
     * @param task_idx the string for the task so it can be used to recall the task
     * @param messages the messages that needed to be sent to the device
     */
    public MessageTask(String device_ID, String task_idx, ArrayList<DeviceMessage> messages)
    {
        this.device_ID = device_ID;
        task_index = task_idx;
        // The list is kept by reference, so messages added or completed through it later are seen
        // by getNextMessage.
        this.messages = messages;
    }

    /** Get the device message queue for this MessageTask */
    public ArrayList<DeviceMessage> getDeviceMessgeList() {
        return messages;
    }

    /**
     * Returns the first message in list order that has neither a reply nor an error, or null when
     * all are completed or the list is empty. Serial sending relies on this, since the same
     * message comes back until it is completed.
     */
    public DeviceMessage getNextMessage() {
        for (DeviceMessage message : messages) {
            if (message.isCompleted()) continue;
            return message;
        }
        return null;
    }

    public int getTask_id() {
        return task_id;
    }

    /**
     * Holds 0 until a messenger assigns an ID.
     */
    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getSending_type() {
        return sending_type;
    }

    public void setSending_type(int sending_type) {
        this.sending_type = sending_type;
    }

    public int getMessage_error_rep_type() {
        return message_error_rep_type;
    }

    public void setMessage_error_rep_type(int message_error_rep_type) {
        this.message_error_rep_type = message_error_rep_type;
    }

    /**
     * Retrieve the current task index
     * @return string
     */
    public String getTask_index()
    {
        return task_index;
    }
}
