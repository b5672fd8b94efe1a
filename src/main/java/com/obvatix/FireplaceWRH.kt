/*
 * Drives a fireplace control screen over BLE. Once the base class reports its service ready, it
 * scans for the named device, and after connecting it polls the on/off and high/low state every
 * second through the base class query queue. The button handlers send commands, update the UI at
 * once and start a 59-second ignition or extinguish countdown that makes the controls unclickable
 * while it runs. Remaining countdown time is saved with the elapsed-realtime clock in onStop and
 * restored in onCreate, so a countdown carries on across leaving and returning. Incoming status
 * responses set isFireOn and isHighMode and can end a pending countdown early.
 */
package com.obvatix

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.PreferenceHelper
import com.NorneRel.AddDeviceActivity
import com.NorneRel.Device.Blind.DialogHandler
import com.NorneRel.Device.Blind.TimerNotification
import com.NorneRel.R
import com.NorneRel.Zone
import com.google.gson.Gson
import com.torvoto.db.DeviceDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

open class FireplaceWRH : BaseBleServiceActivityESP32() {

    /**
     * Incremented once in onCreate and not read anywhere in this class.
     */
    var progressIndex = 0
    /**
     * Local view of the on/off state. Button handlers set it at once, and characteristic A
     * responses overwrite it. onStatusUpdate renders from it.
     */
    var isFireOn = false
    /**
     * High/low flame state, set by the buttons and by characteristic B responses. onStatusUpdate
     * reads it only while isFireOn is true.
     */
    var isHighMode = false
    /**
     * Milliseconds left on the ignition countdown, where 0 means none is running. It is refreshed
     * on every tick, persisted in onStop and restored in onCreate.
     */
    internal var currentOnTimerMillis: Long = 0
    /**
     * Milliseconds left on the extinguish countdown, with the same 0-means-none rule and
     * persistence as the on timer.
     */
    internal var currentOffTimerMillis: Long = 0
    lateinit var notificationChannel: NotificationChannel
    lateinit var notificationManager : NotificationManager
    lateinit var builder: Notification.Builder
    private val channelId = "i.apps.notifications"
    private val description = "Test notification"
    private var scanHandler: Handler? = null
    /**
     * Counts discarded status responses. Values below 2 cause the next response to be dropped and
     * the count raised. Each button handler resets it to 0, so exactly two responses are skipped
     * after a command: 0→1, 1→2, and the third is processed. Starting at 99 means nothing is
     * skipped before the first command.
     */
    var isIgnoreNextStatusUpdate = 99
    var TAG = "SSS " + javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the launching intent carries no "Zone" extra, so this activity must
        // be started with one.
        zone = intent.getSerializableExtra(("Zone")) as Zone

        progressIndex++
        onCreateUILinker()
        Log.e(TAG, "onCreate: WPH" )
        // Renders the initial state (fire off) before any BLE data arrives, which also cancels any
        // pending alarm for this device.
        onStatusUpdate()
        // Starts the base class Bluetooth check; scanning itself begins later in
        // bluetoothServiceReady.
        switchToBluetoothMode()
        setUpTimedNotification()

        // Builds a raw-resource URI so the VideoView can play the bundled flame clip, which
        // onStatusUpdate shows and starts only while the fire is on.
        val path = "android.resource://" + packageName + "/" + com.NorneRel.R.raw.fire
        val uri = Uri.parse(path)
        findViewById<VideoView>(com.NorneRel.R.id.videoView).setVideoURI(uri)

        // repeatOnLifecycle restarts this collector each time the activity reaches STARTED and
        // cancels it on stop. collectLatest re-runs the block for every DataStore emission,
        // including the writes made by onStop and the finish handlers.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getDataStore(this@FireplaceWRH).data.collectLatest { preferences ->
                    // Get timer values
                    currentOffTimerMillis = preferences[KEY_CURRENT_OFF_TIMER] ?: 0
                    // Stored values outside 0..COUNT_DOWN_TIME are treated as no countdown, so a
                    // corrupt or oversized value cannot start a timer longer than 59 s.
                    currentOffTimerMillis = if (currentOffTimerMillis in 0..COUNT_DOWN_TIME) currentOffTimerMillis else 0

                    currentOnTimerMillis = preferences[KEY_CURRENT_ON_TIMER] ?: 0
                    currentOnTimerMillis = if (currentOnTimerMillis in 0..COUNT_DOWN_TIME) currentOnTimerMillis else 0

                    val savedElapsedTime = preferences[KEY_ELAPSED_TIME] ?: 0L
                    val currentRealtime = SystemClock.elapsedRealtime()
                    // Time spent away from the screen, on the same monotonic clock that onStop
                    // saved. For example, an off timer saved at 30000 with 12000 ms passed since
                    // the save resumes at 18000.
                    val timeElapsed = currentRealtime - savedElapsedTime

                    // A timer that would have expired while the screen was away clamps to 0
                    // instead of going negative.
                    currentOffTimerMillis = if(currentOffTimerMillis > timeElapsed) currentOffTimerMillis - timeElapsed else 0
                    currentOnTimerMillis = if(currentOnTimerMillis > timeElapsed) currentOnTimerMillis - timeElapsed else 0

                    if (currentOffTimerMillis > 0L || currentOnTimerMillis > 0L) {
                        // resumeTimer prefers the on timer when both are non-zero, so at most one
                        // countdown is restarted here.
                        resumeTimer()
                    }
                }
            }
        }
    }

    /**
     * Subclasses override this to inflate a different layout. Every later findViewById call
     * expects the IDs used in this class to exist in that layout.
     */
    protected open fun onCreateUILinker() {
        setContentView(R.layout.activity_blind_wrh)
    }

    var timerOn: CountDownTimer? = null
    var timerOff: CountDownTimer? = null

    /**
     * Builds full-length, 59000 ms, 1 s-tick countdowns for both directions without starting them.
     * The tick bodies mirror those in resumeTimer but use fixed durations.
     */
    private fun setUpTimer(){
        timerOn = object : CountDownTimer(COUNT_DOWN_TIME, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(com.NorneRel.R.id.text_off).visibility = View.GONE
                findViewById<TextView>(com.NorneRel.R.id.text_on).visibility = View.VISIBLE
                // Integer division truncates, so 58999 ms shows as 58 and the final partial second
                // shows as 0.
                val secondsRemaining = millisUntilFinished / 1000
                var message = resources.getString(com.NorneRel.R.string.ignition_sequence_enabled) + System.getProperty("line.separator")
                message += resources.getQuantityString(
                    com.NorneRel.R.plurals.please_wait_xxx_seconds,
                    secondsRemaining.toInt(),
                    secondsRemaining
                )
                findViewById<TextView>(com.NorneRel.R.id.text_on).text = message
                findViewById<TextView>(com.NorneRel.R.id.buttonHi).isClickable = false
                findViewById<TextView>(com.NorneRel.R.id.buttonLo).isClickable = false
                currentOnTimerMillis = millisUntilFinished
            }

            override fun onFinish() {
                setOnTimerFinish()
            }
        }

        timerOff = object : CountDownTimer(COUNT_DOWN_TIME, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(com.NorneRel.R.id.text_on).visibility = View.GONE
                findViewById<TextView>(com.NorneRel.R.id.text_off).visibility = View.VISIBLE
                val secondsRemaining = millisUntilFinished / 1000
                var message = resources.getString(com.NorneRel.R.string.extinguish_sequence_enabled) + System.getProperty("line.separator")
                message += resources.getQuantityString(
                    com.NorneRel.R.plurals.please_wait_xxx_seconds,
                    secondsRemaining.toInt(),
                    secondsRemaining
                )
                findViewById<TextView>(com.NorneRel.R.id.text_off).text = message
                findViewById<TextView>(com.NorneRel.R.id.onButton).isClickable = false
                findViewById<TextView>(com.NorneRel.R.id.buttonHi).isClickable = false
                findViewById<TextView>(com.NorneRel.R.id.buttonLo).isClickable = false
                findViewById<TextView>(com.NorneRel.R.id.offButtonWBR).isClickable = false
                currentOffTimerMillis = millisUntilFinished
            }

            override fun onFinish() {
                setOffTimerFinish()
            }
        }
    }

    /**
     * Starts the one countdown that has time left, using the stored remaining milliseconds as the
     * duration, so it serves both a fresh start (the button handlers set the value to
     * COUNT_DOWN_TIME) and a resume after returning. When both values are 0 it does nothing.
     * Callers must cancel the old timer first, because the reference is replaced without
     * cancelling.
     */
    fun resumeTimer() {
        if (currentOnTimerMillis != 0L) {
            // Each tick shows the ignition message, disables on/high/low, leaves off clickable and
            // records the remaining time so onStop can persist it.
            timerOn = object : CountDownTimer(currentOnTimerMillis, 1000) {

                override fun onTick(millisUntilFinished: Long) {

                    // Set UI
                    findViewById<TextView>(com.NorneRel.R.id.text_off).visibility = View.GONE
                    findViewById<TextView>(com.NorneRel.R.id.text_on).visibility = View.VISIBLE

                    currentOnTimerMillis = millisUntilFinished
                    val secondsRemaining = millisUntilFinished / 1000
                    var message = resources.getString(com.NorneRel.R.string.ignition_sequence_enabled) + System.getProperty("line.separator")
                    message += resources.getQuantityString(
                        com.NorneRel.R.plurals.please_wait_xxx_seconds,
                        secondsRemaining.toInt(),
                        secondsRemaining
                    )
                    findViewById<TextView>(com.NorneRel.R.id.text_on).text = message
                    findViewById<TextView>(com.NorneRel.R.id.onButton).isClickable = false
                    findViewById<TextView>(com.NorneRel.R.id.buttonHi).isClickable = false
                    findViewById<TextView>(com.NorneRel.R.id.buttonLo).isClickable = false
                    // The off button stays usable during ignition, so the user can abort the
                    // ignition countdown.
                    findViewById<TextView>(com.NorneRel.R.id.offButtonWBR).isClickable = true
                    currentOnTimerMillis = millisUntilFinished
                }

                override fun onFinish() {
                    setOnTimerFinish()
                }
            }
            timerOn?.start()
        } else if (currentOffTimerMillis != 0L) {
            // Each tick shows the extinguish message and disables all four buttons until
            // setOffTimerFinish re-enables them.
            timerOff = object : CountDownTimer(currentOffTimerMillis, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    currentOffTimerMillis = millisUntilFinished
                    findViewById<TextView>(com.NorneRel.R.id.text_on).visibility = View.GONE
                    findViewById<TextView>(com.NorneRel.R.id.text_off).visibility = View.VISIBLE
                    val secondsRemaining = millisUntilFinished / 1000
                    var message = resources.getString(com.NorneRel.R.string.extinguish_sequence_enabled) + System.getProperty("line.separator")
                    message += resources.getQuantityString(
                        com.NorneRel.R.plurals.please_wait_xxx_seconds,
                        secondsRemaining.toInt(),
                        secondsRemaining
                    )
                    findViewById<TextView>(com.NorneRel.R.id.text_off).text = message
                    findViewById<TextView>(com.NorneRel.R.id.onButton).isClickable = false
                    findViewById<TextView>(com.NorneRel.R.id.buttonHi).isClickable = false
                    findViewById<TextView>(com.NorneRel.R.id.buttonLo).isClickable = false
                    findViewById<TextView>(com.NorneRel.R.id.offButtonWBR).isClickable = false
                    currentOffTimerMillis = millisUntilFinished
                }

                override fun onFinish() {
                    setOffTimerFinish()
                }
            }
            timerOff?.start()
        }
    }


    /**
     * Matches scan results whose advertised name, after AddDeviceActivity.changeName, equals
     * deviceName. It records the MAC in selected_dev, stops scanning (which also clears the
     * timeout dialog callback) and hands over to the base class connection setup. Results with no
     * name are skipped.
     */
    private val leScanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            with(result.device) {
                name?.let {
                    if (AddDeviceActivity.changeName(it) == deviceName) {
                        Log.d(TAG, "Found ble >" + result.device.name + " with mac address=" + result.device.address)
                        selected_dev.deviceAddress = result.device.address
                        stopScan()
                        init_setup_bluetooth()
                    }
                }
            }
        }
    }

    /**
     * Legacy BluetoothAdapter callback with the same matching and connect logic as leScanCallback.
     * scanLeDevice registers only leScanCallback.
     */
    private val mLeScanCallback = BluetoothAdapter.LeScanCallback { device: BluetoothDevice, _: Int, _: ByteArray? ->
        if (device.name != null) {
            if (AddDeviceActivity.changeName(device.name) == deviceName) {
                Log.d(TAG, "Found ble >" + device.name + " with mac address=" + device.address)
                selected_dev.deviceAddress = device.address
                stopScan()
                init_setup_bluetooth()
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Persists both remaining times together with the current elapsedRealtime, so onCreate's
     * collector can subtract the time spent away. Timers are then cancelled, because a
     * CountDownTimer would keep firing while stopped.
     */
    override fun onStop() {
        super.onStop()
        // An independent IO scope is used, so the write is not tied to lifecycleScope, whose
        // STARTED block is being torn down.
        CoroutineScope(Dispatchers.IO).launch {
            getDataStore(this@FireplaceWRH).edit { preferences ->
                preferences[KEY_CURRENT_OFF_TIMER] = currentOffTimerMillis
                preferences[KEY_CURRENT_ON_TIMER] = currentOnTimerMillis
                preferences[KEY_ELAPSED_TIME] = SystemClock.elapsedRealtime()
            }
        }
        findViewById<TextView>(com.NorneRel.R.id.text_on).visibility = View.GONE
        findViewById<TextView>(com.NorneRel.R.id.text_off).visibility = View.GONE
        timerOff?.cancel()
        timerOn?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending scan-timeout callback, so the dialog and finish() cannot fire after
        // destruction.
        scanHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Ends the ignition countdown by hiding its message, re-enabling all four buttons and clearing
     * the persisted on time, so the collector does not resume it later.
     */
    private fun setOnTimerFinish(){
        findViewById<TextView>(com.NorneRel.R.id.text_on).visibility = View.GONE
        findViewById<TextView>(com.NorneRel.R.id.offButtonWBR).isClickable = true
        findViewById<TextView>(com.NorneRel.R.id.buttonHi).isClickable = true
        findViewById<TextView>(com.NorneRel.R.id.buttonLo).isClickable = true
        findViewById<TextView>(com.NorneRel.R.id.onButton).isClickable = true

        CoroutineScope(Dispatchers.IO).launch {
            getDataStore(this@FireplaceWRH).edit { preferences ->
                preferences[KEY_CURRENT_ON_TIMER] = 0
            }
        }
    }

    /**
     * Counterpart for the extinguish countdown: it hides the message, re-enables the controls and
     * clears the persisted off time.
     */
    private fun setOffTimerFinish(){
        findViewById<TextView>(com.NorneRel.R.id.text_off).visibility = View.GONE
        findViewById<TextView>(com.NorneRel.R.id.onButton).isClickable = true
        findViewById<TextView>(com.NorneRel.R.id.buttonHi).isClickable = true
        findViewById<TextView>(com.NorneRel.R.id.buttonLo).isClickable = true
        findViewById<TextView>(com.NorneRel.R.id.offButtonWBR).isClickable = true

        CoroutineScope(Dispatchers.IO).launch {
            getDataStore(this@FireplaceWRH).edit { preferences ->
                preferences[KEY_CURRENT_OFF_TIMER] = 0
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Crashlytics.e(TAG, "onPause: is here")
        // Stops the BLE service and the one-second polling loop whenever the screen loses focus.
        // onBleConnected must run again to restart polling.
        mBluetoothLeServiceESP32?.stopSelf()
        job?.cancel()
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(com.NorneRel.R.id.blind_title).text = selected_dev.description
        // The waiting overlay covers the controls until onBleConnected hides it.
        findViewById<View>(com.NorneRel.R.id.waitingscreenLayout).visibility = View.VISIBLE
    }

    companion object {
           /**
            * Countdown length for both ignition and extinguish, 59 s, ticked every 1000 ms.
            * onCreate also uses it as the upper bound for restored values.
            */
           private const val COUNT_DOWN_TIME = 59000L
        internal val KEY_CURRENT_OFF_TIMER = longPreferencesKey("currentOffTimerMillis")
        internal val KEY_CURRENT_ON_TIMER = longPreferencesKey("currentOnTimerMillis")
        internal val KEY_ELAPSED_TIME = longPreferencesKey("elapsedRealtime")
    }

    /**
     * Runs after GATT discovery. It registers this activity with the service and queues an MTU
     * request as the first query.
     */
    override fun onBleGattServiceDiscovered() {
        super.onBleGattServiceDiscovered()
        Crashlytics.d("", "SSS Bluetooth is discovered. Ready to send MTU request")
        mBluetoothLeServiceESP32?.setBlindActivity(this)
        addIntoQueryManagementQueue("Not available", "Request MTU")
    }

    var job: Job? = null

    /**
     * Receives JSON-encoded responses from the service and parses them with Gson into ResponseWRH.
     * Characteristic A carries on/off and characteristic B carries high/low. The screen is
     * re-rendered after each processed response.
     */
    override fun onBleGattDataReceived(string_extra_data: String?) {
        Log.e(TAG, "onBleGattDataReceived: ignore=" + isIgnoreNextStatusUpdate )
        if(isIgnoreNextStatusUpdate < 2){
            Log.e(TAG, "onBleGattDataReceived: Ignore" )
            isIgnoreNextStatusUpdate++
            return
        }
        val res: ResponseWRH = Gson().fromJson(string_extra_data, ResponseWRH::class.java)
        Log.e(TAG, "onBleGattDataReceived: object = " + res )

        if (res.characteristicString == BluetoothLeServiceESP32.UUID_CHARACTERISTIC_A.toString()) {
            // The device reports on while local state says off and an extinguish timer exists:
            // that countdown is cancelled and finished. For example, off was pressed, two
            // responses were skipped and the third still reads on.
            if(!isFireOn && res.button_flag == true && timerOff != null){
                timerOff?.cancel()
                currentOffTimerMillis = 0L
                setOffTimerFinish()
            }
            // The mirror case: the device reports off during an ignition countdown, so the
            // ignition timer is cancelled and its UI released.
            if(isFireOn && res.button_flag != true && timerOn != null){
                timerOn?.cancel()
                currentOnTimerMillis = 0L
                setOnTimerFinish()
            }
            // A null button_flag counts as off, just as a null flame_flag counts as low below.
            isFireOn = res.button_flag == true
        } else if (res.characteristicString == BluetoothLeServiceESP32.UUID_CHARACTERISTIC_B.toString()) {
            isHighMode = res.flame_flag == true
        }
        onStatusUpdate()
    }

    /**
     * Renders buttons, flame icon and video from isFireOn and isHighMode. The active state gets
     * the orange tint and the others get dark grey. Turning off also cancels this device's timed
     * alarm.
     */
    private fun onStatusUpdate(){

        if(!isFireOn){
            findViewById<VideoView>(R.id.videoView).visibility = View.GONE
            findViewById<ImageView>(R.id.flameIcon).setImageDrawable(getDrawable(R.drawable.flame_grey))

            findViewById<TextView>(R.id.onButton).backgroundTintList = ContextCompat.getColorStateList(this, R.color.schedule_dark_grey)
            findViewById<TextView>(R.id.offButtonWBR).backgroundTintList = ContextCompat.getColorStateList(this, R.color.RHP_ORANGE)
            findViewById<TextView>(R.id.buttonHi).backgroundTintList = ContextCompat.getColorStateList(this, R.color.schedule_dark_grey)
            findViewById<TextView>(R.id.buttonLo).backgroundTintList = ContextCompat.getColorStateList(this, R.color.schedule_dark_grey)

            // A fresh TimerNotification keyed by the device description is built only to cancel
            // its alarm, so this runs on every status update in which the fire is off.
            val onOffTimer = TimerNotification(this, device.description)
            onOffTimer.cancelAlarm()
        } else {
            findViewById<ImageView>(R.id.flameIcon).setImageDrawable(getDrawable(R.drawable.weathersmart_flame))
            findViewById<VideoView>(R.id.videoView).visibility = View.VISIBLE
            findViewById<VideoView>(R.id.videoView).start()

            findViewById<TextView>(R.id.onButton).backgroundTintList = ContextCompat.getColorStateList(this, R.color.RHP_ORANGE)
            findViewById<TextView>(R.id.offButtonWBR).backgroundTintList = ContextCompat.getColorStateList(this, R.color.schedule_dark_grey)
            if(isHighMode){
                findViewById<TextView>(R.id.buttonHi).backgroundTintList = ContextCompat.getColorStateList(this, R.color.RHP_ORANGE)
                findViewById<TextView>(R.id.buttonLo).backgroundTintList = ContextCompat.getColorStateList(this, R.color.schedule_dark_grey)
            } else {
                findViewById<TextView>(R.id.buttonHi).backgroundTintList = ContextCompat.getColorStateList(this, R.color.schedule_dark_grey)
                findViewById<TextView>(R.id.buttonLo).backgroundTintList = ContextCompat.getColorStateList(this, R.color.RHP_ORANGE)
            }
        }
    }

    /**
     * Starts the status polling loop and removes the waiting overlay. The returned Job is stored,
     * so onPause can cancel it.
     */
    open fun onBleConnected() {
        job = repeatFun()
        findViewById<View>(com.NorneRel.R.id.waitingscreenLayout).visibility = View.GONE
        Log.d(TAG, "waitingscreenLayout onBleConnected")
    }

    private fun switchToBluetoothMode() {
        Crashlytics.e(TAG,"Wifi is not available. Trying to connect via BLE")
        bluetooth_checking()
    }

    /**
     * With enable true, it arms an 8000 ms timeout that stops the scan, shows a dialog and
     * finishes the activity on OK. It then starts a low-power scan filtered by exact device names.
     * With enable false, it stops the scan and disarms the timeout.
     */
    @SuppressLint("MissingPermission")
    private fun scanLeDevice(enable: Boolean) {
        Log.e(TAG, "scanLeDevice: " )

        if (enable) {
            scanHandler = Handler(Looper.getMainLooper())
            // Stops scanning after a pre-defined scan period.
            scanHandler!!.postDelayed({
                mBluetoothLeScanner.stopScan(leScanCallback)
                scanHandler?.removeCallbacksAndMessages(null)
                val builder = AlertDialog.Builder(this)
                builder.setMessage(com.NorneRel.R.string.scan_time_out)
                    .setPositiveButton(android.R.string.ok) { dialog, id ->
                        finish()
                    }
                builder.create().show()
                Log.d(TAG, "SSS scanLeDevice timeout finishes")
            }, 8000)


           // Shadows the property and keeps only the text after the last '-'. For example, "X-17"
           // becomes "17" and yields the filters "AFD-17", "WRH-17" and "WST-17". A name without
           // '-' is used whole.
           var deviceName = this.deviceName
            for (i in deviceName.lastIndex downTo 0) {
                if (deviceName[i] == '-') {
                    deviceName = deviceName.substring(i + 1)
                    break
                }
            }
            val filters = listOf(
                "AFD-$deviceName",
                "WRH-$deviceName",
                "WST-$deviceName"
            ).map {
                ScanFilter.Builder().setDeviceName(it).build()
            }
            mBluetoothLeScanner.startScan(
                filters,
                ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).setCallbackType(
                    ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build(),
                leScanCallback
            )
        } else {
            mBluetoothLeScanner.stopScan(leScanCallback)
            scanHandler?.removeCallbacksAndMessages(null)
        }
    }

    @SuppressLint("MissingPermission")
    private fun stopScan() {
        mBluetoothLeScanner.stopScan(leScanCallback)
        scanHandler?.removeCallbacksAndMessages(null)
        Log.d(TAG, "SSS stopScan Scanning finishes")
    }

    /**
     * Scanning waits until the base class reports the service ready. Nothing is scanned when
     * isReady is false.
     */
    override fun bluetoothServiceReady(isReady:Boolean){
        super.bluetoothServiceReady(isReady)
        if(isReady){
            scanLeDevice(true)
        }
    }

    /**
     * Queues a read of both characteristics every 1000 ms on an IO coroutine until cancelled. The
     * launched Job it returns is the one onBleConnected keeps, which then replaces the Job()
     * assigned on the first line.
     */
    private fun repeatFun(): Job {
        job = Job()
        return CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                addIntoQueryManagementQueue("Not available", "Read ON OFF")
                addIntoQueryManagementQueue("Not available", "Read HIGH LOW")
                delay(1000)
            }
        }
    }


    /**
     * Queues commands 1 and 2 with true, then applies the expected state locally so the UI reacts
     * before the device confirms. Resetting isIgnoreNextStatusUpdate drops the next two responses.
     * It then arms the alarm when the switch is on and restarts the 59 s ignition countdown.
     */
    fun onButtonOnClick(view: View){
        var commandSet = BleCommandMaker()
        var command = commandSet.customRpcCommand(1,true)
        addIntoQueryManagementQueue(command, "Command Set")

        command = commandSet.customRpcCommand(2,true)
        addIntoQueryManagementQueue(command, "Command Set")

        isFireOn = true
        isHighMode = true
        isIgnoreNextStatusUpdate = 0
        findViewById<TextView>(com.NorneRel.R.id.text_on).visibility = View.VISIBLE
        onStatusUpdate()
        findViewById<TextView>(com.NorneRel.R.id.text_off).visibility = View.GONE
        timerOff?.cancel()
        currentOffTimerMillis = 0L

        if (findViewById<Switch>(com.NorneRel.R.id.switch_notification).isChecked){
            val notification = TimerNotification(this, device.description)
            // 120 * 60 gives 7200, which is passed to TimerNotification.startAlarm.
            val onTime = 120 * 60
            notification.startAlarm(onTime)
        }

        timerOn?.cancel()
        // Setting the on time before resumeTimer makes it take the ignition branch, since that
        // branch is checked first.
        currentOnTimerMillis = COUNT_DOWN_TIME
        resumeTimer()
    }
    /**
     * Mirrors onButtonOnClick with false values. The on time is zeroed before resumeTimer,
     * otherwise its first branch would restart ignition instead of the extinguish countdown. The
     * alarm is cancelled only when the notification switch is on.
     */
    fun offButtonOnClick(view: View) {
        var commandSet = BleCommandMaker()
        var command = commandSet.customRpcCommand(1,false)
        addIntoQueryManagementQueue(command, "Command Set")

        command = commandSet.customRpcCommand(2,false)
        addIntoQueryManagementQueue(command, "Command Set")

        isFireOn = false
        isHighMode = false
        isIgnoreNextStatusUpdate = 0
        // Set UI
        findViewById<TextView>(com.NorneRel.R.id.text_off).visibility = View.VISIBLE
        onStatusUpdate()
        if(findViewById<TextView>(com.NorneRel.R.id.text_on).visibility == View.VISIBLE){
            findViewById<TextView>(com.NorneRel.R.id.text_on).visibility = View.GONE
        }

        timerOn?.cancel()
        currentOnTimerMillis = 0L
        if (findViewById<Switch>(com.NorneRel.R.id.switch_notification).isChecked){
            val notification = TimerNotification(this, device.description)
            notification.cancelAlarm()
        }
        currentOffTimerMillis = COUNT_DOWN_TIME
        timerOff?.cancel()
        resumeTimer()
    }

    /**
     * Ignored while the fire is off. Otherwise it sends command 2 with true, the same command the
     * on button sends as its second step, and updates the UI at once.
     */
    fun highButtonOnClick(view: View) {
        if(!isFireOn) return
        var commandSet = BleCommandMaker()
        var command = commandSet.customRpcCommand(2,true)
        addIntoQueryManagementQueue(command, "Command Set")
        isHighMode = true
        isIgnoreNextStatusUpdate = 0
        onStatusUpdate()
    }
    /**
     * Low-flame counterpart of highButtonOnClick; it sends command 2 with false and is likewise
     * ignored while off.
     */
    fun lowButtonOnClick(view: View) {
        if(!isFireOn) return
        val commandSet = BleCommandMaker()
        val command = commandSet.customRpcCommand(2,false)
        addIntoQueryManagementQueue(command, "Command Set")
        isHighMode = false
        isIgnoreNextStatusUpdate = 0
        onStatusUpdate()
    }

    /**
     * Opens the settings overlay, showing the current description as the hint and the device name
     * as the ID.
     */
    open fun settingButtonOnClick(view: View) {
        findViewById<RelativeLayout>(com.NorneRel.R.id.settingPage).visibility = View.VISIBLE
        findViewById<RelativeLayout>(com.NorneRel.R.id.settingPage).findViewById<EditText>(com.NorneRel.R.id.ed1).hint = selected_dev.description
        findViewById<RelativeLayout>(com.NorneRel.R.id.settingPage).findViewById<TextView>(com.NorneRel.R.id.deviceID).text = selected_dev.name
    }

    /**
     * Restores the switch from the "Timed notification" preference before attaching the listener,
     * so restoring it does not fire the confirmation dialog. Each toggle updates the label and
     * writes the new value back.
     */
    private fun setUpTimedNotification() {
        findViewById<Switch>(com.NorneRel.R.id.switch_notification).isChecked = PreferenceHelper.read("Timed notification", false)
        notificationSettingObserver()
        findViewById<Switch>(com.NorneRel.R.id.switch_notification).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                Log.d(TAG, "TimedNotification: just switched on")
                DialogHandler.displayConfirmation(this, "Notification Enabled", "")
            } else {
                Log.d(TAG, "TimedNotification: just switched OFF")
                // Switching off cancels any pending alarm for this device. Switching on only
                // confirms and does not arm anything until the on button is pressed.
                val notification = TimerNotification(this, device.description)
                notification.cancelAlarm()
            }
            notificationSettingObserver()
            PreferenceHelper.write("Timed notification", isChecked)
        }
    }

    /**
     * Syncs the status label with the switch. It is called at setup and after every toggle.
     */
    private fun notificationSettingObserver(){
        if(findViewById<Switch>(com.NorneRel.R.id.switch_notification).isChecked){
            findViewById<TextView>(com.NorneRel.R.id.notificationStatusTextView).text = "Notification: On"
        } else {
            findViewById<TextView>(com.NorneRel.R.id.notificationStatusTextView).text = "Notification: Off"
        }
    }

    /**
     * Renames the device only when the entered text is non-empty and differs from the current
     * description. A DB result above 0 counts as success, and only then is selected_dev updated.
     * The overlay then closes, and the waiting screen is shown for 3000 ms.
     */
    open fun settingPageOkOnClick(view: View) {
        val newTitle = findViewById<EditText>(com.NorneRel.R.id.ed1).text.toString()
        val id: String = selected_dev.deviceID.toString()
        val db = DeviceDB(this)
        db.open()
        Log.v("SSS", " b4 The new title is $newTitle with device id =$id")

        if (newTitle != selected_dev.description) {
            val newTitleLength = newTitle.length
            if (newTitleLength > 0) {
                Log.v("SSS", " The new title is $newTitle with device_hub id =${id}len =$newTitleLength")
                // Integer.parseInt throws NumberFormatException if deviceID is not a decimal
                // integer.
                if (db.updateDeviceName(Integer.parseInt(id), newTitle) > 0) {
                    Log.d(TAG, "settingPageOkOnClick: Change name successful!")
                    findViewById<EditText>(com.NorneRel.R.id.ed1).setText(newTitle)
                    selected_dev.description = newTitle
                }
            } else Log.v("SSS", "nothing entered to rename device_hub.")
        }
        // Closed on every path through the method, including when no rename happened.
        db.close()
        findViewById<RelativeLayout>(com.NorneRel.R.id.settingPage).visibility = View.GONE
        findViewById<TextView>(com.NorneRel.R.id.blind_title).text = selected_dev.description

        findViewById<View>(com.NorneRel.R.id.waitingscreenLayout).visibility = View.VISIBLE
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            findViewById<View>(com.NorneRel.R.id.waitingscreenLayout).visibility = View.GONE
        }, 3000)
    }
}
