/*
 * Wires up a blind activity's settings page. On construction it finds the title field, the OK
 * button and the battery views, stores them in the activity's own fields, and uses the selected
 * device's description as the title hint. Pressing OK renames the device only when a changed,
 * non-empty title was typed. It then saves the Fahrenheit choice, hides the page, requests the
 * inside temperature over BLE and shows a loading overlay for three seconds. The activity must
 * already have selected_dev set when this helper is built.
 */
package com.NorneRel.Device.Blind

import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.PreferenceHelper
import com.NorneRel.R

class DeviceScreenHelperMRT(activity: BlindActivityValor) {
    /**
     * Every access below uses !!, so this is treated as never null once the constructor has run.
     */
    private var blindActivity: BlindActivityValor? = activity
    init{
        blindActivity!!.title = activity.findViewById(R.id.titleET)
        val description = blindActivity!!.selected_dev.description
        blindActivity!!.title.setHint(description)

        blindActivity!!.okBtnSetting = activity.findViewById(R.id.btn_ok_setting)
        blindActivity!!.okBtnSetting.setOnClickListener { settingPageOkClick() }

        blindActivity!!.batteryInfoLayout = activity.findViewById(R.id.batteryInfoPageLayout)
        blindActivity!!.battery_image = activity.findViewById<ImageView>(R.id.battery_image)
        blindActivity!!.battery_message = activity.findViewById<TextView>(R.id.batteryMessage)
    }

    private fun settingPageOkClick() {
        // The title field starts empty with the current name only as a hint, so pressing OK
        // without typing leaves the name unchanged.
        val newTitle= blindActivity!!.title.text.toString()
        val device_hub_id = Integer.toString(blindActivity!!.selected_blind.deviceID)
        // The database stays open from here until the close call after the rename block, whatever
        // branch the rename takes.
        blindActivity!!.deviceDB.open()
        Log.v("SSS", " b4 The new title is $newTitle with device_hub id =$device_hub_id")
        // update title
        if (newTitle != blindActivity!!.selected_dev.description) {
            val newTitleLength = newTitle.length
            if (newTitleLength > 0) {
                Log.v("SSS", " The new title is $newTitle with device_hub id =$device_hub_id" + "len =" + newTitleLength)
                // The id goes Int to String and back, so hubID always equals
                // selected_blind.deviceID.
                val hubID = device_hub_id.toInt()
                // The header text and both in-memory descriptions change only when the update
                // reports at least one affected row, so the screen never shows a name the database
                // refused.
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

        blindActivity!!.settingPage.visibility = View.GONE
        blindActivity!!.connectingOperationBle("Task_InsideTempCheck")

        blindActivity!!.loadingScreenLayout.visibility = View.VISIBLE
        // The overlay is hidden 3000 ms later regardless of whether the BLE task has finished.
        Handler().postDelayed({ blindActivity!!.loadingScreenLayout.visibility = View.GONE }, 3000)
    }


}
