// Stand-in for the AWS IoT device SDK (aws-android-sdk-iot), written for this app's host build.
// Nothing goes over the network: messages are delivered in-process by LocalIotBroker.
package com.amazonaws.mobileconnectors.iot;

/** Receives the messages of one subscription. Called on the main thread. */
public interface AWSIotMqttNewMessageCallback {
    void onMessageArrived(String topic, byte[] data);
}
