/*
 * Shows alert dialogs whose confirm button passes a caller-chosen task name to applyUserChoice,
 * while the back key passes TASK_DO_NOTHING. One displayAlert overload uses the activity given to
 * the constructor and adds a Cancel button. The other takes its own Context and shows only the
 * confirm button. In applyUserChoice only TASK_DO_NOTHING has its own case, and every other name
 * ends in an error log.
 */
package com.NorneRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

public class PopupHandler {
    /**
     * Only the one-argument constructor sets this; after the no-argument constructor it stays
     * null, so such instances should use the overload that takes a Context.
     */
    private Activity callerActivity;

    /**
     * No case in applyUserChoice matches this name, so it reaches the default branch and is only
     * logged.
     */
    public static final String TASK_LOG_OUT ="Task log out";
    public static final String TASK_DO_NOTHING ="Do Nothing";

    public PopupHandler(Activity callerActivity) {
        this.callerActivity = callerActivity;
    }

    public PopupHandler() {
    }

    public void displayAlert(final String title, final String message, String buttonTag, final String taskName){

        // Cancel has a null listener, so tapping it just dismisses the dialog; only the positive
        // button, labelled with buttonTag, forwards taskName.
        AlertDialog img = new AlertDialog.Builder(callerActivity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("Cancel", null)
                .setPositiveButton(buttonTag, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        System.out.println("SSS Yes button clicked.");
                        applyUserChoice(taskName);
                    }

                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        // The dialog calls onKey for both the key-down and key-up events, so one
                        // back press runs applyUserChoice(TASK_DO_NOTHING) twice.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            applyUserChoice(TASK_DO_NOTHING);
                        }
                        // Returning true for every key marks it consumed, so back never dismisses
                        // the dialog by default and other keys are swallowed too.
                        return true;
                    }
                })
                .show();
    }

    public void applyUserChoice(String taskName) {
        System.out.println("SSS task name = " + taskName);
        // A switch on a String throws NullPointerException when taskName is null.
        switch (taskName) {
            case TASK_DO_NOTHING:
                System.out.println("SSS Customer confirmed to do nothing.");
                return;
            default:
                Log.e("SSS"," SSS There is unknown task name entered. Please check display dialog/alert methods.");
        }
    }

    /**
     * Only one button, no cancel option.
     */
    public void displayAlert(Context context, final String title, final String message, String buttonTag, final String taskName){
        // Does not use callerActivity, so it also works on instances made with the no-argument
        // constructor.
        AlertDialog img = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonTag, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        System.out.println("SSS Yes button clicked.");
                        applyUserChoice(taskName);
                    }

                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            applyUserChoice(TASK_DO_NOTHING);
                        }
                        return true;
                    }
                })
                .show();
    }
}
