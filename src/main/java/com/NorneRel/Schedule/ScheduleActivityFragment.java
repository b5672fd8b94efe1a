/*
 * Shows a time picker for one schedule unit and hands the chosen time back to the host activity.
 * The arguments supply the unit and its list position. The dialog opens at the unit's time, or at
 * the current time when no unit is given. The host must implement ScheduleTimePickerCallBack,
 * because onAttach casts it and onTimeSet calls it with the stored position.
 */
package com.NorneRel.Schedule;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * A dialog fragment showing a time picker for a schedule unit.
 */
public class ScheduleActivityFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private final String TAG = getClass().getSimpleName();
    ScheduleTimePickerCallBack callback;
    ScheduleUnit scheduleUnit = null;
    /**
     * Passed back unchanged so the host knows which row the picked time belongs to.
     */
    int unitPosition;

    public interface ScheduleTimePickerCallBack{
        //implemented by the host activity, called when a time has been picked
        void scheduleTimePickerOnCompleted(int position, int hourOfDay, int minute);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown; a missing position reads as 0 through
        // getInt's default.
        scheduleUnit = (ScheduleUnit) getArguments().getSerializable(SchedulesActivity.BUNDLE_KEY_SCHEDULEUNIT);
        unitPosition = getArguments().getInt(SchedulesActivity.BUNDLE_KEY_UNIT_POSITION);
        if(scheduleUnit != null){
            hour = scheduleUnit.getHourOfDay();
            minute = scheduleUnit.getMinute();
        } else {
            Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this,
                hour, minute, DateFormat.is24HourFormat(getActivity()));

        return timePickerDialog;
    }

//Note: ACTIVITY is extremely important for this fragment. It requires ACTIVITY to implement ScheduleTimePickerCallBack
    int hour;
    int minute;
    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException at attach time if the activity does not implement the
        // callback.
        callback = ((ScheduleTimePickerCallBack)activity);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment holds no reference to a detached activity; onTimeSet needs the
        // fragment attached.
        callback = null;
        super.onDetach();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if(view.isShown()) {//this condition is a way to work around a bug in API 18
            Log.d(TAG, "onTimeSet: " + TAG);

            // Stays empty when no unit was passed; otherwise the long id is appended as digits,
            // only for the toast.
            String scheduleUnitId = "";
            if(scheduleUnit != null){
                scheduleUnitId += scheduleUnit.getSchedule_id();
            }

            Toast.makeText(getActivity(), "test: " + hourOfDay + ":" + minute + "; " + scheduleUnitId + " ;" + unitPosition, Toast.LENGTH_SHORT).show();
            callback.scheduleTimePickerOnCompleted(unitPosition, hourOfDay, minute);
        } else {
            Log.d(TAG, "onTimeSet: is called() but view not shown. This is a bug in API 18. and this is a way to work around.");
        }
    }
}
