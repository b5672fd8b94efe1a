/*
 * Lists the schedules stored for one device and lets the user add or edit them. The list is read
 * from ScheduleDB by device name and channel. New entries come from two places:
 * ScheduleWizardActivity, whose result bundle createNewSchedule turns into a ScheduleUnit that is
 * then sent to the server, and the time-picker dialog. The list adapter calls back here to open
 * the picker for an item and to refresh the list. The dialog reports the chosen time through
 * scheduleTimePickerOnCompleted. The public BUNDLE_KEY constants are the keys shared with the
 * wizard and the dialog.
 */
package com.NorneRel.Schedule;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.torvoto.ViewHelper.SimpleHHMMFormat;
import com.torvoto.db.ScheduleDB;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Both interfaces route events from the list adapter and the time-picker dialog back into this
 * activity.
 */
public class SchedulesActivity extends Activity implements ScheduleActivityFragment.ScheduleTimePickerCallBack,
                                                           ScheduleListAdapter.ScheduleLItemUpdateTimeCallBack
{
    private final String TAG = this.getClass().getSimpleName();

    Context mContext = this;
    Zone zone;
    Device selected_device;
    TextView tvScheduleTitle;
    TextView tvDeviceName;
    TextView tvScheduleDescription;
    TextView tvScheduleModel;
    ListView listV_schedule;
    ScheduleListAdapter scheduleListAdapter;
    /**
     * Created in a field initializer with this activity as context; putTimers opens and closes it
     * around each read.
     */
    ScheduleDB scheduleDB = new ScheduleDB(mContext);
    /**
     * Backing list shared with scheduleListAdapter; units added to it appear after
     * notifyDataSetChanged.
     */
    ArrayList<ScheduleUnit> scheduleList = new ArrayList<ScheduleUnit>();


    /**
     * Sentinel position passed to scheduleTimePickerOnCompleted to mean a new unit rather than an
     * index into scheduleList.
     */
    public static int POSITION_VALUE_INDIC_NEW = -233;
    public static String BUNDLE_KEY_UNIT_POSITION = "schedule_position";
    public static String BUNDLE_KEY_SCHEDULEUNIT = "schedule_unit";

    public static final int SCHEDULE_WIZARD_REQUEST = 1;
    /**
     * Keys written by ScheduleWizardActivity.convertWizardDataToScheduleData and read back in
     * onActivityResult.
     */
    public static final String BUNDLE_KEY_TIME = "time";
    public static final String BUNDLE_KEY_DAYS = "days";
    public static final String BUNDLE_KEY_OPTION = "option";
    public static final String BUNDLE_KEY_OPTION2 = "option2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedules);

        listV_schedule = (ListView) findViewById(R.id.timer_schedule);
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Roboto-Regular.ttf");

        zone = (Zone) getIntent().getSerializableExtra("Zone");
        selected_device = (Device) getIntent().getSerializableExtra("Device");

        // The result of Device.toChildrenType replaces the extra, and every later read of type,
        // name, channel and model uses it.
        selected_device = Device.toChildrenType(selected_device);

        tvDeviceName = (TextView) findViewById(R.id.schedules_device_name);
        tvDeviceName.setText(selected_device.getName());
        tvDeviceName.setTypeface(typeface);
        tvScheduleDescription = (TextView) findViewById(R.id.schedules_tv_description);
        tvScheduleDescription.setTypeface(typeface);
        tvScheduleTitle = (TextView) findViewById(R.id.schedule_title);
        tvScheduleTitle.setTypeface(typeface);
        tvScheduleDescription.setText(selected_device.getDescription());

        tvScheduleModel = (TextView) findViewById(R.id.schedules_tv_model);
        tvScheduleModel.setTypeface(typeface);
        tvScheduleModel.setText(selected_device.getModel());

        putTimers();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void putTimers() {
        scheduleDB.open();
        // The query uses both name and channel, so each channel of one device has its own list.
        scheduleList = scheduleDB.getAllSchedulesByDevice(selected_device.getName(),
                                                                          selected_device.getChannel());

        scheduleDB.close();
        Log.e(TAG, "putTimers: database closed." );

        // Each call builds a new adapter around the freshly read list, dropping any unsaved
        // in-memory changes.
        scheduleListAdapter = new ScheduleListAdapter(mContext,
                                                                  scheduleList,
                                                                  selected_device,
                                                                  this);
        listV_schedule.setAdapter(scheduleListAdapter);
        scheduleListAdapter.notifyDataSetChanged();
    }


    public void schedulesAddNewScheduleOnClick(View view) {
        startScheduleWizard();
    }

    @Override
    public void scheduleItemTimeUpdate(int position, ScheduleUnit scheduleUnit) {
        showTimePickerDialog(position, scheduleUnit);
    }

    @Override
    public void callAdapterNotifyDataSetChanged() {
        scheduleListAdapter.notifyDataSetChanged();
    }

    public void showTimePickerDialog(int position, ScheduleUnit scheduleUnit)
    {
        // The dialog receives the unit and its list position, and it passes that position back
        // with the chosen time to scheduleTimePickerOnCompleted.
        DialogFragment fragment = new ScheduleActivityFragment();
        Bundle data = new Bundle();
        data.putSerializable(SchedulesActivity.BUNDLE_KEY_SCHEDULEUNIT, scheduleUnit);
        data.putInt(SchedulesActivity.BUNDLE_KEY_UNIT_POSITION, position);
        fragment.setArguments(data);

        fragment.show(getFragmentManager(),"timePicker");
    }

    @Override
    public void scheduleTimePickerOnCompleted(int position, int hourOfDay, int minute)
    {
        // A new unit gets only the weekday of the adapter's calendar marked; e.g. if that calendar
        // is on a Tuesday, only isTuesday is set.
        if(position == POSITION_VALUE_INDIC_NEW)
        {
            ScheduleUnit su = new ScheduleUnit(selected_device.getName(),
                                               selected_device.getChannel(),
                                               hourOfDay,
                                               minute);

            Calendar c = scheduleListAdapter.getCalendar();

            switch (c.get(Calendar.DAY_OF_WEEK))
            {
                case Calendar.SATURDAY:
                    su.setOption_bit("isSaturday", true);
                    break;
                case Calendar.FRIDAY:
                    su.setOption_bit("isFriday", true);
                    break;
                case Calendar.THURSDAY:
                    su.setOption_bit("isThursday", true);
                    break;
                case Calendar.WEDNESDAY:
                    su.setOption_bit("isWednesday", true);
                    break;
                case Calendar.TUESDAY:
                    su.setOption_bit("isTuesday", true);
                    break;
                case Calendar.MONDAY:
                    su.setOption_bit("isMonday", true);
                    break;
                case Calendar.SUNDAY:
                    su.setOption_bit("isSunday", true);
                    break;
                default:
                    Log.e(TAG, "schedule_CBRepeatOnClick: wrong day of week code : " + c.get(Calendar.DAY_OF_WEEK) );
            }

            // The unit is only added to the in-memory list here; this method makes no ScheduleDB
            // write and no server call.
            scheduleList.add(su);
            Log.d(TAG, "scheduleTimePickerOnCompleted: Add new things. ");

            scheduleListAdapter.notifyDataSetChanged();
        }
        else
        {
            // For an existing unit, position must be a valid index into scheduleList; only hour
            // and minute change.
            scheduleList.get(position).setHourOfDay(hourOfDay);
            scheduleList.get(position).setMinute(minute);
            scheduleListAdapter.notifyDataSetChanged();
        }
    }

    public void startScheduleWizard()
    {
        Intent intent = new Intent(this, ScheduleWizardActivity.class);
        intent.putExtra("Device", selected_device);
        startActivityForResult(intent, SCHEDULE_WIZARD_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 121 matches the code set by ScheduleWizardActivity.finishWithResult, so cancelled wizard
        // runs or runs whose data did not convert leave the list untouched.
        if(requestCode == SCHEDULE_WIZARD_REQUEST && resultCode == 121)
        {
            Bundle bundle = data.getExtras();

            Log.e(TAG, "onActivityResult: " + bundle.toString() );
            String time_str;
            ArrayList<String> day_options;
            String option;
            String option2;

            // Blind types carry no second option, so option2 becomes an empty string; unsupported
            // types fall back to empty values and an empty day list.
            switch (selected_device.getType())
            {
                case "Thermostat":
                    time_str = bundle.getString(BUNDLE_KEY_TIME);
                    day_options = bundle.getStringArrayList(BUNDLE_KEY_DAYS);
                    option = bundle.getString(BUNDLE_KEY_OPTION);
                    option2 = bundle.getString(BUNDLE_KEY_OPTION2);
                    break;
                case "Blind":
                case "Blind MultiChannel":
                    time_str = bundle.getString(BUNDLE_KEY_TIME);
                    day_options = bundle.getStringArrayList(BUNDLE_KEY_DAYS);
                    option = bundle.getString(BUNDLE_KEY_OPTION);
                    option2 = "";
                    break;
                    default:
                        time_str = "";
                        day_options = new ArrayList<>();
                        option = "";
                        option2 = "";
                        Log.e(TAG, "onActivityResult: current device does not support schedule.");
            }
            // The new unit is shown in the list before its commands are sent, and the adapter is
            // passed along with the unit's UTC day codes and time string.
            ScheduleUnit su = createNewSchedule(time_str, day_options, option, option2);
            scheduleList.add(su);
            scheduleListAdapter.notifyDataSetChanged();
            su.sendScheduleCmdsToServer(
                    scheduleListAdapter,
                    0,
                    su.getUTCDaycodes(),
                    su.getUTCTimeStr());
        }

    }

    private ScheduleUnit createNewSchedule(String time_str, ArrayList<String> day_options, String option, String option2)
    {
        // SimpleHHMMFormat parses the wizard's time string into the hour and minute of the new
        // unit.
        SimpleHHMMFormat sf = new SimpleHHMMFormat(time_str);

        ScheduleUnit su = new ScheduleUnit(selected_device.getName(),
                selected_device.getChannel(),
                sf.getHour(),
                sf.getMinute());

        // Each named weekday sets its own bit, while "Weekend" and "Everyday" are only logged and
        // set no bit; e.g. ["Weekend", "Monday"] sets only isMonday.
        for(String oneday : day_options)
        {
            switch (oneday)
            {
                case "Saturday":
                    su.setOption_bit("isSaturday", true);
                    break;
                case "Friday":
                    su.setOption_bit("isFriday", true);
                    break;
                case "Thursday":
                    su.setOption_bit("isThursday", true);
                    break;
                case "Wednesday":
                    su.setOption_bit("isWednesday", true);
                    break;
                case "Tuesday":
                    su.setOption_bit("isTuesday", true);
                    break;
                case "Monday":
                    su.setOption_bit("isMonday", true);
                    break;
                case "Sunday":
                    su.setOption_bit("isSunday", true);
                    break;
                case "Weekend":
                    Log.d(TAG, "createNewSchedule: just weekend.");
                    break;
                case "Everyday":
                    Log.d(TAG, "createNewSchedule: just every day");
                    break;
                default:
                    Log.e(TAG, "createNewSchedule: unexpected wizard day option: " + oneday );
                    break;
            }
        }
        su.setOperation(option);
        // Only thermostats store option2, with a degree sign appended; e.g. "21" becomes "21°".
        if(selected_device.getType().equals("Thermostat"))
        {
            option2 += "°";
            su.setOperation2(option2);
        }
        return su;
    }

    public boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; false when there
        // is no active network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
