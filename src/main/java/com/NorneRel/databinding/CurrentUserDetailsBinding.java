/*
 * Wraps the current_user_details layout, whose RelativeLayout root must hold one ListView; bind
 * checks that single id and throws NullPointerException naming it when it is absent.
 * ContentNewPasswordBinding calls bind on its included view, so this check also runs whenever that
 * screen is bound.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class CurrentUserDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listViewCurrentUserDetails;

  private CurrentUserDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listViewCurrentUserDetails) {
    this.rootView = rootView;
    this.listViewCurrentUserDetails = listViewCurrentUserDetails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrentUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrentUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.current_user_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrentUserDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    missingId: {
      // This is the only lookup, so a failure here always reports listViewCurrentUserDetails.
      id = R.id.listViewCurrentUserDetails;
      ListView listViewCurrentUserDetails = ViewBindings.findChildViewById(rootView, id);
      if (listViewCurrentUserDetails == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root, both when inflated here and when an included view is
      // passed in.
      return new CurrentUserDetailsBinding((RelativeLayout) rootView, listViewCurrentUserDetails);
    }
    // The id is turned into package:type/entry form, giving
    // com.NorneRel:id/listViewCurrentUserDetails in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
