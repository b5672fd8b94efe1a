package com.torvoto.ViewHelper.CustomWizardPage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torvoto.ViewHelper.CustomFontsLoader;

/**
 * NumberPicker of the thermostat settings dialog (favourite degree, shown through
 * setDisplayedValues such as "21°"). When inflated from XML it applies NumberPickerTextColorStyle;
 * its text uses the app font, it does not wrap around and it never opens the keyboard.
 */
public class CustomNumberPicker2Thermo extends CustomNumberPicker {

  /**
   * This constructor does not apply the style.
   */
  public CustomNumberPicker2Thermo(Context context) {
    super(context);
    setWrapSelectorWheel(false);
  }

  public CustomNumberPicker2Thermo(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWrapSelectorWheel(false);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    // NumberPicker adds its input field while being built; give it the app font.
    if (child instanceof EditText && !isInEditMode()) {
      ((EditText) child).setTypeface(CustomFontsLoader.getTypeface(getContext(), CustomFontsLoader.ROBOTO_REGULAR));
    }
  }

  /**
   * Setting a range keeps the wheel from wrapping, which NumberPicker turns back on whenever the
   * range is long enough.
   */
  @Override
  public void setMaxValue(int maxValue) {
    super.setMaxValue(maxValue);
    setWrapSelectorWheel(false);
  }

  @Override
  public void setMinValue(int minValue) {
    super.setMinValue(minValue);
    setWrapSelectorWheel(false);
  }
}
