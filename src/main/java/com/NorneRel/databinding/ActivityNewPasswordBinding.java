/*
 * Binds the activity_new_password layout, a CoordinatorLayout root with a title TextView and a
 * Toolbar, to typed fields. Both inflate overloads end in bind. bind looks up
 * newpassword_toolbar_title and then toolbar_NewPassword, and throws a NullPointerException naming
 * whichever is absent first. getRoot returns the stored root.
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

public final class ActivityNewPasswordBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView newpasswordToolbarTitle;

  @NonNull
  public final Toolbar toolbarNewPassword;

  private ActivityNewPasswordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView newpasswordToolbarTitle, @NonNull Toolbar toolbarNewPassword) {
    this.rootView = rootView;
    this.newpasswordToolbarTitle = newpasswordToolbarTitle;
    // Fields are assigned once here and never changed, so the references stay tied to the tree
    // passed to bind.
    this.toolbarNewPassword = toolbarNewPassword;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as this layout's own root for bind. The manual
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPasswordBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.newpassword_toolbar_title;
      TextView newpasswordToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (newpasswordToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_NewPassword;
      Toolbar toolbarNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNewPassword == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs only after both children are found, so a wrong root type
      // surfaces as ClassCastException rather than the missing-view message.
      return new ActivityNewPasswordBinding((CoordinatorLayout) rootView, newpasswordToolbarTitle,
          toolbarNewPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
