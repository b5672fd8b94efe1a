/*
 * Shows alert dialogs and sends the user's choice to applyUserChoice as a task-name string. A
 * positive-button tap passes the caller's taskName, and releasing the Back key passes
 * TASK_DO_NOTHING. applyUserChoice acts only on TASK_GO_BACK, by calling onBackPressed on
 * callerActivity. Every other name is only logged. The Context overload builds its dialog on
 * mContext, but a go-back choice still goes to callerActivity.
 */
package com.obvatix

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.KeyEvent

/**
 * May be null. The first displayAlert and displayAlertJustPositiveButton build their dialogs on
 * it, and TASK_GO_BACK needs it to navigate.
 */
class PopupHandler(private var callerActivity:Activity? = null) {

    fun displayAlert(title: String?, message: String?, positiveButtonName: String?, taskName: String) {
        AlertDialog.Builder(callerActivity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
            .setTitle(title).setMessage(message)
            .setNegativeButton("Cancel", null)
            .setPositiveButton(positiveButtonName) { dialogInterface, i ->
                println("SSS Yes button clicked.")
                applyUserChoice(taskName)
            }.setOnKeyListener { dialogInterface, i, keyEvent ->
                if (i == 4 && keyEvent.action == KeyEvent.ACTION_UP) applyUserChoice(TASK_DO_NOTHING)
                false
            }.show()
    }

    /**
     * Same as displayAlert but with no Cancel button. Dismissing with Back still reports
     * TASK_DO_NOTHING.
     */
    fun displayAlertJustPositiveButton(title: String?, message: String?, positiveButtonName: String?, taskName: String) {
        AlertDialog.Builder(callerActivity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
            .setTitle(title).setMessage(message)
            .setPositiveButton(positiveButtonName) { dialogInterface, i ->
                println("SSS Yes button clicked.")
                applyUserChoice(taskName)
            }.setOnKeyListener { dialogInterface, i, keyEvent ->
                if (i == 4 && keyEvent.action == KeyEvent.ACTION_UP) applyUserChoice(TASK_DO_NOTHING)
                false
            }.show()
    }

    /**
     * Compares taskName with the companion constants, so callers must pass TASK_GO_BACK or
     * TASK_DO_NOTHING exactly.
     */
    fun applyUserChoice(taskName: String) {
        println("SSS task name = $taskName")
        if (taskName == TASK_GO_BACK) {
            if(callerActivity != null){
                callerActivity!!.onBackPressed()
            }else{
                Log.e(TAG, "No caller activity availabler when apply user's choice.")
            }

        } else if (taskName == TASK_DO_NOTHING) {
            println("SSS Customer confirmed to do nothing.")
        } else {
            // An unknown name is only logged; nothing is thrown and no action is taken.
            Log.e("SSS", " SSS There is unknown task name entered. Please check display dialog/alert methods.")
        }
    }

    /**
     * Shows a positive button only, like displayAlertJustPositiveButton. mContext is used only to
     * build the dialog.
     */
    fun displayAlert(mContext:Context?, title: String?, message: String?, positiveButtonName: String?, taskName: String) {
        AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Dialog_Alert)
            .setTitle(title).setMessage(message)
            .setPositiveButton(positiveButtonName) { dialogInterface, i ->
                println("SSS Yes button clicked.")
                applyUserChoice(taskName)
            }.setOnKeyListener { dialogInterface, i, keyEvent ->
                if (i == 4 && keyEvent.action == KeyEvent.ACTION_UP) applyUserChoice(TASK_DO_NOTHING)
                false
            }.show()
    }

    companion object{
        /**
         * Tag for the error logged when TASK_GO_BACK arrives with no caller activity.
         */
        val TAG = "SSS PopupHandler"

        const val TASK_GO_BACK = "Go Back"
        const val TASK_DO_NOTHING = "Do Nothing"

        const val PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=com.example.app&hl=en_US"
    }
}
