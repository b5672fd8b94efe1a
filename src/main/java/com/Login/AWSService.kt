/*
 * Asks an auth endpoint, chosen by provider path, for the Cognito sub that matches a social
 * sign-in token, and stores it through AppHelper. The request is built on the caller's thread and
 * sent on a new background thread, so the call returns at once.
 */
package com.Login

import android.util.Log
import java.io.IOException
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

const val TAG = "SSS AWSService"

fun retrieveCognitoSubAfterSocialSignIn(token: String, path: String) {
    val client = OkHttpClient().newBuilder()
        .build()
    val request = Request.Builder()
        .url(com.ServerURLs.resolve("https://auth-api.example/$path"))
        .method("GET", null)
        .addHeader("Authorization", token)
        .build()
    // A failed request logs the error and ends the thread, so AppHelper is never updated.
    thread {
        val responseContent = try {
            client.newCall(request).execute().body?.string()
        } catch (e: IOException) {
            Log.e(TAG, "retrieveCognitoSubAfterSocialSignIn: request failed", e)
            return@thread
        }
        responseContent?.let { Log.d(TAG, it) }
        try {
            // A null body or a missing "Sub" field lands in the catch below; only the paths
            // "google" and "facebook" store the sub.
            val responseJSON = JSONObject(responseContent!!)
            println("SSSS ${responseJSON.getString("Sub")}with $path")
            if (path == "google") {
                AppHelper.updateSignInInfo(responseJSON.getString("Sub"), token, AppHelper.SignInIdentityProvider.GOOGLE)
            } else if (path == "facebook") {
                AppHelper.updateSignInInfo(responseJSON.getString("Sub"), token, AppHelper.SignInIdentityProvider.FACEBOOK)
            }
        } catch (e: Exception) {
            e.message?.let { Log.e(TAG, it) }
        }
    }
}
