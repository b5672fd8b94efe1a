// Stand-in for the unpublished WizardPager library (com.tech.freak.wizardpager): only the members this app calls, written from its callers.
package com.tech.freak.wizardpager.model;

/**
 * One row of the review screen: a page title, its answer as text and the key of the page it came
 * from (so tapping the row can reopen that page).
 */
public class ReviewItem {
    private final String mTitle;
    private final String mDisplayValue;
    private final String mPageKey;

    public ReviewItem(String title, String displayValue, String pageKey) {
        mTitle = title;
        mDisplayValue = displayValue;
        mPageKey = pageKey;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDisplayValue() {
        return mDisplayValue;
    }

    public String getPageKey() {
        return mPageKey;
    }

    @Override
    public String toString() {
        return mTitle + ": " + mDisplayValue;
    }
}
