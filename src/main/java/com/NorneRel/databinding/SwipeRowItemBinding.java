/*
 * Binds the swipe_row_item layout, whose root is a SwipeLayout. bind checks its required children
 * by id, in declaration order, and throws with the resource name of the first one that is missing.
 * Between those lookups it casts the root to SwipeLayout. Both rootView and swipe end up holding
 * that single root reference, so the two fields are interchangeable. inflate only creates the tree
 * and, on request, attaches it to the parent before handing the root to bind.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.daimajia.swipe.SwipeLayout;

public final class SwipeRowItemBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final LinearLayout bottomWrapper;

  @NonNull
  public final ImageView imageView1;

  /**
   * Filled from the root itself, not from a child lookup, so it is the same SwipeLayout that
   * getRoot returns.
   */
  @NonNull
  public final SwipeLayout swipe;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView zoneEdit;

  @NonNull
  public final TextView zoneName;

  private SwipeRowItemBinding(@NonNull SwipeLayout rootView, @NonNull LinearLayout bottomWrapper,
      @NonNull ImageView imageView1, @NonNull SwipeLayout swipe, @NonNull TextView tvDelete,
      @NonNull TextView zoneEdit, @NonNull TextView zoneName) {
    this.rootView = rootView;
    this.bottomWrapper = bottomWrapper;
    this.imageView1 = imageView1;
    this.swipe = swipe;
    this.tvDelete = tvDelete;
    this.zoneEdit = zoneEdit;
    this.zoneName = zoneName;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.swipe_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeRowItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, fall through and report its resource name.
    int id;
    missingId: {
      id = R.id.bottom_wrapper;
      LinearLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrapper == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // Uses a cast because the child search never matches the root view. A root that is not a
      // SwipeLayout throws ClassCastException after bottom_wrapper and imageView1 have already
      // been found.
      SwipeLayout swipe = (SwipeLayout) rootView;

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.zoneEdit;
      TextView zoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (zoneEdit == null) {
        break missingId;
      }

      id = R.id.zoneName;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      // Only reached after all five child lookups succeed; the second cast of the root yields the
      // same object as swipe.
      return new SwipeRowItemBinding((SwipeLayout) rootView, bottomWrapper, imageView1, swipe,
          tvDelete, zoneEdit, zoneName);
    }
    // Because id is assigned before each lookup, a layout lacking tvDelete but having the earlier
    // views breaks with id equal to R.id.tvDelete, and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
