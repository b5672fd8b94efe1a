/*
 * Maps each connection state onto the main fragment's UI: the spinning circle shows while
 * connecting and hides when connected or in any other state.
 */
package com.NorneRel.Device.ELT.ui

import android.view.View

import com.NorneRel.Device.ELT.viewmodel.ELTViewModel.CONNECT_STATE

class ConnectStateHandler(private val fragment: ELTMainFragment) {
    fun handle(state: CONNECT_STATE) {
        when (state) {
            CONNECT_STATE.CONNECTING ->
                fragment.binding.spinningCircle.visibility = View.VISIBLE

            CONNECT_STATE.CONNECTED ->
                fragment.binding.spinningCircle.visibility = View.GONE

            // On failure the spinner's visibility is left as it was and only the fail dialog
            // opens.
            CONNECT_STATE.CONNECTED_FAIL ->
                fragment.showConnectionFailDialog()

            // 其他状态统一隐藏加载圈
            else ->
                fragment.binding.spinningCircle.visibility = View.GONE
        }
    }
}
