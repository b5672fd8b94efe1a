/*
 * Exposes the content_new_password layout as typed, final references. Either inflate overload
 * builds the view tree and hands its root to bind. bind looks up each required child by id in a
 * fixed order and calls the private constructor only after all are found. The included block is
 * kept as a CurrentUserDetailsBinding rather than a bare View, so its list view is checked as
 * well. Callers use getRoot as the content view and reach widgets through the public fields, all
 * of which point into that one inflated tree.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ContentNewPasswordBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that type; getRoot returns this same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonNewPass;

  @NonNull
  public final EditText editTextNewPassPass;

  /**
   * A nested binding rather than a View, so its list is reached as
   * includeCurrentUserDetails.listViewCurrentUserDetails.
   */
  @NonNull
  public final CurrentUserDetailsBinding includeCurrentUserDetails;

  @NonNull
  public final TextView newPassMessage;

  @NonNull
  public final Space newPassSpace1;

  @NonNull
  public final Space newPassSpace2;

  @NonNull
  public final Space newPassSpace3;

  @NonNull
  public final TextView textViewNewPassPassLabel;

  @NonNull
  public final TextView textViewNewPassPassMessage;

  private ContentNewPasswordBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonNewPass,
      @NonNull EditText editTextNewPassPass, @NonNull CurrentUserDetailsBinding includeCurrentUserDetails,
      @NonNull TextView newPassMessage, @NonNull Space newPassSpace1, @NonNull Space newPassSpace2,
      @NonNull Space newPassSpace3, @NonNull TextView textViewNewPassPassLabel,
      @NonNull TextView textViewNewPassPassMessage) {
    this.rootView = rootView;
    this.buttonNewPass = buttonNewPass;
    this.editTextNewPassPass = editTextNewPassPass;
    this.includeCurrentUserDetails = includeCurrentUserDetails;
    this.newPassMessage = newPassMessage;
    this.newPassSpace1 = newPassSpace1;
    this.newPassSpace2 = newPassSpace2;
    this.newPassSpace3 = newPassSpace3;
    this.textViewNewPassPassLabel = textViewNewPassPassLabel;
    this.textViewNewPassPassMessage = textViewNewPassPassMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so it can build the root's layout params without
    // adding it. The attach happens just below, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.content_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the inflated root, not parent, so its lookups stay inside this layout; if one
    // fails, the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ContentNewPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonNewPass;
      Button buttonNewPass = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewPass == null) {
        break missingId;
      }

      id = R.id.editTextNewPassPass;
      EditText editTextNewPassPass = ViewBindings.findChildViewById(rootView, id);
      if (editTextNewPassPass == null) {
        break missingId;
      }

      id = R.id.include_current_user_details;
      View includeCurrentUserDetails = ViewBindings.findChildViewById(rootView, id);
      if (includeCurrentUserDetails == null) {
        break missingId;
      }
      // Binding the include here runs its own check at once, so a missing
      // listViewCurrentUserDetails throws from CurrentUserDetailsBinding before any later id in
      // this method is tested.
      CurrentUserDetailsBinding binding_includeCurrentUserDetails = CurrentUserDetailsBinding.bind(includeCurrentUserDetails);

      id = R.id.newPassMessage;
      TextView newPassMessage = ViewBindings.findChildViewById(rootView, id);
      if (newPassMessage == null) {
        break missingId;
      }

      id = R.id.newPassSpace1;
      Space newPassSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (newPassSpace1 == null) {
        break missingId;
      }

      id = R.id.newPassSpace2;
      Space newPassSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (newPassSpace2 == null) {
        break missingId;
      }

      id = R.id.newPassSpace3;
      Space newPassSpace3 = ViewBindings.findChildViewById(rootView, id);
      if (newPassSpace3 == null) {
        break missingId;
      }

      id = R.id.textViewNewPassPassLabel;
      TextView textViewNewPassPassLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewPassPassLabel == null) {
        break missingId;
      }

      id = R.id.textViewNewPassPassMessage;
      TextView textViewNewPassPassMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewPassPassMessage == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // passed in is not a RelativeLayout.
      return new ContentNewPasswordBinding((RelativeLayout) rootView, buttonNewPass,
          editTextNewPassPass, binding_includeCurrentUserDetails, newPassMessage, newPassSpace1,
          newPassSpace2, newPassSpace3, textViewNewPassPassLabel, textViewNewPassPassMessage);
    }
    // getResourceName yields a package:type/entry string. For example, it gives
    // com.NorneRel:id/newPassSpace2 when that space is the first absent view, even if
    // textViewNewPassPassLabel is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
