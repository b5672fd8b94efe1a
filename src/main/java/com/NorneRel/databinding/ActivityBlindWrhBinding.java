/*
 * Binds the views of layout activity_blind_wrh to typed fields. inflate reads the layout and hands
 * its root to bind. bind finds each required view under the root in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. The root is also exposed as
 * activityBlind, and the included waiting screen gets its own ReusableLoadingScreenBinding.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityBlindWrhBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind also stores the same instance in activityBlind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set from the root by a cast in bind, not found by id, so it equals rootView.
   */
  @NonNull
  public final RelativeLayout activityBlind;

  @NonNull
  public final TextView blindTitle;

  @NonNull
  public final TextView buttonHi;

  @NonNull
  public final TextView buttonLo;

  @NonNull
  public final ImageView buttonSettings;

  @NonNull
  public final ImageView flameIcon;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView offButtonWBR;

  @NonNull
  public final TextView onButton;

  @NonNull
  public final ImageView screenLogoId;

  @NonNull
  public final ImageView settingButton;

  @NonNull
  public final TextView textOff;

  @NonNull
  public final TextView textOn;

  @NonNull
  public final VideoView videoView;

  /**
   * Binding for the included loading-screen layout, created in bind from the view with id
   * waitingscreen_layout.
   */
  @NonNull
  public final ReusableLoadingScreenBinding waitingscreenLayout;

  /**
   * The constructor is private so that only bind, after its null checks, can create an instance.
   */
  private ActivityBlindWrhBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityBlind, @NonNull TextView blindTitle,
      @NonNull TextView buttonHi, @NonNull TextView buttonLo, @NonNull ImageView buttonSettings,
      @NonNull ImageView flameIcon, @NonNull RelativeLayout header, @NonNull TextView offButtonWBR,
      @NonNull TextView onButton, @NonNull ImageView screenLogoId, @NonNull ImageView settingButton,
      @NonNull TextView textOff, @NonNull TextView textOn, @NonNull VideoView videoView,
      @NonNull ReusableLoadingScreenBinding waitingscreenLayout) {
    this.rootView = rootView;
    this.activityBlind = activityBlind;
    this.blindTitle = blindTitle;
    this.buttonHi = buttonHi;
    this.buttonLo = buttonLo;
    this.buttonSettings = buttonSettings;
    this.flameIcon = flameIcon;
    this.header = header;
    this.offButtonWBR = offButtonWBR;
    this.onButton = onButton;
    this.screenLogoId = screenLogoId;
    this.settingButton = settingButton;
    this.textOff = textOff;
    this.textOn = textOn;
    this.videoView = videoView;
    this.waitingscreenLayout = waitingscreenLayout;
  }

  /**
   * Returns RelativeLayout instead of View, so callers avoid a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlindWrhBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout_ attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlindWrhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false so the result is the layout's root; attaching, when asked
    // for, happens in the next step instead.
    View root = inflater.inflate(R.layout.activity_blind_wrh, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlindWrhBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Throws ClassCastException if the given view is not a RelativeLayout.
      RelativeLayout activityBlind = (RelativeLayout) rootView;

      id = R.id.blindTitle;
      // The search covers only views beneath rootView, never rootView itself; a null result means
      // the layout has no view with this id.
      TextView blindTitle = ViewBindings.findChildViewById(rootView, id);
      if (blindTitle == null) {
        break missingId;
      }

      // Resource ids here use the layout's snake_case names (button_hi, button_lo), while the
      // fields use camelCase.
      id = R.id.button_hi;
      TextView buttonHi = ViewBindings.findChildViewById(rootView, id);
      if (buttonHi == null) {
        break missingId;
      }

      id = R.id.button_lo;
      TextView buttonLo = ViewBindings.findChildViewById(rootView, id);
      if (buttonLo == null) {
        break missingId;
      }

      id = R.id.buttonSettings;
      ImageView buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.flameIcon;
      ImageView flameIcon = ViewBindings.findChildViewById(rootView, id);
      if (flameIcon == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.offButtonWBR;
      TextView offButtonWBR = ViewBindings.findChildViewById(rootView, id);
      if (offButtonWBR == null) {
        break missingId;
      }

      id = R.id.onButton;
      TextView onButton = ViewBindings.findChildViewById(rootView, id);
      if (onButton == null) {
        break missingId;
      }

      id = R.id.screenLogoId;
      ImageView screenLogoId = ViewBindings.findChildViewById(rootView, id);
      if (screenLogoId == null) {
        break missingId;
      }

      id = R.id.settingButton;
      ImageView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.textOff;
      TextView textOff = ViewBindings.findChildViewById(rootView, id);
      if (textOff == null) {
        break missingId;
      }

      id = R.id.textOn;
      TextView textOn = ViewBindings.findChildViewById(rootView, id);
      if (textOn == null) {
        break missingId;
      }

      // Only the first absence is reported: with textOn and videoView both missing, the message
      // names textOn, whose check comes earlier.
      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.waitingscreen_layout;
      View waitingscreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitingscreenLayout == null) {
        break missingId;
      }
      // Reached only after every outer view was found; the inner binding then checks the included
      // layout's own views.
      ReusableLoadingScreenBinding binding_waitingscreenLayout = ReusableLoadingScreenBinding.bind(waitingscreenLayout);

      // rootView fills both the root slot and activityBlind.
      return new ActivityBlindWrhBinding((RelativeLayout) rootView, activityBlind, blindTitle,
          buttonHi, buttonLo, buttonSettings, flameIcon, header, offButtonWBR, onButton,
          screenLogoId, settingButton, textOff, textOn, videoView, binding_waitingscreenLayout);
    }
    // Builds the message from the id of the failed lookup, for example "com.NorneRel:id/textOn".
    String missingId = rootView.getResources().getResourceName(id);
    // An exception instead of a null return keeps every @NonNull field non-null for the binding's
    // whole life.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
