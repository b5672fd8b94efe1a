/*
 * Reads the timestamp number into moduleIsOnTimeStamp as a Long, zero when the JSON omits it.
 */
package com.lorvinix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MetadataTimeStamp(

        @Expose
        @SerializedName("timestamp")
        val moduleIsOnTimeStamp: Long = 0,

        ) : Serializable
