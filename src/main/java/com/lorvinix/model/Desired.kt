/*
 * Holds the desired part of the grill state, temperatures and device info, each defaulting to an
 * empty object when the JSON omits it.
 */
package com.lorvinix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Desired(
        @Expose
        @SerializedName("temperatures")
        var temperatures: Temperatures = Temperatures(),
        @Expose
        @SerializedName("deviceInfo")
        val deviceInfo: DeviceInfo = DeviceInfo()
) : Serializable
