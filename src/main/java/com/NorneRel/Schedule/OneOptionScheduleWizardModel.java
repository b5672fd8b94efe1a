/*
 * Defines a three-page schedule wizard, and every page is required. The first is a time page
 * preset to 10:20. The second is a single-choice page built from the title and options passed in.
 * The third is a multiple-choice page of the seven weekdays.
 */
package com.NorneRel.Schedule;

import android.content.Context;
import android.util.Log;

import com.torvoto.ViewHelper.CustomWizardPage.model.TimePage;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.MultipleFixedChoicePage;
import com.tech.freak.wizardpager.model.PageList;
import com.tech.freak.wizardpager.model.SingleFixedChoicePage;

/**
 * The model definition for this app's wizard.
 */
public class OneOptionScheduleWizardModel extends AbstractWizardModel {
    private final String TAG = getClass().getSimpleName();

    String option_title;
    /**
     * Only the varargs constructor fills these; the one-argument constructor leaves both fields
     * null.
     */
    String[] options;

    public OneOptionScheduleWizardModel(Context context) {
        super(context);
    }

    public OneOptionScheduleWizardModel(Context context, String option_title, String ... options) {
        super(context);
        this.option_title = option_title;
        this.options = options;
        // Reading options[0] means a call with no options throws ArrayIndexOutOfBoundsException.
        Log.e(TAG, "OneOptionScheduleWizardModel: options[0]: " + options[0]);
    }

    @Override
    protected PageList onNewRootPageList() {
        // options must be set and non-empty whenever the library asks for the page list, or this
        // line throws.
        Log.e(TAG, "onNewRootPageList: is options here?" + options[0]);

        return new PageList(
                new TimePage(this,"Setting Time").setTime(10,20).setRequired(true),
                new SingleFixedChoicePage(this, option_title).setChoices(options).setRequired(true),
                new MultipleFixedChoicePage(this, "Schedule Days").setChoices("Monday","Tuesday","Wednesday","Thursday","Friday","Saturday", "Sunday").setRequired(true)
        );
    }
}
