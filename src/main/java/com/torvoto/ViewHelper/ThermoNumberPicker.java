/*
 * A NumberPicker whose layout-inflated form takes NumberPickerTextColorStyle as its theme.
 */
package com.torvoto.ViewHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import androidx.appcompat.view.ContextThemeWrapper;

import com.NorneRel.R;

public class ThermoNumberPicker extends NumberPicker {

    public ThermoNumberPicker(Context context) {
        super(context);
    }

    public ThermoNumberPicker(Context context, AttributeSet attrs) {
        // Only this XML constructor wraps the context in that theme; a code-built picker keeps the
        // caller's theme.
        super(new ContextThemeWrapper(context, R.style.NumberPickerTextColorStyle), attrs);
    }
}
