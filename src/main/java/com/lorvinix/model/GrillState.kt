/*
 * Wraps a grill's state and metadata from the JSON. valid starts false and is read through
 * isValid().
 */
package com.lorvinix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GrillState(
        var valid: Boolean = false,
        @Expose
        @SerializedName("state")
        val state: State = State(),
        @Expose
        @SerializedName("metadata")
        val metadata: Metadata = Metadata()

) : Serializable {
    fun isValid() = valid
}
