/*
 * Gives typed access to the three TextViews in the fields_generic layout, whose root is a
 * RelativeLayout. inflate builds the layout and passes its root to bind, which finds each view by
 * id and fails with a NullPointerException naming the first absent one.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class FieldsGenericBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView editTextUserDetailInput;

  @NonNull
  public final TextView textViewUserDetailLabel;

  @NonNull
  public final TextView textViewUserDetailMessage;

  /**
   * Private, so only bind creates instances, and only after all three lookups returned non-null
   * views.
   */
  private FieldsGenericBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView editTextUserDetailInput, @NonNull TextView textViewUserDetailLabel,
      @NonNull TextView textViewUserDetailMessage) {
    this.rootView = rootView;
    this.editTextUserDetailInput = editTextUserDetailInput;
    this.textViewUserDetailLabel = textViewUserDetailLabel;
    this.textViewUserDetailMessage = textViewUserDetailMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldsGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldsGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that the inflater returns the inflated root instead of parent. The root
    // is attached afterwards only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fields_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldsGenericBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If textViewUserDetailLabel is absent, id equals R.id.textViewUserDetailLabel when the block
    // is left, so that id's name goes into the exception message.
    missingId: {
      id = R.id.editTextUserDetailInput;
      TextView editTextUserDetailInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserDetailInput == null) {
        break missingId;
      }

      id = R.id.textViewUserDetailLabel;
      TextView textViewUserDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserDetailLabel == null) {
        break missingId;
      }

      id = R.id.textViewUserDetailMessage;
      TextView textViewUserDetailMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserDetailMessage == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the layout root is a RelativeLayout. It runs
      // only after all three lookups succeed.
      return new FieldsGenericBinding((RelativeLayout) rootView, editTextUserDetailInput,
          textViewUserDetailLabel, textViewUserDetailMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
