/*
 * Maps the reported deviceInfo object to a MetadatadeviceInfo, empty when that key is missing.
 */
package com.lorvinix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MetadataReported(
    @Expose
    @SerializedName("deviceInfo")
    val deviceInfo: MetadatadeviceInfo = MetadatadeviceInfo(),
) : Serializable
