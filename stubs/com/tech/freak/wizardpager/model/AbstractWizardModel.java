// Stand-in for the unpublished WizardPager library (com.tech.freak.wizardpager): only the members this app calls, written from its callers.
package com.tech.freak.wizardpager.model;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the page tree of a wizard (built once by {@link #onNewRootPageList()} in the
 * constructor), forwards page changes to registered listeners, and saves / restores every page's
 * data in a Bundle keyed by page key.
 */
public abstract class AbstractWizardModel implements ModelCallbacks {
    protected Context mContext;

    private final List<ModelCallbacks> mListeners = new ArrayList<ModelCallbacks>();
    private PageList mRootPageList;

    public AbstractWizardModel(Context context) {
        mContext = context;
        mRootPageList = onNewRootPageList();
    }

    /** Builds the pages; called once, from the constructor. */
    protected abstract PageList onNewRootPageList();

    @Override
    public void onPageDataChanged(Page page) {
        // Copy so a listener may unregister itself while being told.
        for (ModelCallbacks listener : new ArrayList<ModelCallbacks>(mListeners)) {
            listener.onPageDataChanged(page);
        }
    }

    @Override
    public void onPageTreeChanged() {
        for (ModelCallbacks listener : new ArrayList<ModelCallbacks>(mListeners)) {
            listener.onPageTreeChanged();
        }
    }

    public Page findByKey(String key) {
        return mRootPageList.findByKey(key);
    }

    /** Restores the data of every page found under its key in {@code savedValues}. */
    public void load(Bundle savedValues) {
        if (savedValues == null) {
            return;
        }
        for (String key : savedValues.keySet()) {
            Page page = findByKey(key);
            if (page != null) {
                page.resetData(savedValues.getBundle(key));
            }
        }
    }

    public void registerListener(ModelCallbacks listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(ModelCallbacks listener) {
        mListeners.remove(listener);
    }

    /** Every page's data bundle, keyed by page key (pages of unchosen branches included). */
    public Bundle save() {
        Bundle bundle = new Bundle();
        List<Page> pages = new ArrayList<Page>();
        mRootPageList.flattenAllPages(pages);
        for (Page page : pages) {
            bundle.putBundle(page.getKey(), page.getData());
        }
        return bundle;
    }

    /** The pages the user goes through now, in order, following the chosen branches. */
    public List<Page> getCurrentPageSequence() {
        ArrayList<Page> flattened = new ArrayList<Page>();
        mRootPageList.flattenCurrentPageSequence(flattened);
        return flattened;
    }
}
