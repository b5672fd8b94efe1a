package com.NorneRel

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // For a data-only message both notification fields are null, and the nulls are passed on
        // unchanged.
        NotificationHandler().showNotification(
            applicationContext, remoteMessage.notification?.title, remoteMessage.notification?.body)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        // CloudRepository.updateNotificationToken sends the token kept here.
        t2FiApplication.instanceToken = token
    }

    companion object {
        /**
         * Keeps the first 23 characters of the class name; renaming the class to fewer than 23
         * characters would make this throw when the companion loads.
         */
        private val TAG = MyFirebaseMessagingService::class.java.simpleName.substring(0, 23)
    }
}
