/*
 * Binds the app bar, toolbar and fragment container of layout activity_fmt to typed fields.
 * inflate reads the layout and passes its root to bind. bind finds the three views under the root
 * in a fixed order (app bar, container, toolbar), then casts the root to ConstraintLayout. The
 * first id that cannot be found is reported in a NullPointerException, so a returned binding
 * always has all three fields set.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityFmtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout fmtAppbarLayout;

  @NonNull
  public final FragmentContainerView fmtFragmentContainerView;

  @NonNull
  public final MaterialToolbar fmtToolbar;

  /**
   * Private; bind is the only caller and passes only views it has checked for null.
   */
  private ActivityFmtBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout fmtAppbarLayout,
      @NonNull FragmentContainerView fmtFragmentContainerView, @NonNull MaterialToolbar fmtToolbar) {
    this.rootView = rootView;
    this.fmtAppbarLayout = fmtAppbarLayout;
    this.fmtFragmentContainerView = fmtFragmentContainerView;
    this.fmtToolbar = fmtToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFmtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFmtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for the root's layout parameters; false makes the inflater return the
    // layout root for bind.
    View root = inflater.inflate(R.layout.activity_fmt, parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFmtBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Searches only below rootView. If both the app bar and the toolbar were absent, this first
      // check would decide the message.
      id = R.id.fmt_appbar_layout;
      AppBarLayout fmtAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (fmtAppbarLayout == null) {
        break missingId;
      }

      id = R.id.fmt_fragment_container_view;
      // This is the view that hosts fragments; the binding only holds a reference to it and adds
      // no fragment.
      FragmentContainerView fmtFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fmtFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.fmt_toolbar;
      MaterialToolbar fmtToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fmtToolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups have succeeded.
      return new ActivityFmtBinding((ConstraintLayout) rootView, fmtAppbarLayout,
          fmtFragmentContainerView, fmtToolbar);
    }
    // Gives a readable name such as "com.NorneRel:id/fmt_toolbar" for the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
