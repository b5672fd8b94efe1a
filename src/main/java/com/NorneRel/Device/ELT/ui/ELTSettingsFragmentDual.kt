/*
 * Shows the settings for a left/right device pair, backed by a view model shared with the host
 * activity. onViewCreated starts one coroutine per observer, each active only while the view is at
 * least STARTED. Button listeners send Wi-Fi credentials and firmware-update requests to both
 * sides, switch the temperature scale and swap the two sides. A location-permission flow gates a
 * Wi-Fi scan that fills the list behind the network picker. onPause writes nicknames back to the
 * device object and preferences, then calls save.
 */
package com.NorneRel.Device.ELT.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.NorneRel.R
import com.NorneRel.Device.Device
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.viewmodel.ELTViewModelDual
import com.NorneRel.databinding.FragmentFmtSettingsDualBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

class ELTSettingsFragmentDual : Fragment() {
    /**
     * Scoped to the activity, so this state outlives the fragment's view and is shared with
     * anything else using the same activity.
     */
    internal val viewModel: ELTViewModelDual by activityViewModels()
    internal lateinit var binding: FragmentFmtSettingsDualBinding
    /**
     * Created once in permissionRequest; onResume skips all location handling while it is still
     * null.
     */
    private var locationPermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * True while a location request is taken to be pending, so onResume does not launch a second
     * one on every resume; only the OK button of the go-to-settings dialog clears it.
     */
    private var isLocationPermissionLaunched = false
    /**
     * Only non-blank SSIDs from the last wifiList call; it stays empty until location permission
     * is granted, and the picker then shows no items.
     */
    private var ssidList = emptyList<String>()
    internal lateinit var countDownDialog: AlertDialog
    /**
     * String resource id recorded just before a Wi-Fi or OTA request starts; 0 until one of those
     * buttons is pressed.
     */
    internal var countDownDialogTitle = 0
    /**
     * Message shown by showDialogFinishActivity, so it must be set before that call.
     */
    internal var messageString = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentFmtSettingsDualBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each observer gets its own coroutine so one that keeps suspending cannot hold up the
        // rest; repeatOnLifecycle cancels them on stop and restarts them on start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeCountDown()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeSsid()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeTemperatureScale()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeFirmwareVersions()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectLeftFirmwareVersion()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectRightFirmwareVersion()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectDeviceNames()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectNotification()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectOtaState()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectWifiSetState()
            }
        }

        setupOnClickListener()
        permissionRequest()
    }


    private fun setupOnClickListener() {
        // The switch does not toggle anything itself; it opens this app's system details page, and
        // onResume later reads the real notification state back.
        binding.switchFmtSettingsNotifications.setOnClickListener {
            Log.e("TAG", "onViewCreated: turn off noti")
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + requireContext().packageName)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        binding.ivFmtSettingsFahrenheit.setOnClickListener {
            viewModel.setTemperatureScale(ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT)
        }

        binding.ivFmtSettingsCelsius.setOnClickListener {
            viewModel.setTemperatureScale(ELTBLERepository.TEMPERATURE_SCALE.CELSIUS)
        }

        // Items come from ssidList at click time; the chosen SSID goes into the text view that the
        // OK button and onPause read.
        binding.ivFmtSettingsWifiName.setOnClickListener {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.select_wifi_network)
                .setItems(ssidList.toTypedArray()) { _, which ->
                    binding.tvFmtSettingsWifiName.text = ssidList[which]
                }.show()
        }


        binding.btnFmtSettingsOk.setOnClickListener {
            // A blank network name or password sends nothing and just leaves the screen.
            if (binding.tvFmtSettingsWifiName.text.isBlank() || binding.editFmtSettingsWifiPassword.text.isBlank()) {
                parentFragmentManager.popBackStack()
                return@setOnClickListener
            }
            val ssid = binding.tvFmtSettingsWifiName.text.toString()
            val password = binding.editFmtSettingsWifiPassword.text.toString()
            countDownDialogTitle = R.string.restarting
            // The same credentials go to the left side and then to the right side.
            viewModel.connectForWifiSetUp(ssid, password)
            viewModel.connectForWifiSetUpRight(ssid, password)
        }

        binding.btnFmtSettingsFirmwareUpdate.setOnClickListener {
            // Title recorded before both sides are asked to update.
            countDownDialogTitle = R.string.updating_firmware
            viewModel.connectForOTA()
            viewModel.connectForOTARight()
        }

        binding.btnFmtSettingsSwapLeftRight.setOnClickListener {
            // The key is the device name plus " SWAP", so a device named X stores under "X SWAP";
            // the !! throws if no device is set.
            val key = String.format("%s SWAP", viewModel.device!!.name)

            // The negated value is stored before the in-memory flag flips, so both hold the same
            // value afterwards.
            PreferenceHelper.write(key, !viewModel.swapLeftAndRight)
            viewModel.swapLeftAndRight = !viewModel.swapLeftAndRight
            viewModel.swapIsClicked = !viewModel.swapIsClicked
            viewModel.skipToReadCloud = 1
            viewModel.skipToReadCloudRight = 1
            viewModel.swapLeftAndRightValue()
            viewModel.checkLeftAndRight()
        }
    }

    private fun wifiList() {
        val wifiManager = requireContext().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val scanResults = wifiManager.scanResults
        // scanResults returns the most recent scan and does not start one; hidden networks with
        // blank SSIDs are dropped, but an SSID seen from several access points appears several
        // times.
        ssidList = scanResults.map { it.SSID }.filter { it.isNotBlank() }
    }

    private fun permissionRequest() {
        // Guarded so repeated calls reuse the same registered launcher.
        if (locationPermissionLauncher == null) {
            locationPermissionLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                    if (!isGranted) {
                        // With no rationale to show after a denial, the user is sent to the app's
                        // settings page instead of being asked again.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            MaterialAlertDialogBuilder(requireContext()).setMessage(R.string.please_enable_location_devices_permission)
                                .setPositiveButton(android.R.string.ok) { _, _ ->
                                    val intent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.data =
                                        Uri.fromParts("package", requireActivity().packageName, null)
                                    startActivity(intent)
                                    isLocationPermissionLaunched = false
                                }.show()
                        } else {
                            // With a rationale available, the request is repeated at once and
                            // marked as pending.
                            locationPermissionLauncher!!.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                            isLocationPermissionLaunched = true
                        }
                    } else {
                        // Granted: the scan list is read straight away.
                        wifiList()
                    }
                }
        }

        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // 权限未被授予
            locationPermissionLauncher!!.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            // Marked so the onResume that follows the system dialog does not launch a second
            // request.
            isLocationPermissionLaunched = true
        } else {
            wifiList()
        }
    }

    override fun onResume() {
        super.onResume()

        // Re-read on each resume because the user may have changed notifications on the settings
        // page opened by the switch.
        checkNotificationPermission()

        // Each resume after setup either rescans or, if permission is still missing and nothing is
        // pending, asks again; after the settings dialog clears the flag, returning here triggers
        // a new request.
        if (locationPermissionLauncher != null) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // 已经获取
                wifiList()
            } else {
                val show =
                    shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                if (show) {
                    if (!isLocationPermissionLaunched) {
                        locationPermissionLauncher!!.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                        isLocationPermissionLaunched = true
                    }
                } else {
                    if (!isLocationPermissionLaunched) {
                        locationPermissionLauncher!!.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                        isLocationPermissionLaunched = true
                    }
                }
            }
        }
    }

    /**
     * Pressing OK finishes the whole host activity, not just this fragment.
     */
    internal fun showDialogFinishActivity() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(messageString)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                requireActivity().finish()
            }.show()
    }

    /**
     * Only the OK press moves the Wi-Fi state to DOING, by writing the view model's mutable state
     * directly.
     */
    internal fun showDialogStartActivity() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Connecting to WiFi")
            .setMessage("Please stand by. This could take up to 30 seconds")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel._wifiSetState.value = ELTViewModelDual.SET_WIFI_STATE.DOING
            }.show()
    }

    /**
     * Same pattern as the Wi-Fi dialog, moving the OTA state to DOING on OK.
     */
    internal fun showDialogStartOTA() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Updating firmware")
            .setMessage("Your device is now updating in the background. You may continue using it, and can check the firmware version in 'settings' in a few minutes")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel._otaState.value = ELTViewModelDual.OTA_STATE.DOING
            }.show()
    }

    /**
     * Runs on every pause, including trips to the settings pages, so the current text fields are
     * saved each time.
     */
    override fun onPause() {
        super.onPause()
        viewModel.device?.description = binding.tvFmtSettingsNickname.text.toString()
        viewModel.device?.channel3_name = binding.tvFmtSettingsNicknameRight.text.toString()
        // The key is the current left device name plus " nickname"; a null name gives "null
        // nickname".
        val left = String.format("%s nickname", viewModel.leftDeviceName.value)
        PreferenceHelper.write(left, binding.tvFmtSettingsNickname.text.toString())
        val right = String.format("%s nickname", viewModel.rightDeviceName.value)
        PreferenceHelper.write(right, binding.tvFmtSettingsNicknameRight.text.toString())
        // Saves the text of the Wi-Fi name field, whether or not credentials were sent, along with
        // the switch's checked state.
        viewModel.save(
            binding.tvFmtSettingsWifiName.text.toString(),
            binding.switchFmtSettingsNotifications.isChecked
        )
    }

    private fun checkNotificationPermission() {
        val notificationManagerCompat = NotificationManagerCompat.from(requireContext())
        // Publishes the system's notification setting through the view model's notification state.
        viewModel._notification.value = notificationManagerCompat.areNotificationsEnabled()
    }
}
