/*
 * Holds one MQTT publish: topic, payload, QoS and retain flag. MQTTMessenger.publishMessage reads
 * these fields directly, and toString renders them all as Gson JSON.
 */
package com.NorneRel.DeviceMessenger.amazonMessenger;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.google.gson.Gson;

public class MQTTMessage
{
    String topic;
    /**
     * QoS 1 unless the five-argument constructor supplies another.
     */
    AWSIotMqttQos QoS = AWSIotMqttQos.QOS1;
    String payload;
    boolean retainFlag = false;

    public MQTTMessage(String topic, String payload) {
        this.topic = topic;
        this.payload = payload;
    }

    public MQTTMessage(String topic, String payload, String username, String pw, AWSIotMqttQos qos) {
        this.topic = topic;
        this.payload = payload;
        this.QoS = qos;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
