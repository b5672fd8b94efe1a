/*
 * Holds typed references to the views of the fragment_elt_main_dual layout, so callers reach them
 * without repeated id lookups. Both inflate overloads build the view tree from that layout and
 * pass its root to bind. bind looks up each required child id in a fixed order and builds the
 * instance only when every one is found. The instance keeps the root as a ConstraintLayout and
 * exposes the children as final public fields, most of them in left and right pairs, fixed for the
 * binding's life. When any id is missing, bind throws instead of returning a partial binding.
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
 * Implements ViewBinding so that getRoot hands out the same root that bind checked; it keeps no
 * other state and never reassigns its references after construction.
 */
public final class FragmentEltMainDualBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; its ConstraintLayout type is guaranteed by the cast
   * in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Most fields come in pairs: each ...Left field has a ...Right twin found under the matching
   * _left or _right id, so code written for one side can be repeated for the other by swapping the
   * field.
   */
  @NonNull
  public final ImageView eltLeftDial;

  @NonNull
  public final ImageView eltRightDial;

  @NonNull
  public final ImageView ivFmtSettings;

  /**
   * Unlike ivFmtSettings and ivGrillGuide, the iv-prefixed fields declared as Button really are
   * Buttons, so casting them to ImageView would fail at runtime.
   */
  @NonNull
  public final Button ivFmtTimerLeft;

  @NonNull
  public final Button ivFmtTimerRight;

  @NonNull
  public final ImageView ivGrillGuide;

  @NonNull
  public final Button ivOvenSetLeft;

  @NonNull
  public final Button ivOvenSetRight;

  @NonNull
  public final Button ivProbeSetLeft;

  @NonNull
  public final Button ivProbeSetRight;

  @NonNull
  public final TextView ovenTemperatureLeft;

  @NonNull
  public final TextView ovenTemperatureRight;

  @NonNull
  public final Button powerButtonLeft;

  @NonNull
  public final Button powerButtonRight;

  @NonNull
  public final ImageView probeCoverLeft;

  @NonNull
  public final ImageView probeCoverRight;

  @NonNull
  public final TextView probeTemperatureLeft;

  @NonNull
  public final TextView probeTemperatureRight;

  /**
   * Two separate progress bars, found under spinning_circle and spinning_circle_ota; neither has a
   * left or right twin.
   */
  @NonNull
  public final ProgressBar spinningCircle;

  @NonNull
  public final ProgressBar spinningCircleOta;

  @NonNull
  public final TextView tvFmtTimerLeft;

  @NonNull
  public final TextView tvFmtTimerRight;

  @NonNull
  public final TextView tvProbeSetLeft;

  @NonNull
  public final TextView tvProbeSetRight;

  /**
   * Private so that instances come only from bind, which has already confirmed every argument is
   * non-null; the constructor itself stores references and checks nothing.
   */
  private FragmentEltMainDualBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView eltLeftDial, @NonNull ImageView eltRightDial,
      @NonNull ImageView ivFmtSettings, @NonNull Button ivFmtTimerLeft,
      @NonNull Button ivFmtTimerRight, @NonNull ImageView ivGrillGuide,
      @NonNull Button ivOvenSetLeft, @NonNull Button ivOvenSetRight, @NonNull Button ivProbeSetLeft,
      @NonNull Button ivProbeSetRight, @NonNull TextView ovenTemperatureLeft,
      @NonNull TextView ovenTemperatureRight, @NonNull Button powerButtonLeft,
      @NonNull Button powerButtonRight, @NonNull ImageView probeCoverLeft,
      @NonNull ImageView probeCoverRight, @NonNull TextView probeTemperatureLeft,
      @NonNull TextView probeTemperatureRight, @NonNull ProgressBar spinningCircle,
      @NonNull ProgressBar spinningCircleOta, @NonNull TextView tvFmtTimerLeft,
      @NonNull TextView tvFmtTimerRight, @NonNull TextView tvProbeSetLeft,
      @NonNull TextView tvProbeSetRight) {
    this.rootView = rootView;
    this.eltLeftDial = eltLeftDial;
    this.eltRightDial = eltRightDial;
    this.ivFmtSettings = ivFmtSettings;
    this.ivFmtTimerLeft = ivFmtTimerLeft;
    this.ivFmtTimerRight = ivFmtTimerRight;
    this.ivGrillGuide = ivGrillGuide;
    this.ivOvenSetLeft = ivOvenSetLeft;
    this.ivOvenSetRight = ivOvenSetRight;
    this.ivProbeSetLeft = ivProbeSetLeft;
    this.ivProbeSetRight = ivProbeSetRight;
    this.ovenTemperatureLeft = ovenTemperatureLeft;
    this.ovenTemperatureRight = ovenTemperatureRight;
    this.powerButtonLeft = powerButtonLeft;
    this.powerButtonRight = powerButtonRight;
    this.probeCoverLeft = probeCoverLeft;
    this.probeCoverRight = probeCoverRight;
    this.probeTemperatureLeft = probeTemperatureLeft;
    this.probeTemperatureRight = probeTemperatureRight;
    this.spinningCircle = spinningCircle;
    this.spinningCircleOta = spinningCircleOta;
    this.tvFmtTimerLeft = tvFmtTimerLeft;
    this.tvFmtTimerRight = tvFmtTimerRight;
    this.tvProbeSetLeft = tvProbeSetLeft;
    this.tvProbeSetRight = tvProbeSetRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root itself, so views reached through it are the same objects held in the
    // public fields.
    return rootView;
  }

  @NonNull
  public static FragmentEltMainDualBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no layout params from a parent, and the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEltMainDualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true: inflate then returns the layout's
    // own root rather than the parent, which bind needs, while a non-null parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_elt_main_dual, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this call throws NullPointerException, so a
      // parent is required in that case.
      parent.addView(root);
    }
    // Runs after any attach, so a missing view throws only after the root has already been added
    // to the parent.
    return bind(root);
  }

  /**
   * Each lookup result is assigned to a variable of its declared widget type, so a view found
   * under the right id but of another class throws ClassCastException rather than yielding a wrong
   * binding.
   */
  @NonNull
  public static FragmentEltMainDualBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block acts as a forward jump: every break lands after it with id still holding
    // the failed lookup, while a full pass returns from inside it.
    missingId: {
      // Lookup order only shapes the error: if elt_left_dial and spinning_circle were both absent,
      // the first break fires here and only elt_left_dial is reported.
      id = R.id.elt_left_dial;
      ImageView eltLeftDial = ViewBindings.findChildViewById(rootView, id);
      if (eltLeftDial == null) {
        break missingId;
      }

      id = R.id.elt_right_dial;
      ImageView eltRightDial = ViewBindings.findChildViewById(rootView, id);
      if (eltRightDial == null) {
        break missingId;
      }

      id = R.id.iv_fmt_settings;
      ImageView ivFmtSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivFmtSettings == null) {
        break missingId;
      }

      id = R.id.ivFmtTimer_left;
      Button ivFmtTimerLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivFmtTimerLeft == null) {
        break missingId;
      }

      id = R.id.ivFmtTimer_right;
      Button ivFmtTimerRight = ViewBindings.findChildViewById(rootView, id);
      if (ivFmtTimerRight == null) {
        break missingId;
      }

      id = R.id.iv_grill_guide;
      ImageView ivGrillGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGrillGuide == null) {
        break missingId;
      }

      id = R.id.iv_Oven_set_left;
      Button ivOvenSetLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivOvenSetLeft == null) {
        break missingId;
      }

      id = R.id.iv_Oven_set_right;
      Button ivOvenSetRight = ViewBindings.findChildViewById(rootView, id);
      if (ivOvenSetRight == null) {
        break missingId;
      }

      id = R.id.ivProbeSet_left;
      Button ivProbeSetLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivProbeSetLeft == null) {
        break missingId;
      }

      id = R.id.ivProbeSet_right;
      Button ivProbeSetRight = ViewBindings.findChildViewById(rootView, id);
      if (ivProbeSetRight == null) {
        break missingId;
      }

      id = R.id.oven_temperature_left;
      TextView ovenTemperatureLeft = ViewBindings.findChildViewById(rootView, id);
      if (ovenTemperatureLeft == null) {
        break missingId;
      }

      id = R.id.oven_temperature_right;
      TextView ovenTemperatureRight = ViewBindings.findChildViewById(rootView, id);
      if (ovenTemperatureRight == null) {
        break missingId;
      }

      id = R.id.power_button_left;
      Button powerButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (powerButtonLeft == null) {
        break missingId;
      }

      id = R.id.power_button_right;
      Button powerButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (powerButtonRight == null) {
        break missingId;
      }

      id = R.id.probe_cover_left;
      ImageView probeCoverLeft = ViewBindings.findChildViewById(rootView, id);
      if (probeCoverLeft == null) {
        break missingId;
      }

      id = R.id.probe_cover_right;
      ImageView probeCoverRight = ViewBindings.findChildViewById(rootView, id);
      if (probeCoverRight == null) {
        break missingId;
      }

      id = R.id.probe_temperature_left;
      TextView probeTemperatureLeft = ViewBindings.findChildViewById(rootView, id);
      if (probeTemperatureLeft == null) {
        break missingId;
      }

      id = R.id.probe_temperature_right;
      TextView probeTemperatureRight = ViewBindings.findChildViewById(rootView, id);
      if (probeTemperatureRight == null) {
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

      id = R.id.tv_fmt_timer_left;
      TextView tvFmtTimerLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtTimerLeft == null) {
        break missingId;
      }

      id = R.id.tv_fmt_timer_right;
      TextView tvFmtTimerRight = ViewBindings.findChildViewById(rootView, id);
      if (tvFmtTimerRight == null) {
        break missingId;
      }

      id = R.id.tv_probe_set_left;
      TextView tvProbeSetLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvProbeSetLeft == null) {
        break missingId;
      }

      id = R.id.tv_probe_set_right;
      TextView tvProbeSetRight = ViewBindings.findChildViewById(rootView, id);
      if (tvProbeSetRight == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new FragmentEltMainDualBinding((ConstraintLayout) rootView, eltLeftDial, eltRightDial,
          ivFmtSettings, ivFmtTimerLeft, ivFmtTimerRight, ivGrillGuide, ivOvenSetLeft,
          ivOvenSetRight, ivProbeSetLeft, ivProbeSetRight, ovenTemperatureLeft, ovenTemperatureRight,
          powerButtonLeft, powerButtonRight, probeCoverLeft, probeCoverRight, probeTemperatureLeft,
          probeTemperatureRight, spinningCircle, spinningCircleOta, tvFmtTimerLeft,
          tvFmtTimerRight, tvProbeSetLeft, tvProbeSetRight);
    }
    // Turns the int id back into its resource name in package:type/entry form, so the message
    // names the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of bind or inflate receive either a complete
    // binding or an exception, never a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
