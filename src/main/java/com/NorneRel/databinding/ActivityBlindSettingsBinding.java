/*
 * Binds the views of the activity_blind_settings layout to final fields: five EditText inputs,
 * five switches, the header, the logo and the title. inflate builds the tree and hands its root to
 * bind. bind casts the root first, then looks up each remaining id in a fixed order and stops at
 * the first absent one with a NullPointerException naming it. Only a fully resolved set of views
 * reaches the private constructor.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.AutoResizeTextView;

public final class ActivityBlindSettingsBinding implements ViewBinding {
  /**
   * Holds the same object as activityBlind, since bind passes the cast root as both arguments.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Taken from the root itself rather than looked up, so it is always identical to getRoot().
   */
  @NonNull
  public final RelativeLayout activityBlind;

  @NonNull
  public final AutoResizeTextView blindTitle;

  @NonNull
  public final GridLayout header;

  @NonNull
  public final EditText inputChannel1;

  @NonNull
  public final EditText inputChannel2;

  @NonNull
  public final EditText inputChannel3;

  @NonNull
  public final EditText inputChannel4;

  @NonNull
  public final EditText inputChannel5;

  @NonNull
  public final ImageView screenLogoId;

  @NonNull
  public final Switch switchBtnChannel1;

  @NonNull
  public final Switch switchBtnChannel2;

  @NonNull
  public final Switch switchBtnChannel3;

  @NonNull
  public final Switch switchBtnChannel4;

  @NonNull
  public final Switch switchBtnChannel5;

  /**
   * Private, so instances exist only through bind, which ensures every argument is non-null before
   * calling it.
   */
  private ActivityBlindSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityBlind, @NonNull AutoResizeTextView blindTitle,
      @NonNull GridLayout header, @NonNull EditText inputChannel1,
      @NonNull EditText inputChannel2, @NonNull EditText inputChannel3,
      @NonNull EditText inputChannel4, @NonNull EditText inputChannel5,
      @NonNull ImageView screenLogoId, @NonNull Switch switchBtnChannel1,
      @NonNull Switch switchBtnChannel2, @NonNull Switch switchBtnChannel3,
      @NonNull Switch switchBtnChannel4, @NonNull Switch switchBtnChannel5) {
    this.rootView = rootView;
    this.activityBlind = activityBlind;
    this.blindTitle = blindTitle;
    this.header = header;
    this.inputChannel1 = inputChannel1;
    this.inputChannel2 = inputChannel2;
    this.inputChannel3 = inputChannel3;
    this.inputChannel4 = inputChannel4;
    this.inputChannel5 = inputChannel5;
    this.screenLogoId = screenLogoId;
    this.switchBtnChannel1 = switchBtnChannel1;
    this.switchBtnChannel2 = switchBtnChannel2;
    this.switchBtnChannel3 = switchBtnChannel3;
    this.switchBtnChannel4 = switchBtnChannel4;
    this.switchBtnChannel5 = switchBtnChannel5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlindSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout parameters are not built from any container, and the
    // caller has to attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   * Inflating with attachToRoot false keeps the layout's root as the value handed to bind.
   */
  @NonNull
  public static ActivityBlindSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_blind_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a failed lookup leaves the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBlindSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even if views are also missing. The multi-channel binding casts only
      // after its lookups.
      RelativeLayout activityBlind = (RelativeLayout) rootView;

      id = R.id.blindTitle;
      AutoResizeTextView blindTitle = ViewBindings.findChildViewById(rootView, id);
      if (blindTitle == null) {
        break missingId;
      }

      id = R.id.header;
      GridLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.inputChannel1;
      EditText inputChannel1 = ViewBindings.findChildViewById(rootView, id);
      if (inputChannel1 == null) {
        break missingId;
      }

      id = R.id.inputChannel2;
      EditText inputChannel2 = ViewBindings.findChildViewById(rootView, id);
      if (inputChannel2 == null) {
        break missingId;
      }

      id = R.id.inputChannel3;
      EditText inputChannel3 = ViewBindings.findChildViewById(rootView, id);
      if (inputChannel3 == null) {
        break missingId;
      }

      id = R.id.inputChannel4;
      EditText inputChannel4 = ViewBindings.findChildViewById(rootView, id);
      if (inputChannel4 == null) {
        break missingId;
      }

      id = R.id.inputChannel5;
      EditText inputChannel5 = ViewBindings.findChildViewById(rootView, id);
      if (inputChannel5 == null) {
        break missingId;
      }

      id = R.id.screenLogoId;
      ImageView screenLogoId = ViewBindings.findChildViewById(rootView, id);
      if (screenLogoId == null) {
        break missingId;
      }

      id = R.id.switchBtnChannel1;
      Switch switchBtnChannel1 = ViewBindings.findChildViewById(rootView, id);
      if (switchBtnChannel1 == null) {
        break missingId;
      }

      id = R.id.switchBtnChannel2;
      Switch switchBtnChannel2 = ViewBindings.findChildViewById(rootView, id);
      if (switchBtnChannel2 == null) {
        break missingId;
      }

      id = R.id.switchBtnChannel3;
      Switch switchBtnChannel3 = ViewBindings.findChildViewById(rootView, id);
      if (switchBtnChannel3 == null) {
        break missingId;
      }

      id = R.id.switchBtnChannel4;
      Switch switchBtnChannel4 = ViewBindings.findChildViewById(rootView, id);
      if (switchBtnChannel4 == null) {
        break missingId;
      }

      id = R.id.switchBtnChannel5;
      Switch switchBtnChannel5 = ViewBindings.findChildViewById(rootView, id);
      if (switchBtnChannel5 == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast root is passed twice, once as
      // rootView and once as activityBlind.
      return new ActivityBlindSettingsBinding((RelativeLayout) rootView, activityBlind, blindTitle,
          header, inputChannel1, inputChannel2, inputChannel3, inputChannel4, inputChannel5,
          screenLogoId, switchBtnChannel1, switchBtnChannel2, switchBtnChannel3, switchBtnChannel4,
          switchBtnChannel5);
    }
    // Converts the failed id to its full resource name, for example one ending in
    // id/switchBtnChannel3 when that switch is absent; the throw below puts it after the fixed
    // message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
