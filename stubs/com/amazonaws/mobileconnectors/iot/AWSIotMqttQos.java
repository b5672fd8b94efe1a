// Stand-in for the AWS IoT device SDK (aws-android-sdk-iot), written for this app's host build.
// Nothing goes over the network: messages are delivered in-process by LocalIotBroker.
package com.amazonaws.mobileconnectors.iot;

/** MQTT quality-of-service levels the app passes to subscribe and publish. */
public enum AWSIotMqttQos {
    QOS0,
    QOS1
}
