/*
 * Drives a thermostat device along three paths: BLE hex commands stepped through
 * onBleTaskStepComplete, form POSTs queued with Volley by deviceViewAsyncTask, and MessageTask
 * batches of NetMessage objects built here for sending elsewhere. The MessageTask builders take
 * register addresses and value encodings from thermostaModel, which the constructor picks from the
 * device name. processUpdateMessageTask turns their replies into fields of the shared
 * thermostatOption. The Volley path uses hard-coded parameters instead, and its response listener
 * chains the read-all steps one request at a time until the last reply is reported to the
 * NsdAsyncInterface.
 */
package com.NorneRel.Device.Thermostat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Network.MyVolley;
import com.NorneRel.Device.Device;
import com.NorneRel.Device.NsdAsyncInterface.NsdAsyncInterface;
import com.NorneRel.Device.Thermostat.ThermostatModel.ThermostatModel;
import com.NorneRel.Device.Thermostat.ThermostatModel.ThermostatSMT770;
import com.NorneRel.Device.WeatherHideTests.Weather;
import com.NorneRel.DeviceMessenger.DeviceMessage;
import com.NorneRel.DeviceMessenger.MessageTask;
import com.NorneRel.DeviceMessenger.httpmessenger.NetMessage;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.ServerURLs;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torvoto.commands.BleCommand;
import com.torvoto.commands.ModbusHexCmd.ModbusCmdConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Thermostat extends Device {

    /**
     * deviceViewAsyncTask compares the host address with this exact string. When they are equal,
     * no local HTTP request is queued.
     */
    public final static String Deviceview_Task_CloudADDRESS = "Use the predefined cloud address";
    public static final String ERROR_CLOUD = "cloud error";
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Initial Volley timeout in milliseconds: 7 * 1000 = 7000 ms, passed to DefaultRetryPolicy in
     * deviceViewAsyncTask.
     */
    public static final int NSD_TIMEOUT = 7 * 1000;

    /**
     * Hex command strings sent unchanged as a single BLE command by bleSingleHexSteps when
     * onBleTaskStepComplete matches the task key.
     */
    private static final String TASK_HEXCMD_THERMO_HEATING = "0710000100010200020DE0";
    private static final String TASK_HEXCMD_THERMO_SET30 = "0710001000010200508F5C";
    private static final String TASK_HEXCMD_THERMO_SET10 = "0710001000010200288F7E";
    private static final String TASK_HEXCMD_THERMO_OFF = "0710000100010200008C21";

    /**
     * BLE task keys that onBleTaskStepComplete switches on. Any other key, apart from the
     * battery-check literal, is reported as failed.
     */
    public static final String TASK_IDX_THERMO_HEATING = "ThermoHeating";
    public static final String TASK_IDX_THERMO_OFF = "Thermo_OFF";
    public static final String TASK_IDX_THERMO_SET10 = "ThermoSet10";
    public static final String TASK_IDX_THERMO_SET30 = "ThermoSet30";

    /**
     * Network task keys. They name the MessageTask objects built below and are also the task_idx
     * values that getPostPara and the response listener switch on.
     */
    public static final String TASK_IDX_READ_ALL_REGS = "read all register values";
    public static final String TASK_IDX_SET_MODE = "setting thermostat mode";
    public static final String TASK_IDX_SET_FAN_MODE = "setting fan mode";
    public static final String TASK_IDX_SET_SET_TEMPERATURE = "setting temperature";
    public static final String TASK_IDX_SET_CONFIGURATION = "setting configuration";
    public static final String TASK_IDX_CHECK_TEMP_UNIT = "check thermostat display unit";


    /**
     * Labels returned by getAvailScheduleOptions. They are plain display strings and are not the
     * integer mode codes.
     */
    public static final String TASK_IDX_SHOWN_IN_SCHEDULE_MODE_OFF = "OFF";
    public static final String TASK_IDX_SHOWN_IN_SCHEDULE_MODE_COOL = "COOL";
    public static final String TASK_IDX_SHOWN_IN_SCHEDULE_MODE_HEAT = "HEAT";
    public static final String TASK_IDX_SHOWN_IN_SCHEDULE_MODE_AUTO = "AUTO";


    /**
     * Stays null unless initModel matches the device name. Every MessageTask builder and
     * processUpdateMessage reads addresses and encodings from it.
     */
    private ThermostatModel thermostaModel;
    /**
     * Must be set through setOption before processUpdateMessageTask runs, since
     * processUpdateMessage reads its unit flags and writes the decoded values into it.
     */
    private ThermostatOption thermostatOption;


    public ThermostatOption getOption() {
        return thermostatOption;
    }

    public void setOption(ThermostatOption thermostatOption) {
        this.thermostatOption = thermostatOption;
    }


    /**
     * Copies the generic Device and then chooses the register model from the copied name, so
     * getName() must already hold the device name when initModel runs.
     */
    public Thermostat(Device dev) {
        super(dev);
        initModel();
    }


    private void initModel() {
        // matches() must match the whole name, so it accepts names that start with IGTST, and all
        // such names also pass the contains check. For example, "IGTST01" satisfies both tests,
        // "XTST" only the second, and "ABC" neither, which leaves the model null.
        if (getName().matches("IGTST.*") || getName().contains("TST")) {
            thermostaModel = new ThermostatSMT770();
        }
    }

    @Override
    public void showInAdapter(Context mContext, View view) {
        // The base class fills the shared row first. This override then hides the value and degree
        // views and tints the template background with the TST_Cyan colour resource.
        super.showInAdapter(mContext, view);
        LinearLayout template = (LinearLayout) view.findViewById(R.id.template);
        TextView value = (TextView) view.findViewById(R.id.value);
        TextView degree = (TextView) view.findViewById(R.id.degree);
        value.setVisibility(View.INVISIBLE);
        degree.setVisibility(View.INVISIBLE);

        template.setBackgroundColor(mContext.getResources().getColor(R.color.TST_Cyan));
    }

    @Override
    public void toDeviceActivity(Context mContext, final ZoneContentsActivity mActivity, Zone zone) {
        // Opens ThermostatActivity with three extras: a base-type Device copy of this thermostat,
        // the zone, and the zone's weather.
        Intent intent = new Intent(mContext, ThermostatActivity.class);
        // A new Device built from this is stored under "Device", so the extra is the base type
        // rather than a Thermostat.
        Device dev = new Device(Thermostat.this);
        intent.putExtra("Device", dev);
        intent.putExtra("Zone", zone);
        Weather weather = mActivity.getZoneWeather();
        // reserializable is called on the weather object before putExtra stores it in the intent.
        weather.reserializable();
        intent.putExtra("Weather", weather);
        mActivity.startActivity(intent);
    }


    @Override
    public void onBleTaskStepComplete(String task_index, int step, ArrayList<String> prev_result) {

        switch (task_index) {
            case TASK_IDX_THERMO_SET10:
                bleSingleHexSteps(step, prev_result, task_index, TASK_HEXCMD_THERMO_SET10);
                break;

            case TASK_IDX_THERMO_SET30:
                bleSingleHexSteps(step, prev_result, task_index, TASK_HEXCMD_THERMO_SET30);
                break;

            case TASK_IDX_THERMO_HEATING:
                // Unlike the other cases, the heating command is built at run time: a
                // ModbusCmdConverter created with 7 encodes multiRegWrite(1, 1, {0, 2}), and the
                // result is sent like the fixed strings.
                int modbusAddr = 0x1;
                ModbusCmdConverter mdbs = new ModbusCmdConverter(7);
                String hexHeatingCmd = mdbs.multiRegWrite(modbusAddr, 0x1, new int[]{0, 2});
                bleSingleHexSteps(step, prev_result, task_index, hexHeatingCmd);
                break;

            case TASK_IDX_THERMO_OFF:
                bleSingleHexSteps(step, prev_result, task_index, TASK_HEXCMD_THERMO_OFF);
                break;
            // A literal key with no constant above; its steps are handled by bleBattCheckSteps.
            case "Task_BattCheck":
                bleBattCheckSteps(step, prev_result);
                break;

            default:
                Log.e(TAG, "onBleTaskStepComplete: illegal task_index: " + task_index);
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(false, task_index);
                break;
        }
    }

    /**
     * A two-step sequence for a task that sends one command. Step 0 hands a one-element BleCommand
     * list, with 100L as its second argument, to bleInstrDoer together with
     * bleTaskStepCompleteListener and the task key. Step 1 reports success. Any other step is only
     * logged, so nothing reaches bleAsyncTaskCompleteListener for it.
     */
    public void bleSingleHexSteps(int step, ArrayList<String> prev_result, String task_index, String task_hexcmd) {

        ArrayList<BleCommand> commands = new ArrayList<>();
        BleCommand temp;

        switch (step) {
            case 0:
                temp = new BleCommand(task_hexcmd, 100L);
                commands.add(temp);
                // The trailing 0 is the step number handed to bleInstrDoer along with the command
                // list.
                bleInstrDoer.bleByteCommandListApplyStep(commands, bleTaskStepCompleteListener, task_index, 0);
                break;

            case 1:
                // Success is reported without looking at prev_result.
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, task_index);
                break;

            default:
                Log.e(TAG, "bleThermoOffSteps: illegal step Thermo_OFF;" + step);
                break;
        }


    }


    /**
     * Builds two writes in order: the thermostat mode register, then the fan mode register, which
     * is always set to the model's auto value. For example, mode 2 (CMD_HeatingMode) gives a write
     * of getThermostat_mode_heat() followed by a write of getFan_mode_auto().
     */
    public MessageTask getMessageTaskSetMode(String nsdServiceHostAddress, int mode) {
        String url = getThermostatURL(nsdServiceHostAddress);

        ArrayList<DeviceMessage> messages = new ArrayList<>();
        NetMessage mdMsg1 = getNetMessageSetMode(url, mode);
        messages.add(mdMsg1);

        NetMessage mdMsg2 = new NetMessage(url)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleWrite)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_fan_mode())
                .addNewPostPara(WebReqKeys.VAL, thermostaModel.getFan_mode_auto());
        messages.add(mdMsg2);
        return new MessageTask(getName(), TASK_IDX_SET_MODE, messages);
    }


    /**
     * Maps the app's fan codes to the model's encoding: 0 (Cmd_FanAuto) becomes getFan_mode_auto()
     * and 1 (Cmd_FanOn) becomes getFan_mode_on(). Any other code, such as 5, is logged and falls
     * back to auto, so the task always holds exactly one write.
     */
    public MessageTask getMessageTaskSetFanMode(String nsdServiceHostAddress, int mode) {
        int interMode;
        switch (mode) {
            case Cmd_FanOn:
                interMode = thermostaModel.getFan_mode_on();
                break;

            case Cmd_FanAuto:
                interMode = thermostaModel.getFan_mode_auto();
                break;

            default:
                Log.e(TAG, "getMessageTaskSetFanMode: unexpected fan mode value: " + mode);
                interMode = thermostaModel.getFan_mode_auto();
                break;
        }

        ArrayList<DeviceMessage> messages = new ArrayList<>();
        String url = getThermostatURL(nsdServiceHostAddress);
        NetMessage mdMsg1 = new NetMessage(url)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleWrite)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_fan_mode())
                .addNewPostPara(WebReqKeys.VAL, interMode);
        messages.add(mdMsg1);


        return new MessageTask(getName(), TASK_IDX_SET_FAN_MODE, messages);

    }

    /**
     * Sends task_val as given to the manual set-temperature register, with no unit conversion
     * here. The caller must supply a value already in the model's raw encoding.
     */
    public MessageTask getMessageTaskSetTemperature(String nsdServiceHostAddress, int task_val) {
        ArrayList<DeviceMessage> messages = new ArrayList<>();
        String url = getThermostatURL(nsdServiceHostAddress);
        NetMessage mdMsg1 = new NetMessage(url)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleWrite)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_single_setting_temp_manual())
                .addNewPostPara(WebReqKeys.VAL, task_val);
        messages.add(mdMsg1);

        return new MessageTask(getName(), TASK_IDX_SET_SET_TEMPERATURE, messages);
    }

    /**
     * The mode write goes before the set-temperature write, and both go to the same URL within one
     * MessageTask.
     */
    public MessageTask getMessageTaskSetConfiguration(String nsdServiceHostAddress, int mode, int task_val) {
        String url = getThermostatURL(nsdServiceHostAddress);

        ArrayList<DeviceMessage> messages = new ArrayList<>();
        NetMessage mdMsg1 = getNetMessageSetMode(url, mode);
        messages.add(mdMsg1);


        NetMessage mdMsg2 = new NetMessage(url)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleWrite)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_single_setting_temp_manual())
                .addNewPostPara(WebReqKeys.VAL, task_val);
        messages.add(mdMsg2);

        return new MessageTask(getName(), TASK_IDX_SET_CONFIGURATION, messages);
    }

    /**
     * Seven reads: two coil reads with CMD.SingleReadCoil (heating and cooling), then five
     * register reads with CMD.SingleRead. processUpdateMessage matches each reply by its address,
     * so the order of the list does not affect the decoded result.
     */
    public MessageTask getMessageTaskUpdateAll(String nsdServiceHostAddress) {

        ArrayList<DeviceMessage> messages = new ArrayList<>();
        String url = getThermostatURL(nsdServiceHostAddress);
        NetMessage mdMsg1 = new NetMessage(url)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleReadCoil)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_coil_heating());
        messages.add(mdMsg1);

        NetMessage mdMsg2 = new NetMessage(url)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleReadCoil)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_coil_cooling());
        messages.add(mdMsg2);

        NetMessage mdMsg3 = new NetMessage(url)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleRead)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_thermostat_mode());
        messages.add(mdMsg3);

        NetMessage mdMsg4 = new NetMessage(url)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleRead)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_fan_mode());
        messages.add(mdMsg4);

        NetMessage mdMsg5 = new NetMessage(url)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleRead)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_curent_temp_cel());
        messages.add(mdMsg5);

        NetMessage mdMsg6 = new NetMessage(url)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleRead)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_curent_temp_fah());
        messages.add(mdMsg6);

        NetMessage mdMsg7 = new NetMessage(url)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleRead)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_single_setting_temp_manual());
        messages.add(mdMsg7);
        return new MessageTask(getName(), TASK_IDX_READ_ALL_REGS, messages);
    }


    /**
     * For each message that has a reply, the reply is parsed as JSON. Only status 0
     * (Status_Successful) leads to an update, with the val string parsed as an int. Other statuses
     * are only logged. A JSONException is printed and the loop moves on to the next message. A val
     * that is not an integer string makes Integer.parseInt throw NumberFormatException, which is
     * not caught here.
     */
    public void processUpdateMessageTask(MessageTask messageTask) {
        ArrayList<DeviceMessage> DevMesgLst = messageTask.getDeviceMessgeList();
        for (DeviceMessage devMsg : DevMesgLst) {
            // The cast requires every DeviceMessage in the task to be a NetMessage; anything else
            // throws ClassCastException.
            NetMessage netmessage = (NetMessage) devMsg;
            if (netmessage.hasReply()) {
                JSONObject res;
                try {
                    res = new JSONObject(netmessage.getReply());
                    // getInt throws JSONException when the status key is missing, so such a reply
                    // is skipped by the catch below.
                    int status = res.getInt(RESPONSE_CODE.KEY_STATUS);
                    switch (status) {
                        case RESPONSE_CODE.Status_Successful:
                            Log.d(TAG, "onResponse: completed successfully");
                            String strVal = res.getString(RESPONSE_CODE.KEY_VAL);
                            int intVal = Integer.parseInt(strVal);
                            processUpdateMessage(netmessage, intVal);
                            break;

                        case -1:
                            Log.e(TAG, "onResponse: write failed, because of timeout 100ms");
                            break;

                        case -2:
                            Log.e(TAG, "onResponse: write failed because echo does not match the cmd");
                            break;

                        case -3:
                            Log.e(TAG, "onResponse: addr out of range somehow");
                            break;

                        case -4:
                            Log.e(TAG, "onResponse: cmd is wrong");
                            break;

                        default:
                            Log.e(TAG, "onResponse: unexpected status code: " + status);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                // Messages without a reply are not decoded; the return value of hasError() is not
                // used.
                netmessage.hasError();
            }
        }
    }

    /**
     * Identifies which value a reply carries by reading back the ADDR parameter of the request
     * that produced it and comparing it with each model address in turn. The first match wins, and
     * an address that matches none of them changes nothing.
     */
    private void processUpdateMessage(NetMessage message, int intVal) {
        Map<String, ?> postPara = message.getPostPara();
        // The stored parameter is cast to String and parsed, so the address must be held as a
        // decimal string; any other type throws ClassCastException.
        String addrStr = (String) postPara.get(WebReqKeys.ADDR);
        int addr = Integer.parseInt(addrStr);
        int myVal;

        if (addr == thermostaModel.getAddr_coil_heating()) {
            // Only the lowest bit is kept. For example, 3 & 0x1 = 1 and 2 & 0x1 = 0.
            myVal = intVal & 0x1;
            thermostatOption.setIsHeating(myVal);

        } else if (addr == thermostaModel.getAddr_coil_cooling()) {
            myVal = intVal & 0x1;
            thermostatOption.setIsCooling(myVal);

        } else if (addr == thermostaModel.getAddr_thermostat_mode()) {
            // The model converts its own mode encoding into the app's standard codes before the
            // value is stored.
            myVal = thermostaModel.convertModelThermoModetoStandard(intVal);
            thermostatOption.setTemp_mode(myVal);


        } else if (addr == thermostaModel.getAddr_fan_mode()) {
            myVal = thermostaModel.convertModelFantoStandard(intVal);
            thermostatOption.setFan_mode(myVal);


        } else if (addr == thermostaModel.getAddr_curent_temp_cel()) {
            // The Celsius reading is applied only when the option's unit is Celsius. The
            // Fahrenheit branch below does the same for Fahrenheit, so of the two temperature
            // reads in the update-all task only the one matching the unit sets last_temp. If
            // neither unit flag is true, last_temp keeps its old value.
            if (thermostatOption.isUnitCelsius()) {
                // The current temperature goes through the *_display conversions, while the
                // setpoint below uses trans_raw_to_temp_cel/fah without the display suffix.
                Double displayVAl = thermostaModel.trans_raw_to_temp_cel_display(intVal);
                float fl = displayVAl.floatValue();
                thermostatOption.setLast_temp(fl);
            }


        } else if (addr == thermostaModel.getAddr_curent_temp_fah()) {
            if (thermostatOption.isUnitFahrenheit()) {
                Double displayVAl = thermostaModel.trans_raw_to_temp_fah_display(intVal);
                float fl = displayVAl.floatValue();
                thermostatOption.setLast_temp(fl);
            }


        } else if (addr == thermostaModel.getAddr_single_setting_temp_manual()) {
            // Unlike the current temperature, the setpoint is always converted and stored, so
            // displayVAl is never null when floatValue() is called.
            Double displayVAl = null;
            if (thermostatOption.isUnitCelsius()) {
                displayVAl = thermostaModel.trans_raw_to_temp_cel(intVal);
            } else if (thermostatOption.isUnitFahrenheit()) {
                displayVAl = thermostaModel.trans_raw_to_temp_fah(intVal);
            } else {
                //default is celsius
                displayVAl = thermostaModel.trans_raw_to_temp_cel(intVal);

            }
            float fl = displayVAl.floatValue();
            thermostatOption.setSet_temp_manual(fl);


        }


    }

    /**
     * A single read of the display-unit register. updateMessageTaskCheckUnit can later append a
     * write to the same task.
     */
    public MessageTask getMessageTaskCheckUnit(String nsdServiceHostAddress) {
        String url = getThermostatURL(nsdServiceHostAddress);
        ArrayList<DeviceMessage> messages = new ArrayList<>();
        NetMessage mdMsg1 = new NetMessage(url)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleRead)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_thermo_display_units());

        messages.add(mdMsg1);
        return new MessageTask(getName(), TASK_IDX_CHECK_TEMP_UNIT, messages);
    }

    /**
     * Changes and returns the same preMessageTask by appending one write to its message list. val
     * 1 selects getThermo_display_unit_degC(). Any other value, such as 0 or 2, selects the
     * Fahrenheit encoding.
     */
    public MessageTask updateMessageTaskCheckUnit(String nsdServiceHostAddress, MessageTask preMessageTask, int val) {
        int intval;
        String url = getThermostatURL(nsdServiceHostAddress);
        if (val == 1) {
            intval = thermostaModel.getThermo_display_unit_degC();
        } else {
            intval = thermostaModel.getThermo_display_unit_degF();
        }
        NetMessage mdMsg1 = new NetMessage(url)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleWrite)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_thermo_display_units())
                .addNewPostPara(WebReqKeys.VAL, intval);

        preMessageTask.getDeviceMessgeList().add(mdMsg1);
        return preMessageTask;
    }

    /**
     * Maps the app's mode codes to the model's encoding: 0 off, 4 auto, 2 heat, 3 cool. Any other
     * code, such as 7, is logged and written as off. The log text names getMessageTaskSetMode, but
     * getMessageTaskSetConfiguration also calls this method.
     */
    public NetMessage getNetMessageSetMode(String thermostatUrl, int mode) {
        int interMode;
        switch (mode) {
            case Cmd_OFF:
                interMode = thermostaModel.getThermostat_mode_off();
                break;

            case Cmd_AutoMode:
                interMode = thermostaModel.getThermostat_mode_auto();
                break;

            case CMD_HeatingMode:
                interMode = thermostaModel.getThermostat_mode_heat();
                break;

            case CMD_CoolingMode:
                interMode = thermostaModel.getThermostat_mode_cool();
                break;

            default:
                Log.e(TAG, "getMessageTaskSetMode: unexpected mode value : " + mode);
                interMode = thermostaModel.getThermostat_mode_off();
                break;
        }


        return new NetMessage(thermostatUrl)
                .addNewPostPara(WebReqKeys.CMD, CMD.SingleWrite)
                .addNewPostPara(WebReqKeys.ADDR, thermostaModel.getAddr_thermostat_mode())
                .addNewPostPara(WebReqKeys.VAL, interMode);
    }


    /**
     * After the base class runs, a local host address leads to one form POST to that host. The
     * cloud address constant leads to no request from this method.
     */
    @Override
    public void deviceViewAsyncTask(Context mContext, String nsdServiceHostAddress,
                                    NsdAsyncInterface nsdAsyncInterface, final String task_idx,
                                    final String[] task_para) {
        super.deviceViewAsyncTask(mContext, nsdServiceHostAddress, nsdAsyncInterface, task_idx, task_para);

        if (nsdServiceHostAddress.equals(Deviceview_Task_CloudADDRESS)) {

            //update the all values of the registers
            if (task_idx.equals(TASK_IDX_READ_ALL_REGS)) {
                ServerURLs.DeviceState.getDeviceStateURL(getName());
            }
        } else {
            String url = getThermostatURL(nsdServiceHostAddress);
            // getParams is overridden, so the form fields come from getPostPara when Volley builds
            // the request body. A task_para value that is not numeric surfaces there as
            // NumberFormatException, not in this method.
            StringRequest writesr = new StringRequest(Request.Method.POST, url,
                    createThermostatRepListener(nsdAsyncInterface, task_idx, task_para),
                    createThermostatErrorListener(nsdAsyncInterface, task_idx, task_para)) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return getPostPara(task_idx, task_para);
                }
            };
            // 7000 ms initial timeout, with Volley's default retry count and backoff multiplier.
            DefaultRetryPolicy mDefaultRetryPolicy = new DefaultRetryPolicy(NSD_TIMEOUT,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            writesr.setRetryPolicy(mDefaultRetryPolicy);
            // Queued on the app-wide MyVolley queue. Only the two listeners below report the
            // result back to nsdAsyncInterface.
            MyVolley.getInstance(mContext).addToRequestQueue(writesr);

        }
    }

    private String getThermostatURL(String nsdServiceHostAddress) {
        Uri.Builder builder = new Uri.Builder();
        Uri uri;
        builder.scheme("http")
                .authority(nsdServiceHostAddress);
        uri = builder.build();
        return uri.toString();
    }


    /**
     * Chooses the form fields for the Volley path using hard-coded arguments, not thermostaModel.
     * The first argument, 6, equals CMD.SingleWrite. An unknown mode or fan code, or an unknown
     * task key, is only logged and leaves the map empty, so the POST is sent with no fields.
     */
    private HashMap<String, String> getPostPara(String task_idx, final String[] task_para) {
        HashMap<String, String> postPara = new HashMap<>();
        switch (task_idx) {
            case TASK_IDX_SET_MODE:

                // For example, task_para {"2"} matches CMD_HeatingMode and gives
                // generatePostPara(6, 1, 2). Only task_para[0] is read.
                switch (Integer.parseInt(task_para[0])) {
                    case Cmd_OFF:
                        postPara = ModbusCmdConverter.generatePostPara(6, 1, 0);
                        break;

                    case CMD_CoolingMode:
                        postPara = ModbusCmdConverter.generatePostPara(6, 1, 3);
                        break;

                    case CMD_HeatingMode:
                        postPara = ModbusCmdConverter.generatePostPara(6, 1, 2);
                        break;

                    case Cmd_AutoMode:
                        postPara = ModbusCmdConverter.generatePostPara(6, 1, 4);
                        break;


                    default:
                        Log.e(TAG, "getPostPara: wrong para for Set Mode: " + task_para[0]);
                        break;
                }
                break;

            case TASK_IDX_SET_FAN_MODE:
                // "0" gives generatePostPara(6, 2, 0) for Cmd_FanAuto and "1" gives (6, 2, 1) for
                // Cmd_FanOn. The set-temperature follow-up in the response listener sends "0".
                switch (Integer.parseInt(task_para[0])) {
                    case Cmd_FanOn:
                        postPara = ModbusCmdConverter.generatePostPara(6, 2, 1);
                        break;

                    case Cmd_FanAuto:
                        postPara = ModbusCmdConverter.generatePostPara(6, 2, 0);
                        break;

                    default:
                        Log.e(TAG, "getPostPara: wrong para for Fan set: " + task_para[0]);
                        break;
                }
                break;

            case TASK_IDX_SET_SET_TEMPERATURE:
                // The temperature string is parsed and passed on as given, with no unit
                // conversion.
                postPara = ModbusCmdConverter.generatePostPara(6, 14, Integer.parseInt(task_para[0]));
                break;

            case TASK_IDX_READ_ALL_REGS:
                postPara = readAllRegs(task_para);
                break;

            default:
                Log.e(TAG, "getPostPara: wrong task index code: " + task_idx);
                break;
        }

        return postPara;
    }

    /**
     * Maps the current read-all step name in task_para[0] to a single read. The first argument
     * equals CMD.SingleReadCoil (1) for the two coil steps and CMD.SingleRead (3) for the other
     * five. An unknown step returns an empty map.
     */
    public HashMap<String, String> readAllRegs(final String[] task_para) {
        HashMap<String, String> postPara = new HashMap<>();
        switch (task_para[0]) {
            case ReadAll_steps.ReadAll_1_IsHeating:
                postPara = ModbusCmdConverter.generatePostPara(1, 5);
                break;

            case ReadAll_steps.ReadAll_2_IsCooling:
                postPara = ModbusCmdConverter.generatePostPara(1, 4);
                break;

            case ReadAll_steps.ReadAll_3_TempMode:
                postPara = ModbusCmdConverter.generatePostPara(3, 1);
                break;

            case ReadAll_steps.ReadAll_4_FanMode:
                postPara = ModbusCmdConverter.generatePostPara(3, 2);
                break;

            case ReadAll_steps.ReadAll_5_CurntTempCel:
                postPara = ModbusCmdConverter.generatePostPara(3, 353);
                break;

            case ReadAll_steps.ReadAll_6_CurntTempFra:
                postPara = ModbusCmdConverter.generatePostPara(3, 354);
                break;

            case ReadAll_steps.ReadAll_end_SetTemp:
                postPara = ModbusCmdConverter.generatePostPara(3, 14);
                break;

            default:
                break;
        }
        return postPara;
    }

    /**
     * Logs the reply's status and then decides what follows: the next read-all step, a fan-mode
     * write after a temperature set, or a completion report. A reply that is not JSON, or that
     * lacks the status or val key, is reported as Status_WebFailure through the catch.
     */
    private Response.Listener<String> createThermostatRepListener(final NsdAsyncInterface nsdAsyncInterface, final String task_idx, final String[] task_para) {

        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject res;
                try {
                    res = new JSONObject(response);
                    int status = res.getInt(RESPONSE_CODE.KEY_STATUS);
                    switch (status) {
                        case RESPONSE_CODE.Status_Successful:
                            Log.d(TAG, "onResponse: completed successfully");
                            break;

                        case -1:
                            Log.e(TAG, "onResponse: write failed, because of timeout 100ms");
                            break;

                        case -2:
                            Log.e(TAG, "onResponse: write failed because echo does not match the cmd");
                            break;

                        case -3:
                            Log.e(TAG, "onResponse: addr out of range somehow");
                            break;

                        case -4:
                            Log.e(TAG, "onResponse: cmd is wrong");
                            break;

                        default:
                            Log.e(TAG, "onResponse: unexpected status code: " + status);
                            break;
                    }

                    //for the auto mode chain read
                    if (task_idx.equals(TASK_IDX_READ_ALL_REGS)) {
                        // The steps run strictly one after another, each started by the previous
                        // reply. Step 1 allocates a String[8], and each later step reuses that
                        // same array. Index 0 holds the next step name and indexes 1 to 7 hold
                        // heating, cooling, mode, fan, Celsius, Fahrenheit and setpoint. A step
                        // name matching no case reports nothing.
                        switch (task_para[0]) {

                            case ReadAll_steps.ReadAll_1_IsHeating:
                                // Eight slots: the step name at index 0 plus the seven read
                                // values.
                                String[] para2 = new String[8];
                                para2[0] = ReadAll_steps.ReadAll_2_IsCooling;
                                // The val is read whatever the status was, so a failed read still
                                // advances the chain. If the reply has no val key, getString
                                // throws and the catch below reports the task as failed.
                                para2[1] = res.getString(RESPONSE_CODE.KEY_VAL);
                                deviceViewAsyncTask(mContext, nsdServiceHostAddress, nsdAsyncInterface, task_idx, para2);
                                break;

                            case ReadAll_steps.ReadAll_2_IsCooling:
                                // para3 refers to the same array that was passed in, not a copy,
                                // so the values stored by earlier steps stay in place as the chain
                                // advances.
                                String[] para3 = task_para;
                                para3[0] = ReadAll_steps.ReadAll_3_TempMode;
                                para3[2] = res.getString(RESPONSE_CODE.KEY_VAL);
                                deviceViewAsyncTask(mContext, nsdServiceHostAddress, nsdAsyncInterface, task_idx, para3);
                                break;

                            case ReadAll_steps.ReadAll_3_TempMode:
                                String[] para4 = task_para;
                                para4[0] = ReadAll_steps.ReadAll_4_FanMode;
                                para4[3] = res.getString(RESPONSE_CODE.KEY_VAL);
                                deviceViewAsyncTask(mContext, nsdServiceHostAddress, nsdAsyncInterface, task_idx, para4);
                                break;

                            case ReadAll_steps.ReadAll_4_FanMode:
                                String[] para5 = task_para;
                                para5[0] = ReadAll_steps.ReadAll_5_CurntTempCel;
                                para5[4] = res.getString(RESPONSE_CODE.KEY_VAL);
                                deviceViewAsyncTask(mContext, nsdServiceHostAddress, nsdAsyncInterface, task_idx, para5);
                                break;

                            case ReadAll_steps.ReadAll_5_CurntTempCel:
                                String[] para6 = task_para;
                                para6[0] = ReadAll_steps.ReadAll_6_CurntTempFra;
                                para6[5] = res.getString(RESPONSE_CODE.KEY_VAL);
                                deviceViewAsyncTask(mContext, nsdServiceHostAddress, nsdAsyncInterface, task_idx, para6);
                                break;

                            case ReadAll_steps.ReadAll_6_CurntTempFra:
                                String[] para7 = task_para;
                                para7[0] = ReadAll_steps.ReadAll_end_SetTemp;
                                para7[6] = res.getString(RESPONSE_CODE.KEY_VAL);
                                deviceViewAsyncTask(mContext, nsdServiceHostAddress, nsdAsyncInterface, task_idx, para7);
                                break;

                            // The seventh value fills the last slot. Only this final reply's
                            // status is reported; the statuses of earlier steps were only logged.
                            case ReadAll_steps.ReadAll_end_SetTemp:
                                task_para[7] = res.getString(RESPONSE_CODE.KEY_VAL);
                                nsdAsyncInterface.onNsdServiceTaskCompleted(task_idx, task_para, status);
                                break;
                        }
                    } else {
                        // A temperature set is not reported directly. It starts a fan-mode task
                        // with "0" (Cmd_FanAuto), and that request's listener later reports
                        // completion under TASK_IDX_SET_FAN_MODE instead of
                        // TASK_IDX_SET_SET_TEMPERATURE.
                        if (task_idx.equals(TASK_IDX_SET_SET_TEMPERATURE)) {
                            String[] fanPara = new String[]{"0"};
                            deviceViewAsyncTask(
                                    mContext,
                                    nsdServiceHostAddress,
                                    nsdAsyncInterface,
                                    TASK_IDX_SET_FAN_MODE,
                                    fanPara);
                        } else
                            nsdAsyncInterface.onNsdServiceTaskCompleted(task_idx, task_para, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onResponse: unexpected status response: " + response);
                    // Reports -233, a value outside the device codes -1 to -4 and success 0, so
                    // callers can tell a web or parse failure apart from a device error.
                    nsdAsyncInterface.onNsdServiceTaskCompleted(task_idx, task_para, RESPONSE_CODE.Status_WebFailure);
                }

            }
        };

    }

    /**
     * Volley calls this once the retry policy gives up or the request otherwise fails. The caller
     * gets Status_WebFailure with the task_para array unchanged.
     */
    private Response.ErrorListener createThermostatErrorListener(final NsdAsyncInterface nsdAsyncInterface, final String task_idx, final String[] task_para) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: " + error.toString());
                nsdAsyncInterface.onNsdServiceTaskCompleted(task_idx, task_para, RESPONSE_CODE.Status_WebFailure);
            }
        };
    }


    /**
     * App-side codes read by the switches above. Cmd_FanAuto and Cmd_OFF share the value 0 but are
     * only compared within separate switches, one for fan codes and one for modes.
     */
    private static final int Cmd_FanAuto = 0;
    private static final int Cmd_FanOn = 1;

    private static final int CMD_CoolingMode = 3;
    private static final int CMD_HeatingMode = 2;

    private static final int Cmd_AutoMode = 4;
    private static final int Cmd_OFF = 0;


    /**
     * Returns a new list on each call, in the order COOL, HEAT, OFF, AUTO.
     */
    @Override
    public ArrayList<String> getAvailScheduleOptions() {
        ArrayList<String> shownOptions = new ArrayList<>();
        shownOptions.add(TASK_IDX_SHOWN_IN_SCHEDULE_MODE_COOL);
        shownOptions.add(TASK_IDX_SHOWN_IN_SCHEDULE_MODE_HEAT);
        shownOptions.add(TASK_IDX_SHOWN_IN_SCHEDULE_MODE_OFF);
        shownOptions.add(TASK_IDX_SHOWN_IN_SCHEDULE_MODE_AUTO);
        return shownOptions;

    }

    /**
     * String keys named for command fields (type, addr, val) and state fields (created_at, state).
     */
    public abstract class CLOUD_PARA {

        //cloud constants
        public static final String CMD_KEY_Type = "type";
        public static final String CMD_KEY_Addr = "addr";
        public static final String CMD_KEY_Val = "val";

        public static final String STATE_KEY_TimeStamp = "created_at";
        public static final String STATE_KEY_State = "state";

    }

    /**
     * Command codes sent under WebReqKeys.CMD by the MessageTask builders. The same numbers appear
     * as the first argument to generatePostPara on the Volley path.
     */
    public abstract static class CMD {
        public static final int SingleRead = 3;
        public static final int SingleReadCoil = 1;
        public static final int SingleWrite = 6;
    }

    /**
     * Reply keys and statuses. The device uses 0 for success and -1 to -4 for the errors logged
     * above. -233 is produced only inside this file, for transport and parse failures.
     */
    public abstract static class RESPONSE_CODE {

        public static final int Status_WebFailure = -233;
        public static final String KEY_STATUS = "status";
        public static final int Status_Successful = 0;
        public static final String KEY_VAL = "val";
    }

    /**
     * Form field names. processUpdateMessage reads the ADDR entry back from a sent message to
     * identify which register a reply belongs to.
     */
    public abstract static class WebReqKeys {
        public static final String CMD = "cmd";
        public static final String ADDR = "addr";
        public static final String VAL = "val";
    }

    /**
     * Step names in chain order. The response listener moves from each step to the next and stores
     * its reply at the index equal to the step's number, ending with the setpoint at index 7.
     */
    public abstract static class ReadAll_steps {
        public static final String ReadAll_1_IsHeating = "read heating state";
        public static final String ReadAll_2_IsCooling = "read cooling state";
        public static final String ReadAll_3_TempMode = "read temp mode";
        public static final String ReadAll_4_FanMode = "read fan mode";
        public static final String ReadAll_5_CurntTempCel = "read current cel temperature";
        public static final String ReadAll_6_CurntTempFra = "read current fra temperature";
        public static final String ReadAll_end_SetTemp = "read setting temperature";
    }

    /**
     * Returns null when initModel did not recognise the device name.
     */
    public ThermostatModel getThermostaModel() {
        return thermostaModel;
    }


}
