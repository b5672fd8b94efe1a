/*
 * Binds the reusable_loading_screen layout: a LinearLayout root with one required GifTextView,
 * ble_loading, from the pl.droidsonroids.gif library. inflate builds the tree and passes it to
 * bind. bind throws a NullPointerException naming ble_loading if that view is absent, and
 * otherwise wraps both views.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

import pl.droidsonroids.gif.GifTextView;

public final class ReusableLoadingScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as GifTextView, so the layout entry must be that class. A different view
   * under the same id fails at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final GifTextView bleLoading;

  private ReusableLoadingScreenBinding(@NonNull LinearLayout rootView,
      @NonNull GifTextView bleLoading) {
    this.rootView = rootView;
    this.bleLoading = bleLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReusableLoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReusableLoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false returns the new root. Attaching, when it is requested, then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.reusable_loading_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReusableLoadingScreenBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.ble_loading;
      GifTextView bleLoading = ViewBindings.findChildViewById(rootView, id);
      if (bleLoading == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after the lookup, so a missing ble_loading is reported
      // before a wrong root type would be.
      return new ReusableLoadingScreenBinding((LinearLayout) rootView, bleLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
