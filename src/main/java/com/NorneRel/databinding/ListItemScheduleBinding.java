/*
 * Binds the list_item_schedule layout to typed view references, so callers reach its buttons,
 * spinners, switch, progress bar, text views and seven weekday toggles without calling
 * findViewById themselves. Either inflate method builds the view tree and passes it to bind. bind
 * looks up every required child by id and calls the private constructor only after all of them are
 * found, so a finished binding never holds a null view. A layout without one of these ids fails at
 * once in bind with a NullPointerException naming that id. The binding keeps no other state and
 * only stores the references.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

/**
 * Every field is final and set once in the constructor, so one binding stays tied to the single
 * view tree that was passed to bind. A second inflation needs its own binding.
 */
public final class ListItemScheduleBinding implements ViewBinding {
  /**
   * This is the root of the inflated layout. It is not a public field and is reached only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageButton open;

  @NonNull
  public final LinearLayout scheduleBlockDayoptions;

  @NonNull
  public final RelativeLayout scheduleBlockRepeatCB;

  @NonNull
  public final ImageButton scheduleBtCommit;

  @NonNull
  public final ImageButton scheduleBtDelete;

  @NonNull
  public final CheckBox scheduleCbRepeat;

  @NonNull
  public final ProgressBar schedulePbProcsing;

  /**
   * The seven weekday toggles are CheckedTextViews, so each one holds its own checked state. bind
   * looks them up in alphabetical id order, not in week order.
   */
  @NonNull
  public final CheckedTextView scheduleRepeatOptionFriday;

  @NonNull
  public final CheckedTextView scheduleRepeatOptionMonday;

  @NonNull
  public final CheckedTextView scheduleRepeatOptionSaturday;

  @NonNull
  public final CheckedTextView scheduleRepeatOptionSunday;

  @NonNull
  public final CheckedTextView scheduleRepeatOptionThursday;

  @NonNull
  public final CheckedTextView scheduleRepeatOptionTuesday;

  @NonNull
  public final CheckedTextView scheduleRepeatOptionWednesday;

  @NonNull
  public final Spinner scheduleSpOption;

  @NonNull
  public final Spinner scheduleSpOptionExtra1;

  @NonNull
  public final Switch scheduleSwState;

  @NonNull
  public final TextView scheduleTvActiontime;

  @NonNull
  public final TextView scheduleTvOption;

  @NonNull
  public final TextView scheduleTvOption2;

  @NonNull
  public final LinearLayout timerBlockTimeNswitch;

  /**
   * The constructor is private, so bind is the only way to get an instance. By the time this runs,
   * all 22 child views have already been found non-null.
   */
  private ListItemScheduleBinding(@NonNull LinearLayout rootView, @NonNull ImageButton close,
      @NonNull ImageButton open, @NonNull LinearLayout scheduleBlockDayoptions,
      @NonNull RelativeLayout scheduleBlockRepeatCB, @NonNull ImageButton scheduleBtCommit,
      @NonNull ImageButton scheduleBtDelete, @NonNull CheckBox scheduleCbRepeat,
      @NonNull ProgressBar schedulePbProcsing,
      @NonNull CheckedTextView scheduleRepeatOptionFriday,
      @NonNull CheckedTextView scheduleRepeatOptionMonday,
      @NonNull CheckedTextView scheduleRepeatOptionSaturday,
      @NonNull CheckedTextView scheduleRepeatOptionSunday,
      @NonNull CheckedTextView scheduleRepeatOptionThursday,
      @NonNull CheckedTextView scheduleRepeatOptionTuesday,
      @NonNull CheckedTextView scheduleRepeatOptionWednesday, @NonNull Spinner scheduleSpOption,
      @NonNull Spinner scheduleSpOptionExtra1, @NonNull Switch scheduleSwState,
      @NonNull TextView scheduleTvActiontime, @NonNull TextView scheduleTvOption,
      @NonNull TextView scheduleTvOption2, @NonNull LinearLayout timerBlockTimeNswitch) {
    this.rootView = rootView;
    this.close = close;
    this.open = open;
    this.scheduleBlockDayoptions = scheduleBlockDayoptions;
    this.scheduleBlockRepeatCB = scheduleBlockRepeatCB;
    this.scheduleBtCommit = scheduleBtCommit;
    this.scheduleBtDelete = scheduleBtDelete;
    this.scheduleCbRepeat = scheduleCbRepeat;
    this.schedulePbProcsing = schedulePbProcsing;
    this.scheduleRepeatOptionFriday = scheduleRepeatOptionFriday;
    this.scheduleRepeatOptionMonday = scheduleRepeatOptionMonday;
    this.scheduleRepeatOptionSaturday = scheduleRepeatOptionSaturday;
    this.scheduleRepeatOptionSunday = scheduleRepeatOptionSunday;
    this.scheduleRepeatOptionThursday = scheduleRepeatOptionThursday;
    this.scheduleRepeatOptionTuesday = scheduleRepeatOptionTuesday;
    this.scheduleRepeatOptionWednesday = scheduleRepeatOptionWednesday;
    this.scheduleSpOption = scheduleSpOption;
    this.scheduleSpOptionExtra1 = scheduleSpOptionExtra1;
    this.scheduleSwState = scheduleSwState;
    this.scheduleTvActiontime = scheduleTvActiontime;
    this.scheduleTvOption = scheduleTvOption;
    this.scheduleTvOption2 = scheduleTvOption2;
    this.timerBlockTimeNswitch = timerBlockTimeNswitch;
  }

  /**
   * The return type is narrowed from ViewBinding's View to LinearLayout, which matches the cast
   * that bind applies to the root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes get no parent to resolve against and the root is
   * not attached. The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ListItemScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets parent supply layout params while the inflater returns the
    // new root itself rather than the parent. Attaching, if it is asked for, is then done by hand
    // on the next lines.
    View root = inflater.inflate(R.layout.list_item_schedule, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because a null parent makes this addView
      // call throw NullPointerException.
      parent.addView(root);
    }
    // Lookup runs after the attach, so a missing id throws while the new view is already a child
    // of parent.
    return bind(root);
  }

  @NonNull
  public static ListItemScheduleBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error message.
    int id;
    // The checks run in the order they are written and the first miss ends the block. For example,
    // if close and open are both absent, only close is reported.
    missingId: {
      id = R.id.close;
      // findChildViewById returns null when no view under rootView has the id, and that null is
      // what each break tests for.
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.open;
      ImageButton open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.schedule_block_dayoptions;
      LinearLayout scheduleBlockDayoptions = ViewBindings.findChildViewById(rootView, id);
      if (scheduleBlockDayoptions == null) {
        break missingId;
      }

      id = R.id.schedule_block_repeatCB;
      RelativeLayout scheduleBlockRepeatCB = ViewBindings.findChildViewById(rootView, id);
      if (scheduleBlockRepeatCB == null) {
        break missingId;
      }

      id = R.id.schedule_bt_commit;
      ImageButton scheduleBtCommit = ViewBindings.findChildViewById(rootView, id);
      if (scheduleBtCommit == null) {
        break missingId;
      }

      id = R.id.schedule_bt_delete;
      ImageButton scheduleBtDelete = ViewBindings.findChildViewById(rootView, id);
      if (scheduleBtDelete == null) {
        break missingId;
      }

      id = R.id.schedule_cb_repeat;
      CheckBox scheduleCbRepeat = ViewBindings.findChildViewById(rootView, id);
      if (scheduleCbRepeat == null) {
        break missingId;
      }

      id = R.id.schedule_pb_procsing;
      ProgressBar schedulePbProcsing = ViewBindings.findChildViewById(rootView, id);
      if (schedulePbProcsing == null) {
        break missingId;
      }

      // The weekday ids are checked Friday, Monday, Saturday, Sunday, Thursday, Tuesday,
      // Wednesday. If both schedule_repeat_option_monday and schedule_repeat_option_friday are
      // absent, the error names friday.
      id = R.id.schedule_repeat_option_friday;
      CheckedTextView scheduleRepeatOptionFriday = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRepeatOptionFriday == null) {
        break missingId;
      }

      id = R.id.schedule_repeat_option_monday;
      CheckedTextView scheduleRepeatOptionMonday = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRepeatOptionMonday == null) {
        break missingId;
      }

      id = R.id.schedule_repeat_option_saturday;
      CheckedTextView scheduleRepeatOptionSaturday = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRepeatOptionSaturday == null) {
        break missingId;
      }

      id = R.id.schedule_repeat_option_sunday;
      CheckedTextView scheduleRepeatOptionSunday = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRepeatOptionSunday == null) {
        break missingId;
      }

      id = R.id.schedule_repeat_option_thursday;
      CheckedTextView scheduleRepeatOptionThursday = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRepeatOptionThursday == null) {
        break missingId;
      }

      id = R.id.schedule_repeat_option_tuesday;
      CheckedTextView scheduleRepeatOptionTuesday = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRepeatOptionTuesday == null) {
        break missingId;
      }

      id = R.id.schedule_repeat_option_wednesday;
      CheckedTextView scheduleRepeatOptionWednesday = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRepeatOptionWednesday == null) {
        break missingId;
      }

      id = R.id.schedule_sp_option;
      Spinner scheduleSpOption = ViewBindings.findChildViewById(rootView, id);
      if (scheduleSpOption == null) {
        break missingId;
      }

      id = R.id.schedule_sp_option_extra1;
      Spinner scheduleSpOptionExtra1 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleSpOptionExtra1 == null) {
        break missingId;
      }

      id = R.id.schedule_sw_state;
      // The result is assigned to android.widget.Switch. A view of another class under this id
      // throws ClassCastException at this assignment instead of taking the break.
      Switch scheduleSwState = ViewBindings.findChildViewById(rootView, id);
      if (scheduleSwState == null) {
        break missingId;
      }

      id = R.id.schedule_tv_actiontime;
      TextView scheduleTvActiontime = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTvActiontime == null) {
        break missingId;
      }

      id = R.id.schedule_tv_option;
      TextView scheduleTvOption = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTvOption == null) {
        break missingId;
      }

      id = R.id.schedule_tv_option2;
      TextView scheduleTvOption2 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTvOption2 == null) {
        break missingId;
      }

      id = R.id.timer_block_timeNswitch;
      LinearLayout timerBlockTimeNswitch = ViewBindings.findChildViewById(rootView, id);
      if (timerBlockTimeNswitch == null) {
        break missingId;
      }

      // This line is reached only when all 22 lookups succeeded. The cast expects the layout root
      // to be a LinearLayout and throws ClassCastException otherwise.
      return new ListItemScheduleBinding((LinearLayout) rootView, close, open,
          scheduleBlockDayoptions, scheduleBlockRepeatCB, scheduleBtCommit, scheduleBtDelete,
          scheduleCbRepeat, schedulePbProcsing, scheduleRepeatOptionFriday,
          scheduleRepeatOptionMonday, scheduleRepeatOptionSaturday, scheduleRepeatOptionSunday,
          scheduleRepeatOptionThursday, scheduleRepeatOptionTuesday, scheduleRepeatOptionWednesday,
          scheduleSpOption, scheduleSpOptionExtra1, scheduleSwState, scheduleTvActiontime,
          scheduleTvOption, scheduleTvOption2, timerBlockTimeNswitch);
    }
    // This runs only after a break. getResourceName turns the int id into its package:type/entry
    // name, so a missing commit button gives a message ending in id/schedule_bt_commit.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws here instead of returning a partial binding, so no caller ever receives an
    // instance with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
