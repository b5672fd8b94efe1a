package com.NorneRel.Device.FMT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Default [ViewModelProvider.Factory] owned by the parent activity. Throws an
 * [IllegalStateException] through [Fragment.requireActivity] if the fragment is not attached
 * to an activity.
 */
class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    /**
     * Looked up on each call, so calling before the fragment attaches throws instead of returning
     * a stale factory.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
