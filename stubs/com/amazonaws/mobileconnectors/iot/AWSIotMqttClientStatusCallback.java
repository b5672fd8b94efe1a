// Stand-in for the AWS IoT device SDK (aws-android-sdk-iot), written for this app's host build.
// Nothing goes over the network: messages are delivered in-process by LocalIotBroker.
package com.amazonaws.mobileconnectors.iot;

/** Receives connection state changes of an AWSIotMqttManager. Called on the main thread. */
public interface AWSIotMqttClientStatusCallback {

    /** Connection states reported through onStatusChanged. */
    enum AWSIotMqttClientStatus {
        Connecting,
        Connected,
        Reconnecting,
        ConnectionLost
    }

    void onStatusChanged(AWSIotMqttClientStatus status, Throwable throwable);
}
