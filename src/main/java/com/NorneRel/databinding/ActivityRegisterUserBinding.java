/*
 * Binds R.layout.activity_register_user, a CoordinatorLayout root containing a ScrollView, a title
 * TextView and a Toolbar. inflate creates the tree and defers to bind. bind requires all three
 * children, checking ScrollView01 first, and throws a NullPointerException with the first missing
 * id's resource name. Otherwise the private constructor keeps the three views together with the
 * root that getRoot returns.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityRegisterUserBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ScrollView ScrollView01;

  @NonNull
  public final TextView signUpToolbarTitle;

  @NonNull
  public final Toolbar toolbarRegister;

  private ActivityRegisterUserBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ScrollView ScrollView01, @NonNull TextView signUpToolbarTitle,
      @NonNull Toolbar toolbarRegister) {
    this.rootView = rootView;
    this.ScrollView01 = ScrollView01;
    this.signUpToolbarTitle = signUpToolbarTitle;
    this.toolbarRegister = toolbarRegister;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no layout params from a parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated CoordinatorLayout; with attachToParent true, the
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_register_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterUserBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.ScrollView01;
      ScrollView ScrollView01 = ViewBindings.findChildViewById(rootView, id);
      if (ScrollView01 == null) {
        break missingId;
      }

      id = R.id.signUp_toolbar_title;
      TextView signUpToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_Register;
      Toolbar toolbarRegister = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRegister == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root that is not a
      // CoordinatorLayout raises ClassCastException here.
      return new ActivityRegisterUserBinding((CoordinatorLayout) rootView, ScrollView01,
          signUpToolbarTitle, toolbarRegister);
    }
    // Reachable only through a break. For example, a tree lacking both signUp_toolbar_title and
    // toolbar_Register reports signUp_toolbar_title, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
