package com.NorneRel.Device.ELT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Provides the [CreationExtras] for a view model shared with the fragment's activity.
 * The producer is attempted to be executed first.
 * If it is missing or its result is null, the fragment's activity's [CreationExtras] will be returned instead.
 *
 * @param extrasProducer the function that produces the [CreationExtras] for the ViewModel being created.
 * @param thisActivityViewModels the fragment whose activity's extras are used as fallback.
 */
class ActivityCreationExtrasProvider(
	private val extrasProducer: (() -> CreationExtras?)?,
	private val thisActivityViewModels: Fragment,
) : () -> CreationExtras {
	/**
	 * Falls back when the producer is absent or returns null. Only that fallback needs an attached
	 * fragment; otherwise requireActivity throws.
	 */
	override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
}
