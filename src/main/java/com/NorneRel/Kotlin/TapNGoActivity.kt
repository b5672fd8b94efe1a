/*
 * Runs one BLE scan at a time from the main thread and turns its results into one chosen device.
 * startScan works through adapter, permission, Bluetooth-on and scanner checks; where it opens a
 * permission or enable-Bluetooth prompt, that prompt's result calls startScan again. Results are
 * moved onto the UI thread into candidates; the first recognised one arms chooseDevice, and
 * scanTimeout ends the period if nothing was chosen. Choosing a device or manual setup sets
 * deviceChosen, stops the scan and finishes the screen.
 */
package com.NorneRel.Kotlin

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.NorneRel.AddDeviceActivity
import com.NorneRel.BleTapAddDevice
import com.NorneRel.Device.Device
import com.NorneRel.R
import com.NorneRel.Zone

/**
 * "Tap and go" add-device screen for the zone in the "Zone" extra. It scans BLE for a device whose
 * advertised name matches one of the known name patterns; the closest match (strongest RSSI among
 * those seen in the first moments after the first match) is handed to BleTapAddDevice with the
 * extras "DeviceName", "Zone", "Regex" and "DeviceAddress". `manu_set` leads to the manual
 * AddDeviceActivity instead. Tapping `scan` after a scan ended scans again.
 */
@SuppressLint("MissingPermission") // scanning only starts once hasScanPermissions() is true
class TapNGoActivity : AppCompatActivity() {

    private var zone: Zone? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Posts scanTimeout and chooseDevice onto the main thread, the same thread runOnUiThread uses
     * for results, so candidates and the flags are touched from one thread only.
     */
    private val scanHandler = Handler(Looper.getMainLooper())
    /**
     * True from the call to scanner.startScan until stopScan; it blocks a second startScan and
     * makes onDeviceFound drop results that were already queued when the scan stopped.
     */
    private var scanning = false
    /**
     * Set by openBleTapAddDevice and openManualSetup and never reset, so after a choice neither
     * startScan, onRestart nor a late result can start another scan or open a second screen.
     */
    private var deviceChosen = false

    /** Recognised devices seen in the current scan, by address. */
    private val candidates = LinkedHashMap<String, Candidate>()

    private lateinit var bleLoading: View
    private lateinit var discovering: View
    private lateinit var pairText: TextView
    private lateinit var scanImage: ImageView
    private lateinit var manualSetButton: Button

    /**
     * One recognised advertiser: its name, the name pattern it matched, its address and the last
     * RSSI reported for it.
     */
    private data class Candidate(val name: String, val regex: String, val address: String, val rssi: Int)

    /**
     * Called with the grant result of each requested permission; only when every one was granted
     * is startScan retried, and it checks them again.
     */
    private val requestPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.values.all { it }) {
                startScan()
            } else {
                Log.e(TAG, "permissions refused: $granted")
                showIdle(getString(permissionMessageId()))
                showPermissionDialog()
            }
        }

    /**
     * On RESULT_OK the scan is retried from the top of startScan; otherwise showIdle makes the
     * scan image tappable again.
     */
    private val enableBluetoothLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                startScan()
            } else {
                Log.e(TAG, "Bluetooth was not enabled")
                showIdle("Cannot start Bluetooth. Please check your settings.")
            }
        }

    /**
     * Ends the scan period. If chooseDevice has not fired yet, for instance when the first match
     * came at 19 s of the 20 s period, this takes the strongest device seen so far; stopScan has
     * already removed chooseDevice, so only one of the two opens a screen.
     */
    private val scanTimeout = Runnable {
        Log.d(TAG, "scan period over, ${candidates.size} device(s) found")
        stopScan()
        val best = candidates.values.maxByOrNull { it.rssi }
        if (best != null && !deviceChosen) {
            openBleTapAddDevice(best)
        } else if (!deviceChosen) {
            showIdle("No device found. Tap to scan again.")
        }
    }

    /**
     * Fires CHOOSE_DELAY_MS after the first match; maxByOrNull keeps the highest RSSI, e.g. -55
     * over -70 dBm, and on a tie the device seen first, since candidates keeps insertion order.
     */
    private val chooseDevice = Runnable {
        val best = candidates.values.maxByOrNull { it.rssi }
        if (best != null) {
            openBleTapAddDevice(best)
        }
    }

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Results arrive off the UI thread; candidates and views are only touched on it.
            runOnUiThread { onDeviceFound(result) }
        }

        // Stopping here resets scanning, so a tap on the scan image can start a new scan.
        override fun onScanFailed(errorCode: Int) {
            Log.e(TAG, "onScanFailed: errorCode=$errorCode")
            runOnUiThread {
                stopScan()
                showIdle("Scan failed. Tap to scan again.")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tap_ngo)

        // A missing zone is only logged; null is then passed on as the "Zone" extra to the next
        // screen.
        zone = intent.getSerializableExtra("Zone") as Zone?
        if (zone == null) {
            Log.e(TAG, "onCreate: no Zone extra")
        }

        bleLoading = findViewById<View>(R.id.ble_loading)
        discovering = findViewById<View>(R.id.discovering)
        pairText = findViewById<TextView>(R.id.pair_text)
        scanImage = findViewById<ImageView>(R.id.scan)
        manualSetButton = findViewById<Button>(R.id.manu_set)

        manualSetButton.setOnClickListener { openManualSetup() }
        scanImage.setOnClickListener {
            if (!scanning) startScan()
        }

        // The adapter stays null when the phone has no Bluetooth service; startScan reports that
        // instead of scanning.
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        bluetoothAdapter = bluetoothManager?.adapter

        startScan()
    }

    /**
     * Returning from the settings page or another app restarts scanning, since onStop stopped it.
     */
    override fun onRestart() {
        super.onRestart()
        if (!deviceChosen) startScan()
    }

    override fun onStop() {
        super.onStop()
        stopScan()
    }

    override fun onDestroy() {
        stopScan()
        super.onDestroy()
    }

    private fun startScan() {
        // Each step below that opens a prompt returns at once; the prompt's launcher calls
        // startScan again, so all the checks rerun from the top.
        if (scanning || deviceChosen) return
        val adapter = bluetoothAdapter
        if (adapter == null) {
            Log.e(TAG, "startScan: Bluetooth is not supported")
            showIdle("Bluetooth is not available on this phone.")
            return
        }
        if (!hasScanPermissions()) {
            requestPermissionsLauncher.launch(scanPermissions())
            return
        }
        if (!adapter.isEnabled) {
            enableBluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            return
        }
        val scanner = adapter.bluetoothLeScanner
        if (scanner == null) {
            Log.e(TAG, "startScan: no LE scanner")
            showIdle("Scan failed. Tap to scan again.")
            return
        }

        // Clearing drops the previous scan's devices and lets the first match of this scan arm
        // chooseDevice, as onDeviceFound arms it only while candidates is empty.
        candidates.clear()
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
        // No filter is passed, so every advertiser is reported and onDeviceFound picks out the
        // recognised names.
        scanner.startScan(null, settings, scanCallback)
        scanning = true
        Log.d(TAG, "startScan: scanning for $SCAN_PERIOD_MS ms")
        scanHandler.postDelayed(scanTimeout, SCAN_PERIOD_MS)
        showScanning()
    }

    private fun stopScan() {
        // Both runnables are removed even when no scan is running, so neither can open a screen
        // after a stop.
        scanHandler.removeCallbacks(scanTimeout)
        scanHandler.removeCallbacks(chooseDevice)
        if (!scanning) return
        scanning = false
        try {
            bluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
        } catch (e: Exception) {
            // The scanner throws when Bluetooth was turned off meanwhile.
            Log.e(TAG, "stopScan: $e")
        }
    }

    private fun onDeviceFound(result: ScanResult) {
        if (!scanning || deviceChosen) return
        // Falls back to the name in the advertisement; results with no name, or a name that
        // matches no pattern, are ignored.
        val name = result.device.name ?: result.scanRecord?.deviceName ?: return
        val regex = isDeviceRecognized(name) ?: return
        val address = result.device.address
        val isFirst = candidates.isEmpty()
        // Keyed by address, so repeated advertisements of one device replace its entry with the
        // newest RSSI instead of adding another.
        candidates[address] = Candidate(name, regex, address, result.rssi)
        Log.d(TAG, "onDeviceFound: $name $address rssi=${result.rssi} regex=$regex")
        if (isFirst) {
            pairText.setText(R.string.found_device)
            // Let other nearby devices report too, then take the closest one.
            scanHandler.postDelayed(chooseDevice, CHOOSE_DELAY_MS)
        }
    }

    private fun openBleTapAddDevice(candidate: Candidate) {
        // Set before stopScan and startActivity so onRestart and results still queued on the UI
        // thread cannot lead to a second choice.
        deviceChosen = true
        stopScan()
        Log.d(TAG, "openBleTapAddDevice: ${candidate.name} ${candidate.address}")
        val intent = Intent(this, BleTapAddDevice::class.java)
        intent.putExtra("DeviceName", candidate.name)
        intent.putExtra("Zone", zone)
        intent.putExtra("Regex", candidate.regex)
        intent.putExtra("DeviceAddress", candidate.address)
        startActivity(intent)
        finish()
    }

    private fun openManualSetup() {
        deviceChosen = true
        stopScan()
        val intent = Intent(this, AddDeviceActivity::class.java)
        intent.putExtra("Zone", zone)
        startActivity(intent)
        finish()
    }

    private fun showScanning() {
        discovering.visibility = View.VISIBLE
        bleLoading.visibility = View.VISIBLE
        pairText.setText(R.string.discovering_device)
        scanImage.isEnabled = false
    }

    private fun showIdle(message: String) {
        discovering.visibility = View.GONE
        bleLoading.visibility = View.GONE
        pairText.text = message
        scanImage.isEnabled = true
    }

    /**
     * From Android 12 (API 31) BLE scanning needs the nearby-devices permissions; below that, scan
     * results need fine location.
     */
    private fun scanPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    private fun hasScanPermissions(): Boolean = scanPermissions().all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun permissionMessageId(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            R.string.please_enable_nearby_devices_permission
        } else {
            R.string.please_enable_location_devices_permission
        }

    /** Offers the app settings page, where the refused permission can still be granted. */
    private fun showPermissionDialog() {
        AlertDialog.Builder(this)
            .setMessage(permissionMessageId())
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        private const val TAG = "TapNGoActivity"
        /**
         * A scan lasts at most 20 s; a choice is made 1.5 s after the first match unless the
         * period ends first.
         */
        private const val SCAN_PERIOD_MS = 20_000L
        private const val CHOOSE_DELAY_MS = 1_500L

        /**
         * The BleTapAddDevice model of each device type of Device's name-to-type table. Blinds of a
         * StarTrek series and the ESP32 fireplaces (WRH, WST, AFD) take the model of their name's
         * prefix instead (MODEL_BY_PREFIX). A multi-channel blind has no model of its own.
         */
        private val MODEL_BY_TYPE: Map<String, String> = mapOf(
            "Blind" to BleTapAddDevice.FIRE_BUG,
            "Valor" to BleTapAddDevice.FIRETIK,
            "Weather Smart" to BleTapAddDevice.WB2,
            "WBR" to BleTapAddDevice.WBR,
            "ELT" to BleTapAddDevice.THERMOSTAT,
            "FMT" to BleTapAddDevice.THERMOMETER,
            "Thermostat" to BleTapAddDevice.THERMOSTAT
        )

        /**
         * Checked before MODEL_BY_TYPE, on the first three characters of the pattern.
         */
        private val MODEL_BY_PREFIX: Map<String, String> = mapOf(
            "B44" to BleTapAddDevice.B44,
            "S44" to BleTapAddDevice.S44,
            "S42" to BleTapAddDevice.S42,
            "S23" to BleTapAddDevice.S23,
            "WRH" to BleTapAddDevice.AFD,
            "WST" to BleTapAddDevice.AFD,
            "AFD" to BleTapAddDevice.AFD
        )

        /**
         * The key of Device's name-to-type table (e.g. "WRH-.*") that the whole name matches, or
         * null for an unknown or missing name.
         */
        fun isDeviceRecognized(name: String?): String? {
            // Empty or null names never reach Device.decideKeyByName.
            if (name.isNullOrEmpty()) return null
            return Device.decideKeyByName(name)
        }

        /**
         * The BleTapAddDevice model constant for a pattern returned by isDeviceRecognized, or null.
         */
        fun getModelName(regex: String?): String? {
            if (regex == null) return null
            // E.g. the pattern "WRH-.*" gives the prefix "WRH" and so AFD; a pattern whose prefix
            // is not in the table falls back to the type Device.typeOfKey gives for it.
            val model = MODEL_BY_PREFIX[regex.take(3)] ?: MODEL_BY_TYPE[Device.typeOfKey(regex)]
            if (model == null) {
                Log.e(TAG, "getModelName: no model for $regex")
            }
            return model
        }
    }
}
