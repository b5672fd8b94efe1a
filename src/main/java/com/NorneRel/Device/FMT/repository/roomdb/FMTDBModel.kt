package com.NorneRel.Device.FMT.repository.roomdb

/**
 * The stored settings of one grill, keyed by the device name: the Wi-Fi network it was set up on
 * and whether push notifications are wanted.
 */
data class FMTDBModel(
    val name: String,
    val ssid: String,
    val notification: Boolean
)
