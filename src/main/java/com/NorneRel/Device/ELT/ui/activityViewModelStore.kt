package com.NorneRel.Device.ELT.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Returns the ViewModelStore of the activity hosting this fragment.
 */
fun activityViewModelStore(fr: Fragment): ViewModelStore = fr.requireActivity().viewModelStore
