package com.NorneRel.DeviceMessenger;

/**
 * The device message is the smallest unit message needed to be communicated
 * with the connected devices. It is the single message that will be processed
 * individually without paying attention to where it was from as long as it is
 * valid. In other words, the smallest piece of message work for device message
 * processor. It may or may not proceed by its order in the queue.
 */
public interface DeviceMessage {

      /*============ USED BY DeviceMessageProcessor ==============*/

    /** Give a reply the device message */
    void assignReply(String reply);

    /** Give an error the device message */
    void assignError(String error);

    /** Check whether the device message has a reply */
    boolean hasReply();

    /** Check whether the device message has an error */
    boolean hasError();

    /*============ USED BY MessageTask ==============*/

    /** Get the reply the device message */
    String getReply();

    /** Get the error the device message */
    String getError();

    /**
     * Check whether the device message is completed. A completed device
     * message has either a reply or an error.
     */
    boolean isCompleted();

}
