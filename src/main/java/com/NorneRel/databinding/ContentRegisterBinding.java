/*
 * Maps the content_register layout onto fifteen typed widget references plus the root. inflate
 * builds the tree and forwards its root to bind, which resolves ids in a set order: four
 * EditTexts, the signUp button, a Space, then nine TextViews. The object is constructed only once
 * all of them resolve. A failed lookup ends bind with a NullPointerException naming that id, so no
 * instance is ever built with a looked-up field left null. Fields are final and set only in the
 * private constructor, so one binding describes one inflated tree, and a fresh tree needs a fresh
 * bind call.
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

public final class ContentRegisterBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot, which returns the very view bind received after
   * casting it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public, final and never reassigned, so a holder can keep the reference; it stays tied to the
   * tree this binding was built from.
   */
  @NonNull
  public final EditText editTextRegEmail;

  @NonNull
  public final EditText editTextRegPhone;

  @NonNull
  public final EditText editTextRegUserId;

  @NonNull
  public final EditText editTextRegUserPassword;

  /**
   * Resolved fifth, after the four EditTexts, so a missing signUp is reported only when all four
   * of those were found.
   */
  @NonNull
  public final Button signUp;

  @NonNull
  public final Space spaceAbout2;

  @NonNull
  public final TextView textViewRegEmailLabel;

  @NonNull
  public final TextView textViewRegEmailMessage;

  @NonNull
  public final TextView textViewRegMessage;

  @NonNull
  public final TextView textViewRegPhoneLabel;

  @NonNull
  public final TextView textViewRegPhoneMessage;

  @NonNull
  public final TextView textViewRegUserIdLabel;

  @NonNull
  public final TextView textViewRegUserIdMessage;

  @NonNull
  public final TextView textViewRegUserPasswordLabel;

  @NonNull
  public final TextView textViewUserRegPasswordMessage;

  private ContentRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editTextRegEmail, @NonNull EditText editTextRegPhone,
      @NonNull EditText editTextRegUserId, @NonNull EditText editTextRegUserPassword,
      @NonNull Button signUp, @NonNull Space spaceAbout2, @NonNull TextView textViewRegEmailLabel,
      @NonNull TextView textViewRegEmailMessage, @NonNull TextView textViewRegMessage,
      @NonNull TextView textViewRegPhoneLabel, @NonNull TextView textViewRegPhoneMessage,
      @NonNull TextView textViewRegUserIdLabel, @NonNull TextView textViewRegUserIdMessage,
      @NonNull TextView textViewRegUserPasswordLabel,
      @NonNull TextView textViewUserRegPasswordMessage) {
    this.rootView = rootView;
    this.editTextRegEmail = editTextRegEmail;
    this.editTextRegPhone = editTextRegPhone;
    this.editTextRegUserId = editTextRegUserId;
    this.editTextRegUserPassword = editTextRegUserPassword;
    this.signUp = signUp;
    this.spaceAbout2 = spaceAbout2;
    this.textViewRegEmailLabel = textViewRegEmailLabel;
    this.textViewRegEmailMessage = textViewRegEmailMessage;
    this.textViewRegMessage = textViewRegMessage;
    this.textViewRegPhoneLabel = textViewRegPhoneLabel;
    this.textViewRegPhoneMessage = textViewRegPhoneMessage;
    this.textViewRegUserIdLabel = textViewRegUserIdLabel;
    this.textViewRegUserIdMessage = textViewRegUserIdMessage;
    this.textViewRegUserPasswordLabel = textViewRegUserPasswordLabel;
    this.textViewUserRegPasswordMessage = textViewUserRegPasswordMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ContentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: no parent is given and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the addView below performs the attach. So
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.content_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The id checks run after any attach, so if a view is missing the exception comes after the
    // root is already in parent.
    return bind(root);
  }

  @NonNull
  public static ContentRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for the error. If both editTextRegPhone and signUp are absent, id holds
      // R.id.editTextRegPhone at the break, and that name is reported.
      id = R.id.editTextRegEmail;
      EditText editTextRegEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextRegEmail == null) {
        break missingId;
      }

      id = R.id.editTextRegPhone;
      EditText editTextRegPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextRegPhone == null) {
        break missingId;
      }

      id = R.id.editTextRegUserId;
      EditText editTextRegUserId = ViewBindings.findChildViewById(rootView, id);
      if (editTextRegUserId == null) {
        break missingId;
      }

      id = R.id.editTextRegUserPassword;
      EditText editTextRegUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextRegUserPassword == null) {
        break missingId;
      }

      id = R.id.signUp;
      Button signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      // The resource is named space_about_2 while the field is spaceAbout2; the layout must use
      // the id, not the field name.
      id = R.id.space_about_2;
      Space spaceAbout2 = ViewBindings.findChildViewById(rootView, id);
      if (spaceAbout2 == null) {
        break missingId;
      }

      id = R.id.textViewRegEmailLabel;
      TextView textViewRegEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegEmailLabel == null) {
        break missingId;
      }

      id = R.id.textViewRegEmailMessage;
      TextView textViewRegEmailMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegEmailMessage == null) {
        break missingId;
      }

      id = R.id.textViewRegMessage;
      TextView textViewRegMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegMessage == null) {
        break missingId;
      }

      id = R.id.textViewRegPhoneLabel;
      TextView textViewRegPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegPhoneLabel == null) {
        break missingId;
      }

      id = R.id.textViewRegPhoneMessage;
      TextView textViewRegPhoneMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegPhoneMessage == null) {
        break missingId;
      }

      id = R.id.textViewRegUserIdLabel;
      TextView textViewRegUserIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegUserIdLabel == null) {
        break missingId;
      }

      id = R.id.textViewRegUserIdMessage;
      TextView textViewRegUserIdMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegUserIdMessage == null) {
        break missingId;
      }

      id = R.id.textViewRegUserPasswordLabel;
      TextView textViewRegUserPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegUserPasswordLabel == null) {
        break missingId;
      }

      id = R.id.textViewUserRegPasswordMessage;
      TextView textViewUserRegPasswordMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserRegPasswordMessage == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast needs the root to be a
      // RelativeLayout, or ClassCastException is thrown.
      return new ContentRegisterBinding((RelativeLayout) rootView, editTextRegEmail,
          editTextRegPhone, editTextRegUserId, editTextRegUserPassword, signUp, spaceAbout2,
          textViewRegEmailLabel, textViewRegEmailMessage, textViewRegMessage, textViewRegPhoneLabel,
          textViewRegPhoneMessage, textViewRegUserIdLabel, textViewRegUserIdMessage,
          textViewRegUserPasswordLabel, textViewUserRegPasswordMessage);
    }
    // id still holds the value of the lookup that failed, and getResourceName turns it into
    // package:type/entry form, e.g. com.NorneRel:id/signUp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
