package com.NorneRel.Device.Blind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Shows dialogs for BlindActivity and routes the positive choices back through applyUserChoice.
 */
public class DialogHandler {
    /**
     * The "SSS" suffix makes these log lines share a common marker with the System.out traces.
     */
    final String TAG = this.getClass().getSimpleName()+"SSS";

    private BlindActivity blindActivity;

    public static final String TASK_GO_BACK = "GO BACK";
    public static final String TASK_DO_NOTHING = "DO NOTHING";


    /**
     * Task names passed to applyUserChoice. They must equal these constants exactly, because the
     * switch compares the strings.
     */
    public static final String TASK_ENABLE_GOOGLE_ASSIST = "Enable Google assist" ;
    public static final String TASK_DISABLE_GOOGLE_ASSIST = "Disable Google assist" ;
    public static final String TASK_ENABLE_ALEXA = "Enable Alexa" ;
    /**
     * Constructor
     */

    public DialogHandler(BlindActivity activity){
        this.blindActivity = activity;
    }


    /**
     * Display a message Dialog - with single button {"OK"}
     */
    public void displayConfirmation(final String title, final String msg){

        new AlertDialog.Builder(blindActivity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK",null)
                .show();

    }


    /**
     * Display a message Dialog - with single button {"OK"} using the given activity
     */
    public static void displayConfirmation(Activity activity, final String title, final String msg){
            // Static variant for callers that are not a BlindActivity. The dialog only has an OK
            // button, with no callback.
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton("OK",null)
                    .show();
    }



    /**
     * Display dialog for confirmation
     * @param title of dialog
     * @param msg message
     * @param posButtonName name of "Positive" button
     * @param performTask   after tapping
     */

    public void displayAlert(final String title,
                              final String msg,
                              String posButtonName,
                              final String performTask){

        // This alert has no negative button. The key listener below is the only other way out of
        // it.
        AlertDialog.Builder alertDialog =  new AlertDialog.Builder(blindActivity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(posButtonName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("SSS Yes button clicked.");
                        applyUserChoice(performTask);
                    }
                })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                            // Back closes the dialog and is also forwarded to the activity.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                arg0.dismiss();
                                blindActivity.onBackPressed();
                            }
                            // Returning true consumes every key event, including keys other than
                            // Back.
                            return true;
                        }
                    });

        alertDialog.show();


    }





    /**
     * Display a dialog to user for confirmation
     *
     * @param title     of dialog
     * @param msg       of dialog
     * @param posButtonName   name of positive button on dialog
     * @param performTask   to perform if user presses the positive button
     */
    public void displayDialog
            (String title,
             String msg,
             String posButtonName,
             final String performTask){

        new AlertDialog.Builder(blindActivity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(posButtonName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("SSS Yes button clicked.");
                        applyUserChoice(performTask);
                    }
                })
                .setNegativeButton("Not Now",null)
                .show();


    }


    /**
     * Display a dialog to user for confirmation for Google Assist
     *
     * @param posButtonName   name of positive button on dialog
     */
    public void displayDialogGoogleAssist(String posButtonName, String negativeButtonName){

        // The positive button maps to the enable task and the negative button to the disable task.
        // "NOT NOW" dismisses the dialog without a task.
        new AlertDialog.Builder(blindActivity)
                .setTitle("Google Assist Configuration")
                .setMessage(
                        "To enable this device in google assistance, please press "+posButtonName+".\n\n" +
                                "To disable this device in google assistance, please press "+ negativeButtonName+".\n\n"

                )
                .setPositiveButton(posButtonName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("SSS Yes button clicked.");
                        applyUserChoice(DialogHandler.TASK_ENABLE_GOOGLE_ASSIST);
                    }
                })
                .setNegativeButton(negativeButtonName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("SSS NO button clicked.");
                        applyUserChoice(DialogHandler.TASK_DISABLE_GOOGLE_ASSIST);
                    }
                })
                .setNeutralButton("NOT NOW", null)
                .show();


    }





    /**
     * Apply user choice depend upon task name
     * @param task_name name of task according to user choice
     */
    public void applyUserChoice(String task_name){
        // A null task name throws. An unknown name is only logged. Only TASK_GO_BACK acts on the
        // activity.
        switch (task_name){

            case TASK_GO_BACK: blindActivity.onBackPressed(); break;
            case TASK_DO_NOTHING: break;
            case TASK_ENABLE_GOOGLE_ASSIST: break;
            case TASK_DISABLE_GOOGLE_ASSIST: break;
            case TASK_ENABLE_ALEXA : break;

            default: Log.e(TAG, "applyUserChoice: INVALID TASK NAME" );
        }

    }



}
