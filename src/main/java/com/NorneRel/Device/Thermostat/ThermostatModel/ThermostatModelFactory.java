package com.NorneRel.Device.Thermostat.ThermostatModel;

public class ThermostatModelFactory {
    public ThermostatModelFactory() {
    }

    /**
     * Names starting with IGTST or containing TST (as Thermostat.initModel) get SMT770; any other
     * name gets null.
     */
    public static ThermostatModel getRightModel(String devicename) {
        ThermostatModel thermostatModel = null;
        if ( devicename.matches("IGTST.*") || devicename.contains("TST")) {
            thermostatModel = (ThermostatModel) (new ThermostatSMT770());
        }
        return (ThermostatModel) thermostatModel;
    }
}
