/*
 * Supplies view-model creation extras scoped to the host activity.
 */
package com.NorneRel.Device.ELT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

    fun activityExtrasProducer(
        extrasProducer: (() -> CreationExtras)?,
        fragment: Fragment
    ): () -> CreationExtras {
        return {
            // Runs on each call and uses the activity's defaults only when no producer is given;
            // requireActivity throws if the fragment is detached.
            extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
