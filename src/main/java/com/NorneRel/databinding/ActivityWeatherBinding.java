/*
 * Collects the fourteen child views of the weather layout under a LinearLayout root into a single
 * binding object. They include edit texts, buttons, text views and three library views: an arc
 * chart, a seek arc and a coordinator layout. The two inflate methods both end in bind, and the
 * one-argument form inflates without a parent. bind fetches each child by ID in a set order, stops
 * at the first that is absent and throws with its resource name, so a returned object never holds
 * a null field. Nothing here reads or writes the views; callers work through the public fields.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.hookedonplay.decoviewlib.DecoView;
import com.redbooth.WelcomeCoordinatorLayout;
import com.triggertrap.seekarc.SeekArc;

/**
 * The only constructor is private, so instances come solely from bind, which has checked every
 * field before building one.
 */
public final class ActivityWeatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DecoView dynamicArcView;

  @NonNull
  public final EditText modbusAddress;

  @NonNull
  public final TextView modbusCRC;

  @NonNull
  public final EditText modbusDataAddress1;

  @NonNull
  public final EditText modbusFunctionCode1;

  @NonNull
  public final EditText modbusValue;

  @NonNull
  public final TextView tvDataResponse;

  @NonNull
  public final TextView tvWeatherResponse;

  @NonNull
  public final Button weatherBOffThermo;

  @NonNull
  public final Button weatherBOnThermo;

  @NonNull
  public final Button weatherBWeatherTest;

  @NonNull
  public final SeekArc weatherSa;

  @NonNull
  public final Button weatherTestMqtt;

  @NonNull
  public final WelcomeCoordinatorLayout welcomeView;

  /**
   * Argument order must match the call in bind. Four parameters are EditTexts, three are TextViews
   * and four are Buttons, so a swap within a type would still compile and bind views to the wrong
   * fields.
   */
  private ActivityWeatherBinding(@NonNull LinearLayout rootView,
      @NonNull DecoView dynamicArcView, @NonNull EditText modbusAddress,
      @NonNull TextView modbusCRC, @NonNull EditText modbusDataAddress1,
      @NonNull EditText modbusFunctionCode1, @NonNull EditText modbusValue,
      @NonNull TextView tvDataResponse, @NonNull TextView tvWeatherResponse,
      @NonNull Button weatherBOffThermo, @NonNull Button weatherBOnThermo,
      @NonNull Button weatherBWeatherTest, @NonNull SeekArc weatherSa,
      @NonNull Button weatherTestMqtt, @NonNull WelcomeCoordinatorLayout welcomeView) {
    this.rootView = rootView;
    this.dynamicArcView = dynamicArcView;
    this.modbusAddress = modbusAddress;
    this.modbusCRC = modbusCRC;
    this.modbusDataAddress1 = modbusDataAddress1;
    this.modbusFunctionCode1 = modbusFunctionCode1;
    this.modbusValue = modbusValue;
    this.tvDataResponse = tvDataResponse;
    this.tvWeatherResponse = tvWeatherResponse;
    this.weatherBOffThermo = weatherBOffThermo;
    this.weatherBOnThermo = weatherBOnThermo;
    this.weatherBWeatherTest = weatherBWeatherTest;
    this.weatherSa = weatherSa;
    this.weatherTestMqtt = weatherTestMqtt;
    this.welcomeView = welcomeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root while parent still provides layout
    // parameters. addView below does the attaching, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeatherBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dynamicArcView;
      // The result is cast to the declared type at assignment, so a view with this ID but of
      // another class throws ClassCastException instead of breaking out to the missing-view
      // message.
      DecoView dynamicArcView = ViewBindings.findChildViewById(rootView, id);
      if (dynamicArcView == null) {
        break missingId;
      }

      id = R.id.modbus_address;
      EditText modbusAddress = ViewBindings.findChildViewById(rootView, id);
      if (modbusAddress == null) {
        break missingId;
      }

      id = R.id.modbus_CRC;
      TextView modbusCRC = ViewBindings.findChildViewById(rootView, id);
      if (modbusCRC == null) {
        break missingId;
      }

      id = R.id.modbus_data_address1;
      EditText modbusDataAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (modbusDataAddress1 == null) {
        break missingId;
      }

      id = R.id.modbus_function_code1;
      EditText modbusFunctionCode1 = ViewBindings.findChildViewById(rootView, id);
      if (modbusFunctionCode1 == null) {
        break missingId;
      }

      id = R.id.modbus_value;
      EditText modbusValue = ViewBindings.findChildViewById(rootView, id);
      if (modbusValue == null) {
        break missingId;
      }

      id = R.id.tvDataResponse;
      TextView tvDataResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvDataResponse == null) {
        break missingId;
      }

      id = R.id.tvWeatherResponse;
      TextView tvWeatherResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherResponse == null) {
        break missingId;
      }

      id = R.id.weather_bOffThermo;
      Button weatherBOffThermo = ViewBindings.findChildViewById(rootView, id);
      if (weatherBOffThermo == null) {
        break missingId;
      }

      id = R.id.weather_bOnThermo;
      Button weatherBOnThermo = ViewBindings.findChildViewById(rootView, id);
      if (weatherBOnThermo == null) {
        break missingId;
      }

      id = R.id.weather_bWeatherTest;
      Button weatherBWeatherTest = ViewBindings.findChildViewById(rootView, id);
      if (weatherBWeatherTest == null) {
        break missingId;
      }

      id = R.id.weather_sa;
      SeekArc weatherSa = ViewBindings.findChildViewById(rootView, id);
      if (weatherSa == null) {
        break missingId;
      }

      id = R.id.weather_test_mqtt;
      Button weatherTestMqtt = ViewBindings.findChildViewById(rootView, id);
      if (weatherTestMqtt == null) {
        break missingId;
      }

      id = R.id.welcome_view;
      WelcomeCoordinatorLayout welcomeView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeView == null) {
        break missingId;
      }

      // Reached only once all fourteen lookups have passed. The root cast throws
      // ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityWeatherBinding((LinearLayout) rootView, dynamicArcView, modbusAddress,
          modbusCRC, modbusDataAddress1, modbusFunctionCode1, modbusValue, tvDataResponse,
          tvWeatherResponse, weatherBOffThermo, weatherBOnThermo, weatherBWeatherTest, weatherSa,
          weatherTestMqtt, welcomeView);
    }
    // id holds the ID whose lookup failed, because each step assigns id before searching. For
    // example, a layout lacking both modbus_CRC and weather_sa reports only modbus_CRC, since it
    // is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
