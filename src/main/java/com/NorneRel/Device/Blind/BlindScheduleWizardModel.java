/*
 * Declares the three pages of the blind schedule wizard, each required: a time page set with
 * setTime(10, 20), a week-day choice page, and a single choice of OPEN or CLOSE titled
 * model_option_title. OPEN and CLOSE are the schedule options BlindMultiChannel adds and maps to
 * Up and Down.
 */
package com.NorneRel.Device.Blind;

import android.content.Context;

import com.torvoto.ViewHelper.CustomWizardPage.model.CustomWeekDaysChoicePage;
import com.torvoto.ViewHelper.CustomWizardPage.model.TimePage;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.PageList;
import com.tech.freak.wizardpager.model.SingleFixedChoicePage;

public class BlindScheduleWizardModel extends AbstractWizardModel {
    public static final String model_option_title = "Blind Option";

    public BlindScheduleWizardModel(Context context) {
        super(context);
    }

    @Override
    protected PageList onNewRootPageList() {
        return new PageList(
                new TimePage(this,"Set Time").setTime(10,20).setRequired(true),
                new CustomWeekDaysChoicePage(this,"Scheduled Days").setChoices().setRequired(true),
                new SingleFixedChoicePage(this, model_option_title).setChoices("OPEN", "CLOSE").setRequired(true)
        );
    }
}
