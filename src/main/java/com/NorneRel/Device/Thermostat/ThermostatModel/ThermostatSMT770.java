/*
 * Supplies the SMT770's fixed values: setpoint ranges of 6 to 35 °C and 41 to 95 °F, coil numbers,
 * 4xxxx register addresses, and mode codes equal to the standard ones, so the base converters
 * return their input unchanged. Raw Celsius setpoints count half degrees above an offset of 20,
 * display readings count tenths above 400 in either unit, and raw Fahrenheit is whole degrees.
 */
package com.NorneRel.Device.Thermostat.ThermostatModel;

public class ThermostatSMT770 extends ThermostatModel {

    @Override
    public void setCel_min() {
        cel_min = 6;
    }

    @Override
    public void setCel_max() {
        cel_max = 35;

    }

    @Override
    public void setFah_min() {
        fah_min = 41;
    }

    @Override
    public void setFah_max() {
        fah_max = 95;
    }

    @Override
    public void setAddr_coil_heating() {
        addr_coil_heating = 5;
    }

    @Override
    public void setAddr_coil_cooling() {
        addr_coil_cooling = 4;
    }

    @Override
    public void setAddr_thermostat_mode() {
        addr_thermostat_mode = 40002;
    }

    @Override
    public void setThermostat_mode_off() {
        thermostat_mode_off = 0;
    }

    @Override
    public void setThermostat_mode_heat() {
        thermostat_mode_heat = 2;
    }

    @Override
    public void setThermostat_mode_cool() {
        thermostat_mode_cool = 3;
    }

    @Override
    public void setThermostat_mode_auto() {
        thermostat_mode_auto = 4;
    }

    @Override
    public void setAddr_fan_mode() {
        addr_fan_mode = 40003;
    }

    @Override
    public void setFan_mode_auto() {
        fan_mode_auto = 0;
    }

    @Override
    public void setFan_mode_on() {
        fan_mode_on = 1;
    }

    @Override
    public void setAddr_curent_temp_cel() {
        addr_curent_temp_cel = (40354);
    }

    @Override
    public void setAddr_curent_temp_fah() {
        addr_curent_temp_fah = (40355);
    }

    @Override
    public void setAddr_single_setting_temp_manual() {
        addr_single_setting_temp_manual = (40015) ;
    }

    @Override
    public void setAddr_thermo_display_units() {
        addr_thermo_display_units = (40029);
    }

    @Override
    public void setThermo_display_unit_degF() {
        thermo_display_unit_degF = 0;
    }

    @Override
    public void setThermo_display_unit_degC() {
        thermo_display_unit_degC = 1;
    }

    /**
     * Inverse of trans_temp_cel_to_raw: raw 64 gives 22.0, raw 65 gives 22.5, and raw below 20
     * gives a negative temperature.
     */
    @Override
    public double trans_raw_to_temp_cel(int raw) {
        return ((raw - 20.0) / 2.0);
    }
    /**
     * Tenths of a degree above 400: raw 620 gives 22.0 and raw 380 gives -2.0.
     */
    @Override
    public double trans_raw_to_temp_cel_display(int raw) {
        return ((raw - 400.0)/10.0);
    }

    @Override
    public double trans_raw_to_temp_fah(int raw) {
        return (double) raw;
    }
    @Override
    public double trans_raw_to_temp_fah_display(int raw) {
        return ((raw - 400.0)/10.0);
    }

    /**
     * Doubling happens before the cast, so 22.5 maps to raw 65 and 22.0 to raw 64.
     */
    @Override
    public int trans_temp_cel_to_raw(double accurate_temp_cel) {
        // The cast truncates toward zero, so 22.7 doubles to 45.4 and becomes 45 + 20 = 65, the
        // same raw value as 22.5.
        return (int)(2 * accurate_temp_cel) + 20;
    }

    @Override
    public int trans_temp_fah_to_raw(double accurate_temp_fah) {
        // Truncates toward zero: 71.9 °F becomes raw 71.
        return (int)accurate_temp_fah;
    }
}
