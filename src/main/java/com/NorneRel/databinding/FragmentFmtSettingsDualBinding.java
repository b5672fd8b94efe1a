/*
 * Binds the views of the fragment_fmt_settings_dual layout into one object, so callers reach them
 * as typed fields instead of repeated findViewById calls. Either inflate overload builds the view
 * tree and hands its root to bind. bind looks up 33 child views by resource ID in a fixed order
 * and passes them, with the root cast to ConstraintLayout, to the private constructor. All fields
 * are final and set once there, so a binding holds one full set of views from a single tree. If
 * any lookup finds nothing, bind throws before any object exists and names the first absent ID.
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
import com.google.android.material.textfield.TextInputLayout;

/**
 * Nothing here can be reassigned. A fragment whose view is recreated must call inflate or bind
 * again to get fields that point at the new views.
 */
public final class FragmentFmtSettingsDualBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the root to that class. It is kept private and
   * reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three Button fields only hold references. Listeners or enabled state are up to the code
   * that uses the binding.
   */
  @NonNull
  public final Button btnFmtSettingsFirmwareUpdate;

  @NonNull
  public final Button btnFmtSettingsOk;

  @NonNull
  public final Button btnFmtSettingsSwapLeftRight;

  /**
   * bind assigns this lookup to an EditText, so the view under edit_fmt_settings_wifi_password
   * must be an EditText or a subclass, or bind fails with ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public final EditText editFmtSettingsWifiPassword;

  /**
   * Five separate ImageView references numbered 1 to 5. Each is found by its own ID in bind, with
   * no loop, so adding a sixth needs a new field, a constructor parameter, an assignment and a
   * lookup block.
   */
  @NonNull
  public final ImageView fmtSettingsLine1;

  @NonNull
  public final ImageView fmtSettingsLine2;

  @NonNull
  public final ImageView fmtSettingsLine3;

  @NonNull
  public final ImageView fmtSettingsLine4;

  @NonNull
  public final ImageView fmtSettingsLine5;

  @NonNull
  public final ImageView ivFmtSettingsCelsius;

  @NonNull
  public final ImageView ivFmtSettingsFahrenheit;

  /**
   * Declared as TextView even though the other fields with the iv prefix are ImageView. bind
   * stores this lookup in a TextView, so the view under iv_fmt_settings_firmware must be a
   * TextView or subclass.
   */
  @NonNull
  public final TextView ivFmtSettingsFirmware;

  @NonNull
  public final ImageView ivFmtSettingsNickname;

  @NonNull
  public final ImageView ivFmtSettingsNicknameRight;

  @NonNull
  public final ImageView ivFmtSettingsWifiName;

  /**
   * A ProgressBar held like every other field. Whether it is shown or hidden is up to callers.
   */
  @NonNull
  public final ProgressBar spinningCircleSetting;

  /**
   * The platform android.widget.Switch, per the import. A layout that puts another switch class
   * under this ID fails the cast in bind.
   */
  @NonNull
  public final Switch switchFmtSettingsNotifications;

  /**
   * Material components TextInputLayout, bound by its camel-case ID textInputLayoutPassword,
   * unlike the snake_case IDs of the other views.
   */
  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextView tvFmtSettingsDegreeMode;

  @NonNull
  public final TextView tvFmtSettingsDeviceName;

  @NonNull
  public final TextView tvFmtSettingsDeviceNameLabel;

  /**
   * Each field ending in Right (device name, nickname, firmware) sits beside a field with the same
   * stem and no suffix. Both are looked up independently, and neither value is derived from the
   * other.
   */
  @NonNull
  public final TextView tvFmtSettingsDeviceNameRight;

  @NonNull
  public final TextView tvFmtSettingsFirmware;

  @NonNull
  public final TextView tvFmtSettingsFirmwareRight;

  @NonNull
  public final TextView tvFmtSettingsLabel;

  /**
   * Both nickname fields are EditText despite the tv prefix, so they take typed input and callers
   * read them through getText.
   */
  @NonNull
  public final EditText tvFmtSettingsNickname;

  @NonNull
  public final EditText tvFmtSettingsNicknameRight;

  @NonNull
  public final TextView tvFmtSettingsNotifications;

  /**
   * The On and Off text views are separate fields from switchFmtSettingsNotifications. Nothing
   * here ties their text or visibility to the switch state.
   */
  @NonNull
  public final TextView tvFmtSettingsNotificationsOff;

  @NonNull
  public final TextView tvFmtSettingsNotificationsOn;

  @NonNull
  public final TextView tvFmtSettingsWifiName;

  @NonNull
  public final TextView tvFmtSettingsWifiNameLabel;

  @NonNull
  public final TextView tvFmtSettingsWifiPasswordLabel;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the call in bind exactly. Many neighbouring parameters share a
   * type, so a swapped pair would still compile but put a view in the wrong field.
   */
  private FragmentFmtSettingsDualBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnFmtSettingsFirmwareUpdate, @NonNull Button btnFmtSettingsOk,
      @NonNull Button btnFmtSettingsSwapLeftRight, @NonNull EditText editFmtSettingsWifiPassword,
      @NonNull ImageView fmtSettingsLine1, @NonNull ImageView fmtSettingsLine2,
      @NonNull ImageView fmtSettingsLine3, @NonNull ImageView fmtSettingsLine4,
      @NonNull ImageView fmtSettingsLine5, @NonNull ImageView ivFmtSettingsCelsius,
      @NonNull ImageView ivFmtSettingsFahrenheit, @NonNull TextView ivFmtSettingsFirmware,
      @NonNull ImageView ivFmtSettingsNickname, @NonNull ImageView ivFmtSettingsNicknameRight,
      @NonNull ImageView ivFmtSettingsWifiName, @NonNull ProgressBar spinningCircleSetting,
      @NonNull Switch switchFmtSettingsNotifications,
      @NonNull TextInputLayout textInputLayoutPassword, @NonNull TextView tvFmtSettingsDegreeMode,
      @NonNull TextView tvFmtSettingsDeviceName, @NonNull TextView tvFmtSettingsDeviceNameLabel,
      @NonNull TextView tvFmtSettingsDeviceNameRight, @NonNull TextView tvFmtSettingsFirmware,
      @NonNull TextView tvFmtSettingsFirmwareRight, @NonNull TextView tvFmtSettingsLabel,
      @NonNull EditText tvFmtSettingsNickname, @NonNull EditText tvFmtSettingsNicknameRight,
      @NonNull TextView tvFmtSettingsNotifications, @NonNull TextView tvFmtSettingsNotificationsOff,
      @NonNull TextView tvFmtSettingsNotificationsOn, @NonNull TextView tvFmtSettingsWifiName,
      @NonNull TextView tvFmtSettingsWifiNameLabel,
      @NonNull TextView tvFmtSettingsWifiPasswordLabel) {
    // Plain assignments with no copying or checks. Each field refers to the very view object that
    // bind found.
    this.rootView = rootView;
    this.btnFmtSettingsFirmwareUpdate = btnFmtSettingsFirmwareUpdate;
    this.btnFmtSettingsOk = btnFmtSettingsOk;
    this.btnFmtSettingsSwapLeftRight = btnFmtSettingsSwapLeftRight;
    this.editFmtSettingsWifiPassword = editFmtSettingsWifiPassword;
    this.fmtSettingsLine1 = fmtSettingsLine1;
    this.fmtSettingsLine2 = fmtSettingsLine2;
    this.fmtSettingsLine3 = fmtSettingsLine3;
    this.fmtSettingsLine4 = fmtSettingsLine4;
    this.fmtSettingsLine5 = fmtSettingsLine5;
    this.ivFmtSettingsCelsius = ivFmtSettingsCelsius;
    this.ivFmtSettingsFahrenheit = ivFmtSettingsFahrenheit;
    this.ivFmtSettingsFirmware = ivFmtSettingsFirmware;
    this.ivFmtSettingsNickname = ivFmtSettingsNickname;
    this.ivFmtSettingsNicknameRight = ivFmtSettingsNicknameRight;
    this.ivFmtSettingsWifiName = ivFmtSettingsWifiName;
    this.spinningCircleSetting = spinningCircleSetting;
    this.switchFmtSettingsNotifications = switchFmtSettingsNotifications;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.tvFmtSettingsDegreeMode = tvFmtSettingsDegreeMode;
    this.tvFmtSettingsDeviceName = tvFmtSettingsDeviceName;
    this.tvFmtSettingsDeviceNameLabel = tvFmtSettingsDeviceNameLabel;
    this.tvFmtSettingsDeviceNameRight = tvFmtSettingsDeviceNameRight;
    this.tvFmtSettingsFirmware = tvFmtSettingsFirmware;
    this.tvFmtSettingsFirmwareRight = tvFmtSettingsFirmwareRight;
    this.tvFmtSettingsLabel = tvFmtSettingsLabel;
    this.tvFmtSettingsNickname = tvFmtSettingsNickname;
    this.tvFmtSettingsNicknameRight = tvFmtSettingsNicknameRight;
    this.tvFmtSettingsNotifications = tvFmtSettingsNotifications;
    this.tvFmtSettingsNotificationsOff = tvFmtSettingsNotificationsOff;
    this.tvFmtSettingsNotificationsOn = tvFmtSettingsNotificationsOn;
    this.tvFmtSettingsWifiName = tvFmtSettingsWifiName;
    this.tvFmtSettingsWifiNameLabel = tvFmtSettingsWifiNameLabel;
    this.tvFmtSettingsWifiPasswordLabel = tvFmtSettingsWifiPasswordLabel;
  }

  /**
   * Returns the ConstraintLayout that bind received, narrower than the View the ViewBinding
   * interface declares, which Java's covariant return types allow.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's layout_ attributes are not resolved
   * against any container, and the caller must add getRoot() somewhere to show it.
   */
  @NonNull
  public static FragmentFmtSettingsDualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root gets layout parameters suited to it. When
   * attachToParent is true, parent must be non-null, because addView is then called on it
   * directly.
   */
  @NonNull
  public static FragmentFmtSettingsDualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout's own root rather than
    // parent. bind needs that root, since it casts it to ConstraintLayout and searches under it.
    View root = inflater.inflate(R.layout.fragment_fmt_settings_dual, parent, false);
    if (attachToParent) {
      // Adding the root after inflation puts it in parent as attaching would have, while root
      // still refers to the inflated view.
      parent.addView(root);
    }
    // Both inflate paths end here, so they share the same lookups and the same failure behaviour.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout with children carrying all 33 IDs, whether
   * it came from inflate or from a view that already exists. The root's own ID is not checked.
   */
  @NonNull
  public static FragmentFmtSettingsDualBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each block sets id before its lookup, so a null result breaks out with id holding exactly
    // that view's ID. Lookups run top to bottom and stop at the first miss. For example, if both
    // btn_fmt_settings_ok and tv_fmt_settings_label are absent, btn_fmt_settings_ok fails first
    // and is the only one reported.
    missingId: {
      id = R.id.btn_fmt_settings_firmware_update;
      // findChildViewById is generic, so the declared local type decides the cast. A view of an
      // unrelated class under this ID throws ClassCastException here, not the missing-view error.
      Button btnFmtSettingsFirmwareUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnFmtSettingsFirmwareUpdate == null) {
        break missingId;
      }

      id = R.id.btn_fmt_settings_ok;
      Button btnFmtSettingsOk = ViewBindings.findChildViewById(rootView, id);
      if (btnFmtSettingsOk == null) {
        break missingId;
      }

      id = R.id.btn_fmt_settings_swap_left_right;
      Button btnFmtSettingsSwapLeftRight = ViewBindings.findChildViewById(rootView, id);
      if (btnFmtSettingsSwapLeftRight == null) {
        break missingId;
      }

      id = R.id.edit_fmt_settings_wifi_password;
      EditText editFmtSettingsWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (editFmtSettingsWifiPassword == null) {
        break missingId;
      }

      id = R.id.fmt_settings_line1;
      ImageView fmtSettingsLine1 = ViewBindings.findChildViewById(rootView, id);
      if (fmtSettingsLine1 == null) {
        break missingId;
      }

      id = R.id.fmt_settings_line2;
      ImageView fmtSettingsLine2 = ViewBindings.findChildViewById(rootView, id);
      if (fmtSettingsLine2 == null) {
        break missingId;
      }

      id = R.id.fmt_settings_line3;
      ImageView fmtSettingsLine3 = ViewBindings.findChildViewById(rootView, id);
      if (fmtSettingsLine3 == null) {
        break missingId;
      }

      id = R.id.fmt_settings_line4;
      ImageView fmtSettingsLine4 = ViewBindings.findChildViewById(rootView, id);
      if (fmtSettingsLine4 == null) {
        break missingId;
      }

      id = R.id.fmt_settings_line5;
      ImageView fmtSettingsLine5 = ViewBindings.findChildViewById(rootView, id);
      if (fmtSettingsLine5 == null) {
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

      id = R.id.iv_fmt_settings_firmware;
      // Stored in a TextView to match the field's declared type, not an ImageView like the other
      // iv lookups around it.
      TextView ivFmtSettingsFirmware = ViewBindings.findChildViewById(rootView, id);
      if (ivFmtSettingsFirmware == null) {
        break missingId;
      }

      id = R.id.iv_fmt_settings_nickname;
      ImageView ivFmtSettingsNickname = ViewBindings.findChildViewById(rootView, id);
      if (ivFmtSettingsNickname == null) {
        break missingId;
      }

      id = R.id.iv_fmt_settings_nickname_right;
      ImageView ivFmtSettingsNicknameRight = ViewBindings.findChildViewById(rootView, id);
      if (ivFmtSettingsNicknameRight == null) {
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

      id = R.id.textInputLayoutPassword;
      // The ID here is the camel-case textInputLayoutPassword. Renaming it in the layout breaks
      // this lookup, not the snake_case ones.
      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_degree_mode;
      TextView tvFmtSettingsDegreeMode = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsDegreeMode == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_device_name;
      TextView tvFmtSettingsDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_device_name_label;
      TextView tvFmtSettingsDeviceNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsDeviceNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_device_name_right;
      TextView tvFmtSettingsDeviceNameRight = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsDeviceNameRight == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_firmware;
      TextView tvFmtSettingsFirmware = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsFirmware == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_firmware_right;
      TextView tvFmtSettingsFirmwareRight = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsFirmwareRight == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_label;
      TextView tvFmtSettingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsLabel == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_nickname;
      // Both nickname lookups assign to EditText, so those IDs must point at editable text views.
      EditText tvFmtSettingsNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsNickname == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_nickname_right;
      EditText tvFmtSettingsNicknameRight = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsNicknameRight == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_notifications;
      TextView tvFmtSettingsNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsNotifications == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_notifications_off;
      TextView tvFmtSettingsNotificationsOff = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsNotificationsOff == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_notifications_on;
      TextView tvFmtSettingsNotificationsOn = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsNotificationsOn == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_wifi_name;
      TextView tvFmtSettingsWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsWifiName == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_wifi_name_label;
      TextView tvFmtSettingsWifiNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsWifiNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_fmt_settings_wifi_password_label;
      TextView tvFmtSettingsWifiPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtSettingsWifiPasswordLabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast comes after all the child checks,
      // so a tree with every ID but a non-ConstraintLayout root throws ClassCastException here
      // instead of the missing-view error.
      return new FragmentFmtSettingsDualBinding((ConstraintLayout) rootView,
          btnFmtSettingsFirmwareUpdate, btnFmtSettingsOk, btnFmtSettingsSwapLeftRight,
          editFmtSettingsWifiPassword, fmtSettingsLine1, fmtSettingsLine2, fmtSettingsLine3,
          fmtSettingsLine4, fmtSettingsLine5, ivFmtSettingsCelsius, ivFmtSettingsFahrenheit,
          ivFmtSettingsFirmware, ivFmtSettingsNickname, ivFmtSettingsNicknameRight,
          ivFmtSettingsWifiName, spinningCircleSetting, switchFmtSettingsNotifications,
          textInputLayoutPassword, tvFmtSettingsDegreeMode, tvFmtSettingsDeviceName,
          tvFmtSettingsDeviceNameLabel, tvFmtSettingsDeviceNameRight, tvFmtSettingsFirmware,
          tvFmtSettingsFirmwareRight, tvFmtSettingsLabel, tvFmtSettingsNickname,
          tvFmtSettingsNicknameRight, tvFmtSettingsNotifications, tvFmtSettingsNotificationsOff,
          tvFmtSettingsNotificationsOn, tvFmtSettingsWifiName, tvFmtSettingsWifiNameLabel,
          tvFmtSettingsWifiPasswordLabel);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // shows a readable name rather than an integer. It throws Resources.NotFoundException if the
    // ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull return true. A caller either gets
    // a binding with every field set or gets no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
