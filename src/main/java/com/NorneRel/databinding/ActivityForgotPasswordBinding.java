/*
 * Binds the toolbar and its title text of layout activity_forgot_password to typed fields. inflate
 * reads the layout and passes its root to bind. bind finds the title first and then the toolbar,
 * and throws a NullPointerException naming the first id it cannot find. The root must be a
 * CoordinatorLayout, which getRoot returns.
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

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView forgotPasswordToolbarTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so every instance comes from bind with both views already checked
   * for null.
   */
  private ActivityForgotPasswordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView forgotPasswordToolbarTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.forgotPasswordToolbarTitle = forgotPasswordToolbarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false so the inflater returns the layout root rather than parent; bind
    // needs that root.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.forgot_password_toolbar_title;
      TextView forgotPasswordToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordToolbarTitle == null) {
        break missingId;
      }

      // The generic id toolbar is searched only beneath rootView, so a view elsewhere in the
      // window with the same id is not found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityForgotPasswordBinding((CoordinatorLayout) rootView,
          forgotPasswordToolbarTitle, toolbar);
    }
    // For a missing toolbar the name reads "com.NorneRel:id/toolbar", taken from the id of the
    // failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
