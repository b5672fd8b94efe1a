/*
 * Right-side twin of the OTA handler: it marks the right OTA state CONNECTED and then calls
 * setOTAModeRight, or marks it NOT_CONNECTED.
 */
package com.NorneRel.Device.ELT.viewmodel

internal class OtaRightUpdater(
    private val dual: ELTViewModelDual
) {
    operator fun invoke(isOtaMode: Boolean) {
        if (isOtaMode) {
            dual._otaStateRight.value =
                ELTViewModelDual.OTA_STATE_RIGHT.CONNECTED   // OTA 진입됨
            dual.setOTAModeRight()
        } else if (!isOtaMode) {
            dual._otaStateRight.value =
                ELTViewModelDual.OTA_STATE_RIGHT.NOT_CONNECTED // OTA X
        }
    }
}
