/*
 * Describes one thermostat model as integer constants: setpoint bounds in each unit, Modbus coil
 * and register addresses, and the device's own codes for thermostat and fan modes. The constructor
 * runs the abstract setters, so a concrete subclass fixes its values once at construction, and
 * callers then read them through the getters. Two converters map device mode codes to the standard
 * codes the rest of the program compares against. Abstract methods convert between raw register
 * values and degrees. Instances are Serializable so they can travel in Android argument bundles.
 */
package com.NorneRel.Device.Thermostat.ThermostatModel;

import android.util.Log;

import java.io.Serializable;

public abstract class ThermostatModel implements Serializable{
    /**
     * Taken from the runtime class, so log entries name the concrete model, for example
     * ThermostatSMT770.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * These calls run inside the superclass constructor, before any field initializers of the
     * subclass, so a setter may only assign the inherited fields and must not depend on subclass
     * state.
     */
    public ThermostatModel() {
        setCel_min();
        setCel_max();
        setFah_min();
        setFah_max();
        setAddr_coil_heating();
        setAddr_coil_cooling();
        setAddr_thermostat_mode();
        setThermostat_mode_off();
        setThermostat_mode_heat();
        setThermostat_mode_cool();
        setThermostat_mode_auto();
        setAddr_fan_mode();
        setFan_mode_auto();
        setFan_mode_on();
        setAddr_curent_temp_cel();
        setAddr_curent_temp_fah();
        setAddr_single_setting_temp_manual();
    }

    /**
     * Inclusive setpoint bounds in whole degrees; the settings dialog uses them as picker limits
     * and to tell which unit a stored temperature is in.
     */
    int cel_min ;
    int cel_max ;
    int fah_min ;
    int fah_max ;
    abstract public void setCel_min();
    abstract public void setCel_max();
    abstract public void setFah_min();
    abstract public void setFah_max();
    public int getCel_min() {
        return cel_min;
    }
    public int getCel_max() {
        return cel_max;
    }
    public int getFah_min() {
        return fah_min;
    }
    public int getFah_max() {
        return fah_max;
    }


    int addr_coil_heating;
    int addr_coil_cooling;
    int addr_thermostat_mode;
    abstract public void setAddr_coil_heating();
    abstract public void setAddr_coil_cooling();
    abstract public void setAddr_thermostat_mode();
    public int getAddr_coil_heating() {
        return addr_coil_heating;
    }
    public int getAddr_coil_cooling() {
        return addr_coil_cooling;
    }
    public int getAddr_thermostat_mode() {
        return addr_thermostat_mode;
    }
    int thermostat_mode_off;
    int thermostat_mode_heat ;
    int thermostat_mode_cool ;
    int thermostat_mode_auto ;
    abstract public void setThermostat_mode_off();
    abstract public void setThermostat_mode_heat();
    abstract public void setThermostat_mode_cool();
    abstract public void setThermostat_mode_auto();
    public int getThermostat_mode_off() {
        return thermostat_mode_off;
    }
    public int getThermostat_mode_heat() {
        return thermostat_mode_heat;
    }
    public int getThermostat_mode_cool() {
        return thermostat_mode_cool;
    }
    public int getThermostat_mode_auto() {
        return thermostat_mode_auto;
    }
    /**
     * Tests the model codes in the order off, heat, cool, auto and returns the standard value of
     * the first match, so if two codes were equal the earlier one wins. For SMT770 the codes
     * already equal the standard values, so 3 gives 3. Any other input, say 7, is logged and
     * yields 0, the same as off.
     */
    public int convertModelThermoModetoStandard(int value_model){
        int value_to_uniform = 0;
        if( value_model == getThermostat_mode_off()){
            value_to_uniform = 0;
        } else if(value_model == getThermostat_mode_heat()){
            value_to_uniform = 2;
        }else if(value_model == getThermostat_mode_cool()){
            value_to_uniform = 3;
        }else if(value_model == getThermostat_mode_auto()){
            value_to_uniform = 4;
        }else{
            Log.e(TAG, "processUpdateMessage: Unexpected return value about thermostatModel" );
        }
        return value_to_uniform;
    }


    int addr_fan_mode;
    int fan_mode_auto ;
    int fan_mode_on ;
    abstract public void setAddr_fan_mode();
    abstract public void setFan_mode_auto();
    abstract public void setFan_mode_on();
    public int getAddr_fan_mode() {
        return addr_fan_mode;
    }
    public int getFan_mode_auto() {
        return fan_mode_auto;
    }
    public int getFan_mode_on() {
        return fan_mode_on;
    }
    /**
     * The model's auto code gives 0 and its on code gives 1; an unknown code, say 5, is logged and
     * yields 0, indistinguishable from auto.
     */
    public int convertModelFantoStandard(int value_model) {
        int value_to_uniform = 0;
        if (value_model == getFan_mode_auto() ) {
            value_to_uniform = 0;
        } else if (value_model == getFan_mode_on() ) {
            value_to_uniform = 1;
        } else {
            Log.e(TAG, "convertModeltoStandard: unexpected val : " + value_model);
        }
        return value_to_uniform;
    }

    /**
     * Number of the first register in the Modbus 4xxxx holding-register numbering, in which
     * addresses such as 40002 are written.
     */
    public final static int modbus_register_offset = 40001;
    int addr_curent_temp_cel ;
    int addr_curent_temp_fah;
    int addr_single_setting_temp_manual; // Modbus register
    abstract public void setAddr_curent_temp_cel();
    abstract public void setAddr_curent_temp_fah();
    abstract public void setAddr_single_setting_temp_manual();
    public int getAddr_curent_temp_cel() {
        return addr_curent_temp_cel;
    }
    public int getAddr_curent_temp_fah() {
        return addr_curent_temp_fah;
    }
    public int getAddr_single_setting_temp_manual() {
        return addr_single_setting_temp_manual;
    }

    int addr_thermo_display_units;   // Modbus register
    int thermo_display_unit_degF;
    int thermo_display_unit_degC;
    abstract public void setAddr_thermo_display_units();
    abstract public void setThermo_display_unit_degF();
    abstract public void setThermo_display_unit_degC();
    public int getAddr_thermo_display_units() {
        return addr_thermo_display_units;
    }
    public int getThermo_display_unit_degF() {
        return thermo_display_unit_degF;
    }
    public int getThermo_display_unit_degC() {
        return thermo_display_unit_degC;
    }


    /**
     * Transform to original raw temperature from the accurate scale.
     * @param accurate_temp_cel any celsius
     * @return int
     */
    public abstract int trans_temp_cel_to_raw(double accurate_temp_cel);
    /**
     * Subclasses define the raw scales, and the display variants may use a different one from the
     * plain variants, as SMT770 does (half degrees above 20 versus tenths above 400).
     */
    public abstract double trans_raw_to_temp_cel(int raw);
    public abstract double trans_raw_to_temp_cel_display(int raw);
    public abstract int trans_temp_fah_to_raw(double accurate_temp_fah);
    public abstract double trans_raw_to_temp_fah(int raw);
    public abstract double trans_raw_to_temp_fah_display(int raw);

}
