package com.NorneRel.Device.ELT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Provides the [ViewModelStore] of the fragment's activity,
 * so that view models are shared with the activity.
 *
 * @param thisActivityViewModels the fragment whose activity's store is used.
 */
class ActivityViewModelStoreProvider(
	private val thisActivityViewModels: Fragment,
) : () -> ViewModelStore {
	/**
	 * Throws if the fragment is not attached to an activity, as requireActivity does.
	 */
	override fun invoke(): ViewModelStore = thisActivityViewModels.requireActivity().viewModelStore
}
