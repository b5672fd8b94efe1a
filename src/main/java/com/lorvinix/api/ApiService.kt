/*
 * Declares the backend endpoints as Retrofit suspending POST calls. One registers a notification
 * token, and the others send a command or read grill state without auth. Gson maps each reply to a
 * response model.
 */
package com.lorvinix.api

import com.lorvinix.model.NotificationTokenJsonBody
import com.lorvinix.model.ResponseCloudMode
import com.lorvinix.model.ResponseGrillManagement
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiService {

    @POST("update-notification-token-rhp-connect")
    suspend fun updateNotificationToken(@Body notificationTokenJsonBody: NotificationTokenJsonBody): ResponseGrillManagement

    /**
     * The body is sent as given, and a null idp makes Retrofit leave out the IdentityProvider
     * header.
     */
    @POST("sendCommandWithoutAuth")
    suspend fun sendCommandWithoutAuth(
            @Body requestBody: RequestBody,
            @Header("IdentityProvider") idp: String?
    ) : ResponseCloudMode

    @POST("getStateWithoutAuth")
    suspend fun getGrillStateWithoutAuth(
            @Body body: Map<String, String>,
            @Header("IdentityProvider") idp: String?
    ) : ResponseCloudMode

}
