/*
 * Shows and edits a connected device's settings: nickname, temperature scale, Wi-Fi credentials,
 * firmware update and notifications. State is kept in the activity-scoped FMTViewModel.
 * onViewCreated starts one collector per view-model stream, and click listeners send the user's
 * choices back to the view model. Location permission must be granted before wifiList can fill
 * ssidList, which the network picker reads. onResume refreshes the notification flag and re-checks
 * the permission, and onPause writes the nickname, SSID and notification choice back.
 */
package com.NorneRel.Device.FMT.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.PreferenceHelper
import com.NorneRel.Device.FMT.repository.FMTBLERepository
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel
import com.NorneRel.R
import com.NorneRel.databinding.FragmentFmtSettingsBinding
import com.facebook.FacebookSdk
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FMTSettingsFragment : Fragment() {
    internal lateinit var binding: FragmentFmtSettingsBinding
    internal val viewModel : FMTViewModel by activityViewModels()
    /**
     * Filled only by wifiList, so the picker dialog shows no items until location permission is
     * granted and a scan has returned named networks.
     */
    private var ssidList : List<String> = emptyList()
    /**
     * Registered at most once, on the first permissionRequest call; onResume uses null to skip its
     * checks before that has happened.
     */
    private var locationPermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Set true each time a request is launched, so onResume does not stack another request; only
     * the OK button of the go-to-settings dialog resets it to false.
     */
    private var isLocationPermissionLaunched: Boolean = false
    internal lateinit var countDownDialog: AlertDialog
    /**
     * String resource id chosen by the last button pressed (Wi-Fi setup or firmware update); 0
     * until either is pressed.
     */
    internal var countDownDialogTitle: Int = 0
    internal var messageString = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentFmtSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvFmtSettingsDeviceName.text = viewModel.device?.name
        // The key is the device name plus " nickname", the same key onPause writes; with nothing
        // stored, the device name itself is shown.
        binding.tvFmtSettingsNickname.setText(
            PreferenceHelper.read("""${viewModel.device?.name} nickname""", viewModel.device?.name)
        )

        // One coroutine per collector, each running while the view is at least STARTED.
        listOf<suspend CoroutineScope.() -> Unit>(
            { viewModel.notification.collectLatest { handleNotifications(it) } },
            { collectSsid() },
            { collectTemperatureScale() },
            { collectFirmwareVersion() },
            { collectFirmwareUpdateButton() },
            { collectOtaState() },
            { collectWifiSetState() },
            { collectCountDown() },
        ).forEach { block ->
            viewLifecycleOwner.lifecycleScope.launch {
                // repeatOnLifecycle cancels the block when the view drops below STARTED and runs
                // it again from the start on each return to STARTED.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
            }
        }

        setupOnClickListener()

        permissionRequest()
    }

    private fun setupOnClickListener() {
        // The switch does not change notifications itself; it opens the app's system details page,
        // and checkNotificationPermission re-reads the real setting in onResume.
        binding.switchFmtSettingsNotifications.setOnClickListener {
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + requireContext().packageName)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        binding.ivFmtSettingsFahrenheit.setOnClickListener { viewModel.setTemperatureScale(
            FMTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT) }
        binding.ivFmtSettingsCelsius.setOnClickListener { viewModel.setTemperatureScale(
            FMTBLERepository.TEMPERATURE_SCALE.CELSIUS) }

        binding.ivFmtSettingsWifiName.setOnClickListener {

            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.select_wifi_network)
                .setItems(ssidList.toTypedArray()) { _, i ->

                    binding.tvFmtSettingsWifiName.setText(ssidList[i])
                }
                .show()



        }

        binding.btnFmtSettingsOk.setOnClickListener {
            // Both the SSID and password must be non-blank to start setup; otherwise OK just
            // leaves the screen by popping the back stack.
            if (!binding.tvFmtSettingsWifiName.text.isBlank() && !binding.editFmtSettingsWifiPassword.text.isBlank()) {
                val ssid = binding.tvFmtSettingsWifiName.text.toString()
                val wifiPassword = binding.editFmtSettingsWifiPassword.text.toString()
                // Set before the connect call so the dialog shown for this operation can use the
                // right title.
                countDownDialogTitle = R.string.set_up_wifi
                viewModel.connectForWifiSetUp(ssid, wifiPassword)
            }else{
                parentFragmentManager.popBackStack()
            }
        }

        binding.btnFmtSettingsFirmwareUpdate.setOnClickListener {
            countDownDialogTitle = R.string.updating_firmware
            viewModel.connectForOTA()

        }
    }

    private  fun wifiList() {
        val wifiManager =
            requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val scanResults = wifiManager.scanResults
        // Networks with a blank SSID are dropped; an SSID seen from several access points stays in
        // the list once per scan result.
        ssidList = scanResults.map { it.SSID }.filter { it.isNotBlank() }
    }

    private fun permissionRequest(){
        if(locationPermissionLauncher == null) {

            locationPermissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { granted: Boolean ->
                if (!granted) {
                    // After a denial, a false rationale means the system will not show the prompt
                    // again, so only the app's settings page can grant the permission.
                    if (!this.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        MaterialAlertDialogBuilder(requireContext())
                            .setMessage(R.string.please_enable_location_devices_permission)
                            .setPositiveButton(android.R.string.ok) { _, _ ->
                                val turnOnGps =
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                turnOnGps.data =
                                    Uri.fromParts("package", requireActivity().packageName, null)
                                startActivity(turnOnGps)
                                isLocationPermissionLaunched = false
                            }
                            .show()
                    } else {
                        // A rationale is still allowed here, so the request is launched again at
                        // once.
                        locationPermissionLauncher!!.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                        isLocationPermissionLaunched = true
                    }
                }else{
                    wifiList()
                }
            }

        }

        // A request is launched only when the permission is not already held; otherwise the scan
        // runs at once.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            locationPermissionLauncher!!.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            isLocationPermissionLaunched = true
        } else {
            wifiList()
        }
    }

    override fun onResume() {
        super.onResume()
        checkNotificationPermission()
        if (locationPermissionLauncher != null) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                wifiList()
            } else {
                // In both branches below, a new request is launched only if none is already
                // pending according to isLocationPermissionLaunched.
                val showRationale = this.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                val isLaunched = isLocationPermissionLaunched
                if (showRationale) {
                    if (!isLaunched) {
                        locationPermissionLauncher!!.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                        isLocationPermissionLaunched = true
                    }
                } else {
                    if (!isLaunched) {
                        locationPermissionLauncher!!.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                        isLocationPermissionLaunched = true
                    }
                }
            }
        }
    }

    /**
     * messageString must be set before this call; pressing OK finishes the host activity, not just
     * this fragment.
     */
    internal fun showDialogFinishActivity() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(messageString)
            .setPositiveButton(android.R.string.ok) { _, _ ->

                requireActivity().finish()

            }
            .show()
    }

    internal fun showDialogStartActivity() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Connecting to WiFi")
            .setMessage("Please stand by. This could take up to 30 seconds" )
            .setPositiveButton(android.R.string.ok) { _, _ ->

                viewModel._wifiSetState.value = FMTViewModel.SET_WIFI_STATE.DOING

            }
            .show()
    }
    internal fun showDialogStartOTA() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Updating firmware")
            .setMessage("Your device is now updating in the background. You may continue using it, and can check the firmware version in 'settings' in a few minutes" )
            .setPositiveButton(android.R.string.ok) { _, _ ->

                viewModel._otaState.value = FMTViewModel.OTA_STATE.DOING
                viewModel.setOTACountDown()
            }
            .show()
    }
    override fun onPause() {
        super.onPause()

        // The nickname is stored twice: on the device object's description and in preferences,
        // under the key that onViewCreated reads back.
        viewModel.device?.description = binding.tvFmtSettingsNickname.text.toString()
        PreferenceHelper.write(
            """${viewModel.device?.name} nickname""",
            binding.tvFmtSettingsNickname.text.toString()
        )
        val ssid = binding.tvFmtSettingsWifiName.text.toString()
        // The SSID may be empty if the user never picked a network; it is passed on as is.
        viewModel.save(ssid,binding.switchFmtSettingsNotifications.isChecked)
    }

    /** The handler that collectTemperatureScale gives every emitted scale. */
    internal fun handleTemperatureScale(): suspend (FMTBLERepository.TEMPERATURE_SCALE) -> Unit =
        { scale -> updateTemperatureScale(scale) }

    private fun checkNotificationPermission() {
        val notificationManager = NotificationManagerCompat.from(requireContext())
        // Reads the system-level setting, so a change made on the app details page opened by the
        // switch shows up on return.
        viewModel._notification.value = notificationManager.areNotificationsEnabled()
    }
}
