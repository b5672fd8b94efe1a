/*
 * Returns a lambda that yields the host activity's default view-model factory, resolved only when
 * the lambda is invoked.
 */
package com.NorneRel.Device.ELT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

    fun activityFactoryProducer(fragment: Fragment): () -> ViewModelProvider.Factory {
        return {
            fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
