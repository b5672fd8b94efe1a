/*
 * Wraps an inflated activity_blind layout so callers can reach its widgets through typed fields
 * instead of repeated id lookups. Callers get an instance from one of the static factories:
 * inflate builds the view tree and passes it to bind, while bind takes a tree that already exists.
 * bind finds every required child by id, casts it to the field's type, and throws if any one is
 * absent. The constructor runs only once all lookups have succeeded, so a returned binding never
 * has a null field. The included loading screen is wrapped in its own ReusableLoadingScreenBinding
 * rather than stored as a plain view.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.AutoResizeTextView;

public final class ActivityBlindBinding implements ViewBinding {
  /**
   * The top view of the inflated tree, kept private and reached through getRoot so it satisfies
   * the ViewBinding contract.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView: bind casts the root and passes it in twice, once under
   * each name.
   */
  @NonNull
  public final RelativeLayout activityBlind;

  @NonNull
  public final ImageButton bBlindUpButton;

  @NonNull
  public final ImageView batteryButton;

  @NonNull
  public final TextView batteryLabel;

  @NonNull
  public final AutoResizeTextView blindTitle;

  @NonNull
  public final ImageView flame;

  @NonNull
  public final GridLayout header;

  @NonNull
  public final TextView insideTemp;

  @NonNull
  public final TextView insideTempLabel;

  @NonNull
  public final ImageButton offButton;

  @NonNull
  public final TextView offLabel;

  @NonNull
  public final TextView onLabel;

  @NonNull
  public final TextView outsideTemp;

  @NonNull
  public final TextView outsideTempLabel;

  @NonNull
  public final ProgressBar pbStopButton;

  @NonNull
  public final ProgressBar pbUpButton;

  @NonNull
  public final ImageView screenLogoId;

  @NonNull
  public final ImageButton settingButton;

  @NonNull
  public final TextView settingLabel;

  @NonNull
  public final TextView targetTemperature;

  @NonNull
  public final ImageButton tempDownButton;

  @NonNull
  public final ImageButton tempUpButton;

  @NonNull
  public final TextView thermoLabel;

  @NonNull
  public final ImageView thermoMode;

  @NonNull
  public final VideoView videoView;

  /**
   * A nested binding over the included loading-screen subtree, built by passing the found view to
   * ReusableLoadingScreenBinding.bind.
   */
  @NonNull
  public final ReusableLoadingScreenBinding waitingscreenLayout;

  @NonNull
  public final LinearLayout wb2BottomRow;

  @NonNull
  public final RelativeLayout wb2MiddleRow;

  /**
   * Private so that bind is the only way to build an instance, which ensures every view has been
   * checked for null before a field is set.
   */
  private ActivityBlindBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityBlind, @NonNull ImageButton bBlindUpButton,
      @NonNull ImageView batteryButton, @NonNull TextView batteryLabel,
      @NonNull AutoResizeTextView blindTitle, @NonNull ImageView flame, @NonNull GridLayout header,
      @NonNull TextView insideTemp, @NonNull TextView insideTempLabel,
      @NonNull ImageButton offButton, @NonNull TextView offLabel, @NonNull TextView onLabel,
      @NonNull TextView outsideTemp, @NonNull TextView outsideTempLabel,
      @NonNull ProgressBar pbStopButton, @NonNull ProgressBar pbUpButton,
      @NonNull ImageView screenLogoId, @NonNull ImageButton settingButton,
      @NonNull TextView settingLabel, @NonNull TextView targetTemperature,
      @NonNull ImageButton tempDownButton, @NonNull ImageButton tempUpButton,
      @NonNull TextView thermoLabel, @NonNull ImageView thermoMode, @NonNull VideoView videoView,
      @NonNull ReusableLoadingScreenBinding waitingscreenLayout,
      @NonNull LinearLayout wb2BottomRow, @NonNull RelativeLayout wb2MiddleRow) {
    this.rootView = rootView;
    this.activityBlind = activityBlind;
    this.bBlindUpButton = bBlindUpButton;
    this.batteryButton = batteryButton;
    this.batteryLabel = batteryLabel;
    this.blindTitle = blindTitle;
    this.flame = flame;
    this.header = header;
    this.insideTemp = insideTemp;
    this.insideTempLabel = insideTempLabel;
    this.offButton = offButton;
    this.offLabel = offLabel;
    this.onLabel = onLabel;
    this.outsideTemp = outsideTemp;
    this.outsideTempLabel = outsideTempLabel;
    this.pbStopButton = pbStopButton;
    this.pbUpButton = pbUpButton;
    this.screenLogoId = screenLogoId;
    this.settingButton = settingButton;
    this.settingLabel = settingLabel;
    this.targetTemperature = targetTemperature;
    this.tempDownButton = tempDownButton;
    this.tempUpButton = tempUpButton;
    this.thermoLabel = thermoLabel;
    this.thermoMode = thermoMode;
    this.videoView = videoView;
    this.waitingscreenLayout = waitingscreenLayout;
    this.wb2BottomRow = wb2BottomRow;
    this.wb2MiddleRow = wb2MiddleRow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that inflate or bind received, so callers can hand it to setContentView or
    // add it to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityBlindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it, but attachToRoot
    // is false so that this method does the attaching itself.
    View root = inflater.inflate(R.layout.activity_blind, parent, false);
    // If attachToParent is true, parent must be non-null, because its addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, the widgets are looked up the same way.
    return bind(root);
  }

  @NonNull
  public static ActivityBlindBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself must be a RelativeLayout, or this cast throws ClassCastException before
      // any child is looked up.
      RelativeLayout activityBlind = (RelativeLayout) rootView;

      id = R.id.bBlindUpButton;
      // findChildViewById searches the root's descendants, not the root itself, and the generic
      // return type does the cast. A view that exists but has another class throws
      // ClassCastException here instead of causing a break.
      ImageButton bBlindUpButton = ViewBindings.findChildViewById(rootView, id);
      if (bBlindUpButton == null) {
        break missingId;
      }

      id = R.id.batteryButton;
      ImageView batteryButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryButton == null) {
        break missingId;
      }

      id = R.id.batteryLabel;
      TextView batteryLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLabel == null) {
        break missingId;
      }

      id = R.id.blind_title;
      // AutoResizeTextView is a custom view class, so the layout must declare this id with that
      // class or a subclass of it for the inferred cast to succeed.
      AutoResizeTextView blindTitle = ViewBindings.findChildViewById(rootView, id);
      if (blindTitle == null) {
        break missingId;
      }

      id = R.id.flame;
      ImageView flame = ViewBindings.findChildViewById(rootView, id);
      if (flame == null) {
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

      id = R.id.offLabel;
      TextView offLabel = ViewBindings.findChildViewById(rootView, id);
      if (offLabel == null) {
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

      id = R.id.pbStopButton;
      ProgressBar pbStopButton = ViewBindings.findChildViewById(rootView, id);
      if (pbStopButton == null) {
        break missingId;
      }

      id = R.id.pbUpButton;
      ProgressBar pbUpButton = ViewBindings.findChildViewById(rootView, id);
      if (pbUpButton == null) {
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

      id = R.id.targetTemperature;
      TextView targetTemperature = ViewBindings.findChildViewById(rootView, id);
      if (targetTemperature == null) {
        break missingId;
      }

      id = R.id.tempDownButton;
      ImageButton tempDownButton = ViewBindings.findChildViewById(rootView, id);
      if (tempDownButton == null) {
        break missingId;
      }

      id = R.id.tempUpButton;
      ImageButton tempUpButton = ViewBindings.findChildViewById(rootView, id);
      if (tempUpButton == null) {
        break missingId;
      }

      id = R.id.thermoLabel;
      TextView thermoLabel = ViewBindings.findChildViewById(rootView, id);
      if (thermoLabel == null) {
        break missingId;
      }

      id = R.id.thermoMode;
      ImageView thermoMode = ViewBindings.findChildViewById(rootView, id);
      if (thermoMode == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.waitingscreenLayout;
      // The included layout is fetched as a plain View because only its subtree is needed, and
      // that subtree goes to its own binding class.
      View waitingscreenView = ViewBindings.findChildViewById(rootView, id);
      if (waitingscreenView == null) {
        break missingId;
      }
      // Anything ReusableLoadingScreenBinding.bind throws for a view missing inside the include
      // propagates out of this bind unchanged.
      ReusableLoadingScreenBinding waitingscreenLayout = ReusableLoadingScreenBinding.bind(waitingscreenView);

      id = R.id.wb2_bottom_row;
      LinearLayout wb2BottomRow = ViewBindings.findChildViewById(rootView, id);
      if (wb2BottomRow == null) {
        break missingId;
      }

      id = R.id.wb2_middle_row;
      RelativeLayout wb2MiddleRow = ViewBindings.findChildViewById(rootView, id);
      if (wb2MiddleRow == null) {
        break missingId;
      }

      // Reaching this line means all 27 lookups were non-null, and it is the only way out of the
      // labeled block other than a break.
      return new ActivityBlindBinding((RelativeLayout) rootView, activityBlind, bBlindUpButton,
          batteryButton, batteryLabel, blindTitle, flame, header, insideTemp, insideTempLabel,
          offButton, offLabel, onLabel, outsideTemp, outsideTempLabel, pbStopButton, pbUpButton,
          screenLogoId, settingButton, settingLabel, targetTemperature, tempDownButton,
          tempUpButton, thermoLabel, thermoMode, videoView, waitingscreenLayout, wb2BottomRow,
          wb2MiddleRow);
    }
    // Code here runs only after a break, and id still holds the failing lookup. For example, if
    // flame is absent, the checks before it pass, id equals R.id.flame, and the message names that
    // entry's full resource name. Lookups after the first failure are never tried, so only one
    // missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown on purpose, so callers see a failed binding as a null-view
    // error that carries the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
