/*
 * Shows a weekday page's options as a multiple-choice list and keeps the page's stored selection
 * in step with the checked rows. The hosting activity supplies the page through
 * PageFragmentCallbacks in onAttach. onCreate copies the option labels, and onCreateView binds
 * them and restores earlier checks. Each click applies the Everyday and Weekend shortcuts,
 * repaints highlighted rows, then rewrites the whole selection and notifies the page.
 */
package com.torvoto.ViewHelper.CustomWizardPage.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.NorneRel.R;
import com.tech.freak.wizardpager.model.MultipleFixedChoicePage;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CustomWeekDaysChoiceFragment extends ListFragment {
  private static final String ARG_KEY = "key";

  private PageFragmentCallbacks mCallbacks;
  private String mKey;
  private Page mPage;
  /**
   * Option labels copied from the page in onCreate; list row positions index into this list.
   */
  private List<String> mChoices;

  public static CustomWeekDaysChoiceFragment create(String key) {
    Bundle args = new Bundle();
    args.putString(ARG_KEY, key);

    CustomWeekDaysChoiceFragment fragment = new CustomWeekDaysChoiceFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    mKey = args.getString(ARG_KEY);
    // mCallbacks is set in onAttach, which runs before onCreate; the page under this key must be a
    // MultipleFixedChoicePage or the cast throws.
    mPage = mCallbacks.onGetPage(mKey);
    MultipleFixedChoicePage fixedChoicePage = (MultipleFixedChoicePage) mPage;

    mChoices = new ArrayList<String>();
    for (int i = 0; i < fixedChoicePage.getOptionCount(); i++) {
      mChoices.add(fixedChoicePage.getOptionAt(i));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_page, container, false);
    ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

    Typeface customFont = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");
    ((TextView) rootView.findViewById(android.R.id.title)).setTypeface(customFont);
    ((TextView) rootView.findViewById(android.R.id.title)).setTextSize(20);

    final ListView listView = (ListView) rootView.findViewById(android.R.id.list);
    // Rows use the platform multiple-choice layout, so each row carries its own check mark; the
    // rounded background painted on click is extra.
    setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, mChoices));
    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

    Handler mHandler = new Handler();
    // Posted rather than run now, so the checks are applied after onCreateView has returned;
    // stored labels are matched to options by their text.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        ArrayList<String> selections = mPage.getData().getStringArrayList(Page.SIMPLE_DATA_KEY);
        if (selections != null && selections.size() != 0) {
          Set<String> selectionSet = new HashSet<String>(selections);
          for (int i = 0; i < mChoices.size(); i++) {
            if (selectionSet.contains(mChoices.get(i))) listView.setItemChecked(i, true);
          }
        }
      }
    });
    return rootView;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    if (!(activity instanceof PageFragmentCallbacks)) {
      // Failing here keeps onCreate from reaching a null mCallbacks.
      throw new ClassCastException("Activity must implement PageFragmentCallbacks");
    }
    mCallbacks = (PageFragmentCallbacks) activity;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mCallbacks = null;
  }

  /** Paints the row at this list position if it is on screen; getChildAt counts visible rows only. */
  private static void paint(ListView l, int position, android.graphics.drawable.Drawable background) {
    View row = l.getChildAt(position - l.getFirstVisiblePosition());
    if (row != null) row.setBackground(background);
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {

    // Rounded background that marks checked rows. A null background removes it.
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius((float) 12.0);
    drawable.setColor(getResources().getColor(R.color.InputFieldBGColor));

    // Exception 1, Everyday
    if (position == 7) {
      // Checking Everyday checks and highlights all seven days; unchecking it only clears its own
      // highlight and leaves the days checked.
      if (l.isItemChecked(7)) {
        for (int i = 0 ; i < 7 ; i++) {
          l.setItemChecked(i, true);
        }
        for (int i = 0 ; i < 7 ; i++) {
          paint(l, i, drawable);
        }
        paint(l, 7, drawable);
      } else {
        paint(l, 7, null);
      }
    } else if (position == 8) { // Exception 2, Weekend
      if (l.isItemChecked(8)) {
        // Weekend covers positions 5 and 6, Saturday and Sunday; unchecking it likewise leaves
        // them checked.
        for (int i = 5 ; i < 7 ; i++) {
          l.setItemChecked(i, true);
        }
        for (int i = 5 ; i < 7 ; i++) {
          paint(l, i, drawable);
        }
        paint(l, 8, drawable);
      } else {
        paint(l, 8, null);
      }
    } else {
      // The row is highlighted, then cleared again if the click unchecked it. Unchecking any day
      // also unchecks Everyday, and unchecking Saturday or Sunday also unchecks Weekend, so
      // unchecking Sunday after Everyday leaves Monday to Saturday checked.
      paint(l, position, drawable);
      if (!l.isItemChecked(position)) {
        paint(l, position, null);
        l.setItemChecked(7, false);
        paint(l, 7, null);
        if (position >= 5 && position <= 6) {
          l.setItemChecked(8, false);
          paint(l, 8, null);
        }
      }
    }

    // The selection is rebuilt from the checked positions on every click. Entries holding false
    // are skipped, and keys come in ascending order, so labels, shortcuts included, are stored in
    // list order.
    SparseBooleanArray checkedItems = getListView().getCheckedItemPositions();
    ArrayList<String> selection = new ArrayList<>();
    for(int ii=0;ii<checkedItems.size();ii++){
      if(checkedItems.valueAt(ii)) {
          selection.add(getListAdapter().getItem(checkedItems.keyAt(ii)).toString());
      }
    }

    mPage.getData().putStringArrayList(Page.SIMPLE_DATA_KEY, selection);
    // Tells the wizard model that this page's data changed.
    mPage.notifyDataChanged();
  }

}
