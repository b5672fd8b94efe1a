package com.torvoto.ViewHelper.CustomWizardPage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import androidx.appcompat.view.ContextThemeWrapper;

import com.NorneRel.R;

/**
 * NumberPicker of the wizard's number pages. When inflated from XML it applies
 * NumberPickerTextColorStyle, and it never opens the keyboard: the value is picked by scrolling.
 */
public class CustomNumberPicker extends NumberPicker {

  /**
   * This constructor does not apply the style.
   */
  public CustomNumberPicker(Context context) {
    super(context);
    init();
  }

  public CustomNumberPicker(Context context, AttributeSet attrs) {
    super(new ContextThemeWrapper(context, R.style.NumberPickerTextColorStyle), attrs);
    init();
  }

  private void init() {
    setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
  }
}
