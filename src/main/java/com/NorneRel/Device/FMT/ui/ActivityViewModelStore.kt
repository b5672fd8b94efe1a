package com.NorneRel.Device.FMT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Retrieve the activity's view model store
 */
fun activityViewModelStore(fragment: Fragment): () -> ViewModelStore {
    // The activity is looked up only when invoked, so the fragment must be attached by then.
    return { fragment.requireActivity().viewModelStore }
}
