/*
 * Runs the main screen of the FMT device. Once the view exists, it starts a set of flow collectors
 * that feed view model state to helper observers built around this fragment. Click listeners read
 * the same state to choose a dialog, and the dialogs write back through the view model. The view
 * model is shared with the activity. The binding and the dialog fields are kept on the fragment so
 * that helper code can reach them.
 */
package com.NorneRel.Device.FMT.ui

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
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.PreferenceHelper
import com.NorneRel.Device.Blind.TimerNotification
import com.NorneRel.Device.FMT.repository.FMTBLERepository
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel
import com.NorneRel.R
import com.NorneRel.databinding.FragmentFmtMainBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class FMTMainFragment : Fragment() {

  /**
   * Scoped to the hosting activity, so the settings and grill guide fragments that replace this
   * one work with the same instance and the same state.
   */
  internal val viewModel: FMTViewModel by activityViewModels()
  /**
   * Assigned in onCreateView, so any access before that throws
   * UninitializedPropertyAccessException. It is internal so the observer helpers constructed with
   * this fragment can reach the views.
   */
  internal lateinit var binding: FragmentFmtMainBinding

  /**
   * Built once in onViewCreated and reused. Reading it before then throws, because it is lateinit.
   */
  internal lateinit var timerBuzzerDialog: AlertDialog
  private var otaDialog: AlertDialog? = null
  /**
   * Stays null until the first temperature alert, and is set back to null when Stop alarm is
   * pressed. This lets showTemperatureAlertDialog decide whether to rebuild the dialog.
   */
  private var temperatureAlertDialog: AlertDialog? = null

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // attachToParent is false because the fragment manager inserts the returned root into the
    // container itself.
    binding = FragmentFmtMainBinding.inflate(inflater, container, false)

    return binding.root
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    // Both buttons call snoozeDot. The positive button then also opens the timer picker.
    timerBuzzerDialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.timer_is_up)
            .setMessage(R.string.would_you_like_to_colon)
            .setPositiveButton(R.string.set_new_time) { _, _ ->
              viewModel.snoozeDot()
              showSelectTimerDialog()
            }
            .setNegativeButton(R.string.stop_buzzing) { _, _ -> viewModel.snoozeDot() }
            .create()

    // Runs after timerBuzzerDialog is assigned, so the lateinit field is already set before any
    // collector coroutine can run.
    setupViewModelObserver()
    setupOnClickListener()
  }

  private fun setupViewModelObserver() {
    // Each block gets its own coroutine, so a collector that suspends forever does not hold up the
    // others. repeatOnLifecycle cancels every block when the view drops below STARTED and
    // relaunches it on return. Because the scope belongs to viewLifecycleOwner, all of them end at
    // onDestroyView.
    listOf<suspend CoroutineScope.() -> Unit>(
        { ConnectStateObserver(this@FMTMainFragment).observe(this) },
        { OtaStateObserver(this@FMTMainFragment)() },
        { SkipOtaObserver(this@FMTMainFragment)() },
        { ProbePluggedObserver(this@FMTMainFragment)() },
        { ProbeErrorObserver(this@FMTMainFragment).observe(this) },
        { TimerBuzzerObserver(this@FMTMainFragment).observe(this) },
        { ProbeBuzzerObserver(this@FMTMainFragment).observe(this) },
        { collectOvenBuzzer() },
        { collectTimer() },
        { collectProbeStatus() },
        { ovenSetpointCollector() },
        { probeTemperatureModeCollector() },
        {
          // combine emits only after both flows have a value, and then again on every change to
          // either one. collectLatest cancels unfinished handling of the previous pair when a
          // newer pair arrives.
          combine(viewModel.ovenTemperature, viewModel.systemMode, OvenCombiner()::combine)
              .collectLatest { OvenTemperatureCollector(this@FMTMainFragment)(it) }
        },
    ).forEach { block ->
      viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
      }
    }
  }

  /** Shows the probe setpoint for the status and temperature that collectProbeStatus pairs. */
  internal fun showProbeStatus(probeStatus: Int, probeAdjustTemp: Int) =
      probeSetpointHandler()(Pair(probeStatus, probeAdjustTemp))

  /**
   * Probe and oven alerts share one dialog field. If an alert is already visible, the other type
   * only changes its message.
   */
  internal fun probeTemperatureReachFeedback() =
      showTemperatureAlertDialog(getString(R.string.meat)) { viewModel.snoozeDot() }

  internal fun ovenTemperatureReachFeedback() =
      showTemperatureAlertDialog(getString(R.string.oven)) { viewModel.snoozeDot() }

  private fun setupOnClickListener() {
    binding.ivOvenSet.setOnClickListener {
      // systemMode is a Byte, so it is compared with 1.toByte(). Any other value makes the tap do
      // nothing, and the same gate is used on every button except settings.
      if (viewModel.systemMode.value != 1.toByte()) return@setOnClickListener

      // With status 1, the current oven setting must first be disabled through the confirmation
      // dialog.
      if (viewModel.setOvenStatus.value == 1) showProbeActiveDialog("Oven", CancelOvenDotAction(this))
      else showOvenTemperatureFeedbackDialog(SetOvenTemperatureFeedbackAction(this))
    }

    binding.ivProbeSet.setOnClickListener {
      if (viewModel.systemMode.value != 1.toByte()) return@setOnClickListener

      // The probe counts as active when its status is 2, while the oven uses 1.
      if (viewModel.setProbeStatus.value == 2) showProbeActiveDialog("Meat", CancelProbeDotAction(this))
      else showProbeTemperatureFeedbackDialog(SetProbeTemperatureFeedbackAction(this))
    }

    binding.ivFmtTimer.setOnClickListener {
      if (viewModel.systemMode.value != 1.toByte()) return@setOnClickListener

      // A timer value of 0 means no countdown is running, so the picker opens directly.
      if (viewModel.timer.value == 0) showSelectTimerDialog()
      else {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.timer_is_active)
            .setMessage(R.string.would_you_like_to_colon)
            .setNeutralButton(R.string.continue_countdown) { _, _ ->
              // No need to do anything
            }
            .setNegativeButton(R.string.set_new_time) { _, _ -> showSelectTimerDialog() }
            .setPositiveButton(R.string.cancel_timer) { _, _ ->
              viewModel.setTimer(0)

              // The cast throws ClassCastException if the fragment is hosted by another activity.
              // A missing device gives an empty name.
              val timerNotification = TimerNotification(activity as FMTActivity, viewModel.device?.name ?: "")
              timerNotification.cancelAlarm()
            }
            .show()
      }
    }

    binding.ivGrillGuide.setOnClickListener {
      if (viewModel.systemMode.value != 1.toByte()) return@setOnClickListener

      // replace puts this fragment on the back stack, so Back returns to the main screen.
      parentFragmentManager.commit {
        setReorderingAllowed(true)
        // Name can be null since no need to pop back to this state via this name
        addToBackStack(null)

        replace(R.id.fmt_fragment_container_view, FMTGrillGuideFragment::class.java, null)
      }
    }

    binding.ivFmtSettings.setOnClickListener {
      parentFragmentManager.commit {
        setReorderingAllowed(true)
        // Name can be null since no need to pop back to this state via this name
        addToBackStack(null)

        replace(R.id.fmt_fragment_container_view, FMTSettingsFragment::class.java, null)
      }
    }
  }

  /**
   * The type string fills the format argument in both the title and the positive button text. The
   * callback runs only on the positive button.
   */
  private fun showProbeActiveDialog(type: String, callback: () -> Unit) {
    MaterialAlertDialogBuilder(requireContext())
        .setTitle(resources.getString(R.string.s_probe_active, type))
        .setMessage(R.string.would_you_like_to_colon)
        .setPositiveButton(resources.getString(R.string.disable_s_probe, type)) { _, _ -> callback() }
        .setNegativeButton(R.string.continue_with_current_setting) { _, _ ->
          // No need to do anything
        }
        .show()
  }

  private fun showOvenTemperatureFeedbackDialog(callback: (charSequence: CharSequence) -> Unit) {
    val editText = EditText(requireContext())
    editText.inputType = InputType.TYPE_CLASS_NUMBER

    // The keyboard request is delayed by 100 ms after focus, so it is made once the dialog window
    // is up. The focus itself comes from the requestFocus after dialog.show().
    editText.setOnFocusChangeListener { view, hasFocus ->
      if (hasFocus) {
        view.postDelayed(
            {
              val imm =
                  requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                      as InputMethodManager
              imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            },
            100)
      }
    }

    // The filter rebuilds the text as it would look after the edit and parses it. It keeps the
    // edit (returns null) when the result is within 0..999, and otherwise replaces the input with
    // "". For example, "99" plus "9" gives "999", which is kept, while a fourth digit gives
    // "9999", which is dropped. Deletions always go through, because their source is already
    // empty. Only the digit count is limited here, not the range shown in the title.
    editText.filters =
        arrayOf(
            InputFilter { source, _, _, dest, dstart, dend ->
              try {
                val newVal =
                    dest.slice(0..<dstart).toString() +
                        source +
                        dest.slice(dend..<dest.length).toString()
                if (newVal.toInt() in 0..999) null else ""
              } catch (nfe: Exception) {
                ""
              }
            })

    val dialog =
        AlertDialog.Builder(requireContext())
            .setView(editText)
            .setTitle(
                "Oven set temperature range is ${viewModel.convertOvenRangeToFahrenheitToCelsius()} ${viewModel.temperatureScale.value.symbol}")
            .setPositiveButton(android.R.string.ok) { _, _ ->
              val value = editText.text.trimStart('0')
              // Leading zeros are stripped before the callback, so "050" arrives as "50". An entry
              // of "0" or an empty field arrives as an empty sequence.
              callback(value)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    dialog.show()

    editText.requestFocus()
  }

  /**
   * Same input handling as the oven dialog: a 0..999 filter, delayed keyboard and zero trimming.
   * Only the title range and the callback differ.
   */
  private fun showProbeTemperatureFeedbackDialog(callback: (charSequence: CharSequence) -> Unit) {
    val editText = EditText(requireContext())
    editText.inputType = InputType.TYPE_CLASS_NUMBER

    editText.setOnFocusChangeListener { view, hasFocus ->
      if (hasFocus) {
        view.postDelayed(
            {
              val imm =
                  requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                      as InputMethodManager
              imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            },
            100)
      }
    }

    editText.filters =
        arrayOf(
            InputFilter { source, _, _, dest, dstart, dend ->
              try {
                val newVal =
                    dest.slice(0..<dstart).toString() +
                        source +
                        dest.slice(dend..<dest.length).toString()
                if (newVal.toInt() in 0..999) null else ""
              } catch (nfe: Exception) {
                ""
              }
            })

    val dialog =
        AlertDialog.Builder(requireContext())
            .setView(editText)
            .setTitle(
                "Probe set temperature range is ${viewModel.convertProbeRangeToFahrenheitToCelsius()} ${viewModel.temperatureScale.value.symbol}")
            .setPositiveButton(android.R.string.ok) { _, _ ->
              val value = editText.text.trimStart('0')
              callback(value)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    dialog.show()

    editText.requestFocus()
  }

  private fun showTemperatureAlertDialog(type: String, callback: () -> Unit) {
    // The dialog is rebuilt whenever it is not showing. While it is showing, a later call updates
    // its message and keeps the callback it was built with.
    if (temperatureAlertDialog?.isShowing != true)
        temperatureAlertDialog =
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.temperature_alert)
                .setMessage(resources.getString(R.string.s_probe_temperature_reached, type))
                .setPositiveButton(R.string.stop_alarm) { _, _ ->
                  callback()
                  // Clearing the field makes the next alert build a new dialog with its own
                  // callback.
                  temperatureAlertDialog = null
                }
                .create()
    else temperatureAlertDialog?.setMessage(resources.getString(R.string.s_probe_temperature_reached, type))

    // Calling show() again on a visible dialog is skipped. A rebuilt dialog is shown here.
    if (temperatureAlertDialog?.isShowing != true) temperatureAlertDialog?.show()
  }

  private fun showSelectTimerDialog() {
    // Builds 181 labels, from "00:00" to "180:00". The list index equals the number of minutes.
    val timerValues = (0..180).map { "${it.toString().padStart(2, '0')}:00" }.toTypedArray()

    MaterialAlertDialogBuilder(requireContext())
        .setTitle(R.string.timer_main)
        .setItems(timerValues) { _, which ->
          val newTimer = which.toUByte().toByte()
          // The index is sent as a raw byte. For example, 150 becomes -106, which has the same bit
          // pattern 0x96.
          viewModel.setTimer(newTimer)

          // The alarm receives the index times 60. For example, choosing 90 gives
          // startAlarm(5400).
          val timerNotification = TimerNotification(activity as FMTActivity, viewModel.device?.name ?: "")
          // The byte sent to the device wraps above 127, so the alarm uses the chosen minutes directly
          timerNotification.startAlarm(which * 60)
        }
        .setPositiveButton(android.R.string.cancel) { _, _ ->
          // No need to do anything
        }
        .show()
  }

  /**
   * message is a string resource id. Pressing OK finishes the activity.
   */
  internal fun showConnectionFailDialog(message: Int) {
    MaterialAlertDialogBuilder(requireContext())
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> requireActivity().finish() }
        .show()
  }

  /**
   * Each call replaces otaDialog with a newly shown dialog. Update Now hands off to the view
   * model.
   */
  internal fun showOTAPopup() {
    otaDialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("New Version")
            .setMessage("There is a new firmware version available for your device")
            .setPositiveButton("Update Now") { _, _ -> viewModel.connectForOTA() }
            .setNeutralButton("Remind me later") { _, _ ->
              // Do nothing
            }
            .setNegativeButton("Skip This Version") { _, _ ->
              viewModel.device?.let {
                    // The key is the device name followed by " skipota", so a device named "A"
                    // stores under "A skipota". Nothing is written when device is null.
                    PreferenceHelper.write("${it.name} skipota", viewModel.latestFW.value.toString())
                  }
            }
            .show()
  }

  internal fun showDialogUnableConnect() {
    MaterialAlertDialogBuilder(requireContext())
        .setMessage("Unable to connect your device. Please stand close to it and try again.")
        .setPositiveButton(android.R.string.ok) { _, _ ->
          // Do nothing
        }
        .show()
  }

  /**
   * The OTA state becomes DOING only when OK is pressed in this dialog.
   */
  internal fun showDialogStartOTA() {
    MaterialAlertDialogBuilder(requireContext())
        .setTitle("Updating firmware")
        .setMessage(
            "Your device is now updating in the background. You may continue using it, and can check the firmware version in 'settings' in a few minutes")
        .setPositiveButton(android.R.string.ok) { _, _ ->
          viewModel._otaState.value = FMTViewModel.OTA_STATE.DOING
        }
        .show()
  }
}
