package com.torvoto.ViewHelper.CustomWizardPage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.NorneRel.R;
import com.torvoto.ViewHelper.CustomWizardPage.model.NumberChoicePage;
import com.tech.freak.wizardpager.model.Page;

/**
 * Page fragment of a NumberChoicePage: a CustomNumberPicker (wizard_number_picker in
 * fragment_page_number_choice) over the page's min..max. Every change is written back as text
 * under SIMPLE_DATA_KEY.
 */
public class NumberChoiceFragment extends WizardPageFragment<NumberChoicePage> {
  public static NumberChoiceFragment create(String key) {
    return withKey(new NumberChoiceFragment(), key);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflatePage(inflater, R.layout.fragment_page_number_choice, container);

    CustomNumberPicker picker = (CustomNumberPicker) rootView.findViewById(R.id.wizard_number_picker);
    int min = mPage.getmMin();
    int max = Math.max(min, mPage.getmMax());
    // Displayed values of an earlier range must go before the range changes.
    picker.setDisplayedValues(null);
    picker.setMinValue(min);
    picker.setMaxValue(max);
    picker.setWrapSelectorWheel(false);

    int value = min;
    String saved = mPage.getData().getString(Page.SIMPLE_DATA_KEY);
    if (saved != null) {
      try {
        value = Integer.parseInt(saved.trim());
      } catch (NumberFormatException e) {
        value = min;
      }
    }
    value = Math.max(min, Math.min(max, value));
    picker.setValue(value);
    // Store what the picker shows, in case the saved text was missing or out of range. The
    // model is told after this pass, not while the pager is still building its pages.
    if (saved == null || !saved.equals(value + "")) {
      storeAnswer(value + "", rootView);
    }

    picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        storeAnswer(newVal + "", null);
      }
    });
    return rootView;
  }
}
