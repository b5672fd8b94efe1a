package com.torvoto.ViewHelper.CustomWizardPage.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.NorneRel.R;
import com.torvoto.ViewHelper.CustomFontsLoader;
import com.torvoto.ViewHelper.CustomWizardPage.model.NumberChoicePage;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

/**
 * Page fragment of a NumberChoicePage: a CustomNumberPicker (wizard_number_picker in
 * fragment_page_number_choice) over the page's min..max. Every change is written back as text
 * under SIMPLE_DATA_KEY.
 */
public class NumberChoiceFragment extends Fragment {
  private static final String ARG_KEY = "key";

  private PageFragmentCallbacks mCallbacks;
  private String mKey;
  private NumberChoicePage mPage;

  public static NumberChoiceFragment create(String key) {
    Bundle args = new Bundle();
    args.putString(ARG_KEY, key);

    NumberChoiceFragment fragment = new NumberChoiceFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    if (!(activity instanceof PageFragmentCallbacks)) {
      throw new ClassCastException("Activity must implement PageFragmentCallbacks");
    }
    mCallbacks = (PageFragmentCallbacks) activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    mKey = args.getString(ARG_KEY);
    // The page for this key must be a NumberChoicePage, or the cast throws.
    mPage = (NumberChoicePage) mCallbacks.onGetPage(mKey);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_page_number_choice, container, false);

    // The title is optional in this layout.
    TextView title = (TextView) rootView.findViewById(android.R.id.title);
    if (title != null) {
      title.setText(mPage.getTitle());
      title.setTypeface(CustomFontsLoader.getTypeface(getActivity(), 0));
    }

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
      mPage.getData().putString(Page.SIMPLE_DATA_KEY, value + "");
      rootView.post(new Runnable() {
        @Override
        public void run() {
          if (mPage != null) mPage.notifyDataChanged();
        }
      });
    }

    picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        storeValue(newVal);
      }
    });
    return rootView;
  }

  private void storeValue(int value) {
    mPage.getData().putString(Page.SIMPLE_DATA_KEY, value + "");
    mPage.notifyDataChanged();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mCallbacks = null;
  }
}
