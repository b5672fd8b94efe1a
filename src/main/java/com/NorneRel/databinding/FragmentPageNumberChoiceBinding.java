/*
 * Binds the fragment_page_number_choice layout, whose root must be a LinearLayout, to a single
 * CustomNumberPicker found by ID. inflate builds the tree and calls bind. bind looks up the
 * picker, casts the root and returns the binding, or throws naming wizard_number_picker if that
 * view is absent.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.CustomWizardPage.ui.CustomNumberPicker;

public final class FragmentPageNumberChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomNumberPicker wizardNumberPicker;

  private FragmentPageNumberChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull CustomNumberPicker wizardNumberPicker) {
    this.rootView = rootView;
    this.wizardNumberPicker = wizardNumberPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageNumberChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so the returned view is the layout root, then adds it to parent by
   * hand when attachToParent is true. parent must be non-null in that case.
   */
  @NonNull
  public static FragmentPageNumberChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_page_number_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageNumberChoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // With only one lookup, any failure reports wizard_number_picker.
    missingId: {
      id = R.id.wizard_number_picker;
      // The local type makes the lookup cast to CustomNumberPicker, so a view of another class
      // under this ID throws ClassCastException instead.
      CustomNumberPicker wizardNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (wizardNumberPicker == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root. It runs only after the picker has been found.
      return new FragmentPageNumberChoiceBinding((LinearLayout) rootView, wizardNumberPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
