/*
 * Edits one grill's nickname, Wi-Fi network, temperature scale and notifications through the
 * activity-scoped ELTViewModel. onViewCreated fills the name fields, starts one collector per
 * state while the view is at least STARTED, sets the click handlers and reads the SSID list once
 * location permission is held. A button sets countDownDialogTitle just before it starts the Wi-Fi
 * or firmware connection, and the internal dialog fields are shared with code outside the class.
 * onResume reloads the notification state, and onPause writes the nickname and the settings back.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.viewmodel.ELTViewModel
import com.NorneRel.R
import com.NorneRel.databinding.FragmentFmtSettingsBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Settings of a single grill: ELTSettingsFragmentDual without the right side and the swap. */
class ELTSettingsFragment : Fragment() {
    internal lateinit var binding: FragmentFmtSettingsBinding
    internal val viewModel: ELTViewModel by activityViewModels()
    /**
     * Empty until wifiList runs; until then, and after a denied permission, the network picker
     * shows no items.
     */
    private var ssidList = emptyList<String>()
    internal var countDownDialog: AlertDialog? = null
    internal var countDownDialogTitle = 0
    internal var messageString = ""

    /**
     * Registered while the property initializers run, before the fragment is created, as
     * registerForActivityResult requires. A denial leaves ssidList empty.
     */
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) wifiList() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFmtSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvFmtSettingsDeviceName.text = viewModel.device?.name
        // Falls back to the device name when no nickname was saved. With a null device the key
        // becomes "null nickname".
        binding.tvFmtSettingsNickname.setText(PreferenceHelper.read("${viewModel.device?.name} nickname", viewModel.device?.name))

        listOf<suspend CoroutineScope.() -> Unit>(
            { collectCountDown() },
            { collectSsid() },
            { collectTemperatureScale() },
            { collectFirmwareVersion() },
            { collectNotifications() },
            { observeOtaState() },
            { observeWifiSetState() },
        ).forEach { block ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Each collector stops below STARTED and starts again from the beginning on
                // return.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
            }
        }

        // The switch does not change any setting here. It opens the app's system details page, and
        // onResume then reads the real value.
        binding.switchFmtSettingsNotifications.setOnClickListener {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + requireContext().packageName))
                .addCategory(Intent.CATEGORY_DEFAULT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        binding.ivFmtSettingsFahrenheit.setOnClickListener { viewModel.setTemperatureScale(ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT) }
        binding.ivFmtSettingsCelsius.setOnClickListener { viewModel.setTemperatureScale(ELTBLERepository.TEMPERATURE_SCALE.CELSIUS) }
        // Choosing an SSID only fills the text field; the choice is submitted by OK and saved in
        // onPause.
        binding.ivFmtSettingsWifiName.setOnClickListener {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.select_wifi_network)
                .setItems(ssidList.toTypedArray()) { _, which -> binding.tvFmtSettingsWifiName.text = ssidList[which] }
                .show()
        }
        binding.btnFmtSettingsOk.setOnClickListener {
            // A blank SSID or password skips Wi-Fi setup and just goes back; a chosen network with
            // no password is one example.
            if (binding.tvFmtSettingsWifiName.text.isBlank() || binding.editFmtSettingsWifiPassword.text.isBlank()) {
                parentFragmentManager.popBackStack()
                return@setOnClickListener
            }
            // The title is set before the connection starts, so it is already in place when the
            // view model responds.
            countDownDialogTitle = R.string.restarting
            viewModel.connectForWifiSetUp(binding.tvFmtSettingsWifiName.text.toString(), binding.editFmtSettingsWifiPassword.text.toString())
        }
        binding.btnFmtSettingsFirmwareUpdate.setOnClickListener {
            countDownDialogTitle = R.string.updating_firmware
            viewModel.connectForOTA()
        }

        // With the permission already held, the list is read at once. Otherwise the launcher reads
        // it only if the user grants it.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            wifiList()
        } else {
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /** The last scan the system holds; hidden networks (blank SSID) are dropped. */
    private fun wifiList() {
        val wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // scanResults holds whatever the system last scanned; no new scan is started here.
        ssidList = wifiManager.scanResults.map { it.SSID }.filter { it.isNotBlank() }
    }

    override fun onResume() {
        super.onResume()
        // The switch sends the user to the system settings, so the value is read again here.
        viewModel._notification.value = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    }

    /**
     * OK finishes the whole activity. messageString must be set before this is called.
     */
    internal fun showDialogFinishActivity() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(messageString)
            .setPositiveButton(android.R.string.ok) { _, _ -> requireActivity().finish() }
            .show()
    }

    /**
     * OK writes DOING straight into the view model's mutable Wi-Fi state.
     */
    internal fun showDialogStartActivity() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Connecting to WiFi")
            .setMessage("Please stand by. This could take up to 30 seconds")
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel._wifiSetState.value = ELTViewModel.SET_WIFI_STATE.DOING }
            .show()
    }

    /**
     * Unlike the main screen's dialog, OK here sets the OTA state to DOING.
     */
    internal fun showDialogStartOTA() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Updating firmware")
            .setMessage("Your device is now updating in the background. You may continue using it, and can check the firmware version in 'settings' in a few minutes")
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel._otaState.value = ELTViewModel.OTA_STATE.DOING }
            .show()
    }

    /** Saves the nickname under "<device name> nickname", read back in onViewCreated, and the SSID and notifications. */
    override fun onPause() {
        super.onPause()
        // With a null device the description is skipped, but the next line still writes the
        // preference under "null nickname".
        viewModel.device?.description = binding.tvFmtSettingsNickname.text.toString()
        PreferenceHelper.write("${viewModel.device?.name} nickname", binding.tvFmtSettingsNickname.text.toString())
        // save receives the SSID field as it stands, even when it was never submitted with OK.
        viewModel.save(binding.tvFmtSettingsWifiName.text.toString(), binding.switchFmtSettingsNotifications.isChecked)
    }
}
