/*
 * Binds an inflated screen layout to typed, non-null references to its views, so callers reach
 * widgets through fields instead of repeated id lookups. Both inflate overloads end in bind, which
 * can also take a tree inflated elsewhere. bind looks up each id below the root in a fixed order
 * and stops at the first one that is absent. Only when every lookup succeeds does the private
 * constructor store the root and all views, which stay final from then on. The included
 * loading-screen layout gets its own nested binding, kept as one field, and a missing view throws
 * a NullPointerException naming its resource id.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.dualcores.swagpoints.SwagPoints;

/**
 * Meets the ViewBinding contract through getRoot. The class is final and its constructor private,
 * so an instance can only come from bind, called directly or through inflate. Every instance has
 * therefore passed all of bind's null checks.
 */
public final class ActivityStarTrackBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot. It is the same object bind received, cast to
     * RelativeLayout, not a child found by id.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RadioButton CPI;

    @NonNull
    public final RadioButton IPI;

    @NonNull
    public final ImageView auxButton;

    @NonNull
    public final RelativeLayout auxButtonGroup;

    @NonNull
    public final ImageView auxIconSettings;

    @NonNull
    public final TextView blindTitle;

    @NonNull
    public final LinearLayout bottomRow1;

    @NonNull
    public final LinearLayout bottomRow2;

    @NonNull
    public final RelativeLayout buttonGroups;

    @NonNull
    public final TextView currentTemperatureTextView;

    @NonNull
    public final ImageView fanButton;

    @NonNull
    public final RelativeLayout fanButtonGroup;

    @NonNull
    public final ImageView fanIconSettings;

    @NonNull
    public final ImageView flame;

    @NonNull
    public final ImageView flameButton;

    @NonNull
    public final RelativeLayout flameButtonGroup;

    /**
     * flameLevel0 through flameLevel5 are six separate ImageView fields with their own ids, not an
     * array, and flameLevelh is a further separate field. Code that walks them by level index has
     * to name each one.
     */
    @NonNull
    public final ImageView flameLevel0;

    @NonNull
    public final ImageView flameLevel1;

    @NonNull
    public final ImageView flameLevel2;

    @NonNull
    public final ImageView flameLevel3;

    @NonNull
    public final ImageView flameLevel4;

    @NonNull
    public final ImageView flameLevel5;

    /**
     * The view under flame_level_linearlayout_star_trek is typed RelativeLayout here, whatever its
     * name says, and bind assigns it as one. If the widget in the layout changes class, this type
     * must change too, or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final RelativeLayout flameLevelLinearlayoutStarTrek;

    @NonNull
    public final TextView flameLevelTitle;

    @NonNull
    public final ImageView flameLevelh;

    @NonNull
    public final ImageView functionOffButton;

    @NonNull
    public final ImageView functionOnButton;

    @NonNull
    public final RelativeLayout functionOnOffLayout;

    @NonNull
    public final GridLayout header;

    @NonNull
    public final TextView insideTemp;

    @NonNull
    public final TextView insideTempLabel;

    @NonNull
    public final LinearLayout levelPageLayout;

    @NonNull
    public final ImageView lightButton;

    @NonNull
    public final RelativeLayout lightButtonGroup;

    @NonNull
    public final ImageView lightIconSettings;

    @NonNull
    public final RelativeLayout middleRow;

    @NonNull
    public final TextView outsideTemp;

    @NonNull
    public final TextView outsideTempLabel;

    @NonNull
    public final ImageView powerButton;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioGroup radioGroup2;

    /**
     * rdbCelsius and rdbFahrenheit are held as individual RadioButtons next to radioGroup and
     * radioGroup2. Which group, if either, contains them is decided by the layout, not by this
     * class.
     */
    @NonNull
    public final RadioButton rdbCelsius;

    @NonNull
    public final RadioButton rdbFahrenheit;

    @NonNull
    public final ImageView screenLogoId;

    /**
     * Typed as the imported SwagPoints class, so the layout element with id seekbar_point2 must be
     * that class or a subclass for the typed assignment in bind to succeed.
     */
    @NonNull
    public final SwagPoints seekbarPoint2;

    @NonNull
    public final ImageView settingsButton;

    @NonNull
    public final RelativeLayout settingsPage;

    @NonNull
    public final ImageView splitFlowButton;

    @NonNull
    public final RelativeLayout splitFlowButtonGroup;

    @NonNull
    public final ImageView splitFlowIconSettings;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final ImageView thermoButton;

    @NonNull
    public final RelativeLayout thermoButtonGroup;

    @NonNull
    public final ImageView thermoOffButton;

    @NonNull
    public final ImageView thermoOnButton;

    @NonNull
    public final ImageView thermoSmartButton;

    @NonNull
    public final RelativeLayout thermostatModesPage;

    @NonNull
    public final TextView title;

    @NonNull
    public final VideoView videoView;

    /**
     * Holds a nested binding, not a View. bind finds the included element waitingscreen_layout as
     * a plain View and passes it to ReusableLoadingScreenBinding.bind, so views inside the loading
     * screen are reached through this field's own fields.
     */
    @NonNull
    public final ReusableLoadingScreenBinding waitingscreenLayout;

    /**
     * Only stores references and performs no lookups or checks, relying on bind having verified
     * every argument as non-null. Parameter order must match the argument order in bind's return
     * statement exactly. Many adjacent parameters share a type, such as the run of ImageViews, so
     * a swapped pair would still compile and silently bind the wrong widgets.
     */
    private ActivityStarTrackBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton CPI,
            @NonNull RadioButton IPI, @NonNull ImageView auxButton,
            @NonNull RelativeLayout auxButtonGroup, @NonNull ImageView auxIconSettings,
            @NonNull TextView blindTitle, @NonNull LinearLayout bottomRow1,
            @NonNull LinearLayout bottomRow2, @NonNull RelativeLayout buttonGroups,
            @NonNull TextView currentTemperatureTextView, @NonNull ImageView fanButton,
            @NonNull RelativeLayout fanButtonGroup, @NonNull ImageView fanIconSettings,
            @NonNull ImageView flame, @NonNull ImageView flameButton,
            @NonNull RelativeLayout flameButtonGroup, @NonNull ImageView flameLevel0,
            @NonNull ImageView flameLevel1, @NonNull ImageView flameLevel2,
            @NonNull ImageView flameLevel3, @NonNull ImageView flameLevel4,
            @NonNull ImageView flameLevel5, @NonNull RelativeLayout flameLevelLinearlayoutStarTrek,
            @NonNull TextView flameLevelTitle, @NonNull ImageView flameLevelh,
            @NonNull ImageView functionOffButton, @NonNull ImageView functionOnButton,
            @NonNull RelativeLayout functionOnOffLayout, @NonNull GridLayout header,
            @NonNull TextView insideTemp, @NonNull TextView insideTempLabel,
            @NonNull LinearLayout levelPageLayout, @NonNull ImageView lightButton,
            @NonNull RelativeLayout lightButtonGroup, @NonNull ImageView lightIconSettings,
            @NonNull RelativeLayout middleRow, @NonNull TextView outsideTemp,
            @NonNull TextView outsideTempLabel, @NonNull ImageView powerButton,
            @NonNull RadioGroup radioGroup, @NonNull RadioGroup radioGroup2,
            @NonNull RadioButton rdbCelsius, @NonNull RadioButton rdbFahrenheit,
            @NonNull ImageView screenLogoId, @NonNull SwagPoints seekbarPoint2,
            @NonNull ImageView settingsButton, @NonNull RelativeLayout settingsPage,
            @NonNull ImageView splitFlowButton, @NonNull RelativeLayout splitFlowButtonGroup,
            @NonNull ImageView splitFlowIconSettings, @NonNull TextView subTitle,
            @NonNull ImageView thermoButton, @NonNull RelativeLayout thermoButtonGroup,
            @NonNull ImageView thermoOffButton, @NonNull ImageView thermoOnButton,
            @NonNull ImageView thermoSmartButton, @NonNull RelativeLayout thermostatModesPage,
            @NonNull TextView title, @NonNull VideoView videoView,
            @NonNull ReusableLoadingScreenBinding waitingscreenLayout) {
        this.rootView = rootView;
        this.CPI = CPI;
        this.IPI = IPI;
        this.auxButton = auxButton;
        this.auxButtonGroup = auxButtonGroup;
        this.auxIconSettings = auxIconSettings;
        this.blindTitle = blindTitle;
        this.bottomRow1 = bottomRow1;
        this.bottomRow2 = bottomRow2;
        this.buttonGroups = buttonGroups;
        this.currentTemperatureTextView = currentTemperatureTextView;
        this.fanButton = fanButton;
        this.fanButtonGroup = fanButtonGroup;
        this.fanIconSettings = fanIconSettings;
        this.flame = flame;
        this.flameButton = flameButton;
        this.flameButtonGroup = flameButtonGroup;
        this.flameLevel0 = flameLevel0;
        this.flameLevel1 = flameLevel1;
        this.flameLevel2 = flameLevel2;
        this.flameLevel3 = flameLevel3;
        this.flameLevel4 = flameLevel4;
        this.flameLevel5 = flameLevel5;
        this.flameLevelLinearlayoutStarTrek = flameLevelLinearlayoutStarTrek;
        this.flameLevelTitle = flameLevelTitle;
        this.flameLevelh = flameLevelh;
        this.functionOffButton = functionOffButton;
        this.functionOnButton = functionOnButton;
        this.functionOnOffLayout = functionOnOffLayout;
        this.header = header;
        this.insideTemp = insideTemp;
        this.insideTempLabel = insideTempLabel;
        this.levelPageLayout = levelPageLayout;
        this.lightButton = lightButton;
        this.lightButtonGroup = lightButtonGroup;
        this.lightIconSettings = lightIconSettings;
        this.middleRow = middleRow;
        this.outsideTemp = outsideTemp;
        this.outsideTempLabel = outsideTempLabel;
        this.powerButton = powerButton;
        this.radioGroup = radioGroup;
        this.radioGroup2 = radioGroup2;
        this.rdbCelsius = rdbCelsius;
        this.rdbFahrenheit = rdbFahrenheit;
        this.screenLogoId = screenLogoId;
        this.seekbarPoint2 = seekbarPoint2;
        this.settingsButton = settingsButton;
        this.settingsPage = settingsPage;
        this.splitFlowButton = splitFlowButton;
        this.splitFlowButtonGroup = splitFlowButtonGroup;
        this.splitFlowIconSettings = splitFlowIconSettings;
        this.subTitle = subTitle;
        this.thermoButton = thermoButton;
        this.thermoButtonGroup = thermoButtonGroup;
        this.thermoOffButton = thermoOffButton;
        this.thermoOnButton = thermoOnButton;
        this.thermoSmartButton = thermoSmartButton;
        this.thermostatModesPage = thermostatModesPage;
        this.title = title;
        this.videoView = videoView;
        this.waitingscreenLayout = waitingscreenLayout;
    }

    /**
     * Covariant override: ViewBinding declares getRoot as returning View, and narrowing it to
     * RelativeLayout lets callers use layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater has nothing to build LayoutParams against. Any layout_
     * attributes on the root element in the XML are then not turned into LayoutParams on the
     * returned root.
     */
    @NonNull
    public static ActivityStarTrackBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with attachToParent false. true would be unusable here because the
        // three-argument overload calls addView on the null parent.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With true and a null parent, the
     * addView call dereferences null and throws NullPointerException before bind runs.
     */
    @NonNull
    public static ActivityStarTrackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always passed as false, even when attachToParent is true. Given a
        // parent, LayoutInflater still builds LayoutParams for the root from the XML. With false
        // it returns the inflated root itself rather than the parent, and that root is the view
        // bind must receive. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_star_track, parent, false);
        // Attaching after inflation keeps the LayoutParams computed for this parent. The
        // single-argument addView uses the params already set on the child.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so with attachToParent true a missing id throws while the
        // root is already in parent's hierarchy.
        return bind(root);
    }

    /**
     * Accepts any View, but it must be a RelativeLayout holding every expected descendant.
     * Otherwise a failed lookup throws NullPointerException, or the cast at construction throws
     * ClassCastException. The lookups only read the tree, so the same tree can be bound more than
     * once, and each call returns a new binding over the same views.
     */
    @NonNull
    public static ActivityStarTrackBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block and set before each lookup. When a break leaves the
        // block, id still holds the id that just failed, which the code after the block turns into
        // the message.
        int id;
        // A labeled block rather than a loop: each break missingId jumps past the constructor call
        // to the throw at the end, giving one failure path for every lookup. The label and the
        // String declared after the block share the name missingId without clashing, because Java
        // keeps labels in a separate namespace from variables.
        missingId: {
            // Lookups run in a fixed order and the first absent id wins. If both CPI and title
            // were missing, only CPI would be reported, because the break happens before title is
            // looked up.
            id = R.id.CPI;
            // ViewBindings.findChildViewById searches the children of rootView and their
            // descendants, not rootView itself, and returns null when nothing matches. If rootView
            // is not a ViewGroup, every lookup returns null and CPI is reported missing. The
            // generic return type puts the cast at this assignment, so a view of another class
            // under this id throws ClassCastException instead of breaking.
            RadioButton CPI = ViewBindings.findChildViewById(rootView, id);
            if (CPI == null) {
                break missingId;
            }

            id = R.id.IPI;
            RadioButton IPI = ViewBindings.findChildViewById(rootView, id);
            if (IPI == null) {
                break missingId;
            }

            id = R.id.auxButton;
            ImageView auxButton = ViewBindings.findChildViewById(rootView, id);
            if (auxButton == null) {
                break missingId;
            }

            id = R.id.auxButtonGroup;
            RelativeLayout auxButtonGroup = ViewBindings.findChildViewById(rootView, id);
            if (auxButtonGroup == null) {
                break missingId;
            }

            id = R.id.auxIconSettings;
            ImageView auxIconSettings = ViewBindings.findChildViewById(rootView, id);
            if (auxIconSettings == null) {
                break missingId;
            }

            id = R.id.blindTitle;
            TextView blindTitle = ViewBindings.findChildViewById(rootView, id);
            if (blindTitle == null) {
                break missingId;
            }

            id = R.id.bottomRow1;
            LinearLayout bottomRow1 = ViewBindings.findChildViewById(rootView, id);
            if (bottomRow1 == null) {
                break missingId;
            }

            id = R.id.bottomRow2;
            LinearLayout bottomRow2 = ViewBindings.findChildViewById(rootView, id);
            if (bottomRow2 == null) {
                break missingId;
            }

            id = R.id.buttonGroups;
            RelativeLayout buttonGroups = ViewBindings.findChildViewById(rootView, id);
            if (buttonGroups == null) {
                break missingId;
            }

            id = R.id.currentTemperatureTextView;
            TextView currentTemperatureTextView = ViewBindings.findChildViewById(rootView, id);
            if (currentTemperatureTextView == null) {
                break missingId;
            }

            id = R.id.fanButton;
            ImageView fanButton = ViewBindings.findChildViewById(rootView, id);
            if (fanButton == null) {
                break missingId;
            }

            id = R.id.fanButtonGroup;
            RelativeLayout fanButtonGroup = ViewBindings.findChildViewById(rootView, id);
            if (fanButtonGroup == null) {
                break missingId;
            }

            id = R.id.fanIconSettings;
            ImageView fanIconSettings = ViewBindings.findChildViewById(rootView, id);
            if (fanIconSettings == null) {
                break missingId;
            }

            id = R.id.flame;
            ImageView flame = ViewBindings.findChildViewById(rootView, id);
            if (flame == null) {
                break missingId;
            }

            id = R.id.flameButton;
            ImageView flameButton = ViewBindings.findChildViewById(rootView, id);
            if (flameButton == null) {
                break missingId;
            }

            id = R.id.flameButtonGroup;
            RelativeLayout flameButtonGroup = ViewBindings.findChildViewById(rootView, id);
            if (flameButtonGroup == null) {
                break missingId;
            }

            // Each flame level has its own check. A layout holding only flameLevel0 to flameLevel3
            // passes four checks and then fails here with a message naming flameLevel4.
            id = R.id.flameLevel0;
            ImageView flameLevel0 = ViewBindings.findChildViewById(rootView, id);
            if (flameLevel0 == null) {
                break missingId;
            }

            id = R.id.flameLevel1;
            ImageView flameLevel1 = ViewBindings.findChildViewById(rootView, id);
            if (flameLevel1 == null) {
                break missingId;
            }

            id = R.id.flameLevel2;
            ImageView flameLevel2 = ViewBindings.findChildViewById(rootView, id);
            if (flameLevel2 == null) {
                break missingId;
            }

            id = R.id.flameLevel3;
            ImageView flameLevel3 = ViewBindings.findChildViewById(rootView, id);
            if (flameLevel3 == null) {
                break missingId;
            }

            id = R.id.flameLevel4;
            ImageView flameLevel4 = ViewBindings.findChildViewById(rootView, id);
            if (flameLevel4 == null) {
                break missingId;
            }

            id = R.id.flameLevel5;
            ImageView flameLevel5 = ViewBindings.findChildViewById(rootView, id);
            if (flameLevel5 == null) {
                break missingId;
            }

            // The resource id is snake_case while the field is camel-cased. On failure the message
            // shows the id name, flame_level_linearlayout_star_trek, not the field name.
            id = R.id.flame_level_linearlayout_star_trek;
            RelativeLayout flameLevelLinearlayoutStarTrek = ViewBindings.findChildViewById(rootView, id);
            if (flameLevelLinearlayoutStarTrek == null) {
                break missingId;
            }

            id = R.id.flameLevelTitle;
            TextView flameLevelTitle = ViewBindings.findChildViewById(rootView, id);
            if (flameLevelTitle == null) {
                break missingId;
            }

            id = R.id.flameLevelh;
            ImageView flameLevelh = ViewBindings.findChildViewById(rootView, id);
            if (flameLevelh == null) {
                break missingId;
            }

            id = R.id.functionOffButton;
            ImageView functionOffButton = ViewBindings.findChildViewById(rootView, id);
            if (functionOffButton == null) {
                break missingId;
            }

            id = R.id.functionOnButton;
            ImageView functionOnButton = ViewBindings.findChildViewById(rootView, id);
            if (functionOnButton == null) {
                break missingId;
            }

            id = R.id.functionOnOffLayout;
            RelativeLayout functionOnOffLayout = ViewBindings.findChildViewById(rootView, id);
            if (functionOnOffLayout == null) {
                break missingId;
            }

            id = R.id.header;
            GridLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.insideTemp;
            TextView insideTemp = ViewBindings.findChildViewById(rootView, id);
            if (insideTemp == null) {
                break missingId;
            }

            id = R.id.insideTempLabel;
            TextView insideTempLabel = ViewBindings.findChildViewById(rootView, id);
            if (insideTempLabel == null) {
                break missingId;
            }

            id = R.id.levelPageLayout;
            LinearLayout levelPageLayout = ViewBindings.findChildViewById(rootView, id);
            if (levelPageLayout == null) {
                break missingId;
            }

            id = R.id.lightButton;
            ImageView lightButton = ViewBindings.findChildViewById(rootView, id);
            if (lightButton == null) {
                break missingId;
            }

            id = R.id.lightButtonGroup;
            RelativeLayout lightButtonGroup = ViewBindings.findChildViewById(rootView, id);
            if (lightButtonGroup == null) {
                break missingId;
            }

            id = R.id.lightIconSettings;
            ImageView lightIconSettings = ViewBindings.findChildViewById(rootView, id);
            if (lightIconSettings == null) {
                break missingId;
            }

            id = R.id.middleRow;
            RelativeLayout middleRow = ViewBindings.findChildViewById(rootView, id);
            if (middleRow == null) {
                break missingId;
            }

            id = R.id.outsideTemp;
            TextView outsideTemp = ViewBindings.findChildViewById(rootView, id);
            if (outsideTemp == null) {
                break missingId;
            }

            id = R.id.outsideTempLabel;
            TextView outsideTempLabel = ViewBindings.findChildViewById(rootView, id);
            if (outsideTempLabel == null) {
                break missingId;
            }

            id = R.id.powerButton;
            ImageView powerButton = ViewBindings.findChildViewById(rootView, id);
            if (powerButton == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.radioGroup2;
            RadioGroup radioGroup2 = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup2 == null) {
                break missingId;
            }

            id = R.id.rdb_celsius;
            RadioButton rdbCelsius = ViewBindings.findChildViewById(rootView, id);
            if (rdbCelsius == null) {
                break missingId;
            }

            id = R.id.rdb_fahrenheit;
            RadioButton rdbFahrenheit = ViewBindings.findChildViewById(rootView, id);
            if (rdbFahrenheit == null) {
                break missingId;
            }

            id = R.id.screenLogoId;
            ImageView screenLogoId = ViewBindings.findChildViewById(rootView, id);
            if (screenLogoId == null) {
                break missingId;
            }

            id = R.id.seekbar_point2;
            SwagPoints seekbarPoint2 = ViewBindings.findChildViewById(rootView, id);
            if (seekbarPoint2 == null) {
                break missingId;
            }

            id = R.id.settingsButton;
            ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = R.id.settingsPage;
            RelativeLayout settingsPage = ViewBindings.findChildViewById(rootView, id);
            if (settingsPage == null) {
                break missingId;
            }

            id = R.id.splitFlowButton;
            ImageView splitFlowButton = ViewBindings.findChildViewById(rootView, id);
            if (splitFlowButton == null) {
                break missingId;
            }

            id = R.id.splitFlowButtonGroup;
            RelativeLayout splitFlowButtonGroup = ViewBindings.findChildViewById(rootView, id);
            if (splitFlowButtonGroup == null) {
                break missingId;
            }

            id = R.id.splitFlowIconSettings;
            ImageView splitFlowIconSettings = ViewBindings.findChildViewById(rootView, id);
            if (splitFlowIconSettings == null) {
                break missingId;
            }

            id = R.id.subTitle;
            TextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.thermoButton;
            ImageView thermoButton = ViewBindings.findChildViewById(rootView, id);
            if (thermoButton == null) {
                break missingId;
            }

            id = R.id.thermoButtonGroup;
            RelativeLayout thermoButtonGroup = ViewBindings.findChildViewById(rootView, id);
            if (thermoButtonGroup == null) {
                break missingId;
            }

            id = R.id.thermoOffButton;
            ImageView thermoOffButton = ViewBindings.findChildViewById(rootView, id);
            if (thermoOffButton == null) {
                break missingId;
            }

            id = R.id.thermoOnButton;
            ImageView thermoOnButton = ViewBindings.findChildViewById(rootView, id);
            if (thermoOnButton == null) {
                break missingId;
            }

            id = R.id.thermoSmartButton;
            ImageView thermoSmartButton = ViewBindings.findChildViewById(rootView, id);
            if (thermoSmartButton == null) {
                break missingId;
            }

            id = R.id.thermostatModesPage;
            RelativeLayout thermostatModesPage = ViewBindings.findChildViewById(rootView, id);
            if (thermostatModesPage == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.videoView;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // The included loading screen is found by the id on its include element. It is kept as
            // a plain View here, and only the nested ReusableLoadingScreenBinding.bind below works
            // with its contents.
            id = R.id.waitingscreen_layout;
            View waitingscreenLayout = ViewBindings.findChildViewById(rootView, id);
            if (waitingscreenLayout == null) {
                break missingId;
            }
            // Runs only after the include itself was found. Nothing here catches exceptions, so
            // anything this nested bind raises propagates out of this method before the outer
            // binding is built.
            ReusableLoadingScreenBinding binding_waitingscreenLayout = ReusableLoadingScreenBinding.bind(waitingscreenLayout);

            // Reached only when every lookup returned non-null. The cast of rootView to
            // RelativeLayout happens here, after all lookups, so a root of the wrong class
            // surfaces only once all its children have been found. Arguments must stay in
            // constructor parameter order.
            return new ActivityStarTrackBinding((RelativeLayout) rootView, CPI, IPI, auxButton,
                    auxButtonGroup, auxIconSettings, blindTitle, bottomRow1, bottomRow2,
                    buttonGroups, currentTemperatureTextView, fanButton, fanButtonGroup,
                    fanIconSettings, flame, flameButton, flameButtonGroup, flameLevel0,
                    flameLevel1, flameLevel2, flameLevel3, flameLevel4, flameLevel5,
                    flameLevelLinearlayoutStarTrek, flameLevelTitle, flameLevelh, functionOffButton,
                    functionOnButton, functionOnOffLayout, header, insideTemp, insideTempLabel,
                    levelPageLayout, lightButton, lightButtonGroup, lightIconSettings, middleRow,
                    outsideTemp, outsideTempLabel, powerButton, radioGroup, radioGroup2, rdbCelsius,
                    rdbFahrenheit, screenLogoId, seekbarPoint2, settingsButton, settingsPage,
                    splitFlowButton, splitFlowButtonGroup, splitFlowIconSettings, subTitle,
                    thermoButton, thermoButtonGroup, thermoOffButton, thermoOnButton,
                    thermoSmartButton, thermostatModesPage, title, videoView,
                    binding_waitingscreenLayout);
        }
        // The failed id is turned back into its resource name for the message. A missing
        // flameLevel3, for example, reads "Missing required view with ID:
        // com.NorneRel:id/flameLevel3". id always comes from R.id, so the name lookup has a real
        // resource to resolve.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps the @NonNull return promise, since the method never returns null. Callers
        // that must survive a mismatched layout have to catch this exception themselves.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
