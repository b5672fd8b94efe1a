/*
 * Returns a lambda giving the host activity's view-model store, so fragments can share
 * activity-scoped view models.
 */
package com.NorneRel.Device.ELT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

    fun activityStoreProducer(fragment: Fragment): () -> ViewModelStore {
        return {
            fragment.requireActivity().viewModelStore
        }
    }
