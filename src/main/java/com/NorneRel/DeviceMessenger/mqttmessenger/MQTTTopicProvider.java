/*
 * Supplies the MQTT topic for a device ID and the list of topics to subscribe.
 */
package com.NorneRel.DeviceMessenger.mqttmessenger;

public interface MQTTTopicProvider {

    String getTopic(String device_id);

    String[] getSubscriptionList();
}
