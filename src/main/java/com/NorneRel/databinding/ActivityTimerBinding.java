/*
 * Binds the timer layout's views into one object of typed, final references. Callers either
 * inflate the layout through one of the two inflate methods, which both end in bind, or pass an
 * already inflated root straight to bind. bind looks up each required child by its ID in a fixed
 * order. It builds the object only when every lookup succeeds; otherwise it throws, naming the
 * first missing ID. The root view also fills the activityBlind field, so both references point at
 * the same layout.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.AutoResizeTextView;

public final class ActivityTimerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both rather than looking this
   * view up by ID.
   */
  @NonNull
  public final RelativeLayout activityBlind;

  @NonNull
  public final AutoResizeTextView blindTitle;

  @NonNull
  public final GridLayout header;

  @NonNull
  public final EditText radiusLeft;

  @NonNull
  public final EditText radiusRight;

  @NonNull
  public final RelativeLayout zoneLocationRelative;

  private ActivityTimerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityBlind, @NonNull AutoResizeTextView blindTitle,
      @NonNull GridLayout header, @NonNull EditText radiusLeft, @NonNull EditText radiusRight,
      @NonNull RelativeLayout zoneLocationRelative) {
    this.rootView = rootView;
    this.activityBlind = activityBlind;
    this.blindTitle = blindTitle;
    this.header = header;
    this.radiusLeft = radiusLeft;
    this.radiusRight = radiusRight;
    this.zoneLocationRelative = zoneLocationRelative;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so parent only supplies layout parameters and the
    // attaching is done by addView below. That means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself is cast, not searched, so a root that is not a RelativeLayout fails with
      // ClassCastException before any child lookup runs.
      RelativeLayout activityBlind = (RelativeLayout) rootView;

      id = R.id.blind_title;
      AutoResizeTextView blindTitle = ViewBindings.findChildViewById(rootView, id);
      if (blindTitle == null) {
        break missingId;
      }

      id = R.id.header;
      GridLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.radiusLeft;
      EditText radiusLeft = ViewBindings.findChildViewById(rootView, id);
      if (radiusLeft == null) {
        break missingId;
      }

      id = R.id.radiusRight;
      EditText radiusRight = ViewBindings.findChildViewById(rootView, id);
      if (radiusRight == null) {
        break missingId;
      }

      id = R.id.zoneLocationRelative;
      RelativeLayout zoneLocationRelative = ViewBindings.findChildViewById(rootView, id);
      if (zoneLocationRelative == null) {
        break missingId;
      }

      return new ActivityTimerBinding((RelativeLayout) rootView, activityBlind, blindTitle, header,
          radiusLeft, radiusRight, zoneLocationRelative);
    }
    // id still holds the ID whose lookup failed. For example, if blind_title is found but header
    // is not, the break leaves id at R.id.header and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
