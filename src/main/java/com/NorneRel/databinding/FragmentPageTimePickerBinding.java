/*
 * Binds the fragment_page_time_picker layout, whose root must be a LinearLayout, to one platform
 * TimePicker found by ID. inflate builds the tree and passes it to bind. bind returns the binding,
 * or throws naming wizard_time_picker when that view is absent.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class FragmentPageTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TimePicker wizardTimePicker;

  private FragmentPageTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull TimePicker wizardTimePicker) {
    this.rootView = rootView;
    this.wizardTimePicker = wizardTimePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so the layout root comes back. It is added to parent here only when
   * attachToParent is true, and parent must then be non-null.
   */
  @NonNull
  public static FragmentPageTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_page_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageTimePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // A single lookup, so the only ID that can be reported as missing is wizard_time_picker.
    missingId: {
      id = R.id.wizard_time_picker;
      // Cast to android.widget.TimePicker through the declared type. A picker of another class
      // under this ID throws ClassCastException rather than the missing-view error.
      TimePicker wizardTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (wizardTimePicker == null) {
        break missingId;
      }

      // Casts the root to LinearLayout only after the picker lookup passes.
      return new FragmentPageTimePickerBinding((LinearLayout) rootView, wizardTimePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
