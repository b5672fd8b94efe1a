/*
 * Exposes the content_sign_up_confirm layout as sixteen typed references plus the root. inflate
 * builds the tree and passes its root to bind. bind resolves, in order, the confirm button, two
 * EditTexts, resendConfirmReq, five Spaces and seven more TextViews, and builds the object only
 * when every lookup returns a view. On the first miss it throws NullPointerException carrying that
 * id's resource name. Nothing is cached between calls: each bind repeats the sixteen lookups and
 * produces a new instance over the given tree.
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

public final class ContentSignUpConfirmBinding implements ViewBinding {
  /**
   * Private and typed as RelativeLayout to match the cast in bind; getRoot is the only way out.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText editTextConfirmCode;

  @NonNull
  public final EditText editTextConfirmUserId;

  /**
   * A TextView, not a Button, although it sits among the controls. Because the assignment in bind
   * casts the found view, any view at that id that is not a TextView throws ClassCastException
   * there.
   */
  @NonNull
  public final TextView resendConfirmReq;

  /**
   * Five Space fields are kept even though Spaces draw nothing, and bind requires each one.
   * Removing one from the layout makes bind throw unless its lookup goes too.
   */
  @NonNull
  public final Space spaceConfirm1;

  @NonNull
  public final Space spaceConfirm1A;

  @NonNull
  public final Space spaceConfirm1B;

  @NonNull
  public final Space spaceConfirm2;

  @NonNull
  public final Space spaceConfirm3;

  @NonNull
  public final TextView textViewConfirmCodeLabel;

  @NonNull
  public final TextView textViewConfirmCodeMessage;

  @NonNull
  public final TextView textViewConfirmSubtext1;

  @NonNull
  public final TextView textViewConfirmSubtext2;

  @NonNull
  public final TextView textViewConfirmTitle;

  @NonNull
  public final TextView textViewConfirmUserIdLabel;

  @NonNull
  public final TextView textViewConfirmUserIdMessage;

  private ContentSignUpConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull Button confirmButton, @NonNull EditText editTextConfirmCode,
      @NonNull EditText editTextConfirmUserId, @NonNull TextView resendConfirmReq,
      @NonNull Space spaceConfirm1, @NonNull Space spaceConfirm1A, @NonNull Space spaceConfirm1B,
      @NonNull Space spaceConfirm2, @NonNull Space spaceConfirm3,
      @NonNull TextView textViewConfirmCodeLabel, @NonNull TextView textViewConfirmCodeMessage,
      @NonNull TextView textViewConfirmSubtext1, @NonNull TextView textViewConfirmSubtext2,
      @NonNull TextView textViewConfirmTitle, @NonNull TextView textViewConfirmUserIdLabel,
      @NonNull TextView textViewConfirmUserIdMessage) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.editTextConfirmCode = editTextConfirmCode;
    this.editTextConfirmUserId = editTextConfirmUserId;
    this.resendConfirmReq = resendConfirmReq;
    this.spaceConfirm1 = spaceConfirm1;
    this.spaceConfirm1A = spaceConfirm1A;
    this.spaceConfirm1B = spaceConfirm1B;
    this.spaceConfirm2 = spaceConfirm2;
    this.spaceConfirm3 = spaceConfirm3;
    this.textViewConfirmCodeLabel = textViewConfirmCodeLabel;
    this.textViewConfirmCodeMessage = textViewConfirmCodeMessage;
    this.textViewConfirmSubtext1 = textViewConfirmSubtext1;
    this.textViewConfirmSubtext2 = textViewConfirmSubtext2;
    this.textViewConfirmTitle = textViewConfirmTitle;
    this.textViewConfirmUserIdLabel = textViewConfirmUserIdLabel;
    this.textViewConfirmUserIdMessage = textViewConfirmUserIdMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the ViewBinding return type to RelativeLayout for callers.
    return rootView;
  }

  @NonNull
  public static ContentSignUpConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSignUpConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; attaching is done by the
    // addView below. That call throws NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.content_sign_up_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The checks run on the inflated root after any attach. A missing view therefore throws with
    // the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ContentSignUpConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The resource id is confirm_button, in snake case, while the field is confirmButton; only
      // the id has to match the layout.
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.editTextConfirmCode;
      EditText editTextConfirmCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextConfirmCode == null) {
        break missingId;
      }

      id = R.id.editTextConfirmUserId;
      EditText editTextConfirmUserId = ViewBindings.findChildViewById(rootView, id);
      if (editTextConfirmUserId == null) {
        break missingId;
      }

      id = R.id.resend_confirm_req;
      TextView resendConfirmReq = ViewBindings.findChildViewById(rootView, id);
      if (resendConfirmReq == null) {
        break missingId;
      }

      id = R.id.space_confirm_1;
      Space spaceConfirm1 = ViewBindings.findChildViewById(rootView, id);
      if (spaceConfirm1 == null) {
        break missingId;
      }

      // The ids space_confirm_1A and space_confirm_1B map to spaceConfirm1A and spaceConfirm1B.
      // The mixed casing must match the layout exactly.
      id = R.id.space_confirm_1A;
      Space spaceConfirm1A = ViewBindings.findChildViewById(rootView, id);
      if (spaceConfirm1A == null) {
        break missingId;
      }

      id = R.id.space_confirm_1B;
      Space spaceConfirm1B = ViewBindings.findChildViewById(rootView, id);
      if (spaceConfirm1B == null) {
        break missingId;
      }

      id = R.id.space_confirm_2;
      Space spaceConfirm2 = ViewBindings.findChildViewById(rootView, id);
      if (spaceConfirm2 == null) {
        break missingId;
      }

      id = R.id.space_confirm_3;
      Space spaceConfirm3 = ViewBindings.findChildViewById(rootView, id);
      if (spaceConfirm3 == null) {
        break missingId;
      }

      id = R.id.textViewConfirmCodeLabel;
      TextView textViewConfirmCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewConfirmCodeLabel == null) {
        break missingId;
      }

      id = R.id.textViewConfirmCodeMessage;
      TextView textViewConfirmCodeMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewConfirmCodeMessage == null) {
        break missingId;
      }

      // The id textViewConfirmSubtext_1 has an underscore that the field textViewConfirmSubtext1
      // drops.
      id = R.id.textViewConfirmSubtext_1;
      TextView textViewConfirmSubtext1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewConfirmSubtext1 == null) {
        break missingId;
      }

      id = R.id.textViewConfirmSubtext_2;
      TextView textViewConfirmSubtext2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewConfirmSubtext2 == null) {
        break missingId;
      }

      id = R.id.textViewConfirmTitle;
      TextView textViewConfirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewConfirmTitle == null) {
        break missingId;
      }

      id = R.id.textViewConfirmUserIdLabel;
      TextView textViewConfirmUserIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewConfirmUserIdLabel == null) {
        break missingId;
      }

      id = R.id.textViewConfirmUserIdMessage;
      TextView textViewConfirmUserIdMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewConfirmUserIdMessage == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException unless
      // the root is a RelativeLayout.
      return new ContentSignUpConfirmBinding((RelativeLayout) rootView, confirmButton,
          editTextConfirmCode, editTextConfirmUserId, resendConfirmReq, spaceConfirm1,
          spaceConfirm1A, spaceConfirm1B, spaceConfirm2, spaceConfirm3, textViewConfirmCodeLabel,
          textViewConfirmCodeMessage, textViewConfirmSubtext1, textViewConfirmSubtext2,
          textViewConfirmTitle, textViewConfirmUserIdLabel, textViewConfirmUserIdMessage);
    }
    // Reports only the first miss in lookup order. If spaceConfirm1B and textViewConfirmTitle are
    // both absent, the message ends with com.NorneRel:id/space_confirm_1B.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
