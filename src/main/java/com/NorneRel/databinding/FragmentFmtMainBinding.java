/*
 * Gives typed access to the views of the fragment_fmt_main layout. inflate builds the view tree
 * and passes its root to bind. bind looks up each required id in turn and either returns a binding
 * holding all thirteen views or throws, naming the first id it could not find. Callers put
 * getRoot() on screen and then use the public fields directly.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

/**
 * Holds the views of the fragment_fmt_main layout (the grill main screen) under a ConstraintLayout
 * root; the ids are those of fragment_elt_main plus tv_oven_set, without the dial and power button.
 */
public final class FragmentFmtMainBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it is given to ConstraintLayout, so a root of
   * any other type ends in a ClassCastException once all children are found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFmtSettings;

  /**
   * A Button despite its prefix. The assignment in bind checks this type, so a different view
   * class under this id throws ClassCastException there.
   */
  @NonNull
  public final Button ivFmtTimer;

  @NonNull
  public final ImageView ivGrillGuide;

  @NonNull
  public final Button ivOvenSet;

  @NonNull
  public final Button ivProbeSet;

  @NonNull
  public final TextView ovenTemperature;

  @NonNull
  public final ImageView probeCover;

  @NonNull
  public final TextView probeTemperature;

  @NonNull
  public final ProgressBar spinningCircle;

  @NonNull
  public final ProgressBar spinningCircleOta;

  @NonNull
  public final TextView tvFmtTimer;

  @NonNull
  public final TextView tvOvenSet;

  @NonNull
  public final TextView tvProbeSet;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every field.
   */
  private FragmentFmtMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFmtSettings, @NonNull Button ivFmtTimer, @NonNull ImageView ivGrillGuide, @NonNull Button ivOvenSet, @NonNull Button ivProbeSet, @NonNull TextView ovenTemperature, @NonNull ImageView probeCover, @NonNull TextView probeTemperature, @NonNull ProgressBar spinningCircle, @NonNull ProgressBar spinningCircleOta, @NonNull TextView tvFmtTimer, @NonNull TextView tvOvenSet, @NonNull TextView tvProbeSet) {
    this.rootView = rootView;
    this.ivFmtSettings = ivFmtSettings;
    this.ivFmtTimer = ivFmtTimer;
    this.ivGrillGuide = ivGrillGuide;
    this.ivOvenSet = ivOvenSet;
    this.ivProbeSet = ivProbeSet;
    this.ovenTemperature = ovenTemperature;
    this.probeCover = probeCover;
    this.probeTemperature = probeTemperature;
    this.spinningCircle = spinningCircle;
    this.spinningCircleOta = spinningCircleOta;
    this.tvFmtTimer = tvFmtTimer;
    this.tvOvenSet = tvOvenSet;
    this.tvProbeSet = tvProbeSet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFmtMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against one, and the caller
    // must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFmtMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so parent only supplies layout parameters. Attaching is done by
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fmt_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFmtMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed. The lookup
    // order decides which id is reported when several are missing.
    missingId: {
      id = R.id.iv_fmt_settings;
      // Searches the views below rootView and yields null when the id is absent.
      ImageView ivFmtSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivFmtSettings == null) {
        break missingId;
      }

      id = R.id.ivFmtTimer;
      Button ivFmtTimer = ViewBindings.findChildViewById(rootView, id);
      if (ivFmtTimer == null) {
        break missingId;
      }

      id = R.id.iv_grill_guide;
      ImageView ivGrillGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGrillGuide == null) {
        break missingId;
      }

      id = R.id.iv_Oven_set;
      Button ivOvenSet = ViewBindings.findChildViewById(rootView, id);
      if (ivOvenSet == null) {
        break missingId;
      }

      id = R.id.ivProbeSet;
      Button ivProbeSet = ViewBindings.findChildViewById(rootView, id);
      if (ivProbeSet == null) {
        break missingId;
      }

      id = R.id.oven_temperature;
      TextView ovenTemperature = ViewBindings.findChildViewById(rootView, id);
      if (ovenTemperature == null) {
        break missingId;
      }

      id = R.id.probe_cover;
      ImageView probeCover = ViewBindings.findChildViewById(rootView, id);
      if (probeCover == null) {
        break missingId;
      }

      id = R.id.probe_temperature;
      TextView probeTemperature = ViewBindings.findChildViewById(rootView, id);
      if (probeTemperature == null) {
        break missingId;
      }

      id = R.id.spinning_circle;
      ProgressBar spinningCircle = ViewBindings.findChildViewById(rootView, id);
      if (spinningCircle == null) {
        break missingId;
      }

      id = R.id.spinning_circle_ota;
      ProgressBar spinningCircleOta = ViewBindings.findChildViewById(rootView, id);
      if (spinningCircleOta == null) {
        break missingId;
      }

      id = R.id.tv_fmt_timer;
      TextView tvFmtTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtTimer == null) {
        break missingId;
      }

      id = R.id.tv_oven_set;
      TextView tvOvenSet = ViewBindings.findChildViewById(rootView, id);
      if (tvOvenSet == null) {
        break missingId;
      }

      id = R.id.tv_probe_set;
      TextView tvProbeSet = ViewBindings.findChildViewById(rootView, id);
      if (tvProbeSet == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed.
      return new FragmentFmtMainBinding((ConstraintLayout) rootView, ivFmtSettings, ivFmtTimer, ivGrillGuide, ivOvenSet, ivProbeSet, ovenTemperature, probeCover, probeTemperature, spinningCircle, spinningCircleOta, tvFmtTimer, tvOvenSet, tvProbeSet);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, ending in
    // id/tv_probe_set when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The error names the missing view, so a layout lacking a required id fails at inflation
    // instead of later, at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
