package com.NorneRel.Device.Blind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Same dialogs as DialogHandler, bound to BlindActivityFirebug. It has no static
 * displayConfirmation variant.
 */
public class DialogHandlerFBM {
    final String TAG = this.getClass().getSimpleName()+"SSS";

    private BlindActivityFirebug blindActivity;

    /**
     * The values equal those in DialogHandler, so task names can be shared between the two
     * handlers.
     */
    public static final String TASK_GO_BACK = "GO BACK";
    public static final String TASK_DO_NOTHING = "DO NOTHING";


    public static final String TASK_ENABLE_GOOGLE_ASSIST = "Enable Google assist" ;
    public static final String TASK_DISABLE_GOOGLE_ASSIST = "Disable Google assist" ;
    public static final String TASK_ENABLE_ALEXA = "Enable Alexa" ;
    /**
     * Constructor
     */

    public DialogHandlerFBM(BlindActivityFirebug activity){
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

        // The alert offers only the positive button. Back key handling is done by the listener
        // below.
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
                        // Back, once released, closes the dialog and goes to BlindActivityFirebug's
                        // own back handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            arg0.dismiss();
                            blindActivity.onBackPressed();
                        }
                        // True is returned for every key, so the dialog handles no key presses of
                        // its own.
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

        // Positive enables and negative disables. The neutral "NOT NOW" closes the dialog without
        // calling applyUserChoice.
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
                        applyUserChoice(DialogHandlerFBM.TASK_ENABLE_GOOGLE_ASSIST);
                    }
                })
                .setNegativeButton(negativeButtonName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("SSS NO button clicked.");
                        applyUserChoice(DialogHandlerFBM.TASK_DISABLE_GOOGLE_ASSIST);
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
        // Same dispatch as DialogHandler. Only TASK_GO_BACK has an effect, unknown names are
        // logged, and null throws.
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
