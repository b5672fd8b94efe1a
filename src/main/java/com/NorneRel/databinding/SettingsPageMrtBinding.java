/*
 * Binds the views of the settings_page_mrt layout to typed public fields, so callers use the
 * fields instead of repeated id lookups. Either inflate overload builds the view tree and hands
 * the root to bind. bind looks up every required child by id, in a fixed order, and fails with the
 * resource name of the first one it cannot find. An instance is created only after every lookup
 * succeeds, so no field of a returned binding is ever null. The root must be a RelativeLayout,
 * because it is cast to that type.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

/**
 * Holds no state beyond the view references set once in the constructor, so one instance stays
 * tied to one inflated tree for its whole life.
 */
public final class SettingsPageMrtBinding implements ViewBinding {
  /**
   * The same object as settingPage, because bind passes the one cast root for both constructor
   * arguments.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView alexaEnabled;

  @NonNull
  public final TextView alexaEnabledLable;

  @NonNull
  public final ImageButton btnOkSetting;

  @NonNull
  public final ImageView cloud;

  @NonNull
  public final TextView cloudLable;

  @NonNull
  public final TextView deviceID;

  @NonNull
  public final EditText ed1;

  @NonNull
  public final ImageView enableGoogleAction;

  @NonNull
  public final ImageView findMyRemote;

  @NonNull
  public final TextView findMyRemoteLable;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView line;

  @NonNull
  public final TextView lineBelowTopRow;

  @NonNull
  public final RelativeLayout middle;

  @NonNull
  public final ImageView mode;

  @NonNull
  public final TextView modeLable;

  @NonNull
  public final TextView notificationStatusTextView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rdbCelsius;

  @NonNull
  public final RadioButton rdbFahrenheit;

  /**
   * Not found by id like the other fields: bind fills it by casting the root, so it is always the
   * same reference as rootView.
   */
  @NonNull
  public final RelativeLayout settingPage;

  @NonNull
  public final Switch switchNotification;

  @NonNull
  public final Switch switchThermocouple;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView thermoCoupleTextView;

  @NonNull
  public final LinearLayout topRow;

  @NonNull
  public final TextView tvDegreeMode;

  /**
   * Private, so bind is the only way to get an instance. It stores the references exactly as given
   * and checks nothing, because bind has already rejected any null lookup.
   */
  private SettingsPageMrtBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alexaEnabled,
      @NonNull TextView alexaEnabledLable, @NonNull ImageButton btnOkSetting,
      @NonNull ImageView cloud, @NonNull TextView cloudLable, @NonNull TextView deviceID,
      @NonNull EditText ed1, @NonNull ImageView enableGoogleAction,
      @NonNull ImageView findMyRemote, @NonNull TextView findMyRemoteLable,
      @NonNull TextView headerTitle, @NonNull TextView line, @NonNull TextView lineBelowTopRow,
      @NonNull RelativeLayout middle, @NonNull ImageView mode, @NonNull TextView modeLable,
      @NonNull TextView notificationStatusTextView, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton rdbCelsius, @NonNull RadioButton rdbFahrenheit,
      @NonNull RelativeLayout settingPage, @NonNull Switch switchNotification,
      @NonNull Switch switchThermocouple, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView thermoCoupleTextView, @NonNull LinearLayout topRow,
      @NonNull TextView tvDegreeMode) {
    this.rootView = rootView;
    this.alexaEnabled = alexaEnabled;
    this.alexaEnabledLable = alexaEnabledLable;
    this.btnOkSetting = btnOkSetting;
    this.cloud = cloud;
    this.cloudLable = cloudLable;
    this.deviceID = deviceID;
    this.ed1 = ed1;
    this.enableGoogleAction = enableGoogleAction;
    this.findMyRemote = findMyRemote;
    this.findMyRemoteLable = findMyRemoteLable;
    this.headerTitle = headerTitle;
    this.line = line;
    this.lineBelowTopRow = lineBelowTopRow;
    this.middle = middle;
    this.mode = mode;
    this.modeLable = modeLable;
    this.notificationStatusTextView = notificationStatusTextView;
    this.radioGroup = radioGroup;
    this.rdbCelsius = rdbCelsius;
    this.rdbFahrenheit = rdbFahrenheit;
    this.settingPage = settingPage;
    this.switchNotification = switchNotification;
    this.switchThermocouple = switchThermocouple;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.thermoCoupleTextView = thermoCoupleTextView;
    this.topRow = topRow;
    this.tvDegreeMode = tvDegreeMode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPageMrtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPageMrtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so attaching happens only through the explicit addView
    // below.
    View root = inflater.inflate(R.layout.settings_page_mrt, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPageMrtBinding bind(@NonNull View rootView) {
    // On the first missing child view, fall through and report its resource name.
    int id;
    // Each step stores its id in the shared variable before looking it up. A break therefore
    // leaves id holding exactly the view that was not found, and the checks after it never run.
    missingId: {
      id = R.id.alexa_enabled;
      // The lookup searches the root's descendants and returns null when the id is absent. The
      // result is cast to the declared type on assignment, so a view with this id but a different
      // class throws ClassCastException, not the missing-view error.
      ImageView alexaEnabled = ViewBindings.findChildViewById(rootView, id);
      if (alexaEnabled == null) {
        break missingId;
      }

      id = R.id.alexa_enabledLable;
      TextView alexaEnabledLable = ViewBindings.findChildViewById(rootView, id);
      if (alexaEnabledLable == null) {
        break missingId;
      }

      id = R.id.btn_ok_setting;
      ImageButton btnOkSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnOkSetting == null) {
        break missingId;
      }

      id = R.id.cloud;
      ImageView cloud = ViewBindings.findChildViewById(rootView, id);
      if (cloud == null) {
        break missingId;
      }

      id = R.id.cloudLable;
      TextView cloudLable = ViewBindings.findChildViewById(rootView, id);
      if (cloudLable == null) {
        break missingId;
      }

      id = R.id.deviceID;
      TextView deviceID = ViewBindings.findChildViewById(rootView, id);
      if (deviceID == null) {
        break missingId;
      }

      id = R.id.ed1;
      EditText ed1 = ViewBindings.findChildViewById(rootView, id);
      if (ed1 == null) {
        break missingId;
      }

      id = R.id.enableGoogleAction;
      ImageView enableGoogleAction = ViewBindings.findChildViewById(rootView, id);
      if (enableGoogleAction == null) {
        break missingId;
      }

      id = R.id.find_my_remote;
      ImageView findMyRemote = ViewBindings.findChildViewById(rootView, id);
      if (findMyRemote == null) {
        break missingId;
      }

      id = R.id.find_my_remote_Lable;
      TextView findMyRemoteLable = ViewBindings.findChildViewById(rootView, id);
      if (findMyRemoteLable == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lineBelowTopRow;
      TextView lineBelowTopRow = ViewBindings.findChildViewById(rootView, id);
      if (lineBelowTopRow == null) {
        break missingId;
      }

      id = R.id.middle;
      RelativeLayout middle = ViewBindings.findChildViewById(rootView, id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.mode;
      ImageView mode = ViewBindings.findChildViewById(rootView, id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.modeLable;
      TextView modeLable = ViewBindings.findChildViewById(rootView, id);
      if (modeLable == null) {
        break missingId;
      }

      id = R.id.notificationStatusTextView;
      TextView notificationStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationStatusTextView == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rdb_celsius;
      RadioButton rdbCelsius = ViewBindings.findChildViewById(rootView, id);
      if (rdbCelsius == null) {
        break missingId;
      }

      id = R.id.rdb_fahrenheit;
      RadioButton rdbFahrenheit = ViewBindings.findChildViewById(rootView, id);
      if (rdbFahrenheit == null) {
        break missingId;
      }

      // Taken from the root by casting instead of a lookup, because the child search does not test
      // the root view itself. A root that is not a RelativeLayout fails here with
      // ClassCastException, after the earlier lookups have already succeeded.
      RelativeLayout settingPage = (RelativeLayout) rootView;

      id = R.id.switchNotification;
      Switch switchNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchNotification == null) {
        break missingId;
      }

      id = R.id.switch_thermocouple;
      Switch switchThermocouple = ViewBindings.findChildViewById(rootView, id);
      if (switchThermocouple == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.thermoCoupleTextView;
      TextView thermoCoupleTextView = ViewBindings.findChildViewById(rootView, id);
      if (thermoCoupleTextView == null) {
        break missingId;
      }

      id = R.id.topRow;
      LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      id = R.id.tv_degree_mode;
      TextView tvDegreeMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDegreeMode == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The root is cast again for rootView, so
      // rootView and settingPage share one reference.
      return new SettingsPageMrtBinding((RelativeLayout) rootView, alexaEnabled, alexaEnabledLable,
          btnOkSetting, cloud, cloudLable, deviceID, ed1, enableGoogleAction, findMyRemote,
          findMyRemoteLable, headerTitle, line, lineBelowTopRow, middle, mode, modeLable,
          notificationStatusTextView, radioGroup, rdbCelsius, rdbFahrenheit, settingPage,
          switchNotification, switchThermocouple, textView4, textView5, thermoCoupleTextView,
          topRow, tvDegreeMode);
    }
    // Turns the numeric id into its full resource name for the message. For example, if radioGroup
    // is missing, id still holds R.id.radioGroup at the break, and the message ends with a name of
    // the form package:id/radioGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
