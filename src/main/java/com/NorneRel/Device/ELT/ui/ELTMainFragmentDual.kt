/*
 * Drives a two-sided (left and right) control screen from one activity-scoped view model.
 * onViewCreated builds the two timer-expiry dialogs, then starts one collector coroutine per
 * view-model stream, then wires the click listeners. Each collector runs inside
 * repeatOnLifecycle(STARTED), so it is cancelled when the view stops and relaunched when it starts
 * again. Click handlers check the side's mode and idle state, then open dialogs whose buttons call
 * the view model or run action objects built with this fragment. Members marked internal can be
 * reached by other classes in the module that receive this fragment.
 */
package com.NorneRel.Device.ELT.ui

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.PreferenceHelper
import com.NorneRel.Device.Blind.TimerNotification
import com.NorneRel.Device.ELT.viewmodel.ELTViewModelDual
import com.NorneRel.R
import com.NorneRel.databinding.FragmentEltMainDualBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

/**
 * Every left-side control has a right-side twin that reads the *Right view-model fields and calls
 * the *Right methods.
 */
class ELTMainFragmentDual : Fragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentEltMainDualBinding
    /**
     * Scoped to the host activity, so the same instance, with its state, is shared with the
     * settings and grill guide fragments that replace this one.
     */
    internal val viewModel: ELTViewModelDual by activityViewModels()

    /**
     * Holds the dialog most recently built by showOTAPopup.
     */
    private var otaDialog: AlertDialog? = null
    /**
     * Built once per view in onViewCreated and only shown from elsewhere; both buttons snooze the
     * left side first.
     */
    var timerBuzzerDialog: AlertDialog? = null
    var timerBuzzerDialogRight: AlertDialog? = null
    /**
     * Single cached alert; null means none is pending, and clearing it lets the next
     * showTemperatureAlertDialog build a fresh one with new text.
     */
    private var temperatureAlertDialog: AlertDialog? = null
    var ErrAlertDialog: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentEltMainDualBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created here but not shown, because a valid context exists from this point on; the
        // positive button snoozes and then reopens the picker.
        timerBuzzerDialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.timer_is_up)
            .setMessage(R.string.would_you_like_to_colon)
            .setPositiveButton(R.string.set_new_time) { _, _ ->
                viewModel.snoozeDot()
                // Lets the user start a new countdown straight after silencing the expired one.
                showSelectTimerDialog()
            }
            .setNegativeButton(R.string.stop_buzzing) { _, _ ->
                viewModel.snoozeDot()
            }
            .create()
        // Same dialog for the right side, using snoozeDotRight and the right-side picker.
        timerBuzzerDialogRight = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.timer_is_up)
            .setMessage(R.string.would_you_like_to_colon)
            .setPositiveButton(R.string.set_new_time) { _, _ ->
                viewModel.snoozeDotRight()
                showSelectTimerDialogRight()
            }
            .setNegativeButton(R.string.stop_buzzing) { _, _ ->
                viewModel.snoozeDotRight()
            }
            .create()

        // Both steps read binding and viewModel, which are ready once onCreateView has returned.
        setupViewModelObserver()
        setupOnClickListener()
    }

    /**
     * OK finishes the whole host activity, not just this fragment.
     */
    internal fun showConnectionFailDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.connection_fail)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                requireActivity().finish()
            }
            .show()
    }

    private fun setupViewModelObserver() {
        // Each stream gets its own launch, so a collector that suspends cannot hold back the ones
        // after it; all of them share the view lifecycle and end with it.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The observer object is built with this fragment and then invoked with the
                // repeatOnLifecycle scope through its invoke operator.
                ConnectStateObserverDual(this@ELTMainFragmentDual)(this)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                OtaStateObserver(this@ELTMainFragmentDual)(this)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                LatestFwObserver(this@ELTMainFragmentDual)(this)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                FirmwareCombineObserver(this@ELTMainFragmentDual)(this)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeOvenTemperature()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeOvenTemperatureRight()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeProbeTemperatureLeft()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ProbeTemperatureRightObserver(this@ELTMainFragmentDual)(this)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeLeftProbeSet()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeRightProbeSet()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeTimerLeft()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeIdle()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeIdleRight()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeTimerRight()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeOvenBuzzer()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeOvenBuzzerRight()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeProbeBuzzer()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeProbeBuzzerRight()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeTimerBuzzer()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeTimerBuzzerRight()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeProbeError()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeProbeErrorRight()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeProbePlugged()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeProbePluggedRight()
            }
        }
    }

    /**
     * If a dialog is already cached, the new type and callback are not used; for example, a meat
     * alert raised while an oven alert is pending leaves the oven text and the oven callback in
     * place.
     */
    private fun showTemperatureAlertDialog(type: String, callback: () -> Unit) {
        if (temperatureAlertDialog == null) {
            temperatureAlertDialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.temperature_alert)
                .setMessage(resources.getString(R.string.s_probe_temperature_reached, type))
                .setPositiveButton(R.string.stop_alarm) { _, _ ->
                    callback()
                    // Clearing here and in the dismiss listener means the next alert always builds
                    // a new dialog; the second clear after a button press does no harm.
                    temperatureAlertDialog = null
                }
                .setOnDismissListener { temperatureAlertDialog = null }
                .create()
        }

        // Prevents calling show on a dialog that is already visible.
        if(temperatureAlertDialog?.isShowing != true) temperatureAlertDialog?.show()
    }

    /**
     * Left oven alert; stopping the alarm calls snoozeDot.
     */
    internal fun ovenTemperatureReachFeedback() {
        showTemperatureAlertDialog(getString(R.string.oven)) {
            viewModel.snoozeDot()

        }
    }

    internal fun probeTemperatureReachFeedback() {
        showTemperatureAlertDialog(getString(R.string.meat)) {
            viewModel.snoozeDot()
        }
    }

    /**
     * Right-side alerts share the same cached dialog but snooze through snoozeDotRight.
     */
    internal fun ovenTemperatureReachFeedbackRight() {
        showTemperatureAlertDialog(getString(R.string.oven)) {
            viewModel.snoozeDotRight()
        }
    }

    internal fun probeTemperatureReachFeedbackRight() {
        showTemperatureAlertDialog(getString(R.string.meat)) {
            viewModel.snoozeDotRight()
        }
    }

    /**
     * Asks for a whole number of at most three digits and passes the confirmed text to callback;
     * the same dialog serves both sides.
     */
    private fun showOvenTemperatureFeedbackDialog(callback: (CharSequence) -> Unit) {
        val editText = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            // The 100 ms delay lets the dialog window attach before the keyboard is requested;
            // without it, showSoftInput can be ignored.
            setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    v.postDelayed({
                        (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                    }, 100)
                }
            }
            // Splices source into dest between dstart and dend and accepts the edit (null) only if
            // the result parses into 0..999. For example, "99" plus "9" gives 999 and is kept,
            // while "999" plus "0" gives 9990 and is dropped. A deletion that empties the field
            // makes toInt throw, but returning "" then matches the empty source, so the deletion
            // still goes through.
            filters = arrayOf(InputFilter { source, _, _, dest, dstart, dend ->
                try {
                    // The half-open ranges keep the text before dstart and from dend onward, so a
                    // selected span is replaced rather than extended.
                    val finalStr = dest.slice(0..<dstart).toString() + source.toString() + dest.slice(dend..<dest.length).toString()
                    val number = finalStr.toInt()
                    if (number in 0..999) {
                        return@InputFilter null
                    }
                } catch (e: Exception) {
                    // Ignore
                }
                return@InputFilter ""
            })
        }

        // Leading zeros are trimmed before the callback runs, so "007" arrives as "7", while "000"
        // or an empty field arrives as an empty sequence.
        val alertDialog = AlertDialog.Builder(requireContext())
            .setView(editText)
            .setTitle("Oven set temperature range isss ${viewModel.convertOvenRangeToFahrenheitToCelsius()} ${viewModel.temperatureScale.value.symbol}")
            .setPositiveButton(android.R.string.ok) { p1, p2 ->
                editText.text.trimStart('0').let(callback)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        // The dialog must be shown before requestFocus, so the focus listener fires while the
        // window exists.
        alertDialog.show()
        editText.requestFocus()
    }

    /**
     * Same input rules and trimming as the oven dialog; only the title range differs.
     */
    private fun showTemperatureFeedbackDialog(callback: (CharSequence) -> Unit) {
        val editText = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    v.postDelayed({
                        (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                    }, 100)
                }
            }
            filters = arrayOf(InputFilter { source, _, _, dest, dstart, dend ->
                try {
                    val finalStr = dest.slice(0..<dstart).toString() + source.toString() + dest.slice(dend..<dest.length).toString()
                    val number = finalStr.toInt()
                    if (number in 0..999) {
                        return@InputFilter null
                    }
                } catch (e: Exception) {
                    // Ignore
                }
                return@InputFilter ""
            })
        }

        val alertDialog = AlertDialog.Builder(requireContext())
            .setView(editText)
            .setTitle("Probe set temperature range is ${viewModel.convertProbeRangeToFahrenheitToCelsius()} ${viewModel.temperatureScale.value.symbol}")
            .setPositiveButton(android.R.string.ok) { p1, p2 ->
                editText.text.trimStart('0').let(callback)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        alertDialog.show()
        editText.requestFocus()
    }

    /**
     * The positive button runs callback, and the negative button leaves the current setting
     * untouched.
     */
    private fun showProbeActiveDialog(type: String, callback: () -> Unit) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(resources.getString(R.string.s_probe_active, type))
            .setMessage(R.string.would_you_like_to_colon)
            .setPositiveButton(resources.getString(R.string.disable_s_probe, type)) { _, _ ->
                callback()
            }
            .setNegativeButton(R.string.continue_with_current_setting) { _, _ ->
                // Do nothing
            }
            .show()
    }

    /**
     * callback runs only when the user confirms; Cancel closes the dialog without doing anything.
     */
    private fun showPowerOffDialog(callback: () -> Unit) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Turn off power")
            .setMessage(R.string.would_you_like_to_colon)
            .setPositiveButton("turn it off") { _, _ ->
                callback()
            }
            .setNegativeButton("Cancel") { _, _ ->
                // Do nothing
            }
            .show()
    }

    /**
     * Offers 121 entries, where index n is labelled n padded to two digits plus ":00" (5 gives
     * "05:00", 120 gives "120:00"). The highest index, 120, still fits in a Byte.
     */
    private fun showSelectTimerDialog() {
        val timers = (0..120).map { "${it.toString().padStart(2,'0')}:${"00"}" }.toTypedArray()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.timer_main)
            .setItems(timers) { di, index ->
                viewModel.setTimer(index.toByte())
                // The chosen index goes to setTimer as a byte and to startAlarm multiplied by 60
                // (index 5 gives 300). The cast throws if the host is not ELTActivity, and a null
                // device name becomes "".
                TimerNotification((activity as ELTActivity),viewModel.leftDeviceName.value ?: "").startAlarm(index*60)
            }
            .setPositiveButton(android.R.string.cancel) { _, _ ->

            }
            .show()
    }

    /**
     * Right-side copy of the picker, using setTimerRight and the right device name.
     */
    private fun showSelectTimerDialogRight() {
        val timers = (0..120).map { "${it.toString().padStart(2,'0')}:${"00"}" }.toTypedArray()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.timer_main)
            .setItems(timers) { di, index ->
                viewModel.setTimerRight(index.toByte())
                TimerNotification((activity as ELTActivity),viewModel.rightDeviceName.value ?: "").startAlarm(index*60)
            }
            .setPositiveButton(android.R.string.cancel) { _, _ ->

            }
            .show()
    }

    private fun setupOnClickListener() {

        binding.powerButtonLeft.setOnClickListener {
            // Ignores the tap only when systemMode is not 1 and the left side is idle; when
            // systemMode is 1, the tap goes through even while idle.
            if ((viewModel.systemMode.value != 1.toByte()) && viewModel.idle.value) return@setOnClickListener

            // The action object is passed where a () -> Unit is expected, so it runs only when the
            // user confirms.
            showPowerOffDialog(SetIdleActionDual(this))
        }

        binding.ivOvenSetLeft.setOnClickListener {
            if ((viewModel.systemMode.value != 1.toByte()) && viewModel.idle.value) return@setOnClickListener
            showOvenTemperatureFeedbackDialog(OvenTemperatureFeedbackAction(this))
        }

        binding.ivProbeSetLeft.setOnClickListener {
            if ((viewModel.systemMode.value != 1.toByte()) && viewModel.idle.value) return@setOnClickListener

            // When setProbeStatus is 2, the tap offers to disable the probe instead of asking for
            // a new target.
            if (viewModel.setProbeStatus.value == 2) {
                showProbeActiveDialog("Meat",CancelProbeDotActionDual(this))
            } else {
                showTemperatureFeedbackDialog(ProbeTemperatureFeedbackAction(this))
            }
        }

        binding.ivFmtTimerLeft.setOnClickListener {
            if ((viewModel.systemMode.value != 1.toByte()) && viewModel.idle.value) return@setOnClickListener

            // A timer of 0 opens the picker at once; any other value first offers continue, new
            // time or cancel.
            if (viewModel.timer.value == 0) {
                showSelectTimerDialog()
            } else {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.timer_is_active)
                    .setMessage(R.string.would_you_like_to_colon)
                    .setNeutralButton(R.string.continue_countdown) { _, _ ->}
                    .setNegativeButton(R.string.set_new_time) { _, _ ->
                        showSelectTimerDialog()
                    }
                    .setPositiveButton(R.string.cancel_timer) { _, _ ->
                        viewModel.setTimer(0)
                        // Clears the timer in the view model, then cancels the alarm keyed by the
                        // left device name.
                        TimerNotification((activity as ELTActivity),viewModel.leftDeviceName.value ?: "").cancelAlarm()
                    }
                    .show()
            }
        }

        // Uses the same left-side gate, then replaces the shared container and adds the change to
        // the back stack, so Back returns to this screen.
        binding.ivGrillGuide.setOnClickListener {
            if ((viewModel.systemMode.value != 1.toByte()) && viewModel.idle.value) return@setOnClickListener
            // Show the grill guide fragment
            parentFragmentManager.beginTransaction().setReorderingAllowed(true)
                .addToBackStack(null)
                .replace(R.id.fmt_fragment_container_view, ELTGrillGuideFragmentDual::class.java, null, null)
                .commit()
        }

        // The right-side gate reads systemModeRight and idleRight, so each side is blocked on its
        // own.
        binding.powerButtonRight.setOnClickListener {
            if ((viewModel.systemModeRight.value != 1.toByte()) && viewModel.idleRight.value) return@setOnClickListener

            showPowerOffDialog(SetIdleRightAction(this))
        }

        binding.ivOvenSetRight.setOnClickListener {
            if ((viewModel.systemModeRight.value != 1.toByte()) && viewModel.idleRight.value) return@setOnClickListener
            showOvenTemperatureFeedbackDialog(OvenTemperatureFeedbackRightAction(this))
        }

        binding.ivProbeSetRight.setOnClickListener {
            if ((viewModel.systemModeRight.value != 1.toByte()) && viewModel.idleRight.value) return@setOnClickListener


            // Right-side check against setProbeStatusRight, using the same value 2.
            if (viewModel.setProbeStatusRight.value == 2) {
                showProbeActiveDialog("Meat",CancelProbeDotRightAction(this))
            } else {
                showTemperatureFeedbackDialog(ProbeTemperatureFeedbackRightAction(this))
            }
        }

        binding.ivFmtTimerRight.setOnClickListener {
            if ((viewModel.systemModeRight.value != 1.toByte()) && viewModel.idleRight.value) return@setOnClickListener

            // Same flow as the left timer, driven by timerRight.
            if (viewModel.timerRight.value == 0) {
                showSelectTimerDialogRight()
            } else {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.timer_is_active)
                    .setMessage(R.string.would_you_like_to_colon)
                    .setNeutralButton(R.string.continue_countdown) { _, _ -> }
                    .setNegativeButton(R.string.set_new_time) { _, _ ->
                        showSelectTimerDialogRight()
                    }
                    .setPositiveButton(R.string.cancel_timer) { _, _ ->
                        viewModel.setTimerRight(0)
                        // Cancels the alarm keyed by the right device name, after the timer is
                        // cleared.
                        TimerNotification((activity as ELTActivity),viewModel.rightDeviceName.value ?: "").cancelAlarm()
                    }
                    .show()
            }
        }

        // Add click listener for the settings button
        binding.ivFmtSettings.setOnClickListener {
            // Unlike the other controls, settings opens without any mode or idle check.
            parentFragmentManager.beginTransaction().setReorderingAllowed(true)
                .addToBackStack(null)
                .replace(R.id.fmt_fragment_container_view, ELTSettingsFragmentDual::class.java, null, null)
                .commit()
        }

    }

    /**
     * Update Now starts the update on both sides, calling connectForOTA and then
     * connectForOTARight.
     */
    internal fun showOTAPopup() {
        otaDialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle("New Version")
            .setMessage("There is a new firmware version available for your device")
            .setPositiveButton("Update Now") { _, _ ->
                viewModel.connectForOTA()
                // Called right after the left connect, with no check on its result.
                viewModel.connectForOTARight()
            }
            .setNeutralButton("Remind me later") { _, _ ->
                // Do nothing
            }
            .setNegativeButton("Skip This Version") { _, _ ->
                viewModel.device?.let { device ->

                    PreferenceHelper.write(
                        String.format("%s skipota", device.name),
                        viewModel.latestFW.value.toDouble().toString()
                    )
                }
            }
            .show()
    }

    /**
     * Only informs the user; OK just closes the dialog.
     */
    internal fun showDialogUnableConnect() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage("Unable to connect your device. Please stand close to it and try again.")
            .setPositiveButton(android.R.string.ok) { _, _ ->

            }
            .show()
    }

    /**
     * Only informs the user; OK just closes the dialog.
     */
    internal fun showDialogStartOTA() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Updating firmware")
            .setMessage("Your device is now updating in the background. You may continue using it, and can check the firmware version in 'settings' in a few minutes")
            .setPositiveButton(android.R.string.ok) { _, _ ->

            }
            .show()
    }
}
