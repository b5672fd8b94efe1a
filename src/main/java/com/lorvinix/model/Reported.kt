/*
 * Models the reported part of a state as Gson-mapped fields; temperatures is a var, so it can be
 * reassigned after construction.
 */
package com.lorvinix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Reported(
    @Expose @SerializedName("temperatures") var temperatures: Temperatures = Temperatures(),
    @Expose @SerializedName("deviceInfo") val deviceInfo: DeviceInfo = DeviceInfo(),
    @Expose @SerializedName("LastCID") val lastCID: Int = 0
) : Serializable
