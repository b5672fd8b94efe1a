/*
 * Shows a grill guide of probe target temperatures for five meats at four doneness levels and lets
 * the user pick one. When the view is created, the background image is scaled to the screen width.
 * Each meat's row of buttons is placed at a fixed fraction of the scaled image height, one click
 * listener is attached to all twenty buttons, and the labels are filled from GrillGuideTable. The
 * labels are drawn again each time the shared view model's temperature scale emits. Pressing a
 * button that shows a temperature sends its digits to the view model and pops this fragment; the
 * OK button pops without sending anything.
 */
package com.NorneRel.Device.FMT.ui

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.NorneRel.Device.FMT.constant.GrillGuideTable
import com.NorneRel.Device.FMT.repository.FMTBLERepository
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel
import com.NorneRel.R
import com.NorneRel.databinding.FragmentFmtGrillGuideBinding
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class FMTGrillGuideFragment: Fragment() {
    /**
     * Scoped to the host activity, so the temperature picked here goes to a view model that
     * outlives this fragment's back-stack pop.
     */
    private val viewModel: FMTViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentFmtGrillGuideBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFmtGrillGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Layout scaling runs first, and labels are filled last; scale() and relocateButtons()
        // read the background drawable, so the layout must give that ImageView a drawable.
        scale()
        setButtonsOnClickListener()
        initGrillGuideValues()

        binding.btnFmtGrillGuideOk.setOnClickListener {
            (parentFragmentManager.popBackStack())
        }
    }

    private fun scale() {
        // Width ratio, for example a 1080 px wide screen over a 720 px wide drawable gives 1.5; a
        // drawable with zero intrinsic width would give Infinity.
        val scale = getScale()
        scaleBackground(scale)
        relocateButtons(scale)
    }

    private fun getScale(): Float {
        // System resources report the whole display width, not the width of this fragment's
        // container.
        val widthPixels = Resources.getSystem().displayMetrics.widthPixels
        return widthPixels.toFloat() / binding.ivFmtGrillGuideBackground.drawable.intrinsicWidth
    }

    private fun scaleBackground(scale: Float) {
        val view = binding.ivFmtGrillGuideBackground
        val matrix = view.imageMatrix
        matrix.setScale(scale, scale)
        // Assigning the matrix back applies it; Android only draws with imageMatrix when the
        // ImageView's scaleType is MATRIX.
        view.imageMatrix = matrix
    }

    private fun relocateButtons(scale: Float) {
        // Height of the background as drawn, because it scales by the same factor as the width;
        // for an intrinsic height of 1000 and a scale of 1.5 this is 1500 px.
        val y = binding.ivFmtGrillGuideBackground.drawable.intrinsicHeight * scale

        // Each row sits at a fixed fraction of the drawn image height so it lines up with that
        // meat's row in the artwork; with y = 1500 the beef row's top lands at 333 px.
        val beefButtonsYOffset = 0.222f
        // Setting View.y moves the button through its translation, so the layout's own position is
        // overridden.
        binding.btnBeefRare.y = y * beefButtonsYOffset
        binding.btnBeefMediumRare.y = y * beefButtonsYOffset
        binding.btnBeefMedium.y = y * beefButtonsYOffset
        binding.btnBeefWellDone.y = y * beefButtonsYOffset

        val porkButtonsYOffset = 0.303f
        binding.btnPorkRare.y = y * porkButtonsYOffset
        binding.btnPorkMediumRare.y = y * porkButtonsYOffset
        binding.btnPorkMedium.y = y * porkButtonsYOffset
        binding.btnPorkWellDone.y = y * porkButtonsYOffset

        val chickenButtonsYOffset = 0.386f
        binding.btnChickenRare.y = y * chickenButtonsYOffset
        binding.btnChickenMediumRare.y = y * chickenButtonsYOffset
        binding.btnChickenMedium.y = y * chickenButtonsYOffset
        binding.btnChickenWellDone.y = y * chickenButtonsYOffset

        val lambButtonsYOffset = 0.468f
        binding.btnLambRare.y = y * lambButtonsYOffset
        binding.btnLambMediumRare.y = y * lambButtonsYOffset
        binding.btnLambMedium.y = y * lambButtonsYOffset
        binding.btnLambWellDone.y = y * lambButtonsYOffset

        val fishButtonsYOffset = 0.549f
        binding.btnFishRare.y = y * fishButtonsYOffset
        binding.btnFishMediumRare.y = y * fishButtonsYOffset
        binding.btnFishMedium.y = y * fishButtonsYOffset
        binding.btnFishWellDone.y = y * fishButtonsYOffset
    }

    private fun setButtonsOnClickListener() {
        // One listener serves every button and reads the visible label instead of the button id,
        // so the value sent follows the scale shown at the time of the click.
        val buttonOnClickListener = View.OnClickListener {
            val buttonText = (it as MaterialButton).text

            // Only buttons showing a temperature carry a degree sign; "n/a" buttons are ignored
            if (buttonText.contains('°')) {
                // Only digits are kept, so "63°" becomes "63"; a minus sign or decimal point in a
                // label would be dropped too.
                val filteredString = buttonText.filter { character ->
                    character.isDigit()
                }

                // The view model receives the number as a string, and the guide then closes at
                // once.
                viewModel.updateProbeTemperatureFeedbackForGrillGuide(filteredString)
                (parentFragmentManager.popBackStack())
            }
        }

        binding.btnBeefRare.setOnClickListener(buttonOnClickListener)
        binding.btnBeefMediumRare.setOnClickListener(buttonOnClickListener)
        binding.btnBeefMedium.setOnClickListener(buttonOnClickListener)
        binding.btnBeefWellDone.setOnClickListener(buttonOnClickListener)

        binding.btnPorkRare.setOnClickListener(buttonOnClickListener)
        binding.btnPorkMediumRare.setOnClickListener(buttonOnClickListener)
        binding.btnPorkMedium.setOnClickListener(buttonOnClickListener)
        binding.btnPorkWellDone.setOnClickListener(buttonOnClickListener)

        binding.btnChickenRare.setOnClickListener(buttonOnClickListener)
        binding.btnChickenMediumRare.setOnClickListener(buttonOnClickListener)
        binding.btnChickenMedium.setOnClickListener(buttonOnClickListener)
        binding.btnChickenWellDone.setOnClickListener(buttonOnClickListener)

        binding.btnLambRare.setOnClickListener(buttonOnClickListener)
        binding.btnLambMediumRare.setOnClickListener(buttonOnClickListener)
        binding.btnLambMedium.setOnClickListener(buttonOnClickListener)
        binding.btnLambWellDone.setOnClickListener(buttonOnClickListener)

        binding.btnFishRare.setOnClickListener(buttonOnClickListener)
        binding.btnFishMediumRare.setOnClickListener(buttonOnClickListener)
        binding.btnFishMedium.setOnClickListener(buttonOnClickListener)
        binding.btnFishWellDone.setOnClickListener(buttonOnClickListener)
    }

    private fun initGrillGuideValues() {
        // Maps keyed by doneness let each table entry find its button; a doneness that is not in a
        // map updates nothing, because of the safe call.
        val beefButtons = mapOf(
            GrillGuideTable.Doneness.Rare to binding.btnBeefRare,
            GrillGuideTable.Doneness.MediumRare to binding.btnBeefMediumRare,
            GrillGuideTable.Doneness.Medium to binding.btnBeefMedium,
            GrillGuideTable.Doneness.WellDone to binding.btnBeefWellDone
        )

        val porkButtons = mapOf(
            GrillGuideTable.Doneness.Rare to binding.btnPorkRare,
            GrillGuideTable.Doneness.MediumRare to binding.btnPorkMediumRare,
            GrillGuideTable.Doneness.Medium to binding.btnPorkMedium,
            GrillGuideTable.Doneness.WellDone to binding.btnPorkWellDone
        )

        val chickenButtons = mapOf(
            GrillGuideTable.Doneness.Rare to binding.btnChickenRare,
            GrillGuideTable.Doneness.MediumRare to binding.btnChickenMediumRare,
            GrillGuideTable.Doneness.Medium to binding.btnChickenMedium,
            GrillGuideTable.Doneness.WellDone to binding.btnChickenWellDone
        )

        val lambButtons = mapOf(
            GrillGuideTable.Doneness.Rare to binding.btnLambRare,
            GrillGuideTable.Doneness.MediumRare to binding.btnLambMediumRare,
            GrillGuideTable.Doneness.Medium to binding.btnLambMedium,
            GrillGuideTable.Doneness.WellDone to binding.btnLambWellDone
        )

        val fishButtons = mapOf(
            GrillGuideTable.Doneness.Rare to binding.btnFishRare,
            GrillGuideTable.Doneness.MediumRare to binding.btnFishMediumRare,
            GrillGuideTable.Doneness.Medium to binding.btnFishMedium,
            GrillGuideTable.Doneness.WellDone to binding.btnFishWellDone
        )

        // Uses the view's lifecycle so collection stops when the view is destroyed and never
        // writes to a binding that is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts when the view reaches STARTED, is cancelled on stop, and starts
            // again on the next start, so the labels are redrawn after returning.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops a relabel pass still running if a new scale arrives.
                viewModel.temperatureScale.collectLatest { scale ->
                    GrillGuideTable.table[GrillGuideTable.MeatType.Beef]?.forEach { (doneness, temp) ->
                        val tempLazy = lazy { displayValue(temp, scale) }
                        // A temperature of zero or less shows the n/a string, which the click
                        // listener ignores because it has no degree sign; lazy skips the
                        // conversion in that case. Example: 145 in CELSIUS gives 63, so the label
                        // reads "63°".
                        beefButtons[doneness]?.text = if (temp > 0) "${tempLazy.value}°" else resources.getString(R.string.n_a)
                    }

                    GrillGuideTable.table[GrillGuideTable.MeatType.Pork]?.forEach { (doneness, temp) ->
                        val tempLazy = lazy { displayValue(temp, scale) }
                        porkButtons[doneness]?.text = if (temp > 0) "${tempLazy.value}°" else resources.getString(R.string.n_a)
                    }

                    GrillGuideTable.table[GrillGuideTable.MeatType.Chicken]?.forEach { (doneness, temp) ->
                        val tempLazy = lazy { displayValue(temp, scale) }
                        chickenButtons[doneness]?.text = if (temp > 0) "${tempLazy.value}°" else resources.getString(R.string.n_a)
                    }

                    GrillGuideTable.table[GrillGuideTable.MeatType.Lamb]?.forEach { (doneness, temp) ->
                        val tempLazy = lazy { displayValue(temp, scale) }
                        lambButtons[doneness]?.text = if (temp > 0) "${tempLazy.value}°" else resources.getString(R.string.n_a)
                    }

                    GrillGuideTable.table[GrillGuideTable.MeatType.Fish]?.forEach { (doneness, temp) ->
                        val tempLazy = lazy { displayValue(temp, scale) }
                        fishButtons[doneness]?.text = if (temp > 0) "${tempLazy.value}°" else resources.getString(R.string.n_a)
                    }
                }
            }
        }
    }

    /**
     * Table values are treated as Fahrenheit; 5 * (160 - 32) = 640 in Int, then 640 / 9.0 = 71.1,
     * which rounds to 71.
     */
    private fun toCelsius(fahrenheit: Int): Int {
        return (5 * (fahrenheit - 32) / 9.0f).roundToInt()
    }

    /**
     * The when is exhaustive over the enum without an else, so adding a scale constant needs a new
     * branch here before it compiles.
     */
    private fun displayValue(temperature: Int, scale: FMTBLERepository.TEMPERATURE_SCALE): Int {
        return when (scale) {
            FMTBLERepository.TEMPERATURE_SCALE.CELSIUS -> toCelsius(temperature)
            FMTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT -> temperature
        }
    }
}
