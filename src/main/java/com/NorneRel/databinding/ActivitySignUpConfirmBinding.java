/*
 * Binds the activity_sign_up_confirm layout, a CoordinatorLayout root with a Toolbar and a title
 * TextView, to typed fields. inflate builds the tree, and bind looks up both children; it either
 * returns a binding or throws a NullPointerException naming the first missing ID.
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

public final class ActivitySignUpConfirmBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView confirmToolbarTitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySignUpConfirmBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView confirmToolbarTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.confirmToolbarTitle = confirmToolbarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignUpConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout parameters while inflate still
    // returns the layout's own root; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sign_up_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignUpConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so if confirm_toolbar_title is found but toolbar is not, the
    // break leaves id as R.id.toolbar for the message.
    missingId: {
      id = R.id.confirm_toolbar_title;
      TextView confirmToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout, otherwise this cast throws ClassCastException even
      // though both children were found.
      return new ActivitySignUpConfirmBinding((CoordinatorLayout) rootView, confirmToolbarTitle,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
