/*
 * Binds the list_black_text layout, a LinearLayout root holding one required TextView, so list
 * code can reach that text without its own lookup. inflate creates the view and bind fails with a
 * NullPointerException naming listview_blackwhite_content if the TextView is absent.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ListBlackTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listviewBlackwhiteContent;

  private ListBlackTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listviewBlackwhiteContent) {
    this.rootView = rootView;
    this.listviewBlackwhiteContent = listviewBlackwhiteContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBlackTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBlackTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachToParent true needs a non-null parent
    // for the addView call.
    View root = inflater.inflate(R.layout.list_black_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBlackTextBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.listview_blackwhite_content;
      TextView listviewBlackwhiteContent = ViewBindings.findChildViewById(rootView, id);
      if (listviewBlackwhiteContent == null) {
        break missingId;
      }

      // The root is cast only after the TextView is found, so a root that is not a LinearLayout
      // throws ClassCastException here rather than the missing-view exception.
      return new ListBlackTextBinding((LinearLayout) rootView, listviewBlackwhiteContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
