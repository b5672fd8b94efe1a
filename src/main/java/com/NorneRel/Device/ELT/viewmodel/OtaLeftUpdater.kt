/*
 * Records whether the left device reported OTA mode, and on entry tells the view model to switch
 * the left side into OTA mode.
 */
package com.NorneRel.Device.ELT.viewmodel

internal class OtaLeftUpdater(
    private val dual: ELTViewModelDual
) {
    operator fun invoke(isOtaMode: Boolean) {
        if (isOtaMode) {
            dual._otaState.value =
                ELTViewModelDual.OTA_STATE.CONNECTED     // OTA 진입됨
            dual.setOTAModeLeft()
        } else if (!isOtaMode) {
            dual._otaState.value = ELTViewModelDual.OTA_STATE.NOT_CONNECTED // OTA X
        }
    }
}
