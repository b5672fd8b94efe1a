/*
 * Gives typed access to the fourteen child views of the fragment_elt_main layout, whose root is a
 * ConstraintLayout: image views, buttons, text views and two progress bars. inflate builds the
 * view tree and bind resolves each child by id in a fixed order. bind returns an instance only
 * when every view was found with its declared type. The first absent id ends the search with a
 * NullPointerException naming that id. Every field is final and is set once in the private
 * constructor.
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

public final class FragmentEltMainBinding implements ViewBinding {
  /**
   * Root returned by getRoot. It is the same view that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView eltMainDial;

  @NonNull
  public final ImageView ivFmtSettings;

  /**
   * Held as a Button, not an ImageView. The view with id ivFmtTimer in the layout must be a Button
   * or a subclass, or bind throws a ClassCastException when assigning it.
   */
  @NonNull
  public final Button ivFmtTimer;

  @NonNull
  public final ImageView ivGrillGuide;

  /**
   * Also a Button, so the same type rule applies to the views with ids iv_Oven_set and ivProbeSet.
   */
  @NonNull
  public final Button ivOvenSet;

  @NonNull
  public final Button ivProbeSet;

  @NonNull
  public final TextView ovenTemperature;

  @NonNull
  public final Button powerButton;

  @NonNull
  public final ImageView probeCover;

  @NonNull
  public final TextView probeTemperature;

  /**
   * spinningCircle and spinningCircleOta are looked up by distinct ids, so they are separate
   * ProgressBar instances.
   */
  @NonNull
  public final ProgressBar spinningCircle;

  @NonNull
  public final ProgressBar spinningCircleOta;

  @NonNull
  public final TextView tvFmtTimer;

  @NonNull
  public final TextView tvProbeSet;

  /**
   * Private, so instances come only from bind, which passes views that have all been checked as
   * non-null.
   */
  private FragmentEltMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView eltMainDial, @NonNull ImageView ivFmtSettings, @NonNull Button ivFmtTimer,
      @NonNull ImageView ivGrillGuide, @NonNull Button ivOvenSet, @NonNull Button ivProbeSet,
      @NonNull TextView ovenTemperature, @NonNull Button powerButton, @NonNull ImageView probeCover,
      @NonNull TextView probeTemperature, @NonNull ProgressBar spinningCircle,
      @NonNull ProgressBar spinningCircleOta, @NonNull TextView tvFmtTimer,
      @NonNull TextView tvProbeSet) {
    this.rootView = rootView;
    this.eltMainDial = eltMainDial;
    this.ivFmtSettings = ivFmtSettings;
    this.ivFmtTimer = ivFmtTimer;
    this.ivGrillGuide = ivGrillGuide;
    this.ivOvenSet = ivOvenSet;
    this.ivProbeSet = ivProbeSet;
    this.ovenTemperature = ovenTemperature;
    this.powerButton = powerButton;
    this.probeCover = probeCover;
    this.probeTemperature = probeTemperature;
    this.spinningCircle = spinningCircle;
    this.spinningCircleOta = spinningCircleOta;
    this.tvFmtTimer = tvFmtTimer;
    this.tvProbeSet = tvProbeSet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEltMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes cannot be turned into LayoutParams by the
    // inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEltMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that it returns the layout root, not parent. Attaching is done
    // below, and only then is a non-null parent required.
    View root = inflater.inflate(R.layout.fragment_elt_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEltMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below. If iv_grill_guide is absent, the block is left with id equal
    // to R.id.iv_grill_guide, and the later ids are never tried.
    missingId: {
      id = R.id.elt_main_dial;
      ImageView eltMainDial = ViewBindings.findChildViewById(rootView, id);
      if (eltMainDial == null) {
        break missingId;
      }

      id = R.id.iv_fmt_settings;
      ImageView ivFmtSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivFmtSettings == null) {
        break missingId;
      }

      id = R.id.ivFmtTimer;
      // The Button type comes from the local variable. A non-Button view with this id throws a
      // ClassCastException here instead of taking the missing-view path.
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

      id = R.id.power_button;
      Button powerButton = ViewBindings.findChildViewById(rootView, id);
      if (powerButton == null) {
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

      id = R.id.tv_probe_set;
      TextView tvProbeSet = ViewBindings.findChildViewById(rootView, id);
      if (tvProbeSet == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all fourteen lookups succeed. A root of
      // another type throws a ClassCastException at this point.
      return new FragmentEltMainBinding((ConstraintLayout) rootView, eltMainDial, ivFmtSettings,
          ivFmtTimer, ivGrillGuide, ivOvenSet, ivProbeSet, ovenTemperature, powerButton, probeCover,
          probeTemperature, spinningCircle, spinningCircleOta, tvFmtTimer, tvProbeSet);
    }
    // Converts the failing numeric id to its full resource name for the exception message. An id
    // these resources do not know makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
