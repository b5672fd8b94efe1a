package com.NorneRel.Device.FMT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * [ViewModelStore] owned by the parent activity. Throws an [IllegalStateException] through
 * [Fragment.requireActivity] if the fragment is not attached to an activity.
 */
class ActivityViewModelStoreProducer(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Read on every call, not cached, so it follows the activity the fragment is attached to
        // now.
        return fragment.requireActivity().viewModelStore
    }
}
