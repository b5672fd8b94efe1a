/*
 * Holds one thermostat's state for display: temperature and fan mode, room and set temperatures,
 * display unit, heating and cooling flags, and a custom mode set kept both as a JSON string and as
 * a parsed ThermoConfigurationGson. Register values arrive either as a split local reply through
 * updateVal or as a cloud JSON reply through updateValCloud, which passes each register entry to
 * updateOneReg. Both paths turn raw values into degrees with the converters near the end, using
 * the model looked up from the thermostat name. Room and set temperatures are kept in the current
 * display unit, so setUnit converts them when the unit changes, and the unit must be set before
 * readings arrive for the Fahrenheit paths to be taken.
 */
package com.NorneRel.Device.Thermostat;

import android.util.Log;

import com.NorneRel.Device.Thermostat.ThermostatModel.ThermostatModel;
import com.NorneRel.Device.Thermostat.ThermostatModel.ThermostatModelFactory;
import com.NorneRel.DeviceMessenger.DeviceMessage;
import com.NorneRel.DeviceMessenger.MessageTask;
import com.NorneRel.DeviceMessenger.httpmessenger.NetMessage;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThermostatOption {
    private static final String TAG = "ThermostatOption";

    /**
     * Mode codes as the thermostat reports them; updateOneReg accepts any value from 0 to 4,
     * including 1, which has no name here.
     */
    public abstract static class TEMP_MODE{
        public static final int OFF = 0;
        public static final int HEAT = 2;
        public static final int COOL = 3;
        public static final int HEAT_AND_COOL = 4;

    }

    public abstract static class FAN_MODE{
        public static final int AUTO=0;
        public static final int ON=1;
    }


    /**
     * Undefined is the starting unit from the name-only constructor; onUnitChangeSettingTemp
     * treats a switch to it like a switch to Celsius.
     */
    public abstract static class UNIT{
        public static final int THERMO_DISPLAY_UNIT_C = 1;
        public static final int THERMO_DISPLAY_UNIT_F = 0;
        public static final int THERMO_DISPLAY_UNIT_UNDEFINE = -1;
    }

    /**
     * Keys for the value held in custom_mode; DEFAULT_EMPTY matches the empty string the name-only
     * constructor sets.
     */
    public abstract static class CUSTOM_MODE{
        public static final String DEFAULT_EMPTY = "";
        public static final String HOTDOG = "thermo_hotdog";
        public static final String NFC = "thermo_nfc";
        public static final String ECO = "thermo_eco";
        public static final String ECO_HEAT = "thermo_eco_heat";
        public static final String ECO_COOL = "thermo_eco_cool";
        public static final String ECO_AUTO = "thermo_eco_auto";
        public static final String FAV = "thermo_favourite";
        public static final String ICECREAM = "thermo_icecream";
        public static final String FAV_HEAT = "thermo_favrourite_heat";
        public static final String FAV_COOL = "thermo_favrourite_cool";
        public static final String FAV_AUTO = "thermo_favourite_auto";
    }

    private long thermostat_option_id;
    private String thermostat_name;
    private int temp_mode;
    private int fan_mode;
    private float last_temp;
    private float set_temp_heat;
    private float set_temp_cool;
    private int unit;
    private int isHeating;
    private int isCooling;
    private float set_temp_manual;
    private String custom_mode;
    /**
     * Text form of custom_modes_set; getCustom_modes_set_json serializes the parsed object instead
     * of returning this string, so the two can differ.
     */
    private String custom_modes_set_json;
    private ThermoConfigurationGson custom_modes_set;
    private int cel_max;
    private int cel_min;

    public ThermostatOption(String name, int temp_mode, int fan_mode,
                            float last_temp, float set_temp_heat, float set_temp_cool,
                            int unit, float set_temp_manual,
                            String thermostat_custom_mode, String thermo_mode_set_json){
        this(-1, name, temp_mode, fan_mode, last_temp, set_temp_heat, set_temp_cool, unit, set_temp_manual, thermostat_custom_mode, thermo_mode_set_json);
    }

    public ThermostatOption(long option_id, String name, int temp_mode, int fan_mode,
                            float last_temp, float set_temp_heat, float set_temp_cool,
                            int unit, float set_temp_manual,
                            String thermostat_custom_mode, String thermo_mode_set_json){
        this.thermostat_option_id=option_id;
        this.thermostat_name=name;
        this.temp_mode=temp_mode;
        this.fan_mode=fan_mode;
        this.last_temp=last_temp;
        this.set_temp_heat=set_temp_heat;
        this.set_temp_cool=set_temp_cool;
        this.unit=unit;
        this.set_temp_manual =set_temp_manual;
        this.custom_mode=thermostat_custom_mode;
        this.custom_modes_set_json=thermo_mode_set_json;
        // The JSON must not be null, because init_thermo_mode_set calls equals on it; an empty
        // string yields a default set for the model looked up from the name.
        this.custom_modes_set=init_thermo_mode_set(thermo_mode_set_json,
                ThermostatModelFactory.getRightModel(name));
        this.isCooling=0;this.isHeating=0;
    }

    public ThermostatOption(String name){
        this.thermostat_option_id=-233;
        this.thermostat_name=name;
        this.temp_mode=0;
        this.fan_mode=0;
        this.last_temp=6;
        this.set_temp_heat=0;
        this.set_temp_cool=0;
        this.unit=-1;//undefine
        this.set_temp_manual=6;
        this.custom_mode="";
        // Besides returning the default JSON, this call also assigns custom_modes_set, so both
        // forms are filled here.
        this.custom_modes_set_json=init_thermo_mode_set_json(ThermostatModelFactory.getRightModel(name));
        this.isCooling=0;this.isHeating=0;
    }

    /**
     * Runs after setUnit has stored the new unit, so the stored values are still in the old unit.
     * Example switching to Celsius: a set point of 72°F gives 22.22, which roundToHalf makes 22.0,
     * while the room temperature is converted without rounding.
     */
    private void onUnitChangeSettingTemp(){
        if(this.unit==UNIT.THERMO_DISPLAY_UNIT_C||this.unit==UNIT.THERMO_DISPLAY_UNIT_UNDEFINE) {
            setSet_temp_manual(roundToHalf(degreeFtoC(set_temp_manual)));
            setLast_temp(degreeFtoC(last_temp));
        }else if(this.unit==UNIT.THERMO_DISPLAY_UNIT_F){
            setSet_temp_manual(roundToHalf(degreeCtoF(set_temp_manual)));
            setLast_temp(degreeCtoF(last_temp));
        }else{
            Log.e(TAG, "onUnitChangeSettingTemp: unepxected unit value: "+this.unit );
        }
    }

    public String getLastTempStr() {
        if (isUnitCelsius())
            return getCelsiusStr_LastTemp();
        else
            return getFahrenheitStr_LastTemp();
    }

    private String getCelsiusStr_LastTemp() {
        return getProperDegreeVal(last_temp)+"\u00B0";
    }

    private String getFahrenheitStr_LastTemp() {
        return getProperDegreeVal(last_temp)+"\u00B0";
    }

    //keep at most the first 4 characters of the value
    private String getProperDegreeVal(float temp_val){
        // Truncates rather than rounds: 21.666666 becomes "21.6" and 100.25 becomes "100.".
        String str = temp_val+"";
        return str.substring(0, Math.min(str.length(), 4));
    }

    public float getSettingTemp(){
        return getSet_temp_manual();
    }

    public String getSettingTempStr(){
        String fullSettingValStr = getSet_temp_manual()+"";
        // Float to String always includes a decimal point, so 22.5 splits into "22" and "5" and
        // this returns the whole-degree part.
        String[] fullSettingValStrArr = fullSettingValStr.split("\\.");
        return fullSettingValStrArr[0];
    }


    public String getSettingTempFractionStr(){
        String fullSettingValStr = getSet_temp_manual()+"";
        String[] fullSettingValStrArr = fullSettingValStr.split("\\.");
        // For 22.5 this returns ".5°"; for 22.0 the fraction is "0" and only the degree sign is
        // returned.
        String fractionPartStr = fullSettingValStrArr[1];
        if(fractionPartStr.equals("0"))
            return "\u00B0";
        else
            return "."+fractionPartStr+"\u00B0";
    }



    private String getCelsiusStr_HeatSet() {
        return set_temp_heat+"\u00B0";
    }

    private String getCelsiusStr_CoolSet() {
        return set_temp_cool+"\u00B0";
    }

    //update the state of object

    public void setSet_temp(float set_temp){
        this.setSet_temp_manual(set_temp);
    }

    /**
     * Reads fields 1 to 4, the room temperature from field 5 (°C) or 6 (°F, as the 30 s poll does) and the set
     * point from field 7, so fewer than 8 entries throw. A
     * non-numeric field throws NumberFormatException. Only bit 0 of the heating and cooling fields
     * is kept.
     */
    public void updateVal(String singleTaskIndex, String[] singeValue){
        // Any other command string leaves the state unchanged.
        if(singleTaskIndex.equals("read all register values")){
            this.setIsHeating(1&Integer.parseInt(singeValue[1]));
            Log.d(TAG, "update: isHeating: "+getIsHeating());
            this.setIsCooling(1&Integer.parseInt(singeValue[2]));
            Log.d(TAG, "update: isCooling: "+getIsCooling());
            this.setTemp_mode(Integer.parseInt(singeValue[3]));
            Log.d(TAG, "update: temp mode: "+getTemp_mode());
            this.setFan_mode(Integer.parseInt(singeValue[4]));
            Log.d(TAG, "update: fan mode: "+getFan_mode());
            if (isUnitFahrenheit()) this.setLast_temp((float) ThermostatModelFactory.getRightModel(thermostat_name).trans_raw_to_temp_fah_display(Integer.parseInt(singeValue[6])));
            else this.setLast_temp(convertRawValToLastTempCel(Integer.parseInt(singeValue[5])));
            Log.d(TAG, "update: last temp: "+getLastTempStr());
            this.setSet_temp(convertRawValToSetTempSingleManual(Integer.parseInt(singeValue[7])));
            Log.d(TAG, "update: set temp: "+getSettingTempStr());
        }
    }

    private void processUpdateMessageTask(MessageTask updateMessgeTask, ThermostatModel thermostatModel) {
        // Each message is cast to NetMessage, so any other DeviceMessage type throws
        // ClassCastException. Status codes are only logged and no state is changed; a reply that
        // is not JSON is printed and the loop moves on to the next message.
        for(DeviceMessage deviceMessage:updateMessgeTask.getDeviceMessgeList()){
            NetMessage netMessage=(NetMessage)deviceMessage;
            if(netMessage.hasReply()){
                try {
                    JSONObject responseJsonObj = new JSONObject(netMessage.getReply());
                    int status = responseJsonObj.getInt("status");
                    switch(status){
                        case 0:
                            break;
                        case -4:
                            Log.e(TAG, "onResponse: cmd is wrong" );
                            break;
                        case -3:
                            Log.e(TAG, "onResponse: addr out of range somehow");
                            break;
                        case -2:
                            Log.e(TAG, "onResponse: write failed because echo does not match the cmd");
                            break;
                        case -1:
                            Log.e(TAG, "onResponse: write failed, because of timeout 100ms");
                            break;
                        default:
                            Log.e(TAG, "onResponse: unexpected status code: "+status);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                netMessage.hasError();
            }
        }
    }

    public void updateValCloud(String cmdStr, String response){
        // Only the read-all command updates state; other commands are ignored.
        switch (cmdStr){
            case "read all register values":
                updateAllStateCloud(response);
                break;
        }
    }

    private void updateAllStateCloud(String response) {
        try {
            JSONObject jsObj = new JSONObject(response);
            // The value is discarded; the call only makes a reply without this key fail and be
            // logged.
            jsObj.getString("created_at");
            JSONArray jsArr = jsObj.getJSONArray("state");
            // Entries are applied in order; if one lacks type, addr or val, the exception stops
            // the loop and earlier entries stay applied.
            for(int i=0;i<jsArr.length();i++){
                Log.e(TAG, "updateAllStateCloud: cmd js obj: "+jsArr.getJSONObject(i).toString() );
                updateOneReg(jsArr.getJSONObject(i).getInt("type"),jsArr.getJSONObject(i).getInt("addr"),jsArr.getJSONObject(i).getInt("val"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "updateAllCloud: response is not well formated:"+response );
            e.printStackTrace();
        }
    }

    private void updateOneReg(int cmdType, int regIdx, int val) {
        switch (cmdType){
            case 1:
                // Keeps bit 0 only, so 3 becomes 1 and 2 becomes 0, matching getIsHeating and
                // getIsCooling, which test for exactly 1.
                val=1&val;//only 1 is "on"
                switch(regIdx){
                    case 4:
                        setIsCooling(val);
                        break;
                    case 5:
                        setIsHeating(val);
                        break;
                    default:
                        Log.e(TAG, "updateOneReg: read coil addr is unexpected: "+regIdx);
                        break;
                }
                break;
            case 3:
                // Type 3 addresses count from 40001, so addr 40015 lands in case 14 and 40354 in
                // case 353.
                switch(regIdx-40001){
                    case 1:
                        // Mode values outside 0 to 4 (auto) are logged and the current mode is kept.
                        if(val<=4&&val>=0)
                        setTemp_mode(val);
                        else
                        Log.e(TAG, "updateOneReg: unexpected thermostat mode value: "+val);
                        break;
                    case 2:
                        if(val<=1&&val>=0){
                            Log.e(TAG, "updateOneReg: set fan mode to "+val);
                            setFan_mode(val);}
                            else
                        Log.e(TAG, "updateOneReg: unexpected fan mode value"+val);
                        break;
                    case 14:
                        // In Celsius the range maps to 5.0 to 35.0 degrees: 30 gives (30-20)/2 =
                        // 5.0 and 90 gives 35.0.
                        if(val<=90&&val>=30)//30 to 90
                        setSet_temp(convertRawValToSetTempSingleManual(val));
                        else
                        Log.e(TAG, "updateOneReg: single set temperatue value not in range: "+val);
                        break;
                    case 353:
                        // This register is read as Celsius and converted when Fahrenheit is shown:
                        // raw 620 gives 22.0°C, then 71.6°F.
                        if (isUnitFahrenheit()) setLast_temp(degreeCtoF(convertRawValToLastTempCel(val)));
                        else setLast_temp(convertRawValToLastTempCel(val));
                        break;
                    case 354:
                        Log.d(TAG, "updateOneReg: Fra not implemented yet");
                        break;
                    default:
                        Log.e(TAG, "updateOneReg: unexpected addr for single read: "+(regIdx-40001));
                        break;
                }
                break;
            default:Log.e(TAG, "updateOneReg: unepxected cmd type: "+cmdType );
                break;
        }
    }

    private static float roundToHalf(double d) {
        // Rounds to the nearest half degree: 22.24 doubles to 44.48, rounds to 44 and gives 22.0;
        // 22.25 doubles to 44.5, rounds to 45 and gives 22.5.
        return (float) (Math.round(d*2) / 2.0);
    }

    //create default thermo_mode_set json string and return it, initialize internal custom_mode_set
    private String init_thermo_mode_set_json(ThermostatModel thermostatModel) {
        custom_modes_set=new ThermoConfigurationGson(thermostatModel);
        custom_modes_set.init(thermostatModel);
        return new Gson().toJson(custom_modes_set);
    }

    //build a custom mode set from json, or a default one if the json is empty
    private ThermoConfigurationGson init_thermo_mode_set(String thermoModeSetJson, ThermostatModel thermostatModel){
        // Empty string means no stored set, so a default is built for the model; otherwise the
        // JSON is parsed, and Gson throws JsonSyntaxException on malformed text.
        if(thermoModeSetJson.equals("")) {
            Log.e(TAG, "init_thermo_mode_set: create a default custom mode set");
            ThermoConfigurationGson thermoConfigurationGson=new ThermoConfigurationGson(thermostatModel);
            thermoConfigurationGson.init(thermostatModel);
            return thermoConfigurationGson;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(thermoModeSetJson, ThermoConfigurationGson.class);
        }
    }

    public void updateCustom_modes_set(String thermo_mode_set_json){
        this.custom_modes_set_json=thermo_mode_set_json;
        this.custom_modes_set=init_thermo_mode_set(thermo_mode_set_json, ThermostatModelFactory.getRightModel(thermostat_name));
    }

    //convenience function
    public boolean isTempModeOff(){return this.temp_mode==TEMP_MODE.OFF;}
    public boolean isTempModeHeat(){return this.temp_mode==TEMP_MODE.HEAT;}
    public boolean isTempModeCool(){return this.temp_mode==TEMP_MODE.COOL;}
    public boolean isUnitCelsius(){return this.unit==UNIT.THERMO_DISPLAY_UNIT_C;}
    public boolean isUnitFahrenheit(){return this.unit==UNIT.THERMO_DISPLAY_UNIT_F;}
    public boolean isFanModeOn(){return this.fan_mode==FAN_MODE.ON;}
    public boolean isFanModeAuto(){return this.fan_mode==FAN_MODE.AUTO;}
    //getter and setter
    public long getThermostat_option_id() {
        return thermostat_option_id;
    }

    public void setThermostat_option_id(long thermostat_option_id) {
        this.thermostat_option_id = thermostat_option_id;
    }

    public String getThermostat_name() {
        return thermostat_name;
    }

    public void setThermostat_name(String thermostat_name) {
        this.thermostat_name = thermostat_name;
    }

    public int getTemp_mode() {
        return temp_mode;
    }

    public void setTemp_mode(int temp_mode) {
        this.temp_mode = temp_mode;
    }

    public int getFan_mode() {
        return fan_mode;
    }

    public void setFan_mode(int fan_mode) {
        this.fan_mode = fan_mode;
    }

    public float getLast_temp() {
        return last_temp;
    }

    public void setLast_temp(float last_temp) {
        this.last_temp = last_temp;
    }

    public float getSet_temp_heat() {
        return set_temp_heat;
    }

    private void setSet_temp_heat(float set_temp_heat) {
        this.set_temp_heat = set_temp_heat;
    }

    public float getSet_temp_cool() {
        return set_temp_cool;
    }

    private void setSet_temp_cool(float set_temp_cool) {
        this.set_temp_cool = set_temp_cool;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        // Converts only on an actual change, so setting the same unit twice does not convert the
        // stored temperatures twice.
        if(this.unit!=unit) {
            this.unit = unit;
            onUnitChangeSettingTemp();
        }
    }

    public boolean getIsHeating() {
        // True only for exactly 1, which the bit masking in updateVal and updateOneReg guarantees.
        return isHeating==1;
    }

    public void setIsHeating(int isHeating) {
        this.isHeating = isHeating;
    }

    public boolean getIsCooling() {
        return isCooling==1;
    }

    public void setIsCooling(int isCooling) {
        this.isCooling = isCooling;
    }

    public float getSet_temp_manual() {
        return set_temp_manual;
    }

    public void setSet_temp_manual(float set_temp_manual) {
        this.set_temp_manual = set_temp_manual;
    }

    public String getCustom_mode() {
        return custom_mode;
    }

    public void setCustom_mode(String custom_mode) {
        this.custom_mode = custom_mode;
    }

    public String getCustom_modes_set_json() {
        return new Gson().toJson(custom_modes_set);
    }

    public void setCustom_modes_set_json(String custom_modes_set_json) {
        updateCustom_modes_set(custom_modes_set_json);
    }

    public ThermoConfigurationGson getCustom_modes_set() {
        return custom_modes_set;
    }

    //convert between model number and raw register value
    private float convertRawValToLastTempCel(int regVal) {
        // Raw value is tenths of a degree offset by 400: 620 gives 22.0 and 395 gives -0.5.
        return (float) ((double) (regVal - 400) / 10);
    }

    /**
     * Casts before dividing, so halves survive: raw 64 gives 22.0 and 65 gives 22.5. In °F the raw
     * value is the model's Fahrenheit one, as the 30 s poll reads it.
     */
    private float convertRawValToSetTempSingleManual(int regVal){
        if(isUnitFahrenheit()) return (float) ThermostatModelFactory.getRightModel(thermostat_name).trans_raw_to_temp_fah(regVal);
        return (float) (regVal - 20) / 2;
    }

    public static int convertSingleSetTempManualToStrVal(float val){
        // Inverse of the Celsius set-point decode: 22.5 gives 45+20 = 65. The int cast truncates,
        // so 22.4 becomes 44.8, then 44, then 64.
        return (int) (val*2)+20;
    }

    private float degreeCtoF(float mcelsius) {
        return mcelsius*9.0f/5.0f+32;
    }

    private float degreeFtoC(float mfahrenheit) {
        return (mfahrenheit-32)*5.0f/9f;
    }

    private void updateCustom_modes_set(String custom_mode_symb, int temp_mode, int cel, int unit, int fan_mode) {
    }

}
