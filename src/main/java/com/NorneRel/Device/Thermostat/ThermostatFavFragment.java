/*
 * Shows a full-screen, blurred dialog of five preset buttons and hands the chosen preset back to
 * the host activity. All buttons share one click handler. It maps the view id to "thermo_eco",
 * "thermo_icecream", "thermo_favourite", "thermo_hotdog" or "thermo_nfc", passes that symbol to
 * the activity through ThermoFavDialogListener and then dismisses the dialog. The blur engine is
 * configured in onCreate and then driven by onResume, onDismiss and onDestroy. The host activity
 * must implement ThermoFavDialogListener, because the handler casts it without a check.
 */
package com.NorneRel.Device.Thermostat;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.NorneRel.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;

/***
 *
 * fragment for thermostat favourite mode setting.
 *
 */
public class ThermostatFavFragment extends DialogFragment {
    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = this.getClass().getSimpleName();
    // store icon resources
    private ImageButton eco;
    private ImageButton icecream;
    private ImageButton fav;
    private ImageButton hotdog;
    private ImageButton nfc;

    // blur
    private BlurDialogEngine mBlurEngine;

    public static ThermostatFavFragment newInstance(String title) {
        ThermostatFavFragment fragment = new ThermostatFavFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine blurs with radius 8 and an 8x downscale, includes the action bar, does not
        // use RenderScript and has debug output on; these settings apply to every later blur.
        mBlurEngine = new BlurDialogEngine(getActivity());
        mBlurEngine.setBlurRadius(8);
        mBlurEngine.setDownScaleFactor(8.0f);
        mBlurEngine.debug(true);
        mBlurEngine.setBlurActionBar(true);
        mBlurEngine.setUseRenderScript(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_therm_fav_setting, container);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init the button resources
        eco = (ImageButton) view.findViewById(R.id.thermo_fav_eco);
        // Each button gets its own listener object, but all listeners behave the same and dispatch
        // on the clicked view's id.
        eco.setOnClickListener(thermoFavFragIconOnClick());
        icecream = (ImageButton) view.findViewById(R.id.thermo_fav_icecream);
        icecream.setOnClickListener(thermoFavFragIconOnClick());
        fav = (ImageButton) view.findViewById(R.id.thermo_fav_fav);
        fav.setOnClickListener(thermoFavFragIconOnClick());
        hotdog = (ImageButton) view.findViewById(R.id.thermo_fav_hotdog);
        hotdog.setOnClickListener(thermoFavFragIconOnClick());
        nfc = (ImageButton) view.findViewById(R.id.thermo_fav_nfc);
        nfc.setOnClickListener(thermoFavFragIconOnClick());

    }

    private View.OnClickListener thermoFavFragIconOnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts empty; since the listener is attached only to the five buttons, each
                // click sets one of the five symbols before the symbol is sent.
                String symbolic_name = "";
                switch(view.getId()){
                    case R.id.thermo_fav_eco:
                        symbolic_name = "thermo_eco";
                        Log.e(TAG, "onClickCustomMode: eco on click");

                        break;
                    case R.id.thermo_fav_icecream:
                        symbolic_name = "thermo_icecream";
                        Log.e(TAG,"onClickCustomMode: icecream ");

                        break;
                    case R.id.thermo_fav_fav:
                        symbolic_name = "thermo_favourite";
                        Log.e(TAG,"onClickCustomMode: favourite");

                        break;
                    case R.id.thermo_fav_hotdog:
                        symbolic_name = "thermo_hotdog";
                        Log.e(TAG,"onClickCustomMode: hotdog");
                        break;
                    case R.id.thermo_fav_nfc:
                        symbolic_name = "thermo_nfc";
                        Log.e(TAG,"onClickCustomMode: nfc");


                        break;
                }
                // Return the selected mode back to activity through the implemented listener
                ThermoFavDialogListener listener = (ThermoFavDialogListener) getActivity();
                // The activity receives the symbol before dismiss runs, so it can act while the
                // dialog is still showing; a host that does not implement the interface fails at
                // the cast with ClassCastException.
                listener.onFinishFavDialog(symbolic_name);
                // Close the dialog and return back to the parent activity
                dismiss();
            }
        };
    }
    @Override
    public void onResume() {
        // Setting both window dimensions to MATCH_PARENT makes the dialog fill the screen;
        // getDialog is dereferenced here without a null check.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
        // The blur is applied after the window has been resized and the superclass has resumed.
        mBlurEngine.onResume(getRetainInstance());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The engine removes its blur whenever the dialog closes, whether through a button click
        // or any other way.
        mBlurEngine.onDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the engine together with the fragment.
        mBlurEngine.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            // Clearing the dismiss message stops the dialog, when it is torn down with the view,
            // from sending the message that would call onDismiss.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
    // Definition of the listener interface
    public interface ThermoFavDialogListener {
        // Implemented by the parent activity
        void onFinishFavDialog(String inputText);
    }
}
