/*
 * Reads the DeviceID entry as a MetadataTimeStamp object, so its timestamp is kept rather than an
 * ID string.
 */
package com.lorvinix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MetadatadeviceInfo(
        @Expose
        @SerializedName("DeviceID")
        val deviceTimeStamp: MetadataTimeStamp = MetadataTimeStamp(),
) : Serializable
