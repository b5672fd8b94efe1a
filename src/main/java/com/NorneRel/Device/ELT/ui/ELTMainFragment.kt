/*
 * Drives the single-probe grill screen from the ELTViewModel shared by the hosting activity.
 * onViewCreated builds the timer buzzer dialog, starts one coroutine per observer, each collecting
 * only while the view is at least STARTED, and then wires the click handlers. The fragment passes
 * itself to the observer and action classes and exposes internal dialog methods for such callers.
 * Every control except settings is gated by off(). A timer choice goes both to the view model and
 * to a TimerNotification alarm. binding and timerBuzzerDialog are lateinit, so nothing may use
 * them before onCreateView and onViewCreated have run.
 */
package com.NorneRel.Device.ELT.ui

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.PreferenceHelper
import com.NorneRel.Device.Blind.TimerNotification
import com.NorneRel.Device.ELT.viewmodel.ELTViewModel
import com.NorneRel.R
import com.NorneRel.databinding.FragmentEltMainBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The single-probe grill screen: ELTMainFragmentDual without the right side. */
class ELTMainFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentEltMainBinding
    /**
     * Scoped to the activity, so fragments swapped in by open() work on the same view model
     * instance and its state.
     */
    internal val viewModel: ELTViewModel by activityViewModels()

    /**
     * Built once per view in onViewCreated. Both of its buttons call snoozeDot, and the positive
     * one then also opens the timer picker.
     */
    lateinit var timerBuzzerDialog: AlertDialog
    /**
     * Null while no alert exists. showTemperatureAlertDialog reuses a non-null dialog, and both
     * stop and dismiss set the field back to null.
     */
    private var temperatureAlertDialog: AlertDialog? = null
    var ErrAlertDialog: AlertDialog? = null

    /**
     * The root is inflated without attaching; the fragment manager adds it to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEltMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        timerBuzzerDialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.timer_is_up)
            .setMessage(R.string.would_you_like_to_colon)
            .setPositiveButton(R.string.set_new_time) { _, _ ->
                viewModel.snoozeDot()
                // snoozeDot has already run, so it takes effect whether or not a time is then
                // picked from the list.
                showSelectTimerDialog()
            }
            .setNegativeButton(R.string.stop_buzzing) { _, _ -> viewModel.snoozeDot() }
            .create()

        // One coroutine per observer, each running while the view is at least STARTED.
        listOf<suspend CoroutineScope.() -> Unit>(
            { ConnectStateObserver(this@ELTMainFragment).observe() },
            { observeOtaState() },
            { FirmwareVersionObserver(this@ELTMainFragment).invoke() },
            { OvenTemperatureObserver(this@ELTMainFragment).invoke() },
            { ProbeTemperatureObserver(this@ELTMainFragment).invoke() },
            { ProbeStateObserver(this@ELTMainFragment).run() },
            { TimerObserver(this@ELTMainFragment).run() },
            { observeIdle() },
            { TimerBuzzerObserver(this@ELTMainFragment).observe() },
            { OvenBuzzerObserver(this@ELTMainFragment).run() },
            { ProbeBuzzerObserver(this@ELTMainFragment).observe() },
            { ProbeErrorObserver(this@ELTMainFragment).observe() },
            { observeProbePlugged() },
        ).forEach { block ->
            viewLifecycleOwner.lifecycleScope.launch {
                // repeatOnLifecycle cancels the block when the view drops below STARTED and runs
                // it again from the start on return, while the outer launch ends with the view
                // lifecycle.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
            }
        }
        // The collectors above are only launched here; they do not run until the view reaches
        // STARTED, which happens after this method returns.
        setupOnClickListener()
    }

    /**
     * OK finishes the whole activity, not just this fragment.
     */
    internal fun showConnectionFailDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.connection_fail)
            .setPositiveButton(android.R.string.ok) { _, _ -> requireActivity().finish() }
            .show()
    }

    /**
     * type only goes into the message of a new dialog. While one dialog is kept, a later call
     * reuses it, so an open oven alert still reads "oven" when the meat probe reaches its target
     * too.
     */
    private fun showTemperatureAlertDialog(type: String) {
        if (temperatureAlertDialog == null) {
            temperatureAlertDialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.temperature_alert)
                .setMessage(resources.getString(R.string.s_probe_temperature_reached, type))
                .setPositiveButton(R.string.stop_alarm) { _, _ ->
                    viewModel.snoozeDot()
                    temperatureAlertDialog = null
                }
                .setOnDismissListener { temperatureAlertDialog = null }
                .create()
        }
        // != true treats null and hidden alike, so an alert that is already open is not shown
        // twice.
        if (temperatureAlertDialog?.isShowing != true) temperatureAlertDialog?.show()
    }

    /**
     * Both feedback functions share the single alert and differ only in the label they pass.
     */
    internal fun ovenTemperatureReachFeedback() = showTemperatureAlertDialog(getString(R.string.oven))

    internal fun probeTemperatureReachFeedback() = showTemperatureAlertDialog(getString(R.string.meat))

    /** A number of up to three digits; OK passes it without leading zeros. */
    private fun showTemperatureFeedbackDialog(title: String, callback: (CharSequence) -> Unit) {
        // Digits only, at most three, so the text passed on can hold no more than 999.
        val editText = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            filters = arrayOf(InputFilter.LengthFilter(3))
        }
        // OK strips leading zeros, so "075" becomes "75", while "000" or an empty field becomes
        // empty text. Cancel calls nothing.
        AlertDialog.Builder(requireContext())
            .setView(editText)
            .setTitle(title)
            .setPositiveButton(android.R.string.ok) { _, _ -> editText.text.trimStart('0').let(callback) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        // Focus moves to the field once the dialog is shown.
        editText.requestFocus()
    }

    /**
     * Only the positive button runs callback; the negative button and dismissing the dialog do
     * nothing.
     */
    private fun showConfirmDialog(title: String, yes: String, no: String, callback: () -> Unit) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setMessage(R.string.would_you_like_to_colon)
            .setPositiveButton(yes) { _, _ -> callback() }
            .setNegativeButton(no, null)
            .show()
    }

    private fun showSelectTimerDialog() {
        // Labels run from "00:00" to "120:00"; each item's position in the list, 0 to 120, is the
        // value that is sent.
        val timers = (0..120).map { "${it.toString().padStart(2, '0')}:00" }.toTypedArray()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.timer_main)
            .setItems(timers) { _, index ->
                viewModel.setTimer(index.toByte())
                // index fits a Byte, since 120 is at most 127. The alarm gets index * 60, so item
                // 3 gives 180. The cast requires ELTActivity as the host, and a null device gives
                // an empty title.
                TimerNotification((activity as ELTActivity), viewModel.device?.name ?: "").startAlarm(index * 60)
            }
            .setPositiveButton(android.R.string.cancel, null)
            .show()
    }

    /** Controls work in mode 1 or while the grill is busy; an idle grill ignores them. */
    private fun off() = viewModel.systemMode.value != 1.toByte() && viewModel.idle.value

    /**
     * Every listener except settings first calls off() and returns at once when it is true.
     */
    private fun setupOnClickListener() {
        binding.powerButton.setOnClickListener {
            if (off()) return@setOnClickListener
            // The action object is called with no argument when the user confirms.
            showConfirmDialog("Turn off power", "turn it off", "Cancel", SetIdleAction(this))
        }
        binding.ivOvenSet.setOnClickListener {
            if (off()) return@setOnClickListener
            // The title shows the allowed range in the symbol of the current scale; the action
            // receives the trimmed digits.
            showTemperatureFeedbackDialog("Oven set temperature range is ${viewModel.convertOvenRangeToFahrenheitToCelsius()} ${viewModel.temperatureScale.value.symbol}",
                SetOvenTemperatureFeedbackAction(this))
        }
        binding.ivProbeSet.setOnClickListener {
            if (off()) return@setOnClickListener
            // With setProbeStatus 2 the button offers to cancel the probe. Any other status opens
            // the number dialog instead.
            if (viewModel.setProbeStatus.value == 2) {
                showConfirmDialog(resources.getString(R.string.s_probe_active, "Meat"), resources.getString(R.string.disable_s_probe, "Meat"),
                    getString(R.string.continue_with_current_setting), CancelProbeDotAction(this))
            } else {
                showTemperatureFeedbackDialog("Probe set temperature range is ${viewModel.convertProbeRangeToFahrenheitToCelsius()} ${viewModel.temperatureScale.value.symbol}",
                    SetProbeTemperatureFeedbackAction(this))
            }
        }
        binding.ivFmtTimer.setOnClickListener {
            if (off()) return@setOnClickListener
            // A timer of 0 or below opens the picker directly. A running timer first offers to
            // continue, to set a new time or to cancel.
            if (viewModel.timer.value <= 0) {
                showSelectTimerDialog()
            } else {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.timer_is_active)
                    .setMessage(R.string.would_you_like_to_colon)
                    .setNeutralButton(R.string.continue_countdown) { _, _ -> }
                    .setNegativeButton(R.string.set_new_time) { _, _ -> showSelectTimerDialog() }
                    .setPositiveButton(R.string.cancel_timer) { _, _ ->
                        viewModel.setTimer(0)
                        // Cancel clears both halves that showSelectTimerDialog set: it sends 0 to
                        // the view model and cancels the phone alarm.
                        TimerNotification((activity as ELTActivity), viewModel.device?.name ?: "").cancelAlarm()
                    }
                    .show()
            }
        }
        binding.ivGrillGuide.setOnClickListener {
            if (off()) return@setOnClickListener
            open(ELTGrillGuideFragment::class.java)
        }
        // Settings stays reachable even when off() is true.
        binding.ivFmtSettings.setOnClickListener { open(ELTSettingsFragment::class.java) }
    }

    /**
     * addToBackStack lets Back return to this fragment. The fragment is created from its class by
     * the fragment manager.
     */
    private fun open(fragment: Class<out Fragment>) {
        parentFragmentManager.beginTransaction().setReorderingAllowed(true)
            .addToBackStack(null)
            .replace(R.id.fmt_fragment_container_view, fragment, null, null)
            .commit()
    }

    /**
     * Skip stores the latest firmware, as text, under "<device name> skipota". "Remind me later"
     * stores nothing.
     */
    internal fun showOTAPopup() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("New Version")
            .setMessage("There is a new firmware version available for your device")
            .setPositiveButton("Update Now") { _, _ -> viewModel.connectForOTA() }
            .setNeutralButton("Remind me later", null)
            .setNegativeButton("Skip This Version") { _, _ ->
                viewModel.device?.let { PreferenceHelper.write("${it.name} skipota", viewModel.latestFW.value.toString()) }
            }
            .show()
    }

    internal fun showDialogUnableConnect() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage("Unable to connect your device. Please stand close to it and try again.")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * This dialog only informs; OK leaves the OTA state unchanged.
     */
    internal fun showDialogStartOTA() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Updating firmware")
            .setMessage("Your device is now updating in the background. You may continue using it, and can check the firmware version in 'settings' in a few minutes")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
