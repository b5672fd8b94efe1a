package com.torvoto.ViewHelper.CustomWizardPage.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torvoto.ViewHelper.CustomFontsLoader;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

/**
 * Shared part of NumberChoiceFragment and TimePickerFragment: the page is found by its key through
 * the activity's PageFragmentCallbacks, the layout's optional title shows the page title, and the
 * answer is stored as text under SIMPLE_DATA_KEY.
 */
abstract class WizardPageFragment<P extends Page> extends Fragment {
  private static final String ARG_KEY = "key";

  private PageFragmentCallbacks mCallbacks;
  protected P mPage;

  static <F extends WizardPageFragment<?>> F withKey(F fragment, String key) {
    Bundle args = new Bundle();
    args.putString(ARG_KEY, key);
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
  @SuppressWarnings("unchecked")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The page for this key must be a P, or its first use throws.
    mPage = (P) mCallbacks.onGetPage(getArguments().getString(ARG_KEY));
  }

  /** Inflates the page's layout and fills its title, which is optional in the layout. */
  View inflatePage(LayoutInflater inflater, int layout, ViewGroup container) {
    View rootView = inflater.inflate(layout, container, false);
    TextView title = (TextView) rootView.findViewById(android.R.id.title);
    if (title != null) {
      title.setText(mPage.getTitle());
      title.setTypeface(CustomFontsLoader.getTypeface(getActivity(), CustomFontsLoader.ROBOTO_REGULAR));
    }
    return rootView;
  }

  /**
   * Stores the answer. While the pager is still building its pages (rootView given) the model is
   * told after this pass, otherwise at once.
   */
  void storeAnswer(String answer, View rootView) {
    mPage.getData().putString(Page.SIMPLE_DATA_KEY, answer);
    if (rootView == null) {
      mPage.notifyDataChanged();
      return;
    }
    rootView.post(new Runnable() {
      @Override
      public void run() {
        if (mPage != null) mPage.notifyDataChanged();
      }
    });
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mCallbacks = null;
  }
}
