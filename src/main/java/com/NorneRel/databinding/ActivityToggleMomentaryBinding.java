/*
 * Binds the momentary toggle layout's image button and progress bar into one object whose final
 * fields are set once by a private constructor. Both inflate methods end in bind, which finds the
 * two children by ID in order and throws, naming the first one that is absent.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityToggleMomentaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imgToggleMomentaryButton;

  @NonNull
  public final ProgressBar pbToggleMomentary;

  private ActivityToggleMomentaryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imgToggleMomentaryButton, @NonNull ProgressBar pbToggleMomentary) {
    this.rootView = rootView;
    this.imgToggleMomentaryButton = imgToggleMomentaryButton;
    this.pbToggleMomentary = pbToggleMomentary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToggleMomentaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToggleMomentaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately lets parent lend its layout parameters
    // without attaching twice. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_toggle_momentary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToggleMomentaryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.img_ToggleMomentary_button;
      ImageButton imgToggleMomentaryButton = ViewBindings.findChildViewById(rootView, id);
      if (imgToggleMomentaryButton == null) {
        break missingId;
      }

      // Reached only when the button was found; if both views are absent, only
      // img_ToggleMomentary_button is reported.
      id = R.id.pb_ToggleMomentary;
      ProgressBar pbToggleMomentary = ViewBindings.findChildViewById(rootView, id);
      if (pbToggleMomentary == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed, so a root of another type shows up
      // as ClassCastException rather than as a missing view.
      return new ActivityToggleMomentaryBinding((RelativeLayout) rootView,
          imgToggleMomentaryButton, pbToggleMomentary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
