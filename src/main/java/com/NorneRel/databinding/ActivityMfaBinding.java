/*
 * Binds the activity_mfa layout, whose root is a CoordinatorLayout, to a title TextView and a
 * Toolbar. inflate builds the tree and forwards its root to bind. bind requires both children and
 * throws a NullPointerException naming the first id it cannot find. getRoot hands back the stored
 * root for use as content.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityMfaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView mfaToolbarTitle;

  @NonNull
  public final Toolbar toolbarMfa;

  private ActivityMfaBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView mfaToolbarTitle,
      @NonNull Toolbar toolbarMfa) {
    this.rootView = rootView;
    this.mfaToolbarTitle = mfaToolbarTitle;
    this.toolbarMfa = toolbarMfa;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMfaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMfaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout rather than the parent. When attachToParent
    // is true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_mfa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMfaBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.mfa_toolbar_title;
      TextView mfaToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mfaToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_mfa;
      Toolbar toolbarMfa = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMfa == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; otherwise a
      // ClassCastException is thrown here instead of the missing-view error.
      return new ActivityMfaBinding((CoordinatorLayout) rootView, mfaToolbarTitle, toolbarMfa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
