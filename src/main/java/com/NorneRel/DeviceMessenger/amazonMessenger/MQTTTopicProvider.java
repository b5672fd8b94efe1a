package com.NorneRel.DeviceMessenger.amazonMessenger;

/**
 *
 * all the mqttTopic is found here, in case we need to append or apply logic on them
 */

public interface MQTTTopicProvider {

    /**
     * get the Topic name with the device identifier provided
     * @param deviceIdentifier
     * @return
     */
    String getTopic(String deviceIdentifier);

    /**
     * Returns the topics to subscribe to.
     */
    String[] getSubscriptionList();

}
