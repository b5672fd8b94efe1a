/*
 * Nests the reported metadata under the key reported, defaulting to an empty MetadataReported.
 */
package com.lorvinix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Metadata(
        @Expose
        @SerializedName("reported")
        val reported: MetadataReported = MetadataReported()
) : Serializable
