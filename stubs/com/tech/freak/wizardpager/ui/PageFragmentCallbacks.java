// Stand-in for the unpublished WizardPager library (com.tech.freak.wizardpager): only the members this app calls, written from its callers.
package com.tech.freak.wizardpager.ui;

import com.tech.freak.wizardpager.model.Page;

/**
 * Implemented by the activity hosting the wizard, so page fragments can find their page by key.
 */
public interface PageFragmentCallbacks {
    Page onGetPage(String key);
}
