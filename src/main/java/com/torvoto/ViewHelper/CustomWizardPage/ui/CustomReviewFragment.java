/*
 * Holds the review rows for the wizard and keeps them current. onAttach gets the model from the
 * host activity, registers for model events and builds the row list at once. Each later model
 * event rebuilds the whole list from the pages in the current sequence and tells ReviewAdapter to
 * redraw. The adapter and the row click handler both index into that same list, so a row's
 * position is always its review item's index. onDetach unregisters and drops the host and model,
 * which makes later events and clicks do nothing.
 */
package com.torvoto.ViewHelper.CustomWizardPage.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.NorneRel.R;
import com.torvoto.ViewHelper.CustomFontsLoader;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Last wizard page: one row (list_item_review_custom, title in text1 and answer in text2) per
 * review item of the pages in the current sequence. Tapping a row asks the host to reopen that
 * page. The list follows the model while shown.
 */
public class CustomReviewFragment extends ListFragment implements ModelCallbacks {
  private Callbacks mCallbacks;
  private AbstractWizardModel mWizardModel;
  /**
   * This list is replaced on every model change, never edited in place, so the adapter always
   * reads one complete snapshot.
   */
  private List<ReviewItem> mCurrentReviewItems = new ArrayList<ReviewItem>();
  private ReviewAdapter mReviewAdapter;

  public interface Callbacks {
    AbstractWizardModel onGetModel();
    void onEditScreenAfterReview(String pageKey);
  }

  public CustomReviewFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onAttach runs before onCreate, so the list is already filled by the time the adapter exists.
    // The adapter reads the list live, so it needs no separate first load.
    mReviewAdapter = new ReviewAdapter();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_page, container, false);

    TextView titleView = (TextView) rootView.findViewById(android.R.id.title);
    titleView.setText(R.string.review);
    titleView.setTypeface(CustomFontsLoader.getTypeface(getActivity(), CustomFontsLoader.ROBOTO_REGULAR));

    ListView listView = (ListView) rootView.findViewById(android.R.id.list);
    setListAdapter(mReviewAdapter);
    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    return rootView;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Throws unless the host activity supplies the model.
    if (!(activity instanceof Callbacks)) {
      throw new ClassCastException("Activity must implement fragment's callbacks");
    }
    mCallbacks = (Callbacks) activity;

    // The model must be registered before onPageTreeChanged is called by hand, so that no change
    // can slip between the first build and the first event.
    mWizardModel = mCallbacks.onGetModel();
    mWizardModel.registerListener(this);
    onPageTreeChanged();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (mWizardModel != null) {
      mWizardModel.unregisterListener(this);
    }
    // Both are cleared so that a late model event or row tap returns early at the null checks
    // below.
    mCallbacks = null;
    mWizardModel = null;
  }

  @Override
  public void onPageTreeChanged() {
    onPageDataChanged(null);
  }

  @Override
  public void onPageDataChanged(Page changedPage) {
    if (mWizardModel == null) {
      return;
    }
    ArrayList<ReviewItem> reviewItems = new ArrayList<ReviewItem>();
    // Each page appends its own items, and a page may add none or several, so the row count need
    // not equal the page count. TimePage, for example, adds exactly one.
    for (Page page : mWizardModel.getCurrentPageSequence()) {
      page.getReviewItems(reviewItems);
    }
    mCurrentReviewItems = reviewItems;

    // On the first build from onAttach the adapter is still null, so this skips the notify and the
    // rows appear when the list is shown.
    if (mReviewAdapter != null) {
      mReviewAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    if (mCallbacks != null) {
      // The position is used directly as the index into mCurrentReviewItems, because getItemId
      // returns the position and the list has no header rows.
      mCallbacks.onEditScreenAfterReview(mCurrentReviewItems.get(position).getPageKey());
    }
  }

  private class ReviewAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return mCurrentReviewItems.size();
    }

    @Override
    public Object getItem(int position) {
      return mCurrentReviewItems.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
      View rootView = view;
      if (rootView == null) {
        rootView = LayoutInflater.from(container.getContext())
            .inflate(R.layout.list_item_review_custom, container, false);
      }

      ReviewItem reviewItem = mCurrentReviewItems.get(position);
      String value = reviewItem.getDisplayValue();
      // A page with no answer yet shows "(None)". An unfilled TimePage, for example, gives "" and
      // lands here.
      if (TextUtils.isEmpty(value)) {
        value = "(None)";
      }
      TextView titleView = (TextView) rootView.findViewById(android.R.id.text1);
      TextView valueView = (TextView) rootView.findViewById(android.R.id.text2);
      titleView.setText(reviewItem.getTitle());
      valueView.setText(value);
      titleView.setTypeface(CustomFontsLoader.getTypeface(container.getContext(), CustomFontsLoader.ROBOTO_REGULAR));
      valueView.setTypeface(CustomFontsLoader.getTypeface(container.getContext(), CustomFontsLoader.ROBOTO_REGULAR));
      return rootView;
    }
  }
}
