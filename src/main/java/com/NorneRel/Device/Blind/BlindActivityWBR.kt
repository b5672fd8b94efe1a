/*
 * Drives a screen of four tinted buttons (on, off, Hi, Lo) from short BLE status strings, and
 * sends a command word over BLE when one of them is tapped. Incoming data reaches
 * onBleGattDataReceived, goes to the superclass first, and only five-character strings are passed
 * to onStatusUpdate, which maps them to a tint pattern. Each click handler repaints the buttons at
 * once, calls onConnecting, sends its command and resets ignoreTime, and a later status string
 * repaints them again.
 */
package com.NorneRel.Device.Blind

import android.util.Log
import android.view.View
import android.widget.TextView
import com.NorneRel.R

class BlindActivityWBR : BlindActivityWeatherSmart() {
    private val TAG = "BlindActivityWBR"
    /**
     * Every button starts grey, so no state is shown until the first status string arrives.
     */
    override fun onCreateHelper() {
        setContentView(R.layout.activity_blind_wbr)
        (findViewById<View>(R.id.onButton) as TextView).setBackgroundTintList(
            resources.getColorStateList(R.color.schedule_dark_grey))
        (findViewById<View>(R.id.offButtonWBR) as TextView).setBackgroundTintList(
            resources.getColorStateList(R.color.schedule_dark_grey))
        (findViewById<View>(R.id.buttonHi) as TextView).setBackgroundTintList(
            resources.getColorStateList(R.color.schedule_dark_grey))
        (findViewById<View>(R.id.buttonLo) as TextView).setBackgroundTintList(
            resources.getColorStateList(R.color.schedule_dark_grey))
    }

    /**
     * The superclass sees every payload, including null and other lengths; only five-character
     * strings such as "1Y:2N" reach onStatusUpdate.
     */
    override fun onBleGattDataReceived(data: String?) {
        super.onBleGattDataReceived(data)
        Log.d(TAG, "onBleGattDataReceived: data=$data")
        if (!data.isNullOrEmpty() && data.length == 5) onStatusUpdate(data)
    }

    /**
     * Reads the string as two Y/N flags: flag 1 picks On (Y) or Off (N), and flag 2 picks Hi (Y)
     * or Lo (N) but only counts when flag 1 is Y, so "1N:2N" and "1N:2Y" paint the same. Example:
     * "1Y:2N" tints On and Lo red and the rest grey. A five-character string that matches no
     * branch leaves the tints as they were.
     */
    private fun onStatusUpdate(data: String) {
        when (data) {
            "1N:2N" -> {
                (findViewById<View>(R.id.onButton) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.schedule_dark_grey))
                (findViewById<View>(R.id.offButtonWBR) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.WeatherSmartRed))
                (findViewById<View>(R.id.buttonHi) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.schedule_dark_grey))
                (findViewById<View>(R.id.buttonLo) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.schedule_dark_grey))
            }
            "1N:2Y" -> {
                (findViewById<View>(R.id.onButton) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.schedule_dark_grey))
                (findViewById<View>(R.id.offButtonWBR) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.WeatherSmartRed))
                (findViewById<View>(R.id.buttonHi) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.schedule_dark_grey))
                (findViewById<View>(R.id.buttonLo) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.schedule_dark_grey))
            }
            "1Y:2N" -> {
                (findViewById<View>(R.id.onButton) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.WeatherSmartRed))
                (findViewById<View>(R.id.offButtonWBR) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.schedule_dark_grey))
                (findViewById<View>(R.id.buttonHi) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.schedule_dark_grey))
                (findViewById<View>(R.id.buttonLo) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.WeatherSmartRed))
            }
            "1Y:2Y" -> {
                (findViewById<View>(R.id.onButton) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.WeatherSmartRed))
                (findViewById<View>(R.id.offButtonWBR) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.schedule_dark_grey))
                (findViewById<View>(R.id.buttonHi) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.WeatherSmartRed))
                (findViewById<View>(R.id.buttonLo) as TextView).setBackgroundTintList(
                    resources.getColorStateList(R.color.schedule_dark_grey))
            }
        }
    }

    fun lowButtonOnClick(view: View) {
        // Only the Hi and Lo handlers check isPowerOn; the on and off handlers do not.
        if (!isPowerOn) {
            Log.d(TAG, "lowButtonOnClick: Ignore click when power is off")
            return
        }
        // In any other mode, or when disconnected or busy, the click is dropped with no log.
        if (TELE_MOD_CURNT == 1 && getmIsConnected() && !mIsProcessing) {
            // This tints On and Hi red, but the "1Y:2N" fed in below repaints On and Lo, so the
            // state finally shown is On plus Lo.
            onStatusUpdate("1Y:2Y")
            onConnecting(pbUpButton)
            connectingOperationBle("LOW")
            isTurningOnFire(true)
            // Goes through onBleGattDataReceived instead of onStatusUpdate, so the superclass
            // handler also receives this status made on the phone.
            onBleGattDataReceived("1Y:2N")
            ignoreTime = 0
        }
    }

    fun highButtonOnClick(view: View) {
        if (!isPowerOn) {
            Log.d(TAG, "lowButtonOnClick: Igonore click when power is off")
            return
        }
        if (TELE_MOD_CURNT == 1 && getmIsConnected() && !mIsProcessing) {
            // No status is fed in after "HIGH" is sent, so On and Hi stay red until a status
            // string arrives.
            onStatusUpdate("1Y:2Y")
            onConnecting(pbUpButton)
            connectingOperationBle("HIGH")
            isTurningOnFire(true)
            ignoreTime = 0
        }
    }

    /**
     * Unlike the Hi and Lo handlers, this runs even when isPowerOn is false.
     */
    override fun onButtonOnClick(view: View?) {
        if (TELE_MOD_CURNT == 1 && getmIsConnected() && !mIsProcessing) {
            onStatusUpdate("1Y:2Y")
            onConnecting(pbUpButton)
            connectingOperationBle("UP")
            isTurningOnFire(true)
            ignoreTime = 0
        }
    }

    override fun offButtonOnClick(view: View?) {
        if (TELE_MOD_CURNT == 1 && getmIsConnected() && !mIsProcessing) {
            // Paints Off red and all other buttons grey before "DOWN" is sent.
            onStatusUpdate("1N:2N")
            onConnecting(pbUpButton)
            connectingOperationBle("DOWN")
            isTurningOnFire(false)
            ignoreTime = 0
        }
    }
}
