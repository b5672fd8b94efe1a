/*
 * Binds the activity_thermostat2 layout to a RelativeLayout root and ten required children: a
 * ProgressBar, six Buttons, two EditTexts and a TextView. inflate turns the layout into a view
 * tree and gives it to bind. bind searches for each child by ID in declaration order and returns a
 * binding only when all ten are found; the first gap ends the search with a NullPointerException
 * naming that ID. Fields are final and set once, so a binding keeps pointing at the views of the
 * tree it was built from.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityThermostat2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbThemoScreen;

  @NonNull
  public final Button thermostatWifiBOff;

  @NonNull
  public final Button thermostatWifiBOn;

  @NonNull
  public final EditText thermostatWifiMessage;

  @NonNull
  public final EditText thermostatWifiTopic;

  @NonNull
  public final Button tvThem10;

  @NonNull
  public final Button tvThem30;

  @NonNull
  public final Button tvThemHeating;

  @NonNull
  public final Button tvThemOff;

  @NonNull
  public final TextView tvThermRep;

  /**
   * Arguments are positional and six of them are Buttons, so a swapped pair of Buttons still
   * compiles but binds the wrong views. Only bind calls this.
   */
  private ActivityThermostat2Binding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbThemoScreen, @NonNull Button thermostatWifiBOff,
      @NonNull Button thermostatWifiBOn, @NonNull EditText thermostatWifiMessage,
      @NonNull EditText thermostatWifiTopic, @NonNull Button tvThem10, @NonNull Button tvThem30,
      @NonNull Button tvThemHeating, @NonNull Button tvThemOff, @NonNull TextView tvThermRep) {
    this.rootView = rootView;
    this.pbThemoScreen = pbThemoScreen;
    this.thermostatWifiBOff = thermostatWifiBOff;
    this.thermostatWifiBOn = thermostatWifiBOn;
    this.thermostatWifiMessage = thermostatWifiMessage;
    this.thermostatWifiTopic = thermostatWifiTopic;
    this.tvThem10 = tvThem10;
    this.tvThem30 = tvThem30;
    this.tvThemHeating = tvThemHeating;
    this.tvThemOff = tvThemOff;
    this.tvThermRep = tvThermRep;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThermostat2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThermostat2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a given parent only supplies layout params. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_thermostat2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThermostat2Binding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, so breaking out reports the first missing view. If
    // pbThemoScreen and both thermostat_wifi_B buttons exist but thermostat_wifi_message does not,
    // the message names thermostat_wifi_message and the six later lookups never run.
    missingId: {
      id = R.id.pbThemoScreen;
      ProgressBar pbThemoScreen = ViewBindings.findChildViewById(rootView, id);
      if (pbThemoScreen == null) {
        break missingId;
      }

      id = R.id.thermostat_wifi_B_off;
      Button thermostatWifiBOff = ViewBindings.findChildViewById(rootView, id);
      if (thermostatWifiBOff == null) {
        break missingId;
      }

      id = R.id.thermostat_wifi_B_on;
      Button thermostatWifiBOn = ViewBindings.findChildViewById(rootView, id);
      if (thermostatWifiBOn == null) {
        break missingId;
      }

      id = R.id.thermostat_wifi_message;
      // The generic lookup casts on assignment, so a view with this ID that is not an EditText
      // throws ClassCastException here.
      EditText thermostatWifiMessage = ViewBindings.findChildViewById(rootView, id);
      if (thermostatWifiMessage == null) {
        break missingId;
      }

      id = R.id.thermostat_wifi_topic;
      EditText thermostatWifiTopic = ViewBindings.findChildViewById(rootView, id);
      if (thermostatWifiTopic == null) {
        break missingId;
      }

      id = R.id.tvThem10;
      Button tvThem10 = ViewBindings.findChildViewById(rootView, id);
      if (tvThem10 == null) {
        break missingId;
      }

      id = R.id.tvThem30;
      Button tvThem30 = ViewBindings.findChildViewById(rootView, id);
      if (tvThem30 == null) {
        break missingId;
      }

      id = R.id.tvThemHeating;
      Button tvThemHeating = ViewBindings.findChildViewById(rootView, id);
      if (tvThemHeating == null) {
        break missingId;
      }

      id = R.id.tvThemOff;
      Button tvThemOff = ViewBindings.findChildViewById(rootView, id);
      if (tvThemOff == null) {
        break missingId;
      }

      id = R.id.tvThermRep;
      TextView tvThermRep = ViewBindings.findChildViewById(rootView, id);
      if (tvThermRep == null) {
        break missingId;
      }

      return new ActivityThermostat2Binding((RelativeLayout) rootView, pbThemoScreen,
          thermostatWifiBOff, thermostatWifiBOn, thermostatWifiMessage, thermostatWifiTopic,
          tvThem10, tvThem30, tvThemHeating, tvThemOff, tvThermRep);
    }
    // getResourceName turns the int ID back into its full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
