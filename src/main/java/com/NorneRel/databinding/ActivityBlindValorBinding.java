/*
 * Gives typed, final references to the views of the activity_blind_valor layout so callers use
 * fields instead of looking up each id. An instance comes from inflate, which builds the view tree
 * and passes it to bind, or from bind on a tree that is already inflated. bind looks up 26 child
 * views in a fixed order. It either returns a binding with all fields filled, or throws naming the
 * first id it could not find. The root RelativeLayout serves as both the value of getRoot and the
 * public activityBlindValor field.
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

import pl.droidsonroids.gif.GifTextView;

/**
 * Can only be built through bind, because the constructor is private, so every field of an
 * instance refers to a view that was found.
 */
public final class ActivityBlindValorBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as activityBlindValor, since bind passes the cast
   * root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root view itself, not a child lookup, so no id check guards it in bind.
   */
  @NonNull
  public final RelativeLayout activityBlindValor;

  @NonNull
  public final ImageButton bBlindDownButton;

  @NonNull
  public final ImageButton bBlindDownButton3;

  @NonNull
  public final ImageButton bBlindStopButton;

  @NonNull
  public final ImageButton bBlindUpButton;

  @NonNull
  public final ImageButton bPowerButtonOff;

  @NonNull
  public final ImageButton bPowerButtonOn;

  @NonNull
  public final ImageButton batteryButton;

  /**
   * Comes from the ble_loading id; the underscore id becomes a camel-case field name, as
   * waitingscreen_layout does for waitingscreenLayout.
   */
  @NonNull
  public final GifTextView bleLoading;

  @NonNull
  public final TextView blindTitle;

  @NonNull
  public final TextView geofenceLabel;

  @NonNull
  public final GridLayout header;

  @NonNull
  public final TextView insideTemp;

  @NonNull
  public final TextView insideTempLabel;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout loadingScreenLayout;

  @NonNull
  public final TextView outsideTemp;

  @NonNull
  public final TextView outsideTempLabel;

  @NonNull
  public final ProgressBar pbPowerButtonOff;

  @NonNull
  public final ProgressBar pbPowerButtonOn;

  @NonNull
  public final ProgressBar pbStopButton;

  @NonNull
  public final TextView powerButtonOffLabel;

  @NonNull
  public final ImageView screenLogoId;

  @NonNull
  public final TextView timerLabel;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final LinearLayout waitingscreenLayout;

  @NonNull
  public final TextView waitingscreenTextView;

  /**
   * Only stores its arguments; every lookup and null check has already happened in bind before
   * this runs.
   */
  private ActivityBlindValorBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityBlindValor, @NonNull ImageButton bBlindDownButton,
      @NonNull ImageButton bBlindDownButton3, @NonNull ImageButton bBlindStopButton,
      @NonNull ImageButton bBlindUpButton, @NonNull ImageButton bPowerButtonOff,
      @NonNull ImageButton bPowerButtonOn, @NonNull ImageButton batteryButton,
      @NonNull GifTextView bleLoading, @NonNull TextView blindTitle,
      @NonNull TextView geofenceLabel, @NonNull GridLayout header, @NonNull TextView insideTemp,
      @NonNull TextView insideTempLabel, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout loadingScreenLayout, @NonNull TextView outsideTemp,
      @NonNull TextView outsideTempLabel, @NonNull ProgressBar pbPowerButtonOff,
      @NonNull ProgressBar pbPowerButtonOn, @NonNull ProgressBar pbStopButton,
      @NonNull TextView powerButtonOffLabel, @NonNull ImageView screenLogoId,
      @NonNull TextView timerLabel, @NonNull VideoView videoView,
      @NonNull LinearLayout waitingscreenLayout, @NonNull TextView waitingscreenTextView) {
    this.rootView = rootView;
    this.activityBlindValor = activityBlindValor;
    this.bBlindDownButton = bBlindDownButton;
    this.bBlindDownButton3 = bBlindDownButton3;
    this.bBlindStopButton = bBlindStopButton;
    this.bBlindUpButton = bBlindUpButton;
    this.bPowerButtonOff = bPowerButtonOff;
    this.bPowerButtonOn = bPowerButtonOn;
    this.batteryButton = batteryButton;
    this.bleLoading = bleLoading;
    this.blindTitle = blindTitle;
    this.geofenceLabel = geofenceLabel;
    this.header = header;
    this.insideTemp = insideTemp;
    this.insideTempLabel = insideTempLabel;
    this.linearLayout2 = linearLayout2;
    this.loadingScreenLayout = loadingScreenLayout;
    this.outsideTemp = outsideTemp;
    this.outsideTempLabel = outsideTempLabel;
    this.pbPowerButtonOff = pbPowerButtonOff;
    this.pbPowerButtonOn = pbPowerButtonOn;
    this.pbStopButton = pbStopButton;
    this.powerButtonOffLabel = powerButtonOffLabel;
    this.screenLogoId = screenLogoId;
    this.timerLabel = timerLabel;
    this.videoView = videoView;
    this.waitingscreenLayout = waitingscreenLayout;
    this.waitingscreenTextView = waitingscreenTextView;
  }

  /**
   * Gives the root RelativeLayout, letting an activity pass it to setContentView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes have no parent to
   * build LayoutParams from until the view is added somewhere.
   */
  @NonNull
  public static ActivityBlindValorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call below throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityBlindValorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so LayoutParams are built for it, but false so the inflater does not attach;
    // attaching is done explicitly below so the inflated root, not the parent, is what bind
    // receives.
    View root = inflater.inflate(R.layout.activity_blind_valor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required child missing from the inflated layout makes this call throw rather than return
    // a partial binding.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, or the cast below throws a ClassCastException before any id
   * is checked.
   */
  @NonNull
  public static ActivityBlindValorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding exactly the view that was
    // not found; later lookups are skipped.
    missingId: {
      RelativeLayout activityBlindValor = (RelativeLayout) rootView;

      // Lookups run in field order, so if both blindTitle and header were absent, the error would
      // name blindTitle, which is checked first.
      id = R.id.bBlindDownButton;
      // Searches the descendants of the root for the id and gives null when none match, which is
      // what the null checks rely on.
      ImageButton bBlindDownButton = ViewBindings.findChildViewById(rootView, id);
      if (bBlindDownButton == null) {
        break missingId;
      }

      id = R.id.bBlindDownButton3;
      ImageButton bBlindDownButton3 = ViewBindings.findChildViewById(rootView, id);
      if (bBlindDownButton3 == null) {
        break missingId;
      }

      id = R.id.bBlindStopButton;
      ImageButton bBlindStopButton = ViewBindings.findChildViewById(rootView, id);
      if (bBlindStopButton == null) {
        break missingId;
      }

      id = R.id.bBlindUpButton;
      ImageButton bBlindUpButton = ViewBindings.findChildViewById(rootView, id);
      if (bBlindUpButton == null) {
        break missingId;
      }

      id = R.id.bPowerButtonOff;
      ImageButton bPowerButtonOff = ViewBindings.findChildViewById(rootView, id);
      if (bPowerButtonOff == null) {
        break missingId;
      }

      id = R.id.bPowerButtonOn;
      ImageButton bPowerButtonOn = ViewBindings.findChildViewById(rootView, id);
      if (bPowerButtonOn == null) {
        break missingId;
      }

      id = R.id.batteryButton;
      ImageButton batteryButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryButton == null) {
        break missingId;
      }

      id = R.id.ble_loading;
      GifTextView bleLoading = ViewBindings.findChildViewById(rootView, id);
      if (bleLoading == null) {
        break missingId;
      }

      id = R.id.blindTitle;
      TextView blindTitle = ViewBindings.findChildViewById(rootView, id);
      if (blindTitle == null) {
        break missingId;
      }

      id = R.id.geofenceLabel;
      TextView geofenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (geofenceLabel == null) {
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

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.loadingScreenLayout;
      LinearLayout loadingScreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreenLayout == null) {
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

      id = R.id.pbPowerButtonOff;
      ProgressBar pbPowerButtonOff = ViewBindings.findChildViewById(rootView, id);
      if (pbPowerButtonOff == null) {
        break missingId;
      }

      id = R.id.pbPowerButtonOn;
      ProgressBar pbPowerButtonOn = ViewBindings.findChildViewById(rootView, id);
      if (pbPowerButtonOn == null) {
        break missingId;
      }

      id = R.id.pbStopButton;
      ProgressBar pbStopButton = ViewBindings.findChildViewById(rootView, id);
      if (pbStopButton == null) {
        break missingId;
      }

      id = R.id.powerButtonOffLabel;
      TextView powerButtonOffLabel = ViewBindings.findChildViewById(rootView, id);
      if (powerButtonOffLabel == null) {
        break missingId;
      }

      id = R.id.screenLogoId;
      ImageView screenLogoId = ViewBindings.findChildViewById(rootView, id);
      if (screenLogoId == null) {
        break missingId;
      }

      id = R.id.timerLabel;
      TextView timerLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerLabel == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.waitingscreen_layout;
      LinearLayout waitingscreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitingscreenLayout == null) {
        break missingId;
      }

      id = R.id.waitingscreenTextView;
      TextView waitingscreenTextView = ViewBindings.findChildViewById(rootView, id);
      if (waitingscreenTextView == null) {
        break missingId;
      }

      // Reached only when all 26 lookups found a view; the cast root fills both rootView and
      // activityBlindValor.
      return new ActivityBlindValorBinding((RelativeLayout) rootView, activityBlindValor,
          bBlindDownButton, bBlindDownButton3, bBlindStopButton, bBlindUpButton, bPowerButtonOff,
          bPowerButtonOn, batteryButton, bleLoading, blindTitle, geofenceLabel, header, insideTemp,
          insideTempLabel, linearLayout2, loadingScreenLayout, outsideTemp, outsideTempLabel,
          pbPowerButtonOff, pbPowerButtonOn, pbStopButton, powerButtonOffLabel, screenLogoId,
          timerLabel, videoView, waitingscreenLayout, waitingscreenTextView);
    }
    // getResourceName gives the full package:type/entry name, such as com.NorneRel:id/header, so
    // the message names the id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
