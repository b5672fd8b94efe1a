/*
 * Holds a Gson-parsed response: two nullable flags plus a non-null string read from the
 * "characteristic" key.
 */
package com.obvatix

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseWRH (
    @Expose
    val button_flag: Boolean?,

    @Expose
    val flame_flag: Boolean?,

    @Expose
    @SerializedName("characteristic")
    val characteristicString: String,
)
