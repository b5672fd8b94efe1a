/*
 * Holds a response's success flag, message and status code, mapped from the msg and code JSON
 * keys.
 */
package com.lorvinix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseGrillManagement(
    @Expose @SerializedName("isOkay") val isOkay: Boolean = false,
    @Expose @SerializedName("msg") val message: String = "",
    @Expose @SerializedName("code") val statusCode: Int = 499
)
