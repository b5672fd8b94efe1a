/*
 * Carries the firmware version from the JSON key FW, empty when that key is missing.
 */
package com.lorvinix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeviceInfo(
        @Expose
        @SerializedName("FW")
        val firmwareVersion: String = "",
) : Serializable
