/*
 * Runs a multi-step schedule wizard for the device passed in the launching Intent, then turns the
 * answers into a flat result Bundle for SchedulesActivity. onCreate picks a wizard model by device
 * type, restores it from saved state and registers as its listener. It then wires a ViewPager, a
 * step strip and Next/Previous buttons. When the model reports a changed page tree or changed page
 * data, the activity recomputes a cut-off, so the pager only offers pages up to the first required
 * page that is not completed, plus a review page once every page is done. Pressing Next on the
 * review page calls finishWithResult, which reads each page's saved sub-bundle by its title.
 */
package com.NorneRel.Schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.NorneRel.Device.Blind.BlindScheduleWizardModel;
import com.NorneRel.Device.Device;
import com.NorneRel.Device.Thermostat.ThermostatScheduleModel;
import com.NorneRel.R;
import com.torvoto.ViewHelper.CustomWizardPage.ui.CustomReviewFragment;
import com.torvoto.ViewHelper.CustomWizardPage.ui.CustomStepPagerStrip;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Page fragments and the review fragment reach the model through onGetModel, onGetPage and
 * onEditScreenAfterReview, while the model itself calls back into onPageTreeChanged and
 * onPageDataChanged.
 */
public class ScheduleWizardActivity extends FragmentActivity implements
        PageFragmentCallbacks,
        CustomReviewFragment.Callbacks,
        ModelCallbacks
{
    /**
     * Keys that convertWizardDataToScheduleData looks up in the bundle returned by the model's
     * save(), one sub-bundle per page.
     */
    public static final String model_time_title = "Set Time";
    public static final String model_schd_days_title = "Scheduled Days";

    private final String TAG = this.getClass().getSimpleName();
    Context mContext = this;
    TextView tvScheduleTitle;
    private Device selected_device;

    private ViewPager mPager;
    private MyPagerAdapter mPagerAdapter;
    /**
     * True after the user jumps from the review page back to one page to edit it; while set, Next
     * is labelled Review and returns to the last reachable page instead of stepping forward.
     */
    private boolean mEditingAfterReview;
    private TextView wizardContent;
    /**
     * Default model; onCreate replaces it for the three known device types, and any other type
     * keeps this one.
     */
    private AbstractWizardModel mWizardModel = new ThermostatScheduleModel(this);
    /**
     * Set just before the programmatic jump in onEditScreenAfterReview so the onPageSelected it
     * triggers does not clear mEditingAfterReview.
     */
    private boolean mConsumePageSelectedEvent;

    private Button mNextButton;
    private Button mPrevButton;

    /**
     * Pages the model currently reports as active; a pager position equal to its size is the
     * review page. It stays null until onPageTreeChanged first runs.
     */
    private List<Page> mCurrentPageSequence;
    private CustomStepPagerStrip mStepPagerStrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_schedule_wizard);

        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Roboto-Regular.ttf");
        tvScheduleTitle = (TextView) findViewById(R.id.schedule_title);
        tvScheduleTitle.setTypeface(typeface);

        // The Device extra is required here, because its type chooses the model below and the
        // conversion in convertWizardDataToScheduleData.
        selected_device = (Device) getIntent().getSerializableExtra("Device");

        switch (selected_device.getType()) {
            case "Thermostat":
                mWizardModel = new ThermostatScheduleModel(this);
                break;
            case "Blind":
                mWizardModel = new BlindScheduleWizardModel(this);
                break;
            case "Blind MultiChannel":
                mWizardModel = new BlindScheduleWizardModel(this);
                break;
        }

        // The model is restored before the listener is registered and before onPageTreeChanged
        // builds the pager, so the first pages shown already reflect the saved answers.
        if (savedInstanceState != null) {
            mWizardModel.load(savedInstanceState.getBundle("model"));
        }

        mWizardModel.registerListener(this);

        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);
        mStepPagerStrip = (CustomStepPagerStrip) findViewById(R.id.strip);
        mStepPagerStrip.setOnPageSelectedListener(new CustomStepPagerStrip.OnPageSelectedListener() {
            @Override
            public void onPageStripSelected(int position) {
                // Clamps to the last page the adapter currently offers, so tapping a step beyond
                // the cut-off lands on the cut-off page; e.g. with a count of 3, tapping step 5
                // gives min(2, 5) = 2.
                position = Math.min(mPagerAdapter.getCount() - 1, position);
                if (mPager.getCurrentItem() != position) {
                    mPager.setCurrentItem(position);
                }
            }
        });

        mNextButton = (Button) findViewById(R.id.next_button);
        mPrevButton = (Button) findViewById(R.id.prev_button);

        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mStepPagerStrip.setCurrentPage(position);

                // Swallows the single page-selected event caused by onEditScreenAfterReview so
                // editing mode survives it; any later page change, including swipes, clears
                // editing mode and refreshes the buttons.
                if (mConsumePageSelectedEvent) {
                    mConsumePageSelectedEvent = false;
                    return;
                }

                mEditingAfterReview = false;
                updateBottomBar();
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the review page, after the last page of the sequence, Next finishes. While
                // editing after review, Next jumps back to the last reachable page instead of
                // stepping forward.
                if (mPager.getCurrentItem() == mCurrentPageSequence.size()) {
                    finishWithResult();
                } else {
                    if (mEditingAfterReview) {
                        // getCount() - 1 is the cut-off page, or the review page once no required
                        // page is left incomplete.
                        mPager.setCurrentItem(mPagerAdapter.getCount() - 1);
                    } else {
                        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                    }
                }
            }
        });

        mPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // updateBottomBar hides this button at position 0, so it is only reachable from
                // page 1 onwards.
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
        });

        // Builds the page sequence and cut-off right away; before this the adapter reports a count
        // of 0.
        onPageTreeChanged();
        updateBottomBar();
    }

    @Override
    public void onPageTreeChanged() {
        // The sequence is refreshed first because recalculateCutOffPage, getCount and getItem all
        // read mCurrentPageSequence; the adapter is notified only after the cut-off is set.
        mCurrentPageSequence = mWizardModel.getCurrentPageSequence();
        recalculateCutOffPage();
        mStepPagerStrip.setPageCount(mCurrentPageSequence.size());
        // Since getItemPosition returns POSITION_NONE for every fragment except the primary one,
        // this recreates all other pages from the new sequence.
        mPagerAdapter.notifyDataSetChanged();
        updateBottomBar();
    }

    private void updateBottomBar() {
        int position = mPager.getCurrentItem();
        // A position equal to the sequence size is the review page, where Next becomes Finish.
        if (position == mCurrentPageSequence.size()) {
            mNextButton.setText(R.string.finish);
            mNextButton.setBackgroundResource(R.drawable.finish_background);
        } else {
            mNextButton.setText(mEditingAfterReview
                    ? R.string.review
                    : R.string.next);
            mNextButton.setBackgroundResource(R.drawable.selectable_item_background);
            TypedValue v = new TypedValue();
            // Next is disabled on the cut-off page, the first required page not yet completed,
            // until onPageDataChanged moves the cut-off past it; with every page complete the
            // cut-off equals the size and this branch is not taken on the review page.
            mNextButton.setEnabled(position != mPagerAdapter.getCutOffPage());
        }

        mPrevButton.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerListener in onCreate so the model stops calling back into a destroyed
        // activity.
        mWizardModel.unregisterListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "model", the key onCreate reads when restoring.
        outState.putBundle("model", mWizardModel.save());
    }

    @Override
    public AbstractWizardModel onGetModel() {
        return mWizardModel;
    }

    @Override
    public void onEditScreenAfterReview(String key) {
        // Searches from the end, so when keys repeat the last matching page is chosen; a key not
        // in the sequence changes nothing.
        for (int i = mCurrentPageSequence.size() - 1; i >= 0; i--) {
            if (mCurrentPageSequence.get(i).getKey().equals(key)) {
                mConsumePageSelectedEvent = true;
                mEditingAfterReview = true;
                mPager.setCurrentItem(i);
                updateBottomBar();
                break;
            }
        }
    }

    @Override
    public void onPageDataChanged(Page page) {
        // Only a required page can move the cut-off, because recalculateCutOffPage stops only at
        // required pages that are not completed.
        if (page.isRequired()) {
            if (recalculateCutOffPage()) {
                mPagerAdapter.notifyDataSetChanged();
                updateBottomBar();
            }
        }
    }

    @Override
    public Page onGetPage(String key) {
        return mWizardModel.findByKey(key);
    }

    /**
     * Returns true only when the cut-off moved. Example: with 4 pages where page 2 is required and
     * empty, the cut-off is 2 and the adapter shows min(3, 5) = 3 pages. Once all are complete,
     * the cut-off is 4 and all 4 pages show, then the review page.
     */
    private boolean recalculateCutOffPage() {
        // Cut off the pager adapter at first required page that isn't completed
        int cutOffPage = mCurrentPageSequence.size();
        for (int i = 0; i < mCurrentPageSequence.size(); i++) {
            Page page = mCurrentPageSequence.get(i);
            if (page.isRequired() && !page.isCompleted()) {
                cutOffPage = i;
                break;
            }
        }

        // A new adapter starts with a cut-off of 0, so a first sequence whose page 0 is required
        // and incomplete reports no change; onPageTreeChanged notifies the adapter anyway.
        if (mPagerAdapter.getCutOffPage() != cutOffPage) {
            mPagerAdapter.setCutOffPage(cutOffPage);
            return true;
        }

        return false;
    }

    private void finishWithResult()
    {
        // The converter expects save() to hold one sub-bundle per page, keyed by page title, with
        // the answer under "_".
        Bundle data = convertWizardDataToScheduleData(mWizardModel.save());
        if(data != null)
        {
            Log.e(TAG, "finishWithResult: " + data);
            Intent intent = new Intent();
            intent.putExtras(data);
            // 121 is the result code SchedulesActivity.onActivityResult checks; when conversion
            // returns null no result is set, the activity finishes with the default cancelled
            // result, and that check ignores it.
            setResult(121,intent);
        }
        else
            Log.e(TAG, "finishWithResult: something goes wrong with the bundle.");

        finish();

    }

    /**
     * Flattens the wizard's per-page bundles into BUNDLE_KEY_TIME, BUNDLE_KEY_DAYS and
     * BUNDLE_KEY_OPTION, plus BUNDLE_KEY_OPTION2 for thermostats. It returns null when the time,
     * days or option page bundle is missing, and an empty bundle for a device type with no case.
     */
    private Bundle convertWizardDataToScheduleData(Bundle wizard_data)
    {
        Bundle data = new Bundle();

        switch (selected_device.getType()) {
            case "Thermostat":
                Bundle tmp_bundle_time = wizard_data.getBundle(model_time_title);
                Bundle tmp_bundle_days = wizard_data.getBundle(model_schd_days_title);
                Bundle tmp_bundle_option = wizard_data.getBundle("Thermostat Mode");
                if(tmp_bundle_time != null && tmp_bundle_days != null && tmp_bundle_option != null)
                {
                    String time_str = tmp_bundle_time.getString("_");
                    ArrayList<String> day_options = tmp_bundle_days.getStringArrayList("_");
                    String option = tmp_bundle_option.getString("_");

                    data.putString(SchedulesActivity.BUNDLE_KEY_TIME, time_str);
                    data.putStringArrayList(SchedulesActivity.BUNDLE_KEY_DAYS, day_options);
                    data.putString(SchedulesActivity.BUNDLE_KEY_OPTION, option);
                    // The OFF mode reads no temperature page; any other mode value M reads its
                    // second-level answer from the sub-bundle keyed "M:Set Temperature".
                    if(option.equals("OFF"))
                    {
                        // ignore the second level options
                    }
                    else {
                        Bundle tmp_bundle_option2 = wizard_data.getBundle(option + ":Set Temperature");
                        String option2 = tmp_bundle_option2.getString("_");
                        data.putString(SchedulesActivity.BUNDLE_KEY_OPTION2, option2);
                    }
                }
                else
                {
                    Log.e(TAG, "convertWizardDataToScheduleData: wizard data not complete. " + wizard_data.toString());
                    return null;
                }

                break;
            // Blinds use the same time and day keys but keep their choice under "Blind Option",
            // and they have no second-level option.
            case "Blind":
                Bundle tmp_bundle_time_blind = wizard_data.getBundle(model_time_title);
                Bundle tmp_bundle_days_blind = wizard_data.getBundle(model_schd_days_title);
                Bundle tmp_bundle_option_blind = wizard_data.getBundle("Blind Option");
                if(tmp_bundle_time_blind != null && tmp_bundle_days_blind != null && tmp_bundle_option_blind != null)
                {
                    String time_str = tmp_bundle_time_blind.getString("_");
                    ArrayList<String> day_options = tmp_bundle_days_blind.getStringArrayList("_");
                    String option = tmp_bundle_option_blind.getString("_");

                    data.putString(SchedulesActivity.BUNDLE_KEY_TIME, time_str);
                    data.putStringArrayList(SchedulesActivity.BUNDLE_KEY_DAYS, day_options);
                    data.putString(SchedulesActivity.BUNDLE_KEY_OPTION, option);
                } else {
                    Log.e(TAG, "convertWizardDataToScheduleData: wizard data not complete. " + wizard_data.toString());
                    return null;
                }
                break;
            // Handled exactly like "Blind", producing the same three result keys.
            case "Blind MultiChannel":
                Bundle tmp_bundle_time_blind_multi = wizard_data.getBundle(model_time_title);
                Bundle tmp_bundle_days_blind_multi = wizard_data.getBundle(model_schd_days_title);
                Bundle tmp_bundle_option_blind_multi = wizard_data.getBundle("Blind Option");
                if(tmp_bundle_time_blind_multi != null && tmp_bundle_days_blind_multi != null && tmp_bundle_option_blind_multi != null)
                {
                    String time_str = tmp_bundle_time_blind_multi.getString("_");
                    ArrayList<String> day_options = tmp_bundle_days_blind_multi.getStringArrayList("_");
                    String option = tmp_bundle_option_blind_multi.getString("_");

                    data.putString(SchedulesActivity.BUNDLE_KEY_TIME, time_str);
                    data.putStringArrayList(SchedulesActivity.BUNDLE_KEY_DAYS, day_options);
                    data.putString(SchedulesActivity.BUNDLE_KEY_OPTION, option);
                } else {
                    Log.e(TAG, "convertWizardDataToScheduleData: wizard data not complete. " + wizard_data.toString());
                    return null;
                }
                break;
        }
        return data;
    }

    /**
     * Serves one fragment per active page, created by the page itself, followed by a review
     * fragment; its size is capped by the cut-off.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private int mCutOffPage;
        private Fragment mPrimaryItem;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Any index at or past the sequence size is the review page.
            if (i >= mCurrentPageSequence.size()) {
                return new CustomReviewFragment();
            }

            return mCurrentPageSequence.get(i).createFragment();
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeping the fragment on screen unchanged preserves what the user is editing while
            // notifyDataSetChanged rebuilds every other page.
            if (object == mPrimaryItem) {
                // Re-use the current fragment (its position never changes)
                return POSITION_UNCHANGED;
            }

            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mPrimaryItem = (Fragment) object;
        }

        @Override
        public int getCount() {
            if (mCurrentPageSequence == null) {
                return 0;
            }

            // Pages up to and including the cut-off page are shown, but never more than the
            // sequence holds plus the review page. The count is 0 before the first onPageTreeChanged.
            return Math.min(mCutOffPage + 1, mCurrentPageSequence.size() + 1);
        }

        public void setCutOffPage(int cutOffPage) {
            if (cutOffPage < 0) {
                cutOffPage = Integer.MAX_VALUE;
            }
            mCutOffPage = cutOffPage;
        }

        public int getCutOffPage() {
            return mCutOffPage;
        }
    }
}
