/*
 * Holds typed references to the views of the activity_tap_ngo layout: a RelativeLayout root and
 * five children that must all be present. inflate builds the view tree and passes it to bind, and
 * bind can also be called on a tree that already exists. bind looks up each child in a fixed order
 * and calls the private constructor only once all five are found, so no field of a returned object
 * is null.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

import pl.droidsonroids.gif.GifTextView;

public final class ActivityTapNgoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GifTextView bleLoading;

  @NonNull
  public final RelativeLayout discovering;

  @NonNull
  public final Button manuSet;

  @NonNull
  public final TextView pairText;

  @NonNull
  public final ImageView scan;

  private ActivityTapNgoBinding(@NonNull RelativeLayout rootView, @NonNull GifTextView bleLoading,
      @NonNull RelativeLayout discovering, @NonNull Button manuSet, @NonNull TextView pairText,
      @NonNull ImageView scan) {
    this.rootView = rootView;
    this.bleLoading = bleLoading;
    this.discovering = discovering;
    this.manuSet = manuSet;
    this.pairText = pairText;
    this.scan = scan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTapNgoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and the caller must attach getRoot()
    // somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTapNgoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout
    // params. Attaching happens below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tap_ngo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTapNgoBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID to id before searching, so a break leaves id naming the first
    // missing view. For example, if ble_loading is found but discovering is not, the error names
    // discovering and the last three lookups are skipped.
    missingId: {
      id = R.id.ble_loading;
      GifTextView bleLoading = ViewBindings.findChildViewById(rootView, id);
      if (bleLoading == null) {
        break missingId;
      }

      id = R.id.discovering;
      RelativeLayout discovering = ViewBindings.findChildViewById(rootView, id);
      if (discovering == null) {
        break missingId;
      }

      id = R.id.manu_set;
      Button manuSet = ViewBindings.findChildViewById(rootView, id);
      if (manuSet == null) {
        break missingId;
      }

      id = R.id.pair_text;
      TextView pairText = ViewBindings.findChildViewById(rootView, id);
      if (pairText == null) {
        break missingId;
      }

      id = R.id.scan;
      ImageView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      return new ActivityTapNgoBinding((RelativeLayout) rootView, bleLoading, discovering, manuSet,
          pairText, scan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
