/*
 * Sets up the settings and cloud pages of a blind activity that can work over Wi-Fi or BLE. The
 * constructor only keeps the activity. setUpWifiFunctions must run before any of this helper's
 * click handlers, because it assigns the views, the DialogHandler, the IoTHandler and the
 * isOnWifiMode flag into the activity's fields. The cloud page shows the stored hub ID and the
 * device's Bluetooth address. OK on the settings page renames the device, saves the temperature
 * unit, refreshes the outside temperature and, only in BLE mode, asks the device for its inside
 * temperature.
 */
package com.NorneRel.Device.Blind

import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.PreferenceHelper
import com.NorneRel.R

class  DeviceScreenHelperWB2(activity: BlindActivity) {
    /**
     * The placeholder instance is replaced in init by the constructor argument, so every method
     * works on the caller's activity.
     */
    private var blindActivity: BlindActivity = BlindActivity()
    init{
        blindActivity = activity
    }
    /**
     * The listeners are registered before settingPage and cloudPage are looked up. This works
     * because each lambda reads those fields only when it is clicked.
     */
    fun setUpWifiFunctions() {
        blindActivity!!.cloudIconSetting=blindActivity!!.findViewById(R.id.cloud)
        blindActivity!!.cloudIconSetting.setOnClickListener { showCloudPage() }

        blindActivity!!.okayButtonCloud  = blindActivity!!.findViewById(R.id.btn_ok_setting_cloud)
        blindActivity!!.okayButtonCloud.setOnClickListener { blindActivity!!.cloudPage.visibility = View.GONE }

        blindActivity!!.okBtnSetting = blindActivity!!.findViewById(R.id.btn_ok_setting)
        blindActivity!!.okBtnSetting.setOnClickListener { settingPageOkClick() }

        blindActivity!!.settingButton=blindActivity!!.findViewById(R.id.settingButton)
        blindActivity!!.settingButton.setOnClickListener { blindActivity!!.settingPage.visibility = View.VISIBLE }

        // Wi-Fi mode is on only when the device reports exactly 1. settingPageOkClick reads this
        // flag to decide whether to skip the BLE request.
        blindActivity!!.isOnWifiMode=blindActivity!!.selected_dev.isCloudInternetConnected() == 1

        blindActivity!!.waitingscreenLayout = blindActivity!!.findViewById(R.id.waitingScreenLayout)

        blindActivity!!.batteryInfoLayout = blindActivity!!.findViewById(R.id.batteryInfoPageLayout)
        blindActivity!!.battery_image = blindActivity!!.findViewById<ImageView>(R.id.battery_image)
        blindActivity!!.battery_message = blindActivity!!.findViewById<TextView>(R.id.batteryMessage)

        blindActivity!!.settingPage = blindActivity!!.findViewById(R.id.settingPage)
        blindActivity!!.cloudPage = blindActivity!!.findViewById(R.id.cloudPage)

        blindActivity!!.dialogHandler = DialogHandler(blindActivity!!)
        blindActivity!!.title = blindActivity!!.findViewById(R.id.titleET)
        val description = blindActivity!!.selected_dev.description
        blindActivity!!.title.setHint(description)


        blindActivity!!.hubIDTextView = blindActivity!!.findViewById(R.id.hubIdText)
        blindActivity!!.btIdTextView = blindActivity!!.findViewById(R.id.btIdTextView)

        blindActivity!!.ioTHandler = IoTHandler(blindActivity!!)
    }

    private fun showCloudPage() {
        //get bluetooth id
        val bluetooth_id = blindActivity!!.selected_dev.deviceAddress.replace(":", "")

        val hubIDFull = PreferenceHelper.read("hub id alexa", "N/A")
        // The first two characters are dropped. With the default "N/A" this leaves "A", which the
        // next check treats as no stored hub ID.
        val hubID = hubIDFull.substring(2)
        // When no hub ID is stored, the text view keeps whatever text it already had.
        if (hubID != "A") { //!= NA
            blindActivity!!.hubIDTextView!!.text = hubID
        }

        blindActivity!!.btIdTextView.text = bluetooth_id
        blindActivity!!.cloudPage.visibility = View.VISIBLE
    }
    private fun settingPageOkClick() {
        // The rename rules match the other helper's: the name is written only when the text is
        // non-empty and differs from the current description, and the screen is updated only when
        // the database reports a changed row.
        val newTitle= blindActivity!!.title.text.toString()
        val device_hub_id = Integer.toString(blindActivity!!.selected_blind.deviceID)
        blindActivity!!.deviceDB.open()
        Log.v("SSS", " b4 The new title is $newTitle with device_hub id =$device_hub_id")
        // update title
        if (newTitle != blindActivity!!.selected_dev.description) {
            val newTitleLength = newTitle.length
            if (newTitleLength > 0) {
                Log.v("SSS", " The new title is $newTitle with device_hub id =$device_hub_id" + "len =" + newTitleLength)
                val hubID = device_hub_id.toInt()
                if ( blindActivity!!.deviceDB.updateDeviceName(hubID,newTitle)>0
                ) {
                    Log.d( blindActivity!!.TAG, "settingPageOkClick: Change name successful!")
                    blindActivity!!.tvTitle.text = newTitle
                    blindActivity!!.selected_blind.description = newTitle

                    blindActivity!!.selected_dev.description = newTitle
                }
            } else {
                Log.v("SSS", "nothing entered to rename device_hub.")
            }
        }

        blindActivity!!.deviceDB.close()

        //set Fahrenheit
        PreferenceHelper.write("Is_Fahrenheit_Mode",  blindActivity!!.rdbFah!!.isChecked)
        // This runs after the Fahrenheit flag is written, so anything it reads from preferences
        // sees the new unit.
        blindActivity!!.initiateSharePreference()
        blindActivity!!.settingPage.visibility = View.GONE
        blindActivity!!.setOutsideTemperature()
        // In Wi-Fi mode no BLE request is sent, but the waiting overlay below is still shown for
        // 3000 ms.
        if ( !blindActivity!!.isOnWifiMode ) {
            blindActivity!!.connectingOperationBle("Task_InsideTempCheck")
        }
        blindActivity!!.waitingscreenLayout.visibility = View.VISIBLE
        Handler().postDelayed({ blindActivity!!.waitingscreenLayout.visibility = View.GONE }, 3000)


    }
}
