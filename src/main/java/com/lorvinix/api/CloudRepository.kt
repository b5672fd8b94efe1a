/*
 * Runs the app's cloud calls as suspend functions on the IO dispatcher and turns any caught
 * exception into a fallback value (false, null or 0.0) instead of throwing. Notification token,
 * grill state and command calls go through the Retrofit service on MyRetrofitBuilder, reading
 * identity from t2FiApplication and AppHelper. The firmware check uses a plain HttpURLConnection.
 * State and command calls first require a non-empty access token and send the sign-in provider as
 * a name string. The class keeps no fields, so calls are independent and can run in any order.
 */
package com.lorvinix.api

import android.util.Log
import com.Login.AppHelper
import com.NorneRel.t2FiApplication
import com.lorvinix.model.GrillState
import com.lorvinix.model.NotificationTokenJsonBody
import com.lorvinix.model.ResponseCloudMode
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class CloudRepository @Inject constructor() {
    /**
     * Returns true only when the backend reply is non-null and isOkay. A null reply, a not-okay
     * reply or any exception gives false.
     */
    suspend fun updateNotificationToken(nickName: String, grillNumber: String): Boolean {
        val theJob = Job()
        return withContext(Dispatchers.IO + theJob) {
            try {
                val phoneUUID = t2FiApplication.phoneUUID
                val token = t2FiApplication.instanceToken
                val uid = AppHelper.getUserIdSocialNCognito()
                val body = NotificationTokenJsonBody(phoneUUID, token, nickName, grillNumber, uid)
                val result = MyRetrofitBuilder.apiService_new_backend.updateNotificationToken(body)
                if (result != null && result.isOkay) {
                    // The explicit Job is completed on both the success exit and the fallthrough
                    // exit below.
                    theJob.complete()
                    return@withContext true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            theJob.complete()
            false
        }
    }

    suspend fun getGrillState(grillNumber: String): GrillState? {
        val job = Job()
        return withContext(Dispatchers.IO + job) {
            try {
                val token = AppHelper.getAccessTokenString()
                // Without a usable access token the method returns null and no request is made.
                if (token != null && !token.isEmpty()) {
                    // Sign-in provider name sent along with the request
                    val provider = AppHelper.getIdentityProvider()
                    // Stays an empty string when the provider is none of the three listed, and the
                    // request is still sent with it.
                    var providerStr = ""
                    if (provider == AppHelper.SignInIdentityProvider.GOOGLE) {
                        providerStr = "Google"
                    } else if (provider == AppHelper.SignInIdentityProvider.FACEBOOK) {
                        providerStr = "Facebook"
                    } else if (provider == AppHelper.SignInIdentityProvider.COGNITO_USER_POOL) {
                        providerStr = "Cognito"
                    }
                    // The grill number goes to the backend as a one-entry map keyed "DeviceId".
                    val deviceId = mapOf("DeviceId" to grillNumber)
                    val result = MyRetrofitBuilder.apiService_new_backend.getGrillStateWithoutAuth(deviceId, providerStr)
                    if (result == null) {
                        return@withContext null
                    }
                    Log.e("TAG", "getGrillState:  ${result.data?.state}")
                    // Marks the fetched state as valid before returning it. When data is null
                    // there is nothing to mark, and null is returned.
                    result.data?.valid = true
                    // Switching to Main only changes where the last expression runs, and
                    // result.data is returned unchanged.
                    withContext(Dispatchers.Main) {
                        result.data
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun sendCommand(command: String, thingName: String): ResponseCloudMode? {
        val job = Job()
        return withContext(Dispatchers.IO + job) {
            try {
                val token = AppHelper.getAccessTokenString()
                if (token != null && !token.isEmpty()) {
                    // Sign-in provider name sent along with the request
                    val provider = AppHelper.getIdentityProvider()
                    var providerStr = ""
                    if (provider == AppHelper.SignInIdentityProvider.GOOGLE) {
                        providerStr = "Google"
                    } else if (provider == AppHelper.SignInIdentityProvider.FACEBOOK) {
                        providerStr = "Facebook"
                    } else if (provider == AppHelper.SignInIdentityProvider.COGNITO_USER_POOL) {
                        providerStr = "Cognito"
                    }
                    // For example, command "ON" and thing "G1" produce
                    // {"Command":"ON","DeviceId":"G1"}.
                    val body = JSONObject().apply {
                        put("Command", command)
                        put("DeviceId", thingName)
                    }
                    val json = body.toString()
                    val mediaType = "application/json; charset=utf-8".toMediaType()
                    val requestBody = RequestBody.create(mediaType, json)
                    val result = MyRetrofitBuilder.apiService_new_backend.sendCommandWithoutAuth(requestBody, providerStr)
                    // The raw service reply, which may be null, is returned as-is after the Main
                    // hop.
                    withContext(Dispatchers.Main) {
                        result
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun checkLatestFw(url: String): Double {
        // The call runs on IO because the blocking network read below must stay off the caller's
        // thread.
        return withContext(Dispatchers.IO) {
            var result = 0.0
            try {
                // The given url is passed through com.ServerURLs.resolve before the connection is
                // opened.
                val connection = URL(com.ServerURLs.resolve(url)).openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                val responseJson = connection.inputStream.bufferedReader().use { it.readText() }
                // If the JSON has {"version":2.5}, the method returns 2.5. A missing or
                // non-numeric key returns 0.0, as does any exception, so callers see the same 0.0
                // whether the check failed or no version was sent.
                result = JSONObject(responseJson)
                    .optDouble("version", 0.0)
                    .takeIf { it != 0.0 } ?: 0.0
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result
        }
    }
}
