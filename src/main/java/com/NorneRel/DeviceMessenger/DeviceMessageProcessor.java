package com.NorneRel.DeviceMessenger;

import com.NorneRel.Device.Device;

import java.util.ArrayList;

/**
 * A device message processor is the class used to process the reply from
 * the connected device with the same sending order inside a
 */
public abstract class DeviceMessageProcessor {

    /**
     * The device this processor serves. It is set only by the constructor and is read directly by
     * subclasses in this package.
     */
    Device relatedDevice;

    /**
     * A universal constructor of the DeviceMessageProcessor for different types of devices.
     *
     * @param relatedDevice a related device for this message processor
     */
    public DeviceMessageProcessor(Device relatedDevice) {
        this.relatedDevice = relatedDevice;
    }

    /**
     * To handle whan a device message reply comes, this method will be called.
     * @param replyMessage the message that comes from the connected device.
     * @return  Not used here
     */
    abstract public int processReply(DeviceMessage replyMessage, ArrayList<MessageTask> taskQueue);


}
