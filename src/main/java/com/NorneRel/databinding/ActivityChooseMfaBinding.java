/*
 * Binds the toolbar and toolbar title of layout activity_choose_mfa to typed fields. inflate reads
 * the layout and passes its root to bind. bind looks up both views by id, title first, and throws
 * a NullPointerException naming the first one missing.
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

public final class ActivityChooseMfaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView chooseMfaToolbarTitle;

  @NonNull
  public final Toolbar toolbarChooseMfa;

  /**
   * Private, so instances exist only after bind has found both views.
   */
  private ActivityChooseMfaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView chooseMfaToolbarTitle, @NonNull Toolbar toolbarChooseMfa) {
    this.rootView = rootView;
    this.chooseMfaToolbarTitle = chooseMfaToolbarTitle;
    this.toolbarChooseMfa = toolbarChooseMfa;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseMfaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseMfaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so the inflater returns the layout's root, the view that bind
    // needs.
    View root = inflater.inflate(R.layout.activity_choose_mfa, parent, false);
    // Requires a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseMfaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup searches only below rootView; if both views were missing, only this title id
      // would be named.
      id = R.id.choose_mfa_toolbar_title;
      TextView chooseMfaToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseMfaToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_choose_mfa;
      Toolbar toolbarChooseMfa = ViewBindings.findChildViewById(rootView, id);
      if (toolbarChooseMfa == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout, though both
      // children were already found.
      return new ActivityChooseMfaBinding((CoordinatorLayout) rootView, chooseMfaToolbarTitle,
          toolbarChooseMfa);
    }
    // Turns the failed id into its resource name, for example
    // "com.NorneRel:id/toolbar_choose_mfa".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
