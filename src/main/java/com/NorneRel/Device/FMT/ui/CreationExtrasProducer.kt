/*
 * Supplies CreationExtras for a ViewModel lookup, preferring the caller's producer.
 */
package com.NorneRel.Device.FMT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    /**
     * The activity's default extras are used only when no producer is given; requireActivity
     * throws if the fragment is detached.
     */
    override fun invoke() = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
