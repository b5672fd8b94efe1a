/*
 * Shows a full-screen, blurred dialog for thermostat settings: the temperatures of four custom
 * modes, a Celsius or Fahrenheit choice, and a picker for the favourite temperature. newInstance
 * packs a JSON configuration, the display unit (0 Fahrenheit, 1 Celsius) and the model into the
 * arguments, and onViewCreated parses the JSON into one ThermoConfigurationGson that later clicks
 * and picker changes keep editing. Each change goes to the hosting activity, which must implement
 * ThermoSetDialogListener, as the whole configuration re-serialized to JSON; a unit click also
 * reports the new unit and closes the dialog.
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
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.NorneRel.Device.Thermostat.ThermostatModel.ThermostatModel;
import com.NorneRel.Device.Thermostat.ThermostatModel.ThermostatSMT770;
import com.NorneRel.R;
import com.google.gson.Gson;
import com.torvoto.ViewHelper.CustomWizardPage.ui.CustomNumberPicker2Thermo;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;

public class ThermostatSettingFragment extends DialogFragment {

    private final String TAG = "ThermostatSettingFrag";

    /**
     * Created in onCreate and driven from the resume, dismiss and destroy callbacks below.
     */
    private BlurDialogEngine mBlurEngine;

    private CustomNumberPicker2Thermo setting_fav_degree_picker;

    private ThermoSetDialogListener listener;

    /**
     * Parsed once from the config_set argument and then edited in place, so each JSON sent to the
     * listener carries every earlier edit made in this dialog.
     */
    private ThermoConfigurationGson thermoConfigurationGson;
    Gson gson  = new Gson();

    /**
     * onDegreeUnitUpdate receives 1 for Celsius or 0 for Fahrenheit, the same codes as the
     * degree_unit argument; onSettingDialogUpdate receives the full configuration as JSON.
     */
    public interface ThermoSetDialogListener {
        void onDegreeUnitUpdate(int tempDegreeUnit);
        void onSettingDialogUpdate(String value);
    }

    /**
     * Values go into the arguments Bundle rather than fields so Android can restore them when it
     * recreates the fragment; the model travels as a Serializable, and a degree_unit of -1 leaves
     * both unit buttons unchecked.
     */
    public static ThermostatSettingFragment newInstance(String title, String Modes_set, int degree_unit, ThermostatModel thermostatModel) {
        ThermostatSettingFragment thermoset = new ThermostatSettingFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("config_set", Modes_set);
        args.putInt("degree_unit", degree_unit);
        args.putSerializable("thermostat_model", thermostatModel);
        thermoset.setArguments(args);
        return thermoset;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The engine blurs the activity behind the dialog; these set radius 8, a downscale factor
        // of 8, blurring of the action bar, and no RenderScript.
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
        // Inflating through a clone of the inflater wrapped in ThermoDialogTheme styles this
        // layout with that theme without changing the activity's theme.
        return inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.ThermoDialogTheme)).inflate(R.layout.fragment_therm_setting, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int degree_unit = getArguments().getInt("degree_unit");
        String strGsonCustomConfig = getArguments().getString("config_set");
        if(strGsonCustomConfig != null){
            // config_set is the JSON form of ThermoConfigurationGson, the same form the listener
            // later receives back.
            thermoConfigurationGson = gson.fromJson(strGsonCustomConfig, ThermoConfigurationGson.class);
        }else{
            Log.e(TAG, "onViewCreated: unexpected string of Modes_set: " + strGsonCustomConfig );
        }
        ThermostatModel thermostatModel = (ThermostatModel) getArguments().getSerializable("thermostat_model");

        // The four custom-mode temperatures are shown as stored, with a degree sign and no unit
        // conversion.
        int ECO_cool_temp =  thermoConfigurationGson.getCustomMode("thermo_eco_cool", 0).getSetting_temp();
        int ECO_heat_temp =  thermoConfigurationGson.getCustomMode("thermo_eco_heat", 0).getSetting_temp();
        int ICECREAM_temp =  thermoConfigurationGson.getCustomMode("thermo_icecream", 0).getSetting_temp();
        int HOTDOG_temp =  thermoConfigurationGson.getCustomMode("thermo_hotdog", 0).getSetting_temp();

        // Init modes processing
        ((TextView)view.findViewById(R.id.thermo_setting_tv_ecocool_temp)).setText( ECO_cool_temp + "°");
        ((TextView)view.findViewById(R.id.thermo_setting_tv_ecoheat_temp)).setText( ECO_heat_temp +"°");
        ((TextView)view.findViewById(R.id.thermo_setting_tv_hotdog_temp)).setText( HOTDOG_temp +"°");
        ((TextView)view.findViewById(R.id.thermo_setting_tv_icecream_temp)).setText( ICECREAM_temp +"°");


        // Display units option buttons processing
        RadioButton tvCel = (RadioButton)view.findViewById(R.id.thermo_setting_degree_cel);
        RadioButton tvFah = (RadioButton)view.findViewById(R.id.thermo_setting_degree_fah);
        // 0 checks Fahrenheit and 1 checks Celsius; -1 and unknown values leave both buttons
        // unchecked, and unknown values are also logged.
        switch (degree_unit){
            case -1:
                break;
            case 0:
                tvFah.setChecked(true);
                break;
            case 1:
                tvCel.setChecked(true);
                break;
            default:
                Log.e(TAG, "onViewCreated: unexpected degree_unit value : " + degree_unit );
                break;
        }

        // Anonymous listeners need an effectively final variable; this copy is taken before the
        // fallback below, so the click handlers get the model exactly as read from the arguments.
        final ThermostatModel finalThermostatModel = thermostatModel;
        tvCel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRadioButtonClicked(v, finalThermostatModel);
            }
        });
        tvFah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRadioButtonClicked(v, finalThermostatModel);
            }
        });

        if (thermostatModel == null) {
            // fall back to the default model
            Log.e(TAG, "onViewCreated: thermostat model is null, use default one SMT770" );
            thermostatModel = new ThermostatSMT770();
        }

        // Config the favourite degree picker
        setting_fav_degree_picker = (CustomNumberPicker2Thermo)view.findViewById(R.id.thermo_setting_favourite_degree_picker);
        // Bounds follow the display unit, for example 6 to 35 for Celsius on SMT770; for any other
        // unit value the picker keeps its current limits.
        if( degree_unit == 1 ) {
            setting_fav_degree_picker.setMinValue(thermostatModel.getCel_min());
            setting_fav_degree_picker.setMaxValue(thermostatModel.getCel_max());
        } else if ( degree_unit == 0 ) {
            setting_fav_degree_picker.setMinValue(thermostatModel.getFah_min());
            setting_fav_degree_picker.setMaxValue(thermostatModel.getFah_max());
        }

        // NumberPicker needs exactly one label per value from min to max, for example 30 labels
        // for 6 to 35.
        String[] arr_value = getDisplayedDegreeString(setting_fav_degree_picker.getMinValue(), setting_fav_degree_picker.getMaxValue());
        setting_fav_degree_picker.setDisplayedValues(arr_value);


        // Throws ClassCastException if the hosting activity does not implement
        // ThermoSetDialogListener.
        listener = (ThermoSetDialogListener) getActivity();

        int last_setting_temp = thermoConfigurationGson.getCustomMode("thermo_favourite_auto", 0).getSetting_temp(); //obtain previous setting by Gson
        // With the unit set to Fahrenheit and 22 stored, the picker shows 72; with Celsius and 72
        // stored, it shows 22.
        int setting_temp = getProperSettingTemp(last_setting_temp, thermostatModel, degree_unit); // convert to proper degree_unit
        setting_fav_degree_picker.setValue(setting_temp);

        // The value is written back only when the conversion changed it: the auto favourite and
        // favourite entries 2, 3 and 4 are updated and the new JSON is sent, so the stored value
        // stays in the unit now shown. An unchanged value sends nothing.
        if(setting_temp != last_setting_temp){
            // back update
            thermoConfigurationGson.getCustomMode("thermo_favourite_auto", 0).setSetting_temp(setting_temp);
            thermoConfigurationGson.getCustomMode("thermo_favourite", 3).setSetting_temp(setting_temp);
            thermoConfigurationGson.getCustomMode("thermo_favourite", 2).setSetting_temp(setting_temp);
            thermoConfigurationGson.getCustomMode("thermo_favourite", 4).setSetting_temp(setting_temp);

            listener.onSettingDialogUpdate(gson.toJson(thermoConfigurationGson));
        }

        // Each step of the picker edits favourite entries 2, 3 and 4 and sends the whole
        // configuration again, so a fast scroll sends many updates.
        setting_fav_degree_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                thermoConfigurationGson.getCustomMode("thermo_favourite", 3).setSetting_temp(newVal);
                thermoConfigurationGson.getCustomMode("thermo_favourite", 2).setSetting_temp(newVal);
                thermoConfigurationGson.getCustomMode("thermo_favourite", 4).setSetting_temp(newVal);
                listener.onSettingDialogUpdate(gson.toJson(thermoConfigurationGson));
                // don't change Mode_temp_favourite_auto's value
            }
        });
    }

    @Override
    public void onResume() {
        // Setting both dimensions to MATCH_PARENT before super.onResume makes the dialog window
        // fill the screen.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        super.onResume();

        mBlurEngine.onResume(getRetainInstance());
    }

    /**
     * Builds the labels from min to max inclusive. In minValue + i + "°" the integer addition
     * happens first, so 6 with i = 2 gives "8°". Equal bounds give one label, and max below min
     * gives a negative array size and an exception.
     */
    private String[] getDisplayedDegreeString(int minValue, int maxValue){
        int length = maxValue-minValue +1;
        String[] arr_value = new String[length];
        for(int i = 0; i< length; i++){
            arr_value[i] = minValue +i + "°" ;
        }

        return arr_value;
    }

    /**
     * The unit of the stored value is inferred from which model range contains it, which relies on
     * the ranges not overlapping (SMT770: 6..35 and 41..95). For example, 22 with unit 0 gives 72,
     * and 72 with unit 1 gives 22. A value in neither range is returned unchanged.
     */
    private int getProperSettingTemp(int last_setting_temp, ThermostatModel thermostatModel, int degree_unit){
        // The Celsius range is tested first. A Fahrenheit value turned into Celsius is clamped to
        // the Celsius range: 41 °F gives 5, which is raised to 6. A Celsius value turned into
        // Fahrenheit is not clamped, but 6 to 35 maps to 43 to 95, inside 41 to 95 anyway.
        if( (last_setting_temp>= thermostatModel.getCel_min() ) && ( last_setting_temp<= thermostatModel.getCel_max() ) ) {
            if( degree_unit == 0 ){
                return degreeCtoF(last_setting_temp);
            }else{
                return last_setting_temp;
            }
        }else if( (last_setting_temp>= thermostatModel.getFah_min() ) && ( last_setting_temp<= thermostatModel.getFah_max() ) ){
            if( degree_unit == 1 ){
                return Math.max(thermostatModel.getCel_min(), Math.min(thermostatModel.getCel_max(), degreeFtoC(last_setting_temp)));
            }else{
                return last_setting_temp;
            }
        }else {
            Log.e(TAG, "getProperSettingTemp: last_temp value is unexpected: " + last_setting_temp );
            return last_setting_temp;
        }
    }

    //--------------------- region DegreeUnit RadioButton control
    private void onRadioButtonClicked(View view, ThermostatModel thermostatModel) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked and update the degree unit
        ThermoSetDialogListener listener = (ThermoSetDialogListener) getActivity();

        // Clicking a RadioButton never unchecks it, so checked is true even when the already
        // selected unit is clicked again, and the unit and JSON are then reported again. The unit
        // is reported before updateCustomConfigBasedOnDegree runs and the JSON is sent.
        switch(view.getId()) {
            case R.id.thermo_setting_degree_cel:
                if (checked) {
                    listener.onDegreeUnitUpdate(1);
                    thermoConfigurationGson.updateCustomConfigBasedOnDegree(thermostatModel, ThermostatOption.UNIT.THERMO_DISPLAY_UNIT_C);
                    listener.onSettingDialogUpdate(gson.toJson(thermoConfigurationGson));
                }
                break;
            case R.id.thermo_setting_degree_fah:
                if (checked) {
                    listener.onDegreeUnitUpdate(0);
                    thermoConfigurationGson.updateCustomConfigBasedOnDegree(thermostatModel, ThermostatOption.UNIT.THERMO_DISPLAY_UNIT_F);
                    listener.onSettingDialogUpdate(gson.toJson(thermoConfigurationGson));
                }
                break;
        }
        // Dismisses after any click on either unit button, including the one already checked.
        this.dismiss();
    }
    // endregion


    @Override
    public void onDismiss(DialogInterface dialog){
        super.onDismiss(dialog);
        mBlurEngine.onDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBlurEngine.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            // Clearing the dismiss message detaches the dialog's dismiss callback, so tearing down
            // the view does not deliver onDismiss to this fragment.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }


    /**
     * The result is rounded to the nearest degree: 22°C is 71.6°F and returns 72, and 6°C returns 43.
     */
    private int degreeCtoF(int celsius){
        return  Math.round((celsius* 9.0f/5.0f) + 32);
    }

    /**
     * The result is rounded to the nearest degree: 72°F is 22.2°C and returns 22, and 41°F returns 5.
     */
    private int degreeFtoC(int fahrenheit){
        return Math.round(5.0f * (fahrenheit - 32)/9.0f);
    }

}
