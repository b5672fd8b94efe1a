/*
 * Binds the activity_log_fire layout. Its views include three SeekBars (fireController,
 * sliderFanLevel, sliderFlameLevel), several text views, a SurfaceView, a grid named fireCover,
 * and a header with its title. bind resolves all fourteen children in alphabetical order of their
 * IDs and hands them to the private constructor, and either inflate method ends in bind. The final
 * fields are set once, so a binding stays tied to one inflated tree, whose RelativeLayout root
 * getRoot returns.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.AutoResizeTextView;

public final class ActivityLogFireBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView controllerValue;

  @NonNull
  public final TextView degreeLabel;

  @NonNull
  public final TextView fanLevel;

  /**
   * The three SeekBars are separate lookups. bind sets no range, progress or listener on any of
   * them, so that is left to the caller.
   */
  @NonNull
  public final SeekBar fireController;

  @NonNull
  public final GridLayout fireCover;

  @NonNull
  public final TextView flameLevel;

  /**
   * The declared type is enforced when bind assigns the lookup result. A view of another class
   * under this ID would make bind throw ClassCastException.
   */
  @NonNull
  public final SurfaceView gifView;

  @NonNull
  public final GridLayout header;

  @NonNull
  public final AutoResizeTextView headerTitle;

  @NonNull
  public final SeekBar sliderFanLevel;

  @NonNull
  public final SeekBar sliderFlameLevel;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * The constructor is private, so bind, which null-checks each of the fourteen looked-up views,
   * is the only way to build an instance.
   */
  private ActivityLogFireBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView controllerValue, @NonNull TextView degreeLabel, @NonNull TextView fanLevel,
      @NonNull SeekBar fireController, @NonNull GridLayout fireCover, @NonNull TextView flameLevel,
      @NonNull SurfaceView gifView, @NonNull GridLayout header, @NonNull AutoResizeTextView headerTitle,
      @NonNull SeekBar sliderFanLevel, @NonNull SeekBar sliderFlameLevel, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.controllerValue = controllerValue;
    this.degreeLabel = degreeLabel;
    this.fanLevel = fanLevel;
    this.fireController = fireController;
    this.fireCover = fireCover;
    this.flameLevel = flameLevel;
    this.gifView = gifView;
    this.header = header;
    this.headerTitle = headerTitle;
    this.sliderFanLevel = sliderFanLevel;
    this.sliderFlameLevel = sliderFlameLevel;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogFireBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing. Without a parent, the root gets no layout
    // parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogFireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters to the inflater, and attachment is done by hand
    // below. So attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_log_fire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogFireBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set to that view. For example, if
    // textView3 is missing, the thirteen lookups before it succeed and the exception names
    // textView3.
    missingId: {
      id = R.id.controllerValue;
      TextView controllerValue = ViewBindings.findChildViewById(rootView, id);
      if (controllerValue == null) {
        break missingId;
      }

      id = R.id.degreeLabel;
      TextView degreeLabel = ViewBindings.findChildViewById(rootView, id);
      if (degreeLabel == null) {
        break missingId;
      }

      id = R.id.fanLevel;
      TextView fanLevel = ViewBindings.findChildViewById(rootView, id);
      if (fanLevel == null) {
        break missingId;
      }

      id = R.id.fireController;
      SeekBar fireController = ViewBindings.findChildViewById(rootView, id);
      if (fireController == null) {
        break missingId;
      }

      id = R.id.fireCover;
      GridLayout fireCover = ViewBindings.findChildViewById(rootView, id);
      if (fireCover == null) {
        break missingId;
      }

      id = R.id.flameLevel;
      TextView flameLevel = ViewBindings.findChildViewById(rootView, id);
      if (flameLevel == null) {
        break missingId;
      }

      id = R.id.gifView;
      // findChildViewById returns a value of whatever type the assignment asks for. If the view
      // under this ID is not a SurfaceView, the assignment throws ClassCastException instead of
      // reaching the null check.
      SurfaceView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.header;
      GridLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      AutoResizeTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.sliderFanLevel;
      SeekBar sliderFanLevel = ViewBindings.findChildViewById(rootView, id);
      if (sliderFanLevel == null) {
        break missingId;
      }

      // sliderFlameLevel is checked after sliderFanLevel. When both are missing, only
      // sliderFanLevel appears in the message.
      id = R.id.sliderFlameLevel;
      SeekBar sliderFlameLevel = ViewBindings.findChildViewById(rootView, id);
      if (sliderFlameLevel == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded. So a non-RelativeLayout root fails
      // here with ClassCastException, not with the missing-view error.
      return new ActivityLogFireBinding((RelativeLayout) rootView, controllerValue, degreeLabel,
          fanLevel, fireController, fireCover, flameLevel, gifView, header, headerTitle,
          sliderFanLevel, sliderFlameLevel, textView1, textView2, textView3);
    }
    // Reached only through a break. getResourceName maps the stored ID to a name of the form
    // package:type/entry, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
