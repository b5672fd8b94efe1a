/*
 * Shows a grill guide of twenty doneness buttons, five meats by four doneness levels, laid over a
 * background image that is scaled to the screen width. The buttons are placed at fixed fractions
 * of the scaled image height. Their labels come from GrillGuideTable and are redrawn whenever the
 * shared view model's temperature scale emits, with Celsius computed from the table's Fahrenheit
 * values. Tapping a labelled button opens a dialog to choose the left or right probe, sends the
 * label's digits to the view model and leaves the screen. onViewCreated runs the scaling, then
 * attaches listeners, then starts collecting, and onDestroyView dismisses any open dialog.
 */
package com.NorneRel.Device.ELT.ui

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.NorneRel.R
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.viewmodel.ELTViewModelDual
import com.NorneRel.Device.FMT.constant.GrillGuideTable
import com.NorneRel.databinding.FragmentFmtGrillGuideBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class ELTGrillGuideFragmentDual : Fragment() {
    /**
     * Assigned in onCreateView; any access before that throws.
     */
    private lateinit var binding: FragmentFmtGrillGuideBinding

    /**
     * Scoped to the host activity, so a temperature sent from here reaches other screens that use
     * the same view model.
     */
    private val viewModel: ELTViewModelDual by activityViewModels()

    // Dialog asking which probe the chosen temperature applies to
    private var leftOrRightDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFmtGrillGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the background drawable's intrinsic size, so the layout must already supply an
        // image for the ImageView.
        scale()
        setButtonsOnClickListener()
        initGrillGuideValues()
        binding.btnFmtGrillGuideOk.setOnClickListener {
            // Closes the guide without sending any temperature.
            parentFragmentManager.popBackStack()
        }
    }

    override fun onDestroyView() {
        // The dialog's buttons call the view model and popBackStack, so it is dismissed here
        // rather than left open without its view.
        leftOrRightDialog?.dismiss()
        leftOrRightDialog = null
        super.onDestroyView()
    }

    private fun scale() {
        val scale = getScale()
        scaleBackground(scale)
        relocateButtons(scale)
    }

    /**
     * Uses the full system display width, not the fragment's width; for example, a 1080 px screen
     * and a 540 px wide image give a scale of 2.0.
     */
    private fun getScale(): Float {
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val bgWidth = binding.ivFmtGrillGuideBackground.drawable.intrinsicWidth
        val scale = screenWidth.toFloat() / bgWidth
        return scale
    }

    private fun scaleBackground(scale: Float) {
        val imageView = binding.ivFmtGrillGuideBackground
        val imageMatrix = imageView.imageMatrix
        // The same factor is used on both axes, so the image keeps its aspect ratio; the matrix is
        // assigned back so the view applies it.
        imageMatrix.setScale(scale, scale)
        imageView.imageMatrix = imageMatrix
    }

    private fun relocateButtons(scale: Float) {
        // The image's rendered height: an intrinsic height of 800 at scale 2.0 gives 1600, so the
        // beef row sits at 0.222 × 1600 = 355.2 px and each later row lower down; only y is set,
        // and x comes from the layout.
        val bgHeight = scale * binding.ivFmtGrillGuideBackground.drawable.intrinsicHeight

        binding.btnBeefRare.y = 0.222f * bgHeight
        binding.btnBeefMediumRare.y = 0.222f * bgHeight
        binding.btnBeefMedium.y = 0.222f * bgHeight
        binding.btnBeefWellDone.y = 0.222f * bgHeight

        binding.btnPorkRare.y = 0.303f * bgHeight
        binding.btnPorkMediumRare.y = 0.303f * bgHeight
        binding.btnPorkMedium.y = 0.303f * bgHeight
        binding.btnPorkWellDone.y = 0.303f * bgHeight

        binding.btnChickenRare.y = 0.386f * bgHeight
        binding.btnChickenMediumRare.y = 0.386f * bgHeight
        binding.btnChickenMedium.y = 0.386f * bgHeight
        binding.btnChickenWellDone.y = 0.386f * bgHeight

        binding.btnLambRare.y = 0.468f * bgHeight
        binding.btnLambMediumRare.y = 0.468f * bgHeight
        binding.btnLambMedium.y = 0.468f * bgHeight
        binding.btnLambWellDone.y = 0.468f * bgHeight

        binding.btnFishRare.y = 0.549f * bgHeight
        binding.btnFishMediumRare.y = 0.549f * bgHeight
        binding.btnFishMedium.y = 0.549f * bgHeight
        binding.btnFishWellDone.y = 0.549f * bgHeight
    }

    private fun setButtonsOnClickListener() {
        // One listener is shared by all twenty buttons, and each view it receives is cast to
        // MaterialButton.
        val handleBtnClick = View.OnClickListener { doneness ->
            doneness as MaterialButton
            // Labels without a degree sign, such as the not-available text, do nothing when
            // tapped.
            if (!doneness.text.contains('°')) {
                return@OnClickListener
            }
            // Keeps only the digits, so "145°" gives "145"; the number is in whichever scale is
            // currently shown, so in Celsius the same button sends "63".
            val temperature = buildString {
                doneness.text.forEach { if (it.isDigit()) append(it) }
            }

            // The negative button stands for the left probe and the positive button for the right;
            // each sends the temperature to its own view model method and then pops the back
            // stack.
            val dialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.dual_probes_in_use)
                .setMessage(R.string.which_oven)
                .setNegativeButton(R.string.left_probe) { dialog, which ->
                    viewModel.updateProbeTemperatureFeedbackForGrillGuide(temperature)
                    this@ELTGrillGuideFragmentDual.parentFragmentManager.popBackStack()
                }
                .setPositiveButton(R.string.right_probe) { dialog, which ->
                    // 'this@ELTGrillGuideFragmentDual' id is used because there are multiple 'this' scopes
                    viewModel.updateProbeTemperatureFeedbackForGrillGuideRight(temperature)
                    this@ELTGrillGuideFragmentDual.parentFragmentManager.popBackStack()
                }
                .show()
            // Store the dialog reference
            leftOrRightDialog = dialog
        }
        // Every button gets the same listener, and each one is told apart only by its own label
        // text.
        binding.btnBeefRare.setOnClickListener(handleBtnClick)
        binding.btnBeefMediumRare.setOnClickListener(handleBtnClick)
        binding.btnBeefMedium.setOnClickListener(handleBtnClick)
        binding.btnBeefWellDone.setOnClickListener(handleBtnClick)
        binding.btnPorkRare.setOnClickListener(handleBtnClick)
        binding.btnPorkMediumRare.setOnClickListener(handleBtnClick)
        binding.btnPorkMedium.setOnClickListener(handleBtnClick)
        binding.btnPorkWellDone.setOnClickListener(handleBtnClick)
        binding.btnChickenRare.setOnClickListener(handleBtnClick)
        binding.btnChickenMediumRare.setOnClickListener(handleBtnClick)
        binding.btnChickenMedium.setOnClickListener(handleBtnClick)
        binding.btnChickenWellDone.setOnClickListener(handleBtnClick)
        binding.btnLambRare.setOnClickListener(handleBtnClick)
        binding.btnLambMediumRare.setOnClickListener(handleBtnClick)
        binding.btnLambMedium.setOnClickListener(handleBtnClick)
        binding.btnLambWellDone.setOnClickListener(handleBtnClick)
        binding.btnFishRare.setOnClickListener(handleBtnClick)
        binding.btnFishMediumRare.setOnClickListener(handleBtnClick)
        binding.btnFishMedium.setOnClickListener(handleBtnClick)
        binding.btnFishWellDone.setOnClickListener(handleBtnClick)
    }


    private fun initGrillGuideValues() {
        // Routes each table entry to its button for one meat type; a doneness with no entry in a
        // map is skipped through the safe call.
        val beefBtnMap = mapOf(
            GrillGuideTable.Doneness.Rare to binding.btnBeefRare,
            GrillGuideTable.Doneness.MediumRare to binding.btnBeefMediumRare,
            GrillGuideTable.Doneness.Medium to binding.btnBeefMedium,
            GrillGuideTable.Doneness.WellDone to binding.btnBeefWellDone
        )
        val porkBtnMap = mapOf(
            GrillGuideTable.Doneness.Rare to binding.btnPorkRare,
            GrillGuideTable.Doneness.MediumRare to binding.btnPorkMediumRare,
            GrillGuideTable.Doneness.Medium to binding.btnPorkMedium,
            GrillGuideTable.Doneness.WellDone to binding.btnPorkWellDone
        )
        val chickenBtnMap = mapOf(
            GrillGuideTable.Doneness.Rare to binding.btnChickenRare,
            GrillGuideTable.Doneness.MediumRare to binding.btnChickenMediumRare,
            GrillGuideTable.Doneness.Medium to binding.btnChickenMedium,
            GrillGuideTable.Doneness.WellDone to binding.btnChickenWellDone
        )
        val lambBtnMap = mapOf(
            GrillGuideTable.Doneness.Rare to binding.btnLambRare,
            GrillGuideTable.Doneness.MediumRare to binding.btnLambMediumRare,
            GrillGuideTable.Doneness.Medium to binding.btnLambMedium,
            GrillGuideTable.Doneness.WellDone to binding.btnLambWellDone
        )
        val fishBtnMap = mapOf(
            GrillGuideTable.Doneness.Rare to binding.btnFishRare,
            GrillGuideTable.Doneness.MediumRare to binding.btnFishMediumRare,
            GrillGuideTable.Doneness.Medium to binding.btnFishMedium,
            GrillGuideTable.Doneness.WellDone to binding.btnFishWellDone
        )

        // Collects only while the view is at least STARTED; collection stops at STOPPED and
        // restarts on the next start, and collectLatest drops a pass still running when a new
        // scale arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.temperatureScale.collectLatest { tempScale ->
                    GrillGuideTable.table[GrillGuideTable.MeatType.Beef]?.forEach { (donenessEnum, value) ->

                        val displayValue by lazy { displayValue(value, tempScale) }
                        // A value above zero shows as a number with a degree sign, and zero or
                        // less shows the not-available text; lazy means the conversion runs only
                        // for shown values.
                        beefBtnMap[donenessEnum]?.text =
                            if (value > 0)
                                "${displayValue}°"
                            else
                                resources.getString(R.string.n_a)
                    }
                    // Pork, chicken, lamb and fish below follow the same pattern as beef, each
                    // with its own button map.
                    GrillGuideTable.table[GrillGuideTable.MeatType.Pork]?.forEach { (donenessEnum, value) ->

                        val displayValue by lazy { displayValue(value, tempScale) }
                        porkBtnMap[donenessEnum]?.text =
                            if (value > 0)
                                "${displayValue}°"
                            else
                                resources.getString(R.string.n_a)
                    }
                    GrillGuideTable.table[GrillGuideTable.MeatType.Chicken]?.forEach { (donenessEnum, value) ->

                        val displayValue by lazy { displayValue(value, tempScale) }
                        chickenBtnMap[donenessEnum]?.text =
                            if (value > 0)
                                "${displayValue}°"
                            else
                                resources.getString(R.string.n_a)
                    }
                    GrillGuideTable.table[GrillGuideTable.MeatType.Lamb]?.forEach { (donenessEnum, value) ->

                        val displayValue by lazy { displayValue(value, tempScale) }
                        lambBtnMap[donenessEnum]?.text =
                            if (value > 0)
                                "${displayValue}°"
                            else
                                resources.getString(R.string.n_a)
                    }
                    GrillGuideTable.table[GrillGuideTable.MeatType.Fish]?.forEach { (donenessEnum, value) ->

                        val displayValue by lazy { displayValue(value, tempScale) }
                        fishBtnMap[donenessEnum]?.text =
                            if (value > 0)
                                "${displayValue}°"
                            else
                                resources.getString(R.string.n_a)
                    }
                }
            }
        }

    }

    /**
     * The subtraction and multiplication use integers, and only the division is in floating point:
     * 145 gives 113 × 5 = 565, and 565 / 9 = 62.78, which rounds to 63; 32 gives 0.
     */
    private fun toCelsius(tempFahrenheit: Int) = ((tempFahrenheit - 32) * 5 / 9f).roundToInt()

    /**
     * Table values are treated as Fahrenheit: they are converted for CELSIUS and returned
     * unchanged for FAHRENHEIT.
     */
    private fun displayValue(value: Int, tempScale: ELTBLERepository.TEMPERATURE_SCALE): Int {
        return when (tempScale) {
            ELTBLERepository.TEMPERATURE_SCALE.CELSIUS -> {
                toCelsius(value)
            }

            ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT -> value
        }
    }

}
