/*
 * Base activity that inflates its layout through the overridable onCreateHelper, locks the screen
 * to portrait and binds shared views. It also sets up a switch that starts or cancels a timed
 * notification and keeps the switch state in preferences. onCreate must call onCreateHelper before
 * any findViewById, because the lookups need that layout.
 */
package com.NorneRel.Device.Blind

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.VideoView
import com.PreferenceHelper
import com.NorneRel.Device.DeviceBaseBleActivity
import com.NorneRel.R

open class DeviceScreenActivity : DeviceBaseBleActivity() {

    /**
     * Overridable so a subclass can inflate its own layout; every lookup in onCreate depends on it
     * having run.
     */
    protected open fun onCreateHelper() {
        setContentView(R.layout.activity_blind)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateHelper()
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        settingPage = findViewById<RelativeLayout>(R.id.settingPage)
        tvTitle = findViewById<View>(2131361940) as TextView
        setUpTimedNotification()

        videoview = findViewById<View>(R.id.videoStreaming) as VideoView
        // Only sets the video source; nothing here starts playback.
        val uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.roxy)
        videoview.setVideoURI(uri)
        rdbFah = findViewById<View>(R.id.rdb_fahrenheit) as RadioButton
        rdbCel = findViewById<View>(R.id.rdb_celsius) as RadioButton
        // If selected_dev is null, the exception is caught and printed, which leaves the device
        // label unset and device_notification_title empty.
        try {
            findViewById<TextView>(R.id.deviceID).text = selected_dev!!.name
            device_notification_title = selected_dev!!.description
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * The switch is set from the stored value before the listener is attached, so restoring it
     * neither starts nor cancels an alarm.
     */
    private fun setUpTimedNotification() {
        val enableTimedNotificationSwitch = findViewById<Switch>(R.id.switch_notification)

        val currentTimedNotification: Boolean = PreferenceHelper.read("Timed notification", false)
        enableTimedNotificationSwitch.isChecked = currentTimedNotification

        if (findViewById<Switch>(R.id.switch_notification).isChecked)
            findViewById<TextView>(R.id.notificationStatusTextView).text = "Notification: On"
        else
            findViewById<TextView>(R.id.notificationStatusTextView).text = "Notification: Off"

        // The listener reads device_notification_title when the switch is toggled, not when the
        // listener is attached, so it sees the description that onCreate assigns later.
        enableTimedNotificationSwitch.setOnCheckedChangeListener {
                CompoundButton, timedNotificationTurnedOn ->
            if (timedNotificationTurnedOn) {
                Log.d(TAG, "TimedNotification: just switched on")
                val timedNotification = TimerNotification(this, device_notification_title)
                timedNotification.startAlarm(7200)
                findViewById<TextView>(R.id.notificationStatusTextView).text = "Notification: On"
                DialogHandler.displayConfirmation(this, "Notification Enabled", "")
            } else {
                Log.d(TAG, "TimedNotification: just switched OFF")
                findViewById<TextView>(R.id.notificationStatusTextView).text = "Notification: Off"
                // A new TimerNotification is built for the cancel; the instance that started the
                // alarm is not reused.
                val timedNotification = TimerNotification(this, device_notification_title)
                timedNotification.cancelAlarm()
            }

            //write notification set status to internal storage
            PreferenceHelper.write("Timed notification", timedNotificationTurnedOn)
        }
    }

    private val TAG = "SSSS DeviceScreen"
    /**
     * The device's name until a subclass sets its own title (BlindActivityFirebug.onResume).
     */
    @JvmField protected var device_notification_title: String = ""

    /**
     * These lateinit views are bound in onCreate; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var videoview: VideoView
    open lateinit var rdbFah: RadioButton
    open lateinit var rdbCel: RadioButton
    protected lateinit var settingPage: RelativeLayout
    protected lateinit var tvTitle: TextView
}
