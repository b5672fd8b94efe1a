/*
 * Gives typed, final references to the views of the activity_blind_wbr layout, built either by
 * inflate, which passes the inflated tree to bind, or by calling bind directly. bind checks 11 ids
 * beneath the root in order and throws naming the first one absent. The last of these,
 * waitingscreen_layout, is an embedded layout. It is wrapped by ReusableLoadingScreenBinding.bind,
 * so its inner views are reached through that nested binding rather than through fields here.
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

/**
 * Built only through bind, because the constructor is private; activityBlind and the private
 * rootView are the same RelativeLayout.
 */
public final class ActivityBlindWbrBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
  public final VideoView videoView;

  /**
   * Holds a nested binding rather than a View, so callers reach the included screen's views
   * through this object's own fields.
   */
  @NonNull
  public final ReusableLoadingScreenBinding waitingscreenLayout;

  private ActivityBlindWbrBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityBlind, @NonNull TextView blindTitle,
      @NonNull TextView buttonHi, @NonNull TextView buttonLo, @NonNull ImageView buttonSettings,
      @NonNull ImageView flameIcon, @NonNull RelativeLayout header, @NonNull TextView offButtonWBR,
      @NonNull TextView onButton, @NonNull ImageView screenLogoId, @NonNull VideoView videoView,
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
    this.videoView = videoView;
    this.waitingscreenLayout = waitingscreenLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlindWbrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlindWbrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, and attaches below only on request; parent must be non-null when
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_blind_wbr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlindWbrBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block exits early with id set to the lookup that failed, so the code after it
    // can report that id.
    missingId: {
      // Throws a ClassCastException if the root is not a RelativeLayout, before any child is
      // searched.
      RelativeLayout activityBlind = (RelativeLayout) rootView;

      id = R.id.blindTitle;
      TextView blindTitle = ViewBindings.findChildViewById(rootView, id);
      if (blindTitle == null) {
        break missingId;
      }

      id = R.id.buttonHi;
      TextView buttonHi = ViewBindings.findChildViewById(rootView, id);
      if (buttonHi == null) {
        break missingId;
      }

      id = R.id.buttonLo;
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

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Typed as a plain View, because only the included layout's root is needed here; its
      // children are bound by the nested binding below.
      id = R.id.waitingscreen_layout;
      View waitingscreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitingscreenLayout == null) {
        break missingId;
      }
      // Runs only after the included root was found, so the nested bind is never handed null.
      ReusableLoadingScreenBinding binding_waitingscreenLayout = ReusableLoadingScreenBinding.bind(waitingscreenLayout);

      return new ActivityBlindWbrBinding((RelativeLayout) rootView, activityBlind, blindTitle,
          buttonHi, buttonLo, buttonSettings, flameIcon, header, offButtonWBR, onButton,
          screenLogoId, videoView, binding_waitingscreenLayout);
    }
    // Turns the failing integer id into its full resource name, such as com.NorneRel:id/buttonLo,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
