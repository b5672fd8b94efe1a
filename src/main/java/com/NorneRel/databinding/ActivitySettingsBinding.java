/*
 * Binds the activity_settings layout to typed fields. The inflate methods build the view tree from
 * that layout and pass its root to bind. bind looks up each required child by ID and hands them
 * all to the private constructor. A binding is produced only when every child is found; the first
 * absent ID stops the lookups and raises a NullPointerException naming that ID. The fields never
 * change after construction, so a binding stays tied to the one view tree it was built from.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

/**
 * Holds one reference per ID'd view in the layout plus the root, so callers read the public fields
 * directly instead of calling findViewById each time.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView btnOk;

  @NonNull
  public final ImageView imgAlexa;

  @NonNull
  public final View line;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rdbCelsius;

  @NonNull
  public final RadioButton rdbFahrenheit;

  @NonNull
  public final Switch switchEnableAlexa;

  @NonNull
  public final Switch switchThermocouple;

  @NonNull
  public final TextView tvDegreeMode;

  @NonNull
  public final TextView tvEnableAlexa;

  @NonNull
  public final TextView tvShowThermocouple;

  @NonNull
  public final TextView tvThermocouple;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind or the inflate methods, which pass it only non-null
   * views.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull ImageView btnOk,
      @NonNull ImageView imgAlexa, @NonNull View line, @NonNull View line2, @NonNull View line3,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton rdbCelsius,
      @NonNull RadioButton rdbFahrenheit, @NonNull Switch switchEnableAlexa,
      @NonNull Switch switchThermocouple, @NonNull TextView tvDegreeMode,
      @NonNull TextView tvEnableAlexa, @NonNull TextView tvShowThermocouple,
      @NonNull TextView tvThermocouple, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.imgAlexa = imgAlexa;
    this.line = line;
    this.line2 = line2;
    this.line3 = line3;
    this.radioGroup = radioGroup;
    this.rdbCelsius = rdbCelsius;
    this.rdbFahrenheit = rdbFahrenheit;
    this.switchEnableAlexa = switchEnableAlexa;
    this.switchThermocouple = switchThermocouple;
    this.tvDegreeMode = tvDegreeMode;
    this.tvEnableAlexa = tvEnableAlexa;
    this.tvShowThermocouple = tvShowThermocouple;
    this.tvThermocouple = tvThermocouple;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed, with attachToRoot false, so the inflater can build layout
    // parameters suited to it. Attaching is done separately below, so inflate returns the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labeled block
    // leaves id naming the missing view. The lookups run in field order and the first absent view
    // wins. For example, if btn_ok through line are found but line2 is not, the break leaves id
    // equal to R.id.line2 and the later lookups are skipped.
    missingId: {
      id = R.id.btn_ok;
      ImageView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.img_alexa;
      ImageView imgAlexa = ViewBindings.findChildViewById(rootView, id);
      if (imgAlexa == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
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

      id = R.id.switch_enable_alexa;
      Switch switchEnableAlexa = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableAlexa == null) {
        break missingId;
      }

      id = R.id.switch_thermocouple;
      Switch switchThermocouple = ViewBindings.findChildViewById(rootView, id);
      if (switchThermocouple == null) {
        break missingId;
      }

      id = R.id.tv_degree_mode;
      TextView tvDegreeMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDegreeMode == null) {
        break missingId;
      }

      id = R.id.tv_enable_alexa;
      TextView tvEnableAlexa = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableAlexa == null) {
        break missingId;
      }

      id = R.id.tv_show_thermocouple;
      TextView tvShowThermocouple = ViewBindings.findChildViewById(rootView, id);
      if (tvShowThermocouple == null) {
        break missingId;
      }

      id = R.id.tv_thermocouple;
      TextView tvThermocouple = ViewBindings.findChildViewById(rootView, id);
      if (tvThermocouple == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; rootView must itself be a ScrollView or
      // this cast throws ClassCastException.
      return new ActivitySettingsBinding((ScrollView) rootView, btnOk, imgAlexa, line, line2, line3,
          radioGroup, rdbCelsius, rdbFahrenheit, switchEnableAlexa, switchThermocouple,
          tvDegreeMode, tvEnableAlexa, tvShowThermocouple, tvThermocouple, tvTitle);
    }
    // Turns the numeric ID into its resource name, of the form package:id/line2, so the exception
    // message names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
