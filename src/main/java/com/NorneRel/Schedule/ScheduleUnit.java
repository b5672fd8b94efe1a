/*
 * Models one scheduled action for a device channel and binds it to a list row. Each unit keeps a
 * local hour and minute, an on/off state, up to three operation strings, and an option bitfield
 * that packs a repeat flag with seven weekday flags. initialView fills a row from these fields and
 * wires listeners that change the fields and ask the adapter's callback to refresh the list. On
 * commit, the unit checks its fields and turns its local time and days into a UTC time string and
 * grouped daycodes. It then posts one request per daycode in a chain, each success sending the
 * next, and after the last one it saves the unit to ScheduleDB. It inserts when the id is negative
 * and updates otherwise.
 */
package com.NorneRel.Schedule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.Network.MyVolley;
import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torvoto.db.ScheduleDB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * For time comparison, data in this class is local time. data pass to following process should convert
 * with UTC time offset to fit cloud's request
 */

public class ScheduleUnit implements Serializable{
    private final String TAG=this.getClass().getSimpleName();

    /**
     * A value of -1 marks a unit with no local database row yet; saveScheduleToDB inserts such a
     * unit and stores the id the database returns, so later saves update that row.
     */
    private long schedule_id;
    private String scheduledDeviceName;
    private int channel;
    private String operation;
    private String operation2;
    private String operation3;
    /**
     * Bit 0x80 is the repeat flag and 0x40 down to 0x01 are Sunday through Saturday; for example
     * repeat plus Monday to Friday is 0x80|0x3E = 0xBE = 190.
     */
    private int optionBits;
    private int hourOfDay;
    private int minute;
    private boolean onoff_state;
    /**
     * These keys are compile-time constants, which lets setOption_bit use them directly as switch
     * case labels.
     */
    public static final String isRepeat="isRepeat";
    public static final String isSunday="isSunday";
    public static final String isMonday="isMonday";
    public static final String isTuesday="isTuesday";
    public static final String isWednesday="isWednesday";
    public static final String isThursday="isThursday";
    public static final String isFriday="isFriday";
    public static final String isSaturday="isSaturday";
    /**
     * One bit per flag, so each flag is set, cleared and tested on its own.
     */
    private static final int isRepeat_mask=0x80;            //10000000
    private static final int isSunday_mask=0x40;           //1000000
    private static final int isMonday_mask=0x20;           //100000
    private static final int isTuesday_mask=0x10;          //10000
    private static final int isWednesday_mask=0x8;        //1000
    private static final int isThursday_mask=0x4;         //100
    private static final int isFriday_mask=0x2;           //10
    private static final int isSaturday_mask=0x1;         //1

    /**
     * Message codes for schedule_CommitAlertWarning, which matches them as switch labels by string
     * equality and maps each to a string resource.
     */
    public static final String WARNING_IDX_SENDING_ERROR = "too many sending error";
    public static final String WARNING_IDX_OP_EMPTY = "operation is empty";
    public static final String WARNING_IDX_STATE_OFF = "State is off";
    public static final String WARNING_IDX_ALL_DAYOFF = "all day off";

    /**
     * The view fields stay null until initialView runs on a row; disableMostUI and the click
     * handlers read them, so they rely on initialView having run first.
     */
    ImageButton closeBtn;
    ImageButton openBtn;
    ScheduleListAdapter scheduleAdapter;
    TextView timeDisp;
    Spinner optionSpinner;
    Spinner optionExtra2;
    TextView tvOption;
    TextView tvOption2;
    /**
     * Assigned only for a Thermostat whose operation is not OFF, so code that touches it checks
     * for null.
     */
    Spinner optionExtra1;
    Switch onoffSwitch;
    ImageButton ivDelete;
    ImageButton btCommit;
    CheckBox repeatCB;
    ArrayAdapter<String> spinnerAdapter;
    CheckedTextView ctvSunday;
    CheckedTextView ctvMonday;
    CheckedTextView ctvTuesday;
    CheckedTextView ctvWednesday;
    CheckedTextView ctvThursday;
    CheckedTextView ctvFriday;
    CheckedTextView ctvSaturday;
    /**
     * Counts failed sends since the last success; resetSendingError clears it on every successful
     * response, so only an unbroken run of failures reaches the limit.
     */
    private int scheduleSendingErrorCount = 0;
    ProgressBar pbProcessing;
    public static int COLOR_DAYCODE_SELECTED = Color.parseColor("#43A0DF");
    public static int COLOR_DAYCODE_NOT_SELECTED = Color.WHITE;

    /**
     * Full constructor, used by getCopy and for units that already carry an id.
     */
    public ScheduleUnit(long schedule_id, String scheduledDeviceName, int channel,
                        int hour,int minute,boolean onoff, int optionBits,
                        String operation, String operation2, String operation3){
        this.schedule_id =schedule_id;
        this.scheduledDeviceName=scheduledDeviceName;
        this.channel=channel;
        this.hourOfDay =hour;
        this.minute=minute;
        this.onoff_state =onoff;
        this.optionBits =optionBits;
        this.operation=operation;
        this.operation2=operation2;
        this.operation3=operation3;
        // Forces the repeat bit on whatever bits were passed, so a unit built here always starts
        // with repeat on; for example optionBits 0x20 (Monday only) becomes 0xA0.
        setOption_bit(isRepeat, true);

    }
    /**
     * Builds a unit not yet stored: id -1 and empty second and third operations.
     */
    public ScheduleUnit(String scheduledDeviceName, int channel,
                        int hour,int minute,boolean onoff, int optionBits,
                        String operation){
        this.schedule_id =-1;
        this.scheduledDeviceName=scheduledDeviceName;
        this.channel=channel;
        this.hourOfDay =hour;
        this.minute=minute;
        this.onoff_state =onoff;
        this.optionBits =optionBits;
        this.operation=operation;
        this.operation2="";
        this.operation3="";
        setOption_bit(isRepeat, true);

    }
    public ScheduleUnit(String scheduledDeviceName, int channel,
                        int hour,int minute){
        // Defaults to state on, no day bits and an empty operation; the delegated constructor then
        // sets the repeat bit, leaving optionBits at 0x80.
        this(scheduledDeviceName,channel,hour,minute,true,0,"");
    }

    public String getTimeStr() {
        return getTimeStr(hourOfDay, minute);
    }

    /**
     * Zero-pads each part to two digits, so (7, 5) gives "07:05"; a part out of range is logged
     * and left empty, so (24, 5) gives ":05".
     */
    private String getTimeStr(int hour, int minute) {
        String retHour,retMinute;
        retHour = retMinute = "";
        if (hour >= 0 && hour <= 23) {
            if (hour < 10) {
                retHour = "0" + hour;
            } else {
                retHour = "" + hour;
            }
        } else {
            Log.e(TAG, "getTimeStr: incorrect hour: " + hour);
        }
        if (minute >= 0 && minute <= 59) {
            if (minute < 10) {
                retMinute = "0" + minute;
            } else {
                retMinute = "" + minute;
            }
        } else {
            Log.e(TAG, "getTimeStr: incorrect minute" + minute);
        }
        return retHour + ":" + retMinute;
    }

    private String getTimeStr12HourForm() {
        return getTimeStr12HourForm(hourOfDay, minute);
    }

    /**
     * Hours 0 and 12 print as "12"; hours 1 to 9 and 13 to 21 get a leading space to keep the
     * width at two characters, so 14:30 gives " 2:30 PM" and 9:05 gives " 9:05 AM".
     */
    private String getTimeStr12HourForm(int hour, int minute) {
        String retHour,retafterHour, retminute,retPM;
        retHour = retafterHour = retminute = "";
        retPM = " ";
        if (hour >= 0 && hour <= 23) {
            retHour = "12";
            if(hour>=0 && hour<12){
                if(hour==0){//0:00
                    retPM = "AM";
                }else {
                    retPM = "AM";
                    if (hour >= 10) {
                        retHour = "" + hour;
                    } else {
                        retHour = " " + hour;
                    }
                }
            }else if(hour>=12 && hour<24){
                if(hour==12) {
                    // At hour 12 the hour text stays the "12" set above, and only the PM suffix
                    // changes.
                    retHour = retHour;
                }else{
                    // Hours 22 and 23 become 10 and 11, which already fill two characters, so they
                    // get no space.
                    if (hour < 22) {
                        retHour = " " + (hour - 12);
                    } else {
                        retHour = "" + (hour - 12);
                    }
                }
                retPM="PM";

            }
        } else {
            Log.e(TAG, "getTimeStr12HourForm: incorrect hour: " + hour);
        }
        if (minute >= 0 && minute <= 59) {
            if (minute < 10) {
                retminute = "0" + minute;
            } else {
                retminute = "" + minute;
            }
        } else {
            Log.e(TAG, "getTimeStr: incorrect minute" + minute);
        }

        return retHour + ":" + retminute + " " + retPM;
    }

    /**
     * Looks only at the seven day bits; the repeat bit plays no part, so 0x80 alone counts as all
     * days off.
     */
    public boolean isAllDayOptionOff(){
        if(isSundaySet()||isMondaySet()||isTuesdaySet()||
                isWednesdaySet() ||isThursdaySet()||isFridaySet()||
                isSaturdaySet()){
            return false;
        }else{
            return true;
        }
    }


    /* daycode follow ruler here, 1 for Monday, 2 for Tuesday ... 7 for Sunday
    */
    public ArrayList<Integer> getUTCDaycodes(){
        // Local minutes minus the zone offset may fall below 0 or reach 1440, and the private
        // overload uses that to shift each day one step back or forward.
        int localMinuteTime=getCurrentMinuteTime();
        // The offset is for the current moment, so a daylight-saving offset in force now is
        // applied even if the schedule runs in another season.
        int offset=this.getGMTMinuteOffSet();
        int UTCMinuteTime=localMinuteTime-offset;
        // Day numbers here are 1 for Monday to 7 for Sunday, listed with Sunday first when it is
        // set.
        ArrayList<Integer> unUTCDaycodes=getLocalDaycodes();
        ArrayList<Integer> outputDaycodes=getUTCDaycodes(unUTCDaycodes,UTCMinuteTime);
        // For example, Monday to Friday at 07:00 in a zone at +480 minutes gives 420 - 480 = -60,
        // so the days shift back to [7,1,2,3,4]; that matches no group and is returned as is.
        return optimizeDaycodes(outputDaycodes);
    }

    /* 1 for Monday, 2 for Tuesday ... 7 for Sunday
    */
    private ArrayList<Integer> getLocalDaycodes(){
        // Each set day is added once, so the list never holds a duplicate, and optimizeDaycodes
        // depends on that.
        ArrayList<Integer> retArray=new ArrayList<>();
        if(isSundaySet()){
            retArray.add(7);
        }if(isMondaySet()){
            retArray.add(1);
        }if(isTuesdaySet()){
            retArray.add(2);
        }if(isWednesdaySet()){
            retArray.add(3);
        }if(isThursdaySet()){
            retArray.add(4);
        }if(isFridaySet()){
            retArray.add(5);
        }if(isSaturdaySet()){
            retArray.add(6);
        }
        return retArray;
    }

    /**
     * Changes the given list in place and returns the same list. One day of shift is enough
     * because local minutes lie in 0 to 1439 and real zone offsets are less than a day.
     */
    private ArrayList<Integer> getUTCDaycodes(ArrayList<Integer> localDayCodes,int UTCMinuteTime){
        if(UTCMinuteTime<0){ //UTC time falls on the previous day, so every daycode moves one day back
            for (int i=0;i<localDayCodes.size();i++){
                int unutcdaycode=localDayCodes.get(i);
                // Any value outside 1 to 7 is only logged and left in the list.
                if(unutcdaycode>1){
                    unutcdaycode--;
                    localDayCodes.set(i,unutcdaycode);
                }else if(unutcdaycode==1){//Monday moves back to Sunday
                    localDayCodes.set(i,7);
                }else {
                    Log.e(TAG, "getUTCDaycodes: Wrong daycode! Check it : "+unutcdaycode);
                }
            }

        }else if(UTCMinuteTime>=1440){ //UTC time falls on the next day, so every daycode moves one day forward
            for (int i=0;i<localDayCodes.size();i++){
                int unutcdaycode=localDayCodes.get(i);
                if(unutcdaycode<7){
                    unutcdaycode++;
                    localDayCodes.set(i,unutcdaycode);
                }else if(unutcdaycode==7){//Sunday moves forward to Monday
                    localDayCodes.set(i,1);
                }else {
                    Log.e(TAG, "getUTCDaycodes: Wrong daycode! check it: "+unutcdaycode);
                }
            }
        }else{
            Log.d(TAG, "getUTCDaycodes: no need to modify daycodes");
        }
        return localDayCodes;
    }

    /*This will check every daycode inside and try to group them*/
    private ArrayList<Integer> optimizeDaycodes(ArrayList<Integer> daycodes){
        int wkdaycodes=0;
        int wkendcodes=0;
        for(int i=0;i<daycodes.size();i++){
            int acti=daycodes.get(i);
            if(acti<=5){
                wkdaycodes=wkdaycodes+acti;
            }else if(acti>=6){
                wkendcodes=wkendcodes+acti;
            }
        }
        if(wkdaycodes==15&&wkendcodes==13){
            daycodes.clear();
            daycodes.add(0); //code 0 for all day
        }else if(wkdaycodes==15){
            daycodes.clear();
            daycodes.add(8); // code 8 for working day
            if(wkendcodes!=0) {
                // Here the weekend sum is exactly one weekend code, 6 or 7, so adding the sum adds
                // that day.
                daycodes.add(wkendcodes);
            }
        }else if(wkendcodes==13){
            // Integer.valueOf selects the remove-by-value overload; remove(6) with a plain int
            // would drop the element at index 6 instead.
            daycodes.remove(Integer.valueOf(6));
            daycodes.remove(Integer.valueOf(7));
            daycodes.add(9); //code 9 for weekend
        }
        return daycodes;
    }

    /**
     * Wraps the UTC minute count into 0 to 1439 before splitting it; for example local 00:30 at
     * +480 gives 30 - 480 = -450, plus 1440 is 990, which is 16:30.
     */
    public String getUTCTimeStr(){
        int localMinuteTime=getCurrentMinuteTime();
        int offset=this.getGMTMinuteOffSet();
        int UTCMinuteTime=localMinuteTime-offset;
        int retHour,retMinute;
        if(UTCMinuteTime<0){
            UTCMinuteTime=UTCMinuteTime+24*60;
            retHour= UTCMinuteTime/60;
            retMinute= UTCMinuteTime-retHour*60;
        }else if(UTCMinuteTime>=1440){
            UTCMinuteTime=UTCMinuteTime-24*60;
            retHour= UTCMinuteTime/60;
            retMinute= UTCMinuteTime-retHour*60;
        }else {
            retHour= UTCMinuteTime/60;
            retMinute= UTCMinuteTime-retHour*60;
        }
        return getTimeStr(retHour,retMinute);
    }

    /**
     * The default zone's offset in milliseconds at the current instant, divided by 60000 into
     * minutes; UTC+8 gives 28,800,000 / 60000 = 480, and zones west of UTC give negative values.
     */
    private int getGMTMinuteOffSet(){
        Calendar cal= Calendar.getInstance();
        int offset=cal.getTimeZone().getOffset(cal.getTimeInMillis());
        return offset/60000;
    }
    /**
     * Minutes since local midnight; 07:05 gives 425.
     */
    private int getCurrentMinuteTime(){
        return getHourOfDay()*60+getMinute();
    }

    /**
     * Numbers days 1 for Sunday to 7 for Saturday, the same as Calendar.DAY_OF_WEEK and unlike
     * getLocalDaycodes, and passes the local hour and minute without any UTC shift.
     */
    public ArrayList<ScheduleUnitMinutes> getScheduleUnitMinuteList(){
        ArrayList<ScheduleUnitMinutes> unit_min_list=new ArrayList<>();
        if(isSundaySet()){
            unit_min_list.add(new ScheduleUnitMinutes(schedule_id,1,hourOfDay,minute));
        }
        if(isMondaySet()){
            unit_min_list.add(new ScheduleUnitMinutes(schedule_id,2,hourOfDay,minute));
        }
        if(isTuesdaySet()){
            unit_min_list.add(new ScheduleUnitMinutes(schedule_id,3,hourOfDay,minute));
        }
        if(isWednesdaySet()){
            unit_min_list.add(new ScheduleUnitMinutes(schedule_id,4,hourOfDay,minute));
        }if(isThursdaySet()){
            unit_min_list.add(new ScheduleUnitMinutes(schedule_id,5,hourOfDay,minute));
        }if(isFridaySet()){
            unit_min_list.add(new ScheduleUnitMinutes(schedule_id,6,hourOfDay,minute));
        }
        if(isSaturdaySet()){
            unit_min_list.add(new ScheduleUnitMinutes(schedule_id,7,hourOfDay,minute));
        }
        return unit_min_list;
    }
    public long getSchedule_id() {
        return schedule_id;
    }
    public void setSchedule_id(long schedule_id) {
        this.schedule_id = schedule_id;
    }
    public String getScheduledDeviceName() {
        return scheduledDeviceName;
    }
    public void setScheduledDeviceName(String scheduledDeviceName) {
        this.scheduledDeviceName = scheduledDeviceName;
    }
    public int getChannel() {
        return channel;
    }
    public void setChannel(int channel) {
        this.channel = channel;
    }
    public String getOperation() {
        return operation;
    }
    public void setOperation(String operation) {
        this.operation = operation;
    }
    public String getOperation2() {
        return operation2;
    }
    public void setOperation2(String operation2) {
        this.operation2 = operation2;
    }
    public String getOperation3() {
        return operation3;
    }
    public void setOperation3(String operation3) {
        this.operation3 = operation3;
    }
    public int getOptionBits() {
        return optionBits;
    }
    public void setOptionBits(int optionBits) {
        this.optionBits = optionBits;
    }
    public int getHourOfDay() {
        return hourOfDay;
    }
    public void setHourOfDay(int hourOfDay) {
        this.hourOfDay = hourOfDay;
    }
    public int getMinute() {
        return minute;
    }
    public void setMinute(int minute) {
        this.minute = minute;
    }
    public boolean isOnoff_state() {
        return onoff_state;
    }

    /**
     * Maps the state to 1 for on and 0 for off.
     */
    public int getOnOff_int() {
        return isOnoff_state() ? 1 : 0;
    }

    public void setOnoff_state(boolean onoff_state) {
        this.onoff_state = onoff_state;
    }
    /**
     * The boolean sets or clears whichever flag is named, not just repeat; setting ORs in the mask
     * and clearing ANDs with its complement, so clearing Monday from 0xA0 gives 0x80. An unknown
     * key is logged and leaves the bits unchanged.
     */
    public void setOption_bit(String option,boolean setRepeat){
        switch (option){
            case isRepeat:
                optionBits=setRepeat?(optionBits|isRepeat_mask):(optionBits&~isRepeat_mask);
                break;
            case isSunday:
                optionBits=setRepeat?(optionBits|isSunday_mask):(optionBits&~isSunday_mask);
                break;
            case isMonday:
                optionBits=setRepeat?(optionBits|isMonday_mask):(optionBits&~isMonday_mask);
                break;
            case isTuesday:
                optionBits=setRepeat?(optionBits|isTuesday_mask):(optionBits&~isTuesday_mask);
                break;
            case isWednesday:
                optionBits=setRepeat?(optionBits|isWednesday_mask):(optionBits&~isWednesday_mask);
                break;
            case isThursday:
                optionBits=setRepeat?(optionBits|isThursday_mask):(optionBits&~isThursday_mask);
                break;
            case isFriday:
                optionBits=setRepeat?(optionBits|isFriday_mask):(optionBits&~isFriday_mask);
                break;
            case isSaturday:
                optionBits=setRepeat?(optionBits|isSaturday_mask):(optionBits&~isSaturday_mask);
                break;
            default:
                Log.e(TAG, "setOption_bit: wrong option code: "+option );
                break;
        }
    }
    /**
     * OR-ing in a mask changes nothing only when that bit is already set, so this equality is a
     * bit test; the day checks below work the same way.
     */
    public boolean isRepeat(){
        return (optionBits==(optionBits|isRepeat_mask));
    }
    public boolean isSundaySet(){
        return(optionBits==(optionBits|isSunday_mask));
    }
    public boolean isMondaySet(){
        return(optionBits == (optionBits | isMonday_mask));
    }
    public boolean isTuesdaySet(){
        return(optionBits==(optionBits|isTuesday_mask));
    }
    public boolean isWednesdaySet(){
        return(optionBits==(optionBits|isWednesday_mask));
    }
    public boolean isThursdaySet(){
        return(optionBits==(optionBits|isThursday_mask));
    }
    public boolean isFridaySet(){
        return(optionBits==(optionBits|isFriday_mask));
    }
    public boolean isSaturdaySet(){
        return(optionBits==(optionBits|isSaturday_mask));
    }

    /**
     * Daycodes prints the raw optionBits number, and the UTC time shown depends on the device's
     * current zone.
     */
    public String toString(){
        String retstring="Schedule: DevName:"+this.getScheduledDeviceName()+";Daycodes:"+getOptionBits()+";Time:"+getTimeStr()+";UTCTime:"+getUTCTimeStr()+";Operation:"+getOperation();
        return retstring;
    }

    /**
     * Compares device name, channel, time, option bits, state and operation, but not schedule_id,
     * operation2 or operation3, so two stored rows with the same settings count as equal; indexOf
     * and the delete loop rely on this.
     */
    @Override
    public boolean equals(Object anotherUnit){
        if(anotherUnit==null){
            return false;
        }
        if(anotherUnit instanceof ScheduleUnit) {
            if (this.getScheduledDeviceName().equals((((ScheduleUnit) anotherUnit).getScheduledDeviceName()))&&
                    this.getChannel()==(((ScheduleUnit) anotherUnit).getChannel())&&
                    this.getHourOfDay()==(((ScheduleUnit) anotherUnit).getHourOfDay())&&
                    this.getMinute()==(((ScheduleUnit) anotherUnit).getMinute())&&
                    this.getOptionBits()==(((ScheduleUnit) anotherUnit).getOptionBits())&&
                    this.isOnoff_state()==(((ScheduleUnit) anotherUnit).isOnoff_state())&&
                    this.getOperation()==(((ScheduleUnit) anotherUnit).getOperation())
                    ){
                return true;
            }else {
                return false;
            }
        }else{
            return false;
        }
    }
    /**
     * Builds the copy through the full constructor, which turns the repeat bit on; row views and
     * the send error count are not carried over, so the copy starts with null views and a count of
     * 0.
     */
    public ScheduleUnit getCopy(){
        return new ScheduleUnit(this.getSchedule_id(),this.getScheduledDeviceName(),
                this.getChannel(),this.getHourOfDay(),this.getMinute(),
                this.isOnoff_state(),this.getOptionBits(),this.getOperation(),
                this.getOperation2(),this.getOperation3());
    }


    public void initialView(View convertView,final ScheduleListAdapter adapter){
        // initialView must run before any listener or disableMostUI, since they use the adapter
        // and the view fields set here.
        scheduleAdapter=adapter;
        tvOption=(TextView)convertView.findViewById(R.id.schedule_tv_option);

        tvOption.setText(this.getOperation());
        openBtn = (ImageButton)convertView.findViewById(R.id.open);
        closeBtn =(ImageButton)convertView.findViewById(R.id.close);
        Log.d("test string", this.getOperation());
        // The open or close icon is shown only for an operation of exactly "OPEN" or "CLOSE"; any
        // other operation leaves both icons as the layout has them.
        if(this.getOperation().equals("OPEN")){
            openBtn.setVisibility(View.VISIBLE);
        }
        if(this.getOperation().equals("CLOSE")){
            closeBtn.setVisibility(View.VISIBLE);

        }


        tvOption2=(TextView)convertView.findViewById(R.id.schedule_tv_option2);

        tvOption2.setText(this.getOperation2());

        timeDisp=(TextView)convertView.findViewById(R.id.schedule_tv_actiontime);
        timeDisp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                schedule_tvTimeDispOnClick(v);
            }
        });
        timeDisp.setText(this.getTimeStr12HourForm());

        onoffSwitch = (Switch)convertView.findViewById(R.id.schedule_sw_state);

        // The state is set before this unit's listener is attached, so the initial value does not
        // reach this unit's handler.
        onoffSwitch.setChecked(this.isOnoff_state());

        onoffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                schedule_swStateOnClick(buttonView);
            }
        });
        optionSpinner = (Spinner)convertView.findViewById(R.id.schedule_sp_option);
        // The spinner choices come from the adapter's selected device, so the row needs
        // getSelected_dev to return a device.
        ArrayList<String> availScheduleOptions =scheduleAdapter.getSelected_dev().getAvailScheduleOptions();
        spinnerAdapter= new ArrayAdapter<String>(scheduleAdapter.getmContext(),
                android.R.layout.simple_spinner_item,availScheduleOptions);
        optionSpinner.setAdapter(spinnerAdapter);

        // lastIndexOf picks the position of the last option equal to the current operation.
        optionSpinner.setSelection(availScheduleOptions.lastIndexOf(this.getOperation()));

        optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String stringResult = parent.getItemAtPosition(position)
                        .toString();
                Log.e(TAG, "onItemSelected: "+stringResult+";position: "+position );
                Log.e(TAG, "onItemSelected: view id : "+id );
                Log.e(TAG, "onItemSelected: unittime:  "+getTimeStr() );
                // A spinner reports its selection once after setup, and a refresh binds the row
                // again; comparing with the current operation keeps that report from updating the
                // unit and refreshing the list again.
                if(!stringResult.equals(getOperation())){
                    ScheduleUnit.this.setOperation(stringResult);
                    adapter.getCallback().callAdapterNotifyDataSetChanged();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The double negation means the type is "Thermostat" and the operation is not "OFF"; only
        // then is the second option spinner built, and otherwise the repeat block is hidden.
        if(!(!scheduleAdapter.getSelected_dev().getType().equals("Thermostat")||this.getOperation().equals("OFF"))){
            this.repeatCB = convertView.findViewById(R.id.schedule_cb_repeat);
            repeatCB.setVisibility(View.GONE);
            optionExtra1 = convertView.findViewById(R.id.schedule_sp_option_extra1);
            ArrayList<String> Extra1ScheduleOptions = new ArrayList<>();
            // The loop runs from 6 to 35 inclusive, giving 30 entries "6°" to "35°"; operation2
            // must match one of these exactly to be preselected.
            for(int i=6;i<=35;i++){
                Extra1ScheduleOptions.add(i+"°");
            }
            ArrayAdapter<String> extra1spinerAdapter = new ArrayAdapter<>(scheduleAdapter.getmContext(),
                    android.R.layout.simple_spinner_item, Extra1ScheduleOptions);
            optionExtra1.setAdapter(extra1spinerAdapter);
            optionExtra1.setSelection(Extra1ScheduleOptions.lastIndexOf(this.getOperation2()));
            optionExtra1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String stringResult2 = parent.getItemAtPosition(position)
                            .toString();

                    Log.e(TAG, "onItemSelected: option2 : " + stringResult2);
                    // The same guard as for the main spinner keeps the initial selection report
                    // from triggering a refresh.
                    if(!stringResult2.equals(ScheduleUnit.this.getOperation2())) {
                        ScheduleUnit.this.setOperation2(stringResult2);
                        adapter.getCallback().callAdapterNotifyDataSetChanged();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }else {
            RelativeLayout rll=(RelativeLayout) convertView.findViewById(R.id.schedule_block_repeatCB);
            rll.setVisibility(View.GONE);
        }
        ctvSunday=(CheckedTextView) convertView.findViewById(R.id.schedule_repeat_option_sunday);
        ctvSunday.setChecked(isSundaySet());


        // A day label is shown, in the selected color, only when repeat is on and that day's bit
        // is set; otherwise it is hidden, so the row lists only the days that will run. The same
        // pattern follows for each day.
        if(this.isRepeat()&&this.isSundaySet()){
            ctvSunday.setTextColor(ScheduleUnit.COLOR_DAYCODE_SELECTED);
        }else{
            ctvSunday.setVisibility(View.GONE);
            ctvSunday.setTextColor(ScheduleUnit.COLOR_DAYCODE_NOT_SELECTED);
        }
        ctvSunday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                schedule_ctvSundayOnClick(v);
            }
        });

        ctvMonday=(CheckedTextView) convertView.findViewById(R.id.schedule_repeat_option_monday);
        ctvMonday.setChecked(isMondaySet());
        if(this.isRepeat()&&this.isMondaySet()){
            ctvMonday.setTextColor(ScheduleUnit.COLOR_DAYCODE_SELECTED);
        }else{
            ctvMonday.setVisibility(View.GONE);
            ctvMonday.setTextColor(ScheduleUnit.COLOR_DAYCODE_NOT_SELECTED);
        }
        ctvMonday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                schedule_ctvMondayOnClick(v);
            }
        });

        ctvTuesday=(CheckedTextView) convertView.findViewById(R.id.schedule_repeat_option_tuesday);
        ctvTuesday.setChecked(isTuesdaySet());
        if(this.isRepeat()&&this.isTuesdaySet()){
            ctvTuesday.setTextColor(ScheduleUnit.COLOR_DAYCODE_SELECTED);
        }else{
            ctvTuesday.setVisibility(View.GONE);
            ctvTuesday.setTextColor(ScheduleUnit.COLOR_DAYCODE_NOT_SELECTED);
        }
        ctvTuesday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                schedule_ctvTuesdayOnClick(v);
            }
        });

        ctvWednesday=(CheckedTextView) convertView.findViewById(R.id.schedule_repeat_option_wednesday);
        ctvWednesday.setChecked(isWednesdaySet());
        if(this.isRepeat()&&this.isWednesdaySet()){
            ctvWednesday.setTextColor(ScheduleUnit.COLOR_DAYCODE_SELECTED);
        }else{
            ctvWednesday.setVisibility(View.GONE);
            ctvWednesday.setTextColor(ScheduleUnit.COLOR_DAYCODE_NOT_SELECTED);
        }
        ctvWednesday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                schedule_ctvWednesdayOnClick(v);
            }
        });

        ctvThursday=(CheckedTextView) convertView.findViewById(R.id.schedule_repeat_option_thursday);
        ctvThursday.setChecked(isThursdaySet());
        if(this.isRepeat()&&this.isThursdaySet()){
            ctvThursday.setTextColor(ScheduleUnit.COLOR_DAYCODE_SELECTED);
        }else{
            ctvThursday.setVisibility(View.GONE);
            ctvThursday.setTextColor(ScheduleUnit.COLOR_DAYCODE_NOT_SELECTED);
        }
        ctvThursday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                schedule_ctvThursdayOnClick(v);
            }
        });

        ctvFriday=(CheckedTextView) convertView.findViewById(R.id.schedule_repeat_option_friday);
        ctvFriday.setChecked(isFridaySet());
        if(this.isRepeat()&&this.isFridaySet()){
            ctvFriday.setTextColor(ScheduleUnit.COLOR_DAYCODE_SELECTED);
        }else{
            ctvFriday.setVisibility(View.GONE);
            ctvFriday.setTextColor(ScheduleUnit.COLOR_DAYCODE_NOT_SELECTED);
        }
        ctvFriday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                schedule_ctvFridayOnClick(v);
            }
        });

        ctvSaturday=(CheckedTextView) convertView.findViewById(R.id.schedule_repeat_option_saturday);
        ctvSaturday.setChecked(isSaturdaySet());
        if(this.isRepeat()&&this.isSaturdaySet()){
            ctvSaturday.setTextColor(ScheduleUnit.COLOR_DAYCODE_SELECTED);
        }else{
            ctvSaturday.setVisibility(View.GONE);
            ctvSaturday.setTextColor(ScheduleUnit.COLOR_DAYCODE_NOT_SELECTED);
        }
        ctvSaturday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                schedule_ctvSaturdayOnClick(v);
            }
        });


        ivDelete=(ImageButton)convertView.findViewById(R.id.schedule_bt_delete);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                schedule_btDeleteOnClick(v);
            }
        });
        // The progress bar starts hidden; onProcessing shows it while a commit is in progress.
        pbProcessing=(ProgressBar)convertView.findViewById(R.id.schedule_pb_procsing);
        pbProcessing.setVisibility(View.GONE);
        btCommit=(ImageButton) convertView.findViewById(R.id.schedule_bt_commit);
        btCommit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                schedule_btCommitOnClick(v);
            }
        });

        // Runs last, after every view is found, so the row ends read-only apart from the time text
        // and the delete button.
        disableMostUI();
    }

    /**
     * The Thermostat-only views may be null and are checked first; the others are assumed set by
     * initialView, and the delete button is left enabled.
     */
    public void disableMostUI(){

        onoffSwitch.setVisibility(View.GONE);
        optionSpinner.setEnabled(false);
        optionSpinner.setVisibility(View.GONE);
        if(optionExtra1!=null) {
            optionExtra1.setEnabled(false);
            optionExtra1.setVisibility(View.GONE);
        }
        if(optionExtra2!=null) {
            optionExtra2.setEnabled(false);
            optionExtra2.setVisibility(View.GONE);
        }
        if(repeatCB!=null)repeatCB.setEnabled(false);
        ctvMonday.setEnabled(false);
        ctvTuesday.setEnabled(false);
        ctvWednesday.setEnabled(false);
        ctvThursday.setEnabled(false);
        ctvFriday.setEnabled(false);
        ctvSaturday.setEnabled(false);
        ctvSunday.setEnabled(false);
        ivDelete.setEnabled(true);

        btCommit.setVisibility(View.GONE);
    }
    /**
     * Showing the bar and disabling commit together keeps a second commit from starting while
     * sends are pending; the null checks cover a unit whose row views were never bound, such as a
     * copy.
     */
    private void onProcessing(){
        if(pbProcessing!=null) pbProcessing.setVisibility(View.VISIBLE);
        if(btCommit!=null) btCommit.setEnabled(false);
    }
    private void onEndProcessing(){
        if(pbProcessing!=null) pbProcessing.setVisibility(View.GONE);
        if(btCommit!=null) btCommit.setEnabled(true);
    }
    /**
     * indexOf uses equals, so it passes the index of the first unit with equal fields. The picker
     * gets a copy without the row's views, which the saved screen state could not serialize.
     */
    public void schedule_tvTimeDispOnClick(View v){
        scheduleAdapter.getCallback().scheduleItemTimeUpdate(scheduleAdapter.getScheduleUList().indexOf(this),
                ScheduleUnit.this.getCopy());
    }
    /**
     * The flag follows the check box. If no day is set afterward, the adapter calendar's
     * DAY_OF_WEEK (1 for Sunday to 7 for Saturday) picks today's bit, so on a Wednesday code 4
     * sets isWednesday; this runs whether the box was checked or unchecked.
     */
    public void schedule_CBRepeatOnClick(View v) {
        boolean checkstat=((CheckBox) v).isChecked();
        if (checkstat) {
            setOption_bit(isRepeat,true);
        } else {
            setOption_bit(isRepeat,false);
        }
        if (isAllDayOptionOff()) {
            int dayOfWeekCode = scheduleAdapter.getCalendar().get(Calendar.DAY_OF_WEEK);
            Log.d(TAG, "schedule_CBRepeatOnClick: week day code: " + dayOfWeekCode);
            switch (dayOfWeekCode) {
                case 1:
                    setOption_bit(isSunday, true);
                    break;
                case 2:
                    setOption_bit(isMonday, true);
                    break;
                case 3:
                    setOption_bit(isTuesday, true);
                    break;
                case 4:
                    setOption_bit(isWednesday, true);
                    break;
                case 5:
                    setOption_bit(isThursday, true);
                    break;
                case 6:
                    setOption_bit(isFriday, true);
                    break;
                case 7:
                    setOption_bit(isSaturday, true);
                    break;
                default:
                    Log.e(TAG, "schedule_CBRepeatOnClick: wrong day of week code : " + dayOfWeekCode);
                    break;
            }
        }
        scheduleAdapter.getCallback().callAdapterNotifyDataSetChanged();
    }
    public void schedule_swStateOnClick(View v){
        // Reads the switch itself rather than the view passed in, so onoffSwitch must already be
        // bound.
        this.setOnoff_state(onoffSwitch.isChecked());
        scheduleAdapter.getCallback().callAdapterNotifyDataSetChanged();
    }
    public void schedule_ctvSundayOnClick(View v){
        // Day toggles apply only while repeat is on; clearing the last set day then turns repeat
        // off through checkAllDayOffToRepeatOff. The handlers for the other days follow the same
        // steps.
        if(this.isRepeat()) {
            Log.d(TAG, "onctvSundayClick: repeat true");
            this.setOption_bit(isSunday, !this.isSundaySet());
            this.checkAllDayOffToRepeatOff();
            scheduleAdapter.getCallback().callAdapterNotifyDataSetChanged();
        }else{
            Log.d(TAG, "onctvSundayClick: repeat false");
        }
    }
    public void schedule_ctvMondayOnClick(View v){
        if(this.isRepeat()) {
            this.setOption_bit(isMonday, !this.isMondaySet());
            this.checkAllDayOffToRepeatOff();
            scheduleAdapter.getCallback().callAdapterNotifyDataSetChanged();
        }
    }
    public void schedule_ctvTuesdayOnClick(View v){
        if(this.isRepeat()) {
            this.setOption_bit(isTuesday, !this.isTuesdaySet());
            this.checkAllDayOffToRepeatOff();
            scheduleAdapter.getCallback().callAdapterNotifyDataSetChanged();
        }
    }
    public void schedule_ctvWednesdayOnClick(View v){
        if(this.isRepeat()) {
            this.setOption_bit(isWednesday, !this.isWednesdaySet());
            this.checkAllDayOffToRepeatOff();
            scheduleAdapter.getCallback().callAdapterNotifyDataSetChanged();
        }
    }
    public void schedule_ctvThursdayOnClick(View v){
        if(this.isRepeat()) {
            this.setOption_bit(isThursday, !this.isThursdaySet());
            this.checkAllDayOffToRepeatOff();
            scheduleAdapter.getCallback().callAdapterNotifyDataSetChanged();
        }
    }
    public void schedule_ctvFridayOnClick(View v){
        if(this.isRepeat()) {
            this.setOption_bit(isFriday, !this.isFridaySet());
            this.checkAllDayOffToRepeatOff();
            scheduleAdapter.getCallback().callAdapterNotifyDataSetChanged();
        }
    }
    public void schedule_ctvSaturdayOnClick(View v){
        if(this.isRepeat()) {
            this.setOption_bit(isSaturday, !this.isSaturdaySet());
            this.checkAllDayOffToRepeatOff();
            scheduleAdapter.getCallback().callAdapterNotifyDataSetChanged();
        }
    }
    /**
     * Keeps repeat from staying on with zero days; commit rejects both all days off and repeat off
     * with the same warning.
     */
    public void checkAllDayOffToRepeatOff(){
        if(isAllDayOptionOff()){
            this.setOption_bit(isRepeat,false);
        }
    }
    public void schedule_btDeleteOnClick(View v){
        AlertDialog.Builder Builder = new AlertDialog.Builder(scheduleAdapter.getmContext());
        Builder.setTitle("Delete Warning");
        Builder.setMessage("Sorry, we do not support delete in Cloud side currently. This operation will just delete the command copy on your phone.");
        // The id and a copy are captured when the dialog opens, so the OK handler acts on the
        // values of that moment.
        final long schedule_id=this.getSchedule_id();
        final ScheduleUnit deleting_schedule=this.getCopy();


        Builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ScheduleDB scdb = new ScheduleDB(scheduleAdapter.getmContext());
                scdb.open();
                // Removes only the local database row with this id; the dialog text says the cloud
                // copy stays.
                scdb.deleteSchedule(schedule_id);


                scdb.close();
                // Removes the first list entry equal to the copy, which under equals may be any
                // unit with the same settings.
                for (ScheduleUnit schu : scheduleAdapter.getScheduleUList()
                        ) {
                    if (schu.equals(deleting_schedule)) {
                        scheduleAdapter.getScheduleUList().remove(schu);
                        // Stopping right after the removal ends the for-each before it would step
                        // past a changed list, which would throw ConcurrentModificationException.
                        break;

                    }
                }
                scheduleAdapter.getCallback().callAdapterNotifyDataSetChanged();
            }
        });
        Builder.show();
    }

    /**
     * Maps a message code to its string resource; an unknown code is logged and shows "default
     * warning". The OK button only dismisses the dialog.
     */
    public void schedule_CommitAlertWarning(String msgCode) {
        AlertDialog.Builder Builder = new AlertDialog.Builder(scheduleAdapter.getmContext());
        Builder.setTitle(scheduleAdapter.getmContext().getResources().getText(R.string.schedule_commit_warning_title));
        String WARNING_Message;
        switch (msgCode) {
            case WARNING_IDX_ALL_DAYOFF:
                WARNING_Message = scheduleAdapter.getmContext().getResources().getString(R.string.schedule_commit_warning_msg_all_day_off);
                break;
            case WARNING_IDX_STATE_OFF:
                WARNING_Message = scheduleAdapter.getmContext().getResources().getString(R.string.schedule_commit_warning_msg_state_off);
                break;
            case WARNING_IDX_OP_EMPTY:
                WARNING_Message = scheduleAdapter.getmContext().getResources().getString(R.string.schedule_commit_warning_msg_op_empty);
                break;
            case WARNING_IDX_SENDING_ERROR:
                WARNING_Message = scheduleAdapter.getmContext().getResources().getString(R.string.schedule_commit_warning_msg_sending_error);
                break;
            default:
                Log.e(TAG, "schedule_CommitAlertWarning: wrong warning code index: " + msgCode);
                WARNING_Message = "default warning";
                break;
        }
        Builder.setMessage(WARNING_Message);
        Builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        Builder.show();
    }


    /**
     * The checks run in order: an empty operation, then the switch in the off position, then no
     * days set or repeat off; each shows its warning and stops. Only when all pass does the send
     * start at index 0.
     */
    public void schedule_btCommitOnClick(View v) {
        if (this.getOperation().equals("")) {
            Log.e(TAG, "schedule_btCommitOnClick: optionSpinner : " + this.optionSpinner.getSelectedItem());
            schedule_CommitAlertWarning(WARNING_IDX_OP_EMPTY);
        }else if(!onoffSwitch.isChecked()){
            schedule_CommitAlertWarning(WARNING_IDX_STATE_OFF);
        } else if(this.isAllDayOptionOff()||(!this.isRepeat())){
            schedule_CommitAlertWarning(WARNING_IDX_ALL_DAYOFF);
        } else {
            onProcessing();
            // For example, Monday to Friday at 07:00 local at +480 sends five requests for
            // daycodes 7, 1, 2, 3 and 4, each with the time "23:00".
            sendScheduleCmdsToServer(scheduleAdapter, 0, this.getUTCDaycodes(), this.getUTCTimeStr());
        }
    }

    /*
    The function will send the schedule to server and save it to local db
     */
    public void sendScheduleCmdsToServer(final ScheduleListAdapter scheduleAdapter, final int numb_schedule_sent,
                                         final ArrayList<Integer> daycodes,final String UTCTimeStr){
        // Any type other than "Blind" and "Blind MultiChannel" shows a toast and is saved only
        // locally, with nothing sent to the server.
        if(!(scheduleAdapter.getSelected_dev().getType().equals("Blind") || scheduleAdapter.getSelected_dev().getType().equals("Blind MultiChannel"))){
            String toastMsg = scheduleAdapter.getSelected_dev().getType() + " currently not support schedule function. Sorry for the inconvenience.";
            Toast.makeText(scheduleAdapter.getmContext(), toastMsg, Toast.LENGTH_SHORT).show();
            saveScheduleToDB(scheduleAdapter.getmContext());
            return;
        }
        // The chain ends when the index passes the last daycode; the unit is saved locally only
        // here, after every daycode was accepted, and an empty list saves at once.
        if(numb_schedule_sent>=daycodes.size()){
            saveScheduleToDB(scheduleAdapter.getmContext());
            return;
        }
        final Map<String, String> postParas=new HashMap<>();
        postParas.put("remoteName", scheduleAdapter.getSelected_dev().getScheduleDeviceName());
        // The command text comes from the device's mapping of the current operation, so it is read
        // when each request is built.
        postParas.put("command", scheduleAdapter.getSelected_dev().getScheduleCommand(this.getOperation()));
        // Each request carries one daycode from the list, chosen by the current index.
        postParas.put("daycode", ""+String.valueOf(daycodes.get(numb_schedule_sent)));
        postParas.put("time", UTCTimeStr);
        StringRequest stringrequest = new StringRequest(Request.Method.POST, Device.getScheduleServUri().toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: successfully send query.");
                        // Each success queues the request for the next index, so the daycodes go
                        // out strictly one after another. A failure stops the chain with nothing
                        // saved, and a new commit starts again from index 0, sending earlier
                        // daycodes again.
                        sendScheduleCmdsToServer(scheduleAdapter, numb_schedule_sent+1, daycodes,UTCTimeStr);
                        resetSendingError();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: get an error response. ");
                increaseScheduleError();
                // The limit is more than 3, so the warning shows on the fourth error with no
                // success in between. Every error frees commit for another try.
                if (errorExcedesLimit()) {
                    schedule_CommitAlertWarning(WARNING_IDX_SENDING_ERROR);
                }
                // Re-enables commit and hides the progress bar so the user can try again.
                onEndProcessing();
            }
        }) {
            // Volley builds the POST form body from getParams, so overriding it is how the
            // parameters are sent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return postParas;
            }

        };
        // Queuing returns at once; the listeners run later when the response arrives, so this
        // method ends before any result is known.
        MyVolley.getInstance(scheduleAdapter.getmContext()).addToRequestQueue(stringrequest);

    }

    private void increaseScheduleError() {
        this.scheduleSendingErrorCount++;
    }

    private boolean errorExcedesLimit() {
        return this.scheduleSendingErrorCount > 3;
    }

    private void resetSendingError() {
        this.scheduleSendingErrorCount = 0;
    }

    /**
     * An id below 0 means no row exists yet, so the id from createSchedule is kept on the unit and
     * later saves take the update branch; the database is opened and closed on each call.
     */
    private void saveScheduleToDB(Context context) {
        ScheduleDB db = new ScheduleDB(context);
        db.open();
        if (this.getSchedule_id() < 0) {
            Log.d(TAG, "saveScheduleToDB: insert to local database");
            this.setSchedule_id(db.createSchedule(context, this.getScheduledDeviceName(), this.getChannel(), this.getHourOfDay(),
                    this.getMinute(), this.isOnoff_state(), this.getOptionBits(), this.getOperation(), this.getOperation2(), this.getOperation3()));
        } else {
            Log.d(TAG, "saveScheduleToDB: update on local database");
            db.updateSchedule(this);
        }
        db.close();
        // Saving ends the commit, so the progress bar is hidden and commit is enabled again here.
        onEndProcessing();
    }
}
