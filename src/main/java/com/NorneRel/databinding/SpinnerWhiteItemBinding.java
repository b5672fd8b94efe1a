/*
 * Wraps the spinner_white_item layout, whose root is itself a TextView, so there are no child
 * lookups and the binding only exposes that root.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.NorneRel.R;

public final class SpinnerWhiteItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerWhiteItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerWhiteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerWhiteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_white_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerWhiteItemBinding bind(@NonNull View rootView) {
    // The explicit check makes a null argument throw NullPointerException with the message
    // "rootView", instead of failing later with no message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must itself be a TextView; any other view type throws ClassCastException here.
    TextView view = (TextView) rootView;
    return new SpinnerWhiteItemBinding(view);
  }
}
