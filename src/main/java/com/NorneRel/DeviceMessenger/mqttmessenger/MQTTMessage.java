/*
 * Holds an outgoing broker message as a topic, a payload, a QoS level (default 0) and a retain
 * flag. toString renders these fields as JSON with Gson, which leaves out null fields by default.
 */
package com.NorneRel.DeviceMessenger.mqttmessenger;

import com.google.gson.Gson;

/**
 * representing message send to mqtt broker
 */
public class MQTTMessage {
    int QoS = 0;
    boolean retainFlag = false;
    String topic;
    String payload;

    public MQTTMessage(String topic, String payload) {
        this.topic = topic;
        this.payload = payload;
    }

    public MQTTMessage(String topic, String payload, String username, String password, int QoS) {
        this.topic = topic;
        this.payload = payload;
        this.QoS = QoS;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
