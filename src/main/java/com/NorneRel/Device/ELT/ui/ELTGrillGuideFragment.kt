/*
 * Shows a grill guide screen: a grid of five meat rows by four doneness columns, laid over a
 * background image scaled to the display width, from which the user picks a target probe
 * temperature. onViewCreated first scales the background and moves each row to its fixed fraction
 * of the scaled height. It then attaches one shared click listener and starts a coroutine that
 * relabels every button each time the view model's temperature scale emits. Labels come from
 * GrillGuideTable values, which are treated as Fahrenheit and converted when the scale is Celsius.
 * Tapping a labelled button sends its digits to the view model and pops this fragment, and OK pops
 * it without a choice.
 */
package com.NorneRel.Device.ELT.ui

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
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.viewmodel.ELTViewModel
import com.NorneRel.Device.FMT.constant.GrillGuideTable
import com.NorneRel.R
import com.NorneRel.databinding.FragmentFmtGrillGuideBinding
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class ELTGrillGuideFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentFmtGrillGuideBinding

    /**
     * Scoped to the host activity, so the temperature chosen here reaches every other screen that
     * uses the same activity's ELTViewModel.
     */
    private val viewModel: ELTViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentFmtGrillGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run after inflation, because it reads the intrinsic size of the background drawable
        // set by the layout.
        scale()

        setButtonsOnClickListener()

        initGrillGuideValues()

        binding.btnFmtGrillGuideOk.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    private fun scale() {
        // One factor is computed and shared, so the image and the button rows stay aligned to the
        // same scaled height.
        val scale = getScale()

        scaleBackground(scale)

        relocateButtons(scale)
    }

    /**
     * Full display width in pixels divided by the drawable's natural width: with a 1080 px screen
     * and a 720 px image the factor is 1.5.
     */
    private fun getScale(): Float {
        val displayWidth = Resources.getSystem().displayMetrics.widthPixels
        val imageWidth = binding.ivFmtGrillGuideBackground.drawable.intrinsicWidth
        return displayWidth.toFloat() / imageWidth
    }

    /**
     * setScale replaces the whole matrix with a uniform scale and no translation, so the image is
     * anchored at its top-left corner; ImageView uses this matrix only when its scaleType is
     * MATRIX.
     */
    private fun scaleBackground(scale: Float) {
        val background = binding.ivFmtGrillGuideBackground
        val backgroundMatrix = background.imageMatrix.apply {
            setScale(scale, scale)
        }
        background.imageMatrix = backgroundMatrix
    }

    // Places each meat row at its relative height on the scaled background image
    private fun relocateButtons(scale: Float) {
        // Example: an intrinsic height of 1600 at scale 1.5 gives 2400 px, so the beef row lands
        // at 2400 × 0.222 = 532.8 px.
        val backgroundHeight = binding.ivFmtGrillGuideBackground.drawable.intrinsicHeight * scale

        // Each fraction is a fixed share of the image height, and all four buttons of a row get
        // the same y; their x positions come from the layout.
        val beefTarget = 0.222f
        val beefY = backgroundHeight * beefTarget
        binding.btnBeefRare.y = beefY
        binding.btnBeefMediumRare.y = beefY
        binding.btnBeefMedium.y = beefY
        binding.btnBeefWellDone.y = beefY

        val porkTarget = 0.303f
        val porkY = backgroundHeight * porkTarget
        binding.btnPorkRare.y = porkY
        binding.btnPorkMediumRare.y = porkY
        binding.btnPorkMedium.y = porkY
        binding.btnPorkWellDone.y = porkY

        val chickenTarget = 0.386f
        val chickenY = backgroundHeight * chickenTarget
        binding.btnChickenRare.y = chickenY
        binding.btnChickenMediumRare.y = chickenY
        binding.btnChickenMedium.y = chickenY
        binding.btnChickenWellDone.y = chickenY

        val lambTarget = 0.468f
        val lambY = backgroundHeight * lambTarget
        binding.btnLambRare.y = lambY
        binding.btnLambMediumRare.y = lambY
        binding.btnLambMedium.y = lambY
        binding.btnLambWellDone.y = lambY

        val fishTarget = 0.549f
        val fishY = backgroundHeight * fishTarget
        binding.btnFishRare.y = fishY
        binding.btnFishMediumRare.y = fishY
        binding.btnFishMedium.y = fishY
        binding.btnFishWellDone.y = fishY
    }

    private fun setButtonsOnClickListener() {
        // A single listener serves all twenty buttons and works only from the tapped button's
        // current label.
        val buttonOnclickListener = View.OnClickListener { view ->
            val btn = (view as MaterialButton)

            // Cells with no value show the n_a string, which has no degree sign, so tapping one
            // does nothing and the guide stays open.
            if (!btn.text.contains('°'))
                return@OnClickListener

            // Keeps only the digits, so "63°" becomes "63". The value is in whichever scale the
            // label was drawn in, and a minus sign would be lost.
            val temperature = btn.text.filter { text -> text.isDigit() }

            viewModel.updateProbeTemperatureFeedbackForGrillGuide(temperature)

            // Pops only after the view model has been told, so the screen underneath sees the new
            // target.
            parentFragmentManager.popBackStack()
        }

        binding.btnBeefRare.setOnClickListener(buttonOnclickListener)
        binding.btnBeefMediumRare.setOnClickListener(buttonOnclickListener)
        binding.btnBeefMedium.setOnClickListener(buttonOnclickListener)
        binding.btnBeefWellDone.setOnClickListener(buttonOnclickListener)

        binding.btnPorkRare.setOnClickListener(buttonOnclickListener)
        binding.btnPorkMediumRare.setOnClickListener(buttonOnclickListener)
        binding.btnPorkMedium.setOnClickListener(buttonOnclickListener)
        binding.btnPorkWellDone.setOnClickListener(buttonOnclickListener)

        binding.btnChickenRare.setOnClickListener(buttonOnclickListener)
        binding.btnChickenMediumRare.setOnClickListener(buttonOnclickListener)
        binding.btnChickenMedium.setOnClickListener(buttonOnclickListener)
        binding.btnChickenWellDone.setOnClickListener(buttonOnclickListener)

        binding.btnLambRare.setOnClickListener(buttonOnclickListener)
        binding.btnLambMediumRare.setOnClickListener(buttonOnclickListener)
        binding.btnLambMedium.setOnClickListener(buttonOnclickListener)
        binding.btnLambWellDone.setOnClickListener(buttonOnclickListener)

        binding.btnFishRare.setOnClickListener(buttonOnclickListener)
        binding.btnFishMediumRare.setOnClickListener(buttonOnclickListener)
        binding.btnFishMedium.setOnClickListener(buttonOnclickListener)
        binding.btnFishWellDone.setOnClickListener(buttonOnclickListener)
    }

    private fun toCelsius(value: Int): Int {
        // Integer subtraction and multiplication, then float division, then rounding half up: 145
        // °F gives (113 × 5) / 9 = 62.78, which becomes 63.
        return ((value - 32) * 5 / 9f).roundToInt()
    }

    // Table values are in Fahrenheit
    private fun displayValue(value: Int, scale: ELTBLERepository.TEMPERATURE_SCALE): Int {
        // Written as an exhaustive when over the enum, so adding a scale constant will not compile
        // until it is handled here.
        return when (scale) {
            ELTBLERepository.TEMPERATURE_SCALE.CELSIUS -> toCelsius(value)
            ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT -> value
        }
    }

    private fun initGrillGuideValues() {
        // Each map links a doneness to its button in one row; a table entry whose key has no
        // button here is skipped by the forEach below.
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

        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        // repeatOnLifecycle restarts it on every STARTED, and collectLatest abandons an unfinished
        // relabel when a newer scale arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.temperatureScale.collectLatest { scale ->
                    GrillGuideTable.table[GrillGuideTable.MeatType.Beef]?.forEach { doneness ->
                        val value by lazy {
                            // Lazy, so the conversion runs only when the label actually shows a
                            // number, that is, only for positive table values.
                            displayValue(doneness.value, scale)
                        }
                        val btn = beefButtons[doneness.key] ?: return@forEach

                        // With scale CELSIUS and a table value of 145 the label is "63°"; a value
                        // of 0 or less shows the n_a string, which the click listener then
                        // ignores.
                        btn.text = if (doneness.value > 0) "$value°" else getString(R.string.n_a)
                    }

                    // The pork, chicken, lamb and fish blocks repeat the beef logic, each against
                    // its own button map.
                    GrillGuideTable.table[GrillGuideTable.MeatType.Pork]?.forEach { doneness ->
                        val value by lazy {
                            displayValue(doneness.value, scale)
                        }
                        val btn = porkButtons[doneness.key] ?: return@forEach

                        btn.text = if (doneness.value > 0) "$value°" else getString(R.string.n_a)
                    }

                    GrillGuideTable.table[GrillGuideTable.MeatType.Chicken]?.forEach { doneness ->
                        val value by lazy {
                            displayValue(doneness.value, scale)
                        }
                        val btn = chickenButtons[doneness.key] ?: return@forEach

                        btn.text = if (doneness.value > 0) "$value°" else getString(R.string.n_a)
                    }

                    GrillGuideTable.table[GrillGuideTable.MeatType.Lamb]?.forEach { doneness ->
                        val value by lazy {
                            displayValue(doneness.value, scale)
                        }
                        val btn = lambButtons[doneness.key] ?: return@forEach

                        btn.text = if (doneness.value > 0) "$value°" else getString(R.string.n_a)
                    }

                    GrillGuideTable.table[GrillGuideTable.MeatType.Fish]?.forEach { doneness ->
                        val value by lazy {
                            displayValue(doneness.value, scale)
                        }
                        val btn = fishButtons[doneness.key] ?: return@forEach

                        // The last row is written inside the same collection, so all five rows
                        // always show the same scale.
                        btn.text = if (doneness.value > 0) "$value°" else getString(R.string.n_a)
                    }
                }
            }
        }
    }
}
