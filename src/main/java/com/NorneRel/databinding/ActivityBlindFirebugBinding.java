/*
 * Binds the activity_blind_firebug layout to typed fields, following the same inflate-then-bind
 * pattern as ActivityBlindBinding but with a different set of widgets. inflate creates the tree
 * and hands it to bind. bind checks each required id in a fixed order, stops at the first one that
 * is missing, and reports it by resource name. When every lookup succeeds, the private constructor
 * receives all the views, and the loading-screen include is wrapped in a nested
 * ReusableLoadingScreenBinding.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.AutoResizeTextView;

public final class ActivityBlindFirebugBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot, and the same instance also fills activityBlindFirebug.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This alias for the root exists because the layout's top element has its own id. bind fills it
   * by casting rootView instead of searching for it.
   */
  @NonNull
  public final RelativeLayout activityBlindFirebug;

  @NonNull
  public final ImageButton bBlindUpButton;

  @NonNull
  public final ImageView batteryButton;

  @NonNull
  public final TextView batteryLabel6;

  @NonNull
  public final AutoResizeTextView blindTitle;

  @NonNull
  public final RelativeLayout fbmMidRow;

  @NonNull
  public final ImageView flame;

  @NonNull
  public final LinearLayout groundLayout;

  @NonNull
  public final GridLayout header;

  @NonNull
  public final TextView insideTemp;

  @NonNull
  public final TextView insideTempLabel;

  @NonNull
  public final ImageButton offButton;

  @NonNull
  public final TextView onLabel;

  @NonNull
  public final TextView outsideTemp;

  @NonNull
  public final TextView outsideTempLabel;

  @NonNull
  public final ImageView screenLogoId;

  @NonNull
  public final ImageButton settingButton;

  @NonNull
  public final TextView settingLabel;

  @NonNull
  public final RelativeLayout temp;

  @NonNull
  public final TextView timerLabel5;

  @NonNull
  public final VideoView videoView;

  /**
   * Built by the included layout's binding class, so its inner views are checked by that class and
   * not by this one.
   */
  @NonNull
  public final ReusableLoadingScreenBinding waitingscreenLayout;

  /**
   * Every argument comes from a lookup in bind that was already checked for null. Keeping the
   * constructor private stops callers from passing a partly bound set.
   */
  private ActivityBlindFirebugBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityBlindFirebug, @NonNull ImageButton bBlindUpButton,
      @NonNull ImageView batteryButton, @NonNull TextView batteryLabel6,
      @NonNull AutoResizeTextView blindTitle, @NonNull RelativeLayout fbmMidRow,
      @NonNull ImageView flame, @NonNull LinearLayout groundLayout, @NonNull GridLayout header,
      @NonNull TextView insideTemp, @NonNull TextView insideTempLabel,
      @NonNull ImageButton offButton, @NonNull TextView onLabel, @NonNull TextView outsideTemp,
      @NonNull TextView outsideTempLabel, @NonNull ImageView screenLogoId,
      @NonNull ImageButton settingButton, @NonNull TextView settingLabel,
      @NonNull RelativeLayout temp, @NonNull TextView timerLabel5, @NonNull VideoView videoView,
      @NonNull ReusableLoadingScreenBinding waitingscreenLayout) {
    this.rootView = rootView;
    this.activityBlindFirebug = activityBlindFirebug;
    this.bBlindUpButton = bBlindUpButton;
    this.batteryButton = batteryButton;
    this.batteryLabel6 = batteryLabel6;
    this.blindTitle = blindTitle;
    this.fbmMidRow = fbmMidRow;
    this.flame = flame;
    this.groundLayout = groundLayout;
    this.header = header;
    this.insideTemp = insideTemp;
    this.insideTempLabel = insideTempLabel;
    this.offButton = offButton;
    this.onLabel = onLabel;
    this.outsideTemp = outsideTemp;
    this.outsideTempLabel = outsideTempLabel;
    this.screenLogoId = screenLogoId;
    this.settingButton = settingButton;
    this.settingLabel = settingLabel;
    this.temp = temp;
    this.timerLabel5 = timerLabel5;
    this.videoView = videoView;
    this.waitingscreenLayout = waitingscreenLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind was given.
    return rootView;
  }

  @NonNull
  public static ActivityBlindFirebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that leaves the new tree without a parent and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlindFirebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the inflater size the root for that
    // parent while leaving it out of the hierarchy until the next step.
    View root = inflater.inflate(R.layout.activity_blind_firebug, parent, false);
    // Passing true with a null parent fails at addView, so true is only valid together with a real
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlindFirebugBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // If the layout's root element is anything other than a RelativeLayout, this cast fails
      // before any id lookup is made.
      RelativeLayout activityBlindFirebug = (RelativeLayout) rootView;

      id = R.id.bBlindUpButton;
      // The view is searched for among the root's descendants, and the result is cast to the
      // declared widget type. A missing id gives null and ends the block, while a wrong type
      // throws immediately.
      ImageButton bBlindUpButton = ViewBindings.findChildViewById(rootView, id);
      if (bBlindUpButton == null) {
        break missingId;
      }

      id = R.id.batteryButton;
      ImageView batteryButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryButton == null) {
        break missingId;
      }

      // batteryLabel6 and timerLabel5 use these exact id names, so renaming them in the layout
      // changes both the field names and the ids resolved here.
      id = R.id.batteryLabel6;
      TextView batteryLabel6 = ViewBindings.findChildViewById(rootView, id);
      if (batteryLabel6 == null) {
        break missingId;
      }

      id = R.id.blind_title;
      AutoResizeTextView blindTitle = ViewBindings.findChildViewById(rootView, id);
      if (blindTitle == null) {
        break missingId;
      }

      id = R.id.fbm_mid_row;
      RelativeLayout fbmMidRow = ViewBindings.findChildViewById(rootView, id);
      if (fbmMidRow == null) {
        break missingId;
      }

      id = R.id.flame;
      ImageView flame = ViewBindings.findChildViewById(rootView, id);
      if (flame == null) {
        break missingId;
      }

      id = R.id.ground_layout;
      LinearLayout groundLayout = ViewBindings.findChildViewById(rootView, id);
      if (groundLayout == null) {
        break missingId;
      }

      id = R.id.header;
      GridLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.insideTemp;
      TextView insideTemp = ViewBindings.findChildViewById(rootView, id);
      if (insideTemp == null) {
        break missingId;
      }

      id = R.id.insideTempLabel;
      TextView insideTempLabel = ViewBindings.findChildViewById(rootView, id);
      if (insideTempLabel == null) {
        break missingId;
      }

      id = R.id.offButton;
      ImageButton offButton = ViewBindings.findChildViewById(rootView, id);
      if (offButton == null) {
        break missingId;
      }

      id = R.id.onLabel;
      TextView onLabel = ViewBindings.findChildViewById(rootView, id);
      if (onLabel == null) {
        break missingId;
      }

      id = R.id.outsideTemp;
      TextView outsideTemp = ViewBindings.findChildViewById(rootView, id);
      if (outsideTemp == null) {
        break missingId;
      }

      id = R.id.outsideTempLabel;
      TextView outsideTempLabel = ViewBindings.findChildViewById(rootView, id);
      if (outsideTempLabel == null) {
        break missingId;
      }

      id = R.id.screenLogoId;
      ImageView screenLogoId = ViewBindings.findChildViewById(rootView, id);
      if (screenLogoId == null) {
        break missingId;
      }

      id = R.id.settingButton;
      ImageButton settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.settingLabel;
      TextView settingLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingLabel == null) {
        break missingId;
      }

      id = R.id.temp;
      RelativeLayout temp = ViewBindings.findChildViewById(rootView, id);
      if (temp == null) {
        break missingId;
      }

      id = R.id.timerLabel5;
      TextView timerLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (timerLabel5 == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.waitingscreenLayout;
      // This is the last lookup in the file, so a missing include is reported only if every
      // earlier view was found.
      View waitingscreenView = ViewBindings.findChildViewById(rootView, id);
      if (waitingscreenView == null) {
        break missingId;
      }
      // Any failure inside the nested bind, such as a view missing within the include, comes out
      // of this call and is not reported as one of this layout's ids.
      ReusableLoadingScreenBinding waitingscreenLayout = ReusableLoadingScreenBinding.bind(waitingscreenView);

      // All 22 lookups have passed by this point, so the constructor receives only non-null views.
      return new ActivityBlindFirebugBinding((RelativeLayout) rootView, activityBlindFirebug,
          bBlindUpButton, batteryButton, batteryLabel6, blindTitle, fbmMidRow, flame, groundLayout,
          header, insideTemp, insideTempLabel, offButton, onLabel, outsideTemp, outsideTempLabel,
          screenLogoId, settingButton, settingLabel, temp, timerLabel5, videoView,
          waitingscreenLayout);
    }
    // The only way to get here is a break, so id names the first view that was missing. If temp is
    // absent, for example, id equals R.id.temp and its full resource name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries only the first missing id, because lookups after it are never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
