package com.NorneRel

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // A data-only message carries no notification part, so nothing is shown for it.
        val notification = remoteMessage.notification ?: return
        NotificationHandler().showNotification(
            applicationContext, notification.title, notification.body)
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
