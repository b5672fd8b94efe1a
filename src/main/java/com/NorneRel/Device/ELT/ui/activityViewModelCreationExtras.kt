package com.NorneRel.Device.ELT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Returns the extras from the given producer, falling back to the
 * hosting activity's default creation extras.
 */
fun activityViewModelCreationExtras(fr: Fragment, extrasProducer: (() -> CreationExtras)?): CreationExtras =
    extrasProducer?.invoke() ?: fr.requireActivity().defaultViewModelCreationExtras
