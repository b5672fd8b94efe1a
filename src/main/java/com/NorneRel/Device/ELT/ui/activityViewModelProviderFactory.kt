package com.NorneRel.Device.ELT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Returns the default ViewModel factory of the activity hosting this fragment.
 */
fun activityViewModelProviderFactory(fr: Fragment): ViewModelProvider.Factory = fr.requireActivity().defaultViewModelProviderFactory
