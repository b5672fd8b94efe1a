package com.NorneRel.Device.FMT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Retrieve the activity's view model provider factory
 */
fun activityViewModelProviderFactory(fragment: Fragment): () -> ViewModelProvider.Factory {
    // Resolved lazily; calling before the fragment is attached throws IllegalStateException.
    return { fragment.requireActivity().defaultViewModelProviderFactory }
}
