/*
 * Holds a thermostat's preset configuration: the active preset symbol, an nfc flag and a table of
 * eight CustomMode presets built from a ThermostatModel. Callers pick a preset with
 * setCustom_modes and fetch one with getCurrentCustomMode or getCustomMode to read it or edit it
 * in place. updateCustomConfigBasedOnDegree rewrites stored temperatures when the display unit
 * changes. checkIfStateMatch compares the active preset with a ThermostatOption status and reads
 * the table by position, so the table's order is part of its contract. The generic symbols
 * "thermo_eco" and "thermo_favourite" resolve to a heat, cool or auto variant chosen by the
 * thermostat's option mode.
 */
package com.NorneRel.Device.Thermostat;

import android.util.Log;

import com.NorneRel.Device.Thermostat.ThermostatModel.ThermostatModel;

public class ThermoConfigurationGson {
    /**
     * Marked transient, so serialization that honours the keyword leaves the log tag out of the
     * stored configuration.
     */
    transient private String TAG = this.getClass().getSimpleName();
    private String current_mode;
    private boolean nfc;
    /**
     * Stays null after the two-argument constructor until init runs; every lookup iterates over
     * it, so those calls need init first.
     */
    private CustomMode[] custom_modes;
    public ThermoConfigurationGson(ThermostatModel thermoModel){
        init(thermoModel);
    }
    /**
     * Sets only the mode and the nfc flag; the preset table is not built here.
     */
    public ThermoConfigurationGson(String current_mode, boolean nfc){
        this.current_mode = current_mode;
        this.nfc = nfc;
    }
    /**
     * Resets to defaults: eco as the active mode, nfc off and a newly built preset table, so any
     * edits to the previous table are discarded.
     */
    public void init(ThermostatModel thermoModel){
        //init a default set
        current_mode = "thermo_eco";
        nfc = false;
        custom_modes = initCustomModes(thermoModel);
    }
    private CustomMode[] initCustomModes(ThermostatModel termoModel)
    {
        int fan_mode = 0;
        // Entry order is fixed: icecream 0, hotdog 1, favourite heat 2, cool 3 and auto 4, eco
        // heat 5, eco cool 6, eco auto 7; checkIfStateMatch reads entries 0, 1, 4, 5 and 6 by
        // these positions. The second argument is the temperature mode (2 heat, 3 cool, 4 auto),
        // and every entry starts with degree_measure 1, the Celsius case.
        return new CustomMode[]{new CustomMode("thermo_icecream",3,termoModel.getCel_min(), 1, fan_mode),
                new CustomMode("thermo_hotdog",2,termoModel.getCel_max(), 1, fan_mode)
                // set same as auto if favourite settings are not set
                ,new CustomMode("thermo_favrourite_heat",2,20, 1, 0)
                ,new CustomMode("thermo_favrourite_cool",3,20, 1, 0)
                ,new CustomMode("thermo_favourite_auto",4,20, 1, 0)
                // default configuration for eco mode
                ,new CustomMode("thermo_eco_heat",2,18, 1, 1)
                ,new CustomMode("thermo_eco_cool",3,24, 1, 1)
                ,new CustomMode("thermo_eco_auto",4,20, 1, 1)
        };
    }
    // update degree unit, option is
    // 1 = C
    // 0 = F
    // update all settings not based on default one
    public void updateCustomConfigBasedOnDegree(ThermostatModel termoModel, int degree_unit){
        // A preset changes only when its stored unit differs from degree_unit, so a second call
        // with the same unit leaves values alone. Lookups here ignore the option mode and
        // dereference the result without a null check, so the table must already exist.
        CustomMode icecream = getCustomMode("thermo_icecream", 0);
        if(icecream.getDegree_measure() != degree_unit){
            if(degree_unit == 1) // is degree c
            {
                // Icecream is reset to the model's minimum in the new unit rather than converted,
                // so any user edit to it is replaced.
                icecream.setSetting_temp(termoModel.getCel_min());
            }
            else // is degree F
            {
                icecream.setSetting_temp(termoModel.getFah_min());
            }
            icecream.setDegree_measure(degree_unit);
        }
        CustomMode hotdog =  getCustomMode("thermo_hotdog", 0);
        if(hotdog.getDegree_measure() != degree_unit){
            if(degree_unit == 1)
            {
                // Same rule as icecream, using the model's maximum.
                hotdog.setSetting_temp(termoModel.getCel_max());
            }
            else
            {
                hotdog.setSetting_temp(termoModel.getFah_max());
            }
            hotdog.setDegree_measure(degree_unit);
        }
        // The eco presets go back to fixed defaults instead of converting their current value; eco
        // auto is not touched here and keeps its unit and value.
        CustomMode eco_heat =  getCustomMode("thermo_eco_heat", 0);
        if(eco_heat.getDegree_measure() != degree_unit){
            if(degree_unit == 1)
            {
                eco_heat.setSetting_temp(18);
            }
            else
            {
                eco_heat.setSetting_temp(degreeCtoF(18));
            }
            eco_heat.setDegree_measure(degree_unit);
        }
        CustomMode eco_cool =  getCustomMode("thermo_eco_cool", 0);
        if(eco_cool.getDegree_measure() != degree_unit){
            if(degree_unit == 1)
            {
                eco_cool.setSetting_temp(24);
            }
            else
            {
                // 24 C is 75.2 F and is stored as 75.
                eco_cool.setSetting_temp(degreeCtoF(24));
            }
            eco_cool.setDegree_measure(degree_unit);
        }
        // NOTES: fav heat, cool and auto need to be set to same setting
        CustomMode fav_heat =  getCustomMode("thermo_favrourite_heat", 0);
        // Only the heat favourite's unit is checked, and its value feeds all three favourites,
        // which are kept at one shared unit and temperature.
        if(fav_heat.getDegree_measure() != degree_unit){
            CustomMode fav_cool =  getCustomMode("thermo_favrourite_cool", 0);
            CustomMode fav_auto =  getCustomMode("thermo_favourite_auto", 0);
            // The Celsius branch clamps the converted value to the model's range, so 50 F becomes
            // 10 C and is raised to getCel_min() if that is higher; the Fahrenheit branch converts
            // without clamping.
            if(degree_unit == 1)
            {
                // Conversions round, so round trips keep the value: 21 C gives 70 F, which converts
                // back to 21 C. The result is kept within the model's Celsius range.
                int setting_temp = Math.max(termoModel.getCel_min(), Math.min(termoModel.getCel_max(), degreeFtoC(fav_heat.getSetting_temp())));
                fav_heat.setSetting_temp(setting_temp);
                fav_cool.setSetting_temp(setting_temp);
                fav_auto.setSetting_temp(setting_temp);
            }
            else
            {
                int setting_temp = degreeCtoF(fav_heat.getSetting_temp());
                fav_heat.setSetting_temp(setting_temp);
                fav_cool.setSetting_temp(setting_temp);
                fav_auto.setSetting_temp(setting_temp);
            }
            // All three units are set together, so the next call's check on fav_heat alone remains
            // valid for the others.
            fav_heat.setDegree_measure(degree_unit);
            fav_cool.setDegree_measure(degree_unit);
            fav_auto.setDegree_measure(degree_unit);
        }
    }
    // set the current mode based on
    // the request mode symb and current active mode
    public void setCustom_modes(String mode_symb, int thermo_option_mode){
        // Generic symbols resolve to a concrete variant; any other symbol, such as
        // "thermo_icecream", is stored unchanged without checking that a preset with that name
        // exists.
        String symb = mode_symb;
        if(mode_symb.equals("thermo_eco")){
            // Option mode 0 falls back to the auto variant. A value outside 0, 2, 3 and 4 leaves
            // symb as "thermo_eco", which matches no preset, so getCurrentCustomMode then returns
            // null.
            if(thermo_option_mode != 0 ) {
                if (thermo_option_mode == 2) { //heat
                    symb = "thermo_eco_heat";
                } else if (thermo_option_mode == 3) { //cool
                    symb = "thermo_eco_cool";
                } else if(thermo_option_mode == 4){
                    // auto
                    Log.e(TAG, "getCustomMode: No setting for auto ");
                    symb = "thermo_eco_auto";
                }
            }else{
                Log.e(TAG, "getCustomMode: No setting for off");
                symb = "thermo_eco_auto";
            }
        }
        if(mode_symb.equals("thermo_favourite")){
            // The favourite symbol resolves the same way, except that mode 0 maps to auto without
            // logging.
            if(thermo_option_mode != 0 ) {
                if (thermo_option_mode == 2) { //heat
                    symb = "thermo_favrourite_heat";
                } else if (thermo_option_mode == 3) { //cool
                    symb = "thermo_favrourite_cool";
                } else if(thermo_option_mode == 4){
                    // auto
                    symb = "thermo_favourite_auto";
                }
            }else{
                //default set is auto
                symb = "thermo_favourite_auto";
            }
        }
        // The resolved symbol becomes the active preset read by getCurrentCustomMode and
        // checkIfStateMatch.
        current_mode = symb;
    }
    // get current custom mode setting
    public CustomMode getCurrentCustomMode(){
        // Linear search over the table; it returns the stored object itself, so setters called on
        // the result change this configuration.
        for(CustomMode mode : custom_modes){
            if(mode.mode_symb.equals(current_mode)){
                return mode;
            }
        }
        Log.e(TAG, "getCustomMode: Can not find selected mode: "+ current_mode);
        return null;
    }
    // return the editable custom mode setting based on
    // the request mode symb and current active mode
    public CustomMode getCustomMode(String mode_symb, int thermo_option_mode){
        // Repeats the resolution in setCustom_modes so that an edit targets the same preset a
        // selection would activate; the two mappings must change together. Example: ("thermo_eco",
        // 3) resolves to "thermo_eco_cool", entry 6.
        String symb = mode_symb;
        if(mode_symb.equals("thermo_eco")){
            if(thermo_option_mode != 0 ) {
                if (thermo_option_mode == 2) { //heat
                    symb = "thermo_eco_heat";
                } else if (thermo_option_mode == 3) { //cool
                    symb = "thermo_eco_cool";
                } else if(thermo_option_mode == 4){
                    // auto
                    Log.e(TAG, "getCustomMode: No setting for auto ");
                    symb = "thermo_eco_auto";
                }
            }else{
                Log.e(TAG, "getCustomMode: No setting for off");
                symb = "thermo_eco_auto";
            }
        }
        if(mode_symb.equals("thermo_favourite")){
            if(thermo_option_mode != 0 ) {
                if (thermo_option_mode == 2) { //heat
                    symb = "thermo_favrourite_heat";
                } else if (thermo_option_mode == 3) { //cool
                    symb = "thermo_favrourite_cool";
                } else if(thermo_option_mode == 4){
                    // auto
                    symb = "thermo_favourite_auto";
                }
            }else{
                //default set is auto
                symb = "thermo_favourite_auto";
            }
        }

        for(CustomMode mode : custom_modes){
            if(mode.mode_symb.equals(symb)){
                return mode;
            }
        }
        Log.e(TAG, "getCustomMode: Can not find selected mode: "+ symb);
        return null;
    }
    // check if the settings matched with thermoStatusCmd
    public boolean checkIfStateMatch(ThermostatOption thermoStatusCmd){
        // current_mode must be non-null, since a switch on a null String throws
        // NullPointerException; after the two-argument constructor it holds whatever value was
        // passed in.
        boolean result = false;
        switch(current_mode){
            case "thermo_eco_cool":
                // Eco presets match only when both the temperature mode and the manual set
                // temperature agree with entry 6 for cool or entry 5 for heat.
                if(thermoStatusCmd.getTemp_mode() == ThermostatOption.TEMP_MODE.COOL
                        && thermoStatusCmd.getSet_temp_manual() == custom_modes[6].getSetting_temp()){
                    result = true;
                }
                break;
            case "thermo_eco_heat":
                if(thermoStatusCmd.getTemp_mode() == ThermostatOption.TEMP_MODE.HEAT
                        && thermoStatusCmd.getSet_temp_manual() == custom_modes[5].getSetting_temp()){
                    result = true;
                }
                break;
            case "thermo_favrourite_cool":
            case "thermo_favrourite_heat":
            // All three favourites compare only the temperature, against entry 4, and ignore the
            // temperature mode, relying on the three sharing one value.
            case "thermo_favourite_auto":
                // fav heat, cool and auto share the same setting
                if(thermoStatusCmd.getSet_temp_manual() ==  custom_modes[4].getSetting_temp()){
                    result = true;
                }
                break;
            // An empty mode returns false at once.
            case "":
                // not set yet
                Log.e(TAG, "checkIfStateMatch: current config is default one ");
                return result;
            // Icecream matches only a COOL status at entry 0's temperature, and hotdog only a HEAT
            // status at entry 1's temperature.
            case "thermo_icecream":
                if(thermoStatusCmd.getTemp_mode() == ThermostatOption.TEMP_MODE.COOL
                        && thermoStatusCmd.getSet_temp_manual() == custom_modes[0].getSetting_temp()){
                    result = true;
                }
                break;
            case "thermo_hotdog":
                if(thermoStatusCmd.getTemp_mode() == ThermostatOption.TEMP_MODE.HEAT
                        && thermoStatusCmd.getSet_temp_manual() == custom_modes[1].getSetting_temp()){
                    result = true;
                }
                break;
            // "thermo_eco_auto" and any other symbol not listed above land here and yield false.
            default:
                Log.e(TAG, "checkIfStateMatch: unexpeceted config current configuration: "+ current_mode);
        }
        return result;
    }
    private int degreeCtoF(int degree_c){
        // Rounds to the nearest degree: 18 C is 64.4 and becomes 64 F.
        return Math.round((float)degree_c*9f/5f +32f);
    }
    private int degreeFtoC(int degree_fah){
        // Rounds to the nearest degree: 64 F is 17.8 and becomes 18 C, the value it started from.
        return Math.round(((float)degree_fah-32f)*5f/9f);
    }
    /**
     * Plain holder for one preset. The enclosing class reads mode_symb directly, and with no
     * setter for it, a preset's symbol is fixed at construction.
     */
    public static class CustomMode{
        private String mode_symb;
        private int temp_mode;
        private int setting_temp;
        private int degree_measure; // C = 1 and F = 2
        private int fan_mode;
        public CustomMode(String mode_symb, int temp_mode, int setting_temp, int degree_measure, int fan_mode){
            this.mode_symb = mode_symb;
            this.temp_mode = temp_mode;
            this.setting_temp = setting_temp;
            this.degree_measure = degree_measure;
            this.fan_mode = fan_mode;
        }

        public int getTemp_mode() {
            return temp_mode;
        }

        public void setTemp_mode(int temp_mode) {
            this.temp_mode = temp_mode;
        }

        public int getSetting_temp() {
            return setting_temp;
        }

        public void setSetting_temp(int setting_temp) {
            this.setting_temp = setting_temp;
        }

        public int getFan_mode() {
            return fan_mode;
        }

        public void setFan_mode(int fan_mode) {
            this.fan_mode = fan_mode;
        }

        public int getDegree_measure() {
            return degree_measure;
        }

        public void setDegree_measure(int degree_measure) {
            this.degree_measure = degree_measure;
        }
    }
}
