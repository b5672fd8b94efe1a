/*
 * Binds R.layout.activity_schedules, a LinearLayout root, to ten typed child views: containers, a
 * header grid, a Button, text views and the ListView timerSchedule. inflate builds the tree and
 * passes its root to bind. bind looks up each id in the same order as the fields are declared and
 * throws a NullPointerException naming the first one absent. Only when all ten are found does the
 * private constructor store them beside the root. The fields are final, and getRoot returns the
 * LinearLayout to set as content.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.AutoResizeTextView;

public final class ActivitySchedulesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout deviceRelatative;

  /**
   * Typed as plain View, so a widget of any class under R.id.emptySpace satisfies the lookup; only
   * its presence is required.
   */
  @NonNull
  public final View emptySpace;

  @NonNull
  public final GridLayout header;

  @NonNull
  public final RelativeLayout listRelatative;

  @NonNull
  public final Button open;

  /**
   * Typed as AutoResizeTextView, so the view under R.id.schedule_title must be of that class. The
   * assignment in bind casts it, and a view of another class throws ClassCastException.
   */
  @NonNull
  public final AutoResizeTextView scheduleTitle;

  @NonNull
  public final TextView schedulesDeviceName;

  @NonNull
  public final TextView schedulesTvDescription;

  @NonNull
  public final TextView schedulesTvModel;

  /**
   * Looked up last, under R.id.timer_schedule, so it is reported only when all nine earlier views
   * are present.
   */
  @NonNull
  public final ListView timerSchedule;

  private ActivitySchedulesBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout deviceRelatative, @NonNull View emptySpace,
      @NonNull GridLayout header, @NonNull RelativeLayout listRelatative, @NonNull Button open,
      @NonNull AutoResizeTextView scheduleTitle, @NonNull TextView schedulesDeviceName,
      @NonNull TextView schedulesTvDescription, @NonNull TextView schedulesTvModel,
      @NonNull ListView timerSchedule) {
    this.rootView = rootView;
    this.deviceRelatative = deviceRelatative;
    this.emptySpace = emptySpace;
    this.header = header;
    this.listRelatative = listRelatative;
    this.open = open;
    this.scheduleTitle = scheduleTitle;
    this.schedulesDeviceName = schedulesDeviceName;
    this.schedulesTvDescription = schedulesTvDescription;
    this.schedulesTvModel = schedulesTvModel;
    this.timerSchedule = timerSchedule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchedulesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the LinearLayout from the layout file rather than the parent,
    // and bind then casts it. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_schedules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchedulesBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.deviceRelatative;
      RelativeLayout deviceRelatative = ViewBindings.findChildViewById(rootView, id);
      if (deviceRelatative == null) {
        break missingId;
      }

      id = R.id.emptySpace;
      View emptySpace = ViewBindings.findChildViewById(rootView, id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.header;
      GridLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.listRelatative;
      RelativeLayout listRelatative = ViewBindings.findChildViewById(rootView, id);
      if (listRelatative == null) {
        break missingId;
      }

      id = R.id.open;
      Button open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.schedule_title;
      AutoResizeTextView scheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTitle == null) {
        break missingId;
      }

      id = R.id.schedules_device_name;
      TextView schedulesDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (schedulesDeviceName == null) {
        break missingId;
      }

      id = R.id.schedules_tv_description;
      TextView schedulesTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (schedulesTvDescription == null) {
        break missingId;
      }

      id = R.id.schedules_tv_model;
      TextView schedulesTvModel = ViewBindings.findChildViewById(rootView, id);
      if (schedulesTvModel == null) {
        break missingId;
      }

      id = R.id.timer_schedule;
      ListView timerSchedule = ViewBindings.findChildViewById(rootView, id);
      if (timerSchedule == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The LinearLayout cast is the last check, so a
      // wrong root type surfaces here as ClassCastException.
      return new ActivitySchedulesBinding((LinearLayout) rootView, deviceRelatative, emptySpace,
          header, listRelatative, open, scheduleTitle, schedulesDeviceName, schedulesTvDescription,
          schedulesTvModel, timerSchedule);
    }
    // id holds the id assigned just before the break. For example, with header and timer_schedule
    // both missing, deviceRelatative and emptySpace pass, header breaks, and header's name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
