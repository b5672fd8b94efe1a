package com.torvoto.ViewHelper.CustomWizardPage.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.NorneRel.R;
import com.torvoto.ViewHelper.CustomFontsLoader;
import com.torvoto.ViewHelper.SimpleHHMMFormat;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

/**
 * Page fragment of a TimePage: a TimePicker (wizard_time_picker in fragment_page_time_picker)
 * starting at the page's time. Every change is written back as "HH:MM" under SIMPLE_DATA_KEY.
 */
public class TimePickerFragment extends Fragment {
  private static final String ARG_KEY = "key";

  private PageFragmentCallbacks mCallbacks;
  private String mKey;
  private Page mPage;

  public static TimePickerFragment create(String key) {
    Bundle args = new Bundle();
    args.putString(ARG_KEY, key);

    TimePickerFragment fragment = new TimePickerFragment();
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
    mPage = mCallbacks.onGetPage(mKey);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_page_time_picker, container, false);

    // The title is optional in this layout.
    TextView title = (TextView) rootView.findViewById(android.R.id.title);
    if (title != null) {
      title.setText(mPage.getTitle());
      title.setTypeface(CustomFontsLoader.getTypeface(getActivity(), 0));
    }

    TimePicker timePicker = (TimePicker) rootView.findViewById(R.id.wizard_time_picker);

    // Start from the saved value (the page pre-fills one with setTime), else from 00:00.
    String saved = mPage.getData().getString(Page.SIMPLE_DATA_KEY);
    SimpleHHMMFormat time = TextUtils.isEmpty(saved)
        ? new SimpleHHMMFormat(0, 0)
        : new SimpleHHMMFormat(saved);
    timePicker.setHour(time.getHour());
    timePicker.setMinute(time.getMinute());

    // A picker left untouched counts as an answer, so store what it shows. The model is told
    // after this pass, not while the pager is still building its pages.
    if (TextUtils.isEmpty(saved)) {
      mPage.getData().putString(Page.SIMPLE_DATA_KEY, time.toString());
      rootView.post(new Runnable() {
        @Override
        public void run() {
          if (mPage != null) mPage.notifyDataChanged();
        }
      });
    }

    timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
      @Override
      public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        storeTime(hourOfDay, minute);
      }
    });
    return rootView;
  }

  private void storeTime(int hourOfDay, int minute) {
    mPage.getData().putString(Page.SIMPLE_DATA_KEY, new SimpleHHMMFormat(hourOfDay, minute).toString());
    mPage.notifyDataChanged();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mCallbacks = null;
  }
}
