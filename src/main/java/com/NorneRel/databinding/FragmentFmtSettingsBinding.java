/*
 * Gives typed access to the twelve views of the fragment_fmt_settings layout: buttons, text and
 * edit fields, unit icons, a progress bar and a notification switch. inflate creates the tree and
 * hands it to bind. bind resolves each required id in a fixed order and builds the binding only
 * when every one is present; otherwise it throws with the name of the first absent id. getRoot()
 * returns the ConstraintLayout to show.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

/**
 * Holds the views of the fragment_fmt_settings layout (one grill) under a ConstraintLayout root: the
 * ids of fragment_fmt_settings_dual without the right-hand and swap views.
 */
public final class FragmentFmtSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It is set from the view given to bind after a cast to ConstraintLayout,
   * which fails with ClassCastException for any other root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFmtSettingsFirmwareUpdate;

  @NonNull
  public final Button btnFmtSettingsOk;

  @NonNull
  public final EditText editFmtSettingsWifiPassword;

  @NonNull
  public final ImageView ivFmtSettingsCelsius;

  @NonNull
  public final ImageView ivFmtSettingsFahrenheit;

  @NonNull
  public final ImageView ivFmtSettingsWifiName;

  @NonNull
  public final ProgressBar spinningCircleSetting;

  /**
   * android.widget.Switch, not an AndroidX switch. The view under this id must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final Switch switchFmtSettingsNotifications;

  @NonNull
  public final TextView tvFmtSettingsDeviceName;

  @NonNull
  public final TextView tvFmtSettingsFirmware;

  /**
   * An EditText although named tv, so callers can both read and change its text.
   */
  @NonNull
  public final EditText tvFmtSettingsNickname;

  @NonNull
  public final TextView tvFmtSettingsWifiName;

  /**
   * Only bind calls this constructor, after checking every argument for null.
   */
  private FragmentFmtSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFmtSettingsFirmwareUpdate, @NonNull Button btnFmtSettingsOk, @NonNull EditText editFmtSettingsWifiPassword, @NonNull ImageView ivFmtSettingsCelsius, @NonNull ImageView ivFmtSettingsFahrenheit, @NonNull ImageView ivFmtSettingsWifiName, @NonNull ProgressBar spinningCircleSetting, @NonNull Switch switchFmtSettingsNotifications, @NonNull TextView tvFmtSettingsDeviceName, @NonNull TextView tvFmtSettingsFirmware, @NonNull EditText tvFmtSettingsNickname, @NonNull TextView tvFmtSettingsWifiName) {
    this.rootView = rootView;
    this.btnFmtSettingsFirmwareUpdate = btnFmtSettingsFirmwareUpdate;
    this.btnFmtSettingsOk = btnFmtSettingsOk;
    this.editFmtSettingsWifiPassword = editFmtSettingsWifiPassword;
    this.ivFmtSettingsCelsius = ivFmtSettingsCelsius;
    this.ivFmtSettingsFahrenheit = ivFmtSettingsFahrenheit;
    this.ivFmtSettingsWifiName = ivFmtSettingsWifiName;
    this.spinningCircleSetting = spinningCircleSetting;
    this.switchFmtSettingsNotifications = switchFmtSettingsNotifications;
    this.tvFmtSettingsDeviceName = tvFmtSettingsDeviceName;
    this.tvFmtSettingsFirmware = tvFmtSettingsFirmware;
    this.tvFmtSettingsNickname = tvFmtSettingsNickname;
    this.tvFmtSettingsWifiName = tvFmtSettingsWifiName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFmtSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false: the result is detached, and its root's layout
    // attributes get no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFmtSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so parent only lends layout parameters. Attaching happens
    // explicitly below, so the root passed to bind is the inflated view itself and not the parent.
    View root = inflater.inflate(R.layout.fragment_fmt_settings, parent, false);
    // Requires a non-null parent: with attachToParent true and parent null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFmtSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id before the lookup, so breaking out of this block leaves id pointing
    // at the view that was not found.
    missingId: {
      id = R.id.btn_fmt_settings_firmware_update;
      // Returns null if no view below rootView carries this id, or if rootView is not a ViewGroup.
      Button btnFmtSettingsFirmwareUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnFmtSettingsFirmwareUpdate == null) {
        break missingId;
      }

      id = R.id.btn_fmt_settings_ok;
      Button btnFmtSettingsOk = ViewBindings.findChildViewById(rootView, id);
      if (btnFmtSettingsOk == null) {
        break missingId;
      }

      id = R.id.edit_fmt_settings_wifi_password;
      EditText editFmtSettingsWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (editFmtSettingsWifiPassword == null) {
        break missingId;
      }

      id = R.id.iv_fmt_settings_celsius;
      ImageView ivFmtSettingsCelsius = ViewBindings.findChildViewById(rootView, id);
      if (ivFmtSettingsCelsius == null) {
        break missingId;
      }

      id = R.id.iv_fmt_settings_fahrenheit;
      ImageView ivFmtSettingsFahrenheit = ViewBindings.findChildViewById(rootView, id);
      if (ivFmtSettingsFahrenheit == null) {
        break missingId;
      }

      id = R.id.iv_fmt_settings_wifi_name;
      ImageView ivFmtSettingsWifiName = ViewBindings.findChildViewById(rootView, id);
      if (ivFmtSettingsWifiName == null) {
        break missingId;
      }

      id = R.id.spinning_circle_setting;
      ProgressBar spinningCircleSetting = ViewBindings.findChildViewById(rootView, id);
      if (spinningCircleSetting == null) {
        break missingId;
      }

      id = R.id.switch_fmt_settings_notifications;
      Switch switchFmtSettingsNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchFmtSettingsNotifications == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_device_name;
      TextView tvFmtSettingsDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_firmware;
      TextView tvFmtSettingsFirmware = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsFirmware == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_nickname;
      EditText tvFmtSettingsNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsNickname == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_wifi_name;
      TextView tvFmtSettingsWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsWifiName == null) {
        break missingId;
      }

      // All twelve views were found; the root cast happens only here.
      return new FragmentFmtSettingsBinding((ConstraintLayout) rootView, btnFmtSettingsFirmwareUpdate, btnFmtSettingsOk, editFmtSettingsWifiPassword, ivFmtSettingsCelsius, ivFmtSettingsFahrenheit, ivFmtSettingsWifiName, spinningCircleSetting, switchFmtSettingsNotifications, tvFmtSettingsDeviceName, tvFmtSettingsFirmware, tvFmtSettingsNickname, tvFmtSettingsWifiName);
    }
    // getResourceName yields the package:type/entry form, for example ending in
    // id/tv_fmt_settings_wifi_name when that view is absent. An id unknown to the resources would
    // throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout edit that drops or renames a required id therefore surfaces as this exception the
    // first time the screen is inflated.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
