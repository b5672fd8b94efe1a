/*
 * Defines a schedule wizard whose pages ask for a time, the days it applies to, and a thermostat
 * mode. Choosing HEAT, COOL or AUTO leads to a required temperature page limited to 6 to 35, and
 * choosing OFF ends the wizard with no further page.
 */
package com.NorneRel.Device.Thermostat;

import android.content.Context;

import com.torvoto.ViewHelper.CustomWizardPage.model.CustomWeekDaysChoicePage;
import com.torvoto.ViewHelper.CustomWizardPage.model.NumberChoicePage;
import com.torvoto.ViewHelper.CustomWizardPage.model.TimePage;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.BranchPage;
import com.tech.freak.wizardpager.model.PageList;

public class ThermostatScheduleModel extends AbstractWizardModel {
    /**
     * All three branches share this title, so the temperature answer carries the same title
     * whichever mode is chosen.
     */
    public static final String thermo_temp_title = "Set Temperature";
    public static final String thermo_mode_title = "Thermostat Mode";

    public ThermostatScheduleModel(Context context) {
        super(context);
    }

    @Override
    protected PageList onNewRootPageList() {
        return new PageList(
                new TimePage(this, "Set Time").setTime(10,20).setRequired(true),
                new CustomWeekDaysChoicePage(this, "Scheduled Days").setChoices().setRequired(true),
                new BranchPage(this, thermo_mode_title)
                    .addBranch("HEAT",
                            new NumberChoicePage(this,thermo_temp_title).setMinMax(6,35).setRequired(true))
                    .addBranch("COOL",
                            new NumberChoicePage(this,thermo_temp_title).setMinMax(6,35).setRequired(true))
                    .addBranch("AUTO",
                            new NumberChoicePage(this,thermo_temp_title).setMinMax(6,35).setRequired(true))
                    .addBranch("OFF")
                );
    }
}
