/*
 * Pairs a desired and a reported section, each defaulting to a fresh instance when not supplied.
 */
package com.lorvinix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class State(
    @Expose @SerializedName("desired") val desired: Desired = Desired(),
    @Expose @SerializedName("reported") val reported: Reported = Reported()
) : Serializable
