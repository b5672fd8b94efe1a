/*
 * Request body for updateNotificationToken; Gson uses the property names as the JSON keys.
 */
package com.lorvinix.model

data class NotificationTokenJsonBody(
        val PhoneUuid: String,
        val Token: String,
        val GrillNickname: String,
        val DeviceId: String,
        val UserId: String
)
