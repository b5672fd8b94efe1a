/*
 * Fills both devices' name labels and nickname fields. Each nickname comes from PreferenceHelper
 * under the key "<device name> nickname", with the device name passed as the second argument.
 */
package com.NorneRel.Device.ELT.ui

import com.PreferenceHelper

internal suspend fun ELTSettingsFragmentDual.showDeviceNamesAndNicknames(pair: Pair<String, String>) {

    val (left, right) = pair

    binding.tvFmtSettingsDeviceName.text          = viewModel.leftDeviceName.value
    binding.tvFmtSettingsDeviceNameRight.text = viewModel.rightDeviceName.value
    // The key is built from the view model's current left name, so a renamed device reads a
    // different key.
    binding.tvFmtSettingsNickname.setText(
        PreferenceHelper.read("%s nickname".format(viewModel.leftDeviceName.value), viewModel.leftDeviceName.value))
    binding.tvFmtSettingsNicknameRight.setText(
        PreferenceHelper.read("%s nickname".format(viewModel.rightDeviceName.value), viewModel.rightDeviceName.value))
}
