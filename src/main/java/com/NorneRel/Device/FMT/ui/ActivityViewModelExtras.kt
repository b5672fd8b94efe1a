package com.NorneRel.Device.FMT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Retrieve the extras to use for view model creation, falling back to the activity's defaults
 */
fun activityViewModelExtras(extrasProducer: (() -> CreationExtras)?, fragment: Fragment): () -> CreationExtras {
    // A supplied producer wins; only a null producer falls back to the activity's defaults.
    return { extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras }
}
