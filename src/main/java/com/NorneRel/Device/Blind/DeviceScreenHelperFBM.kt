/*
 * Wires the settings, cloud and waiting-screen views of a BlindActivityFirebug into that
 * activity's own fields, and handles the cloud page and the settings OK button. setUpWifiFunctions
 * must run after the activity has its layout and selected_dev, since it looks up views and reads
 * the device; its click listeners then call showCloudPage and settingPageOkClick. The OK handler
 * renames the device in deviceDB, saves the temperature unit, refreshes the temperatures and
 * blocks input for three seconds.
 */
package com.NorneRel.Device.Blind

import android.os.Handler
import android.util.Log
import android.view.View
import com.PreferenceHelper
import com.NorneRel.R

class DeviceScreenHelperFBM(activity: BlindActivityFirebug) {
    /**
     * The init block runs after this initializer and replaces the value with the constructor's
     * activity, so every method works on that activity.
     */
    private var blindActivityFirebug: BlindActivityFirebug = BlindActivityFirebug()

    fun setUpWifiFunctions() {
        blindActivityFirebug.cloudIconSetting = blindActivityFirebug.findViewById(R.id.cloud)
        // The listeners read cloudPage and settingPage only at click time, so it is enough to
        // assign those fields further down in this method.
        blindActivityFirebug.cloudIconSetting.setOnClickListener(View.OnClickListener {
            showCloudPage()
        })
        blindActivityFirebug.okayButtonCloud = blindActivityFirebug.findViewById(R.id.btn_ok_setting_cloud)
        blindActivityFirebug.okayButtonCloud.setOnClickListener(View.OnClickListener { view: View? -> blindActivityFirebug.cloudPage.visibility = View.GONE })
        //end of cloud icon setup
        blindActivityFirebug.okBtnSetting = blindActivityFirebug.findViewById(R.id.btn_ok_setting)
        blindActivityFirebug.okBtnSetting.setOnClickListener(View.OnClickListener { settingPageOkClick() })
        blindActivityFirebug.settingButton = blindActivityFirebug.findViewById(R.id.settingButton)
        blindActivityFirebug.settingButton.setOnClickListener(View.OnClickListener { blindActivityFirebug.settingPage.visibility = View.VISIBLE })
        // Wi-Fi mode holds only when isCloudInternetConnected equals 1; settingPageOkClick uses
        // this flag to skip the BLE temperature check.
        blindActivityFirebug.isOnWifiMode = blindActivityFirebug.selected_dev!!.isCloudInternetConnected == 1
        blindActivityFirebug.waitingscreenLayout = blindActivityFirebug.findViewById(R.id.waiting_screen_layout)
        blindActivityFirebug.batteryInfoLayout = blindActivityFirebug.findViewById(R.id.batteryInfoPageLayout)
        blindActivityFirebug.battery_image = blindActivityFirebug.findViewById(R.id.battery_image)
        blindActivityFirebug.battery_message = blindActivityFirebug.findViewById(R.id.batteryMessage)
        blindActivityFirebug.settingPage = blindActivityFirebug.findViewById(R.id.settingPage)
        blindActivityFirebug.cloudPage = blindActivityFirebug.findViewById(R.id.cloudPage)
        blindActivityFirebug.dialogHandler = DialogHandlerFBM(blindActivityFirebug)
        blindActivityFirebug.title = blindActivityFirebug.findViewById(2131362139)
        // The current description is shown as a hint, so a field left untouched reads as empty
        // text and causes no rename.
        blindActivityFirebug.title.hint = blindActivityFirebug.selected_dev!!.description
        blindActivityFirebug.hubIDTextView = blindActivityFirebug.findViewById(R.id.hubIdText)
        blindActivityFirebug.btIdTextView = blindActivityFirebug.findViewById(R.id.btIdTextView)
        blindActivityFirebug.ioTHandler = IoTHandlerFBM(blindActivityFirebug)
    }

    //******** CLOUD PAGE control
    private fun showCloudPage() {
        // Example: an address "AA:BB:CC" is shown as "AABBCC".
        val btAddressNoColon = blindActivityFirebug.selected_dev!!.deviceAddress.replace(":", "")
        val Alexa_hub_idNoA: String = PreferenceHelper.read("hub id alexa", "N/A")
        // Drops the first two characters. The default "N/A" becomes "A", which the check below
        // skips, so the hub field keeps its text; a stored value shorter than two characters makes
        // substring throw.
        val Alexa_hub_id = Alexa_hub_idNoA.substring(2)
        if (Alexa_hub_id != "A") {
            blindActivityFirebug.hubIDTextView.text = Alexa_hub_id
        }
        blindActivityFirebug.btIdTextView.text = btAddressNoColon
        blindActivityFirebug.cloudPage.visibility = View.VISIBLE
    }

    private fun settingPageOkClick() {
        /* Save device name */
        val title = blindActivityFirebug.title.text.toString()
        val device_hub_id = blindActivityFirebug.selected_blind!!.deviceID.toString()
        // The database stays open through the rename and is closed after it, whether or not a
        // rename happened.
        blindActivityFirebug.deviceDB.open()

        Log.v(
            "SSS", " b4 The new title is " + title
                        + " with device_hub id =" + device_hub_id
        )

        // Nothing is renamed when the text equals the current description or is empty.
        if (title != blindActivityFirebug.selected_dev!!.description) {
            val len = title.length
            if (len > 0) {
                Log.v(
                    "SSS", " The new title is " + title
                                + " with device_hub id =" + device_hub_id + "len =" + len
                )
                val id = device_hub_id.toInt()
                val recsUpdated = blindActivityFirebug.deviceDB.updateDeviceName(id, title)
                // The title and the in-memory descriptions change only when the database reports
                // at least one updated row, which keeps them in step with the stored name.
                if (recsUpdated > 0) {
                    Log.d(
                        blindActivityFirebug.TAG,
                        "settingPageOkClick: Change name successful!"
                    )
                    blindActivityFirebug.tvTitle.text = title
                    blindActivityFirebug.selected_blind!!.description = title
                    blindActivityFirebug.selected_dev!!.description = title
                }
            } else {
                Log.v("SSS", "nothing entered to rename device_hub.")
            }
        }
        blindActivityFirebug.deviceDB.close()
        /* Save temperature unit */PreferenceHelper.write("Is_Fahrenheit_Mode", blindActivityFirebug.rdbFah.isChecked)
        blindActivityFirebug.settingPage.visibility = View.GONE
        blindActivityFirebug.setOutsideTemperature()

        // Over Bluetooth, the inside temperature is requested from the device again; in Wi-Fi mode
        // no command is sent here.
        if (!blindActivityFirebug.isOnWifiMode) {
            blindActivityFirebug.connectingOperationBle("Task_InsideTempCheck")
        }
        //Blocking user operation commands for 3 seconds:
        blindActivityFirebug.waitingscreenLayout.visibility = View.VISIBLE
        // The no-argument Handler posts to the current thread's looper; the click runs on the main
        // thread, so the overlay is hidden there after 3000 ms.
        Handler().postDelayed({ blindActivityFirebug.waitingscreenLayout.visibility = View.GONE }, 3000)
    }

    //******** END of CLOUD PAGE control
    init {
        blindActivityFirebug = activity
    }
}
