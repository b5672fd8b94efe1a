/*
 * Returns Wi-Fi networks from WifiManager's latest scan, strongest signal first, keeping only
 * named networks at or below 2500 MHz.
 */
package com.obvatix

import android.app.Activity
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager

object WiFiScanFilterTool {
    private const val TAG = "SSS WiFiScanFilterTool"
    fun get2400GzWiFi(activity: Activity): MutableList<ScanResult> {
        val wifiManager = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val results = wifiManager.scanResults
        var mutableList = results.toMutableList()
        // Sorting is skipped for zero or one result. The filters below keep the order, so the
        // returned list stays strongest-first.
        if (results.size > 1){
            mutableList.sortByDescending { it.level }
        }
        // Keep only 2.4 GHz networks with a non-empty SSID
        mutableList = mutableList.filter { scanResult ->  scanResult.frequency <= 2500 }.toMutableList()
        mutableList = mutableList.filter { scanResult -> scanResult.SSID.isNotEmpty() }.toMutableList()
        return mutableList
    }
}
