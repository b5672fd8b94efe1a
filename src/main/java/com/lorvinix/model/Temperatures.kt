/*
 * Holds temperature, buzzer, timer and mode values as Gson-mapped integers, all mutable so callers
 * can update them after construction.
 */
package com.lorvinix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Kotlin names differ from the short JSON keys, for example scale maps to FC and p_2_Temp to PCB;
 * every default is 0 except systemMode and idle, which are 1.
 */
data class Temperatures(
    @Expose @SerializedName("systemMode") var systemMode: Int = 1,
    @Expose @SerializedName("FC") var scale: Int = 0,
    @Expose @SerializedName("Ov") var ovenTemperature: Int = 0,
    @Expose @SerializedName("OvSP") var ovenTemperatureSP: Int = 0,
    @Expose @SerializedName("OvSet") var ovSet: Int = 0,
    @Expose @SerializedName("Pb") var probe: Int = 0,
    @Expose @SerializedName("PbSet") var pbSet: Int = 0,
    @Expose @SerializedName("PCB") var p_2_Temp: Int = 0,
    @Expose @SerializedName("Dot") var dot: Int = 0,
    @Expose @SerializedName("Buzz") var buzzer: Int = 0,
    @Expose @SerializedName("TBuzz") var timerBuzzer: Int = 0,
    @Expose @SerializedName("OBuzz") var ovenBuzzer: Int = 0,
    @Expose @SerializedName("PBuzz") var probeBuzzer: Int = 0,
    @Expose @SerializedName("RT") var timer: Int = 0,
    @Expose @SerializedName("Idle") var idle: Int = 1
) : Serializable
