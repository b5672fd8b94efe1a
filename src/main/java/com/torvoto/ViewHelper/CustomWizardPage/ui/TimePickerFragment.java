package com.torvoto.ViewHelper.CustomWizardPage.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.NorneRel.R;
import com.torvoto.ViewHelper.SimpleHHMMFormat;
import com.tech.freak.wizardpager.model.Page;

/**
 * Page fragment of a TimePage: a TimePicker (wizard_time_picker in fragment_page_time_picker)
 * starting at the page's time. Every change is written back as "HH:MM" under SIMPLE_DATA_KEY.
 */
public class TimePickerFragment extends WizardPageFragment<Page> {
  public static TimePickerFragment create(String key) {
    return withKey(new TimePickerFragment(), key);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflatePage(inflater, R.layout.fragment_page_time_picker, container);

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
      storeAnswer(time.toString(), rootView);
    }

    timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
      @Override
      public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        storeAnswer(new SimpleHHMMFormat(hourOfDay, minute).toString(), null);
      }
    });
    return rootView;
  }
}
