/*
 * Wraps the host activity's default ViewModel factory in a zero-argument function, so it can be
 * passed wherever a () -> ViewModelProvider.Factory is expected.
 */
package com.NorneRel.Device.ELT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

// Supplies the hosting activity's default ViewModel factory
class ActivityViewModelFactory(private val fragment: Fragment) :
    Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    public override operator fun invoke(): ViewModelProvider.Factory {
        var actryfactory = fragment.requireActivity().defaultViewModelProviderFactory
        return actryfactory
    }
}
