/*
 * Binds the activity_settings_new layout, whose root is a RelativeLayout, to typed public fields.
 * inflate builds the tree and hands its root to bind. bind looks up each required descendant by ID
 * in a fixed order and stops at the first one that is absent, throwing a NullPointerException that
 * carries that ID's resource name; otherwise it passes every view to the private constructor. The
 * root appears twice in the result: as rootView behind getRoot and as the public settingPage
 * field. Field types follow this layout, so a view such as line is a TextView here.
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
 * Every field is final and non-null once built, so code holding a binding can use any of its 26
 * view fields without null checks for as long as that view tree is in use.
 */
public final class ActivitySettingsNewBinding implements ViewBinding {
  /**
   * Same object as settingPage; kept private and exposed through getRoot with its concrete
   * RelativeLayout type.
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
   * Not found by an ID lookup: bind assigns the root view itself here, so it refers to the same
   * RelativeLayout as getRoot().
   */
  @NonNull
  public final RelativeLayout settingPage;

  @NonNull
  public final Switch switchNotification;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final LinearLayout topRow;

  @NonNull
  public final TextView tvDegreeMode;

  /**
   * Only bind calls this, after every lookup has succeeded, so the constructor does no checks of
   * its own and just stores each argument.
   */
  private ActivitySettingsNewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView alexaEnabled, @NonNull TextView alexaEnabledLable,
      @NonNull ImageButton btnOkSetting, @NonNull ImageView cloud, @NonNull TextView cloudLable,
      @NonNull TextView deviceID, @NonNull EditText ed1, @NonNull ImageView enableGoogleAction,
      @NonNull ImageView findMyRemote, @NonNull TextView findMyRemoteLable,
      @NonNull TextView headerTitle, @NonNull TextView line, @NonNull TextView lineBelowTopRow,
      @NonNull RelativeLayout middle, @NonNull ImageView mode, @NonNull TextView modeLable,
      @NonNull TextView notificationStatusTextView, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton rdbCelsius, @NonNull RadioButton rdbFahrenheit,
      @NonNull RelativeLayout settingPage, @NonNull Switch switchNotification,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull LinearLayout topRow,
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
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.topRow = topRow;
    this.tvDegreeMode = tvDegreeMode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root, narrowing the ViewBinding return type so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no parent-derived layout parameters and is
    // left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's root; the parent, when
    // given, only supplies layout parameters until it is attached below.
    View root = inflater.inflate(R.layout.activity_settings_new, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true, parent must not be
    // null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // All lookups share one id variable. Each assigns its ID before searching, so a break out of
    // this block leaves id set to the first view that could not be found, and no later views are
    // searched.
    missingId: {
      id = R.id.alexa_enabled;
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

      // Here line is typed as TextView, so the view with this ID in this layout must be a
      // TextView; any other view type fails at this assignment with ClassCastException.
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

      id = R.id.notification_status_text_view;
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

      // settingPage is the root view itself, so it is taken by casting rootView rather than by an
      // ID lookup. The cast sits among the lookups: a root that is not a RelativeLayout throws
      // ClassCastException here, before switch_notification, textView4, textView5, topRow and
      // tv_degree_mode are checked.
      RelativeLayout settingPage = (RelativeLayout) rootView;

      id = R.id.switch_notification;
      Switch switchNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchNotification == null) {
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

      id = R.id.topRow;
      LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      // Last lookup. If only tv_degree_mode is absent, all the earlier searches have already run,
      // and id holds R.id.tv_degree_mode when the block is left.
      id = R.id.tv_degree_mode;
      TextView tvDegreeMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDegreeMode == null) {
        break missingId;
      }

      // Reached only when all 25 ID lookups succeeded; rootView is cast again for the rootView
      // field, yielding the same object already stored in settingPage.
      return new ActivitySettingsNewBinding((RelativeLayout) rootView, alexaEnabled,
          alexaEnabledLable, btnOkSetting, cloud, cloudLable, deviceID, ed1, enableGoogleAction,
          findMyRemote, findMyRemoteLable, headerTitle, line, lineBelowTopRow, middle, mode,
          modeLable, notificationStatusTextView, radioGroup, rdbCelsius, rdbFahrenheit, settingPage,
          switchNotification, textView4, textView5, topRow, tvDegreeMode);
    }
    // getResourceName renders the ID as package:type/name, for example package:id/tv_degree_mode
    // in the case above, giving a readable message for the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
