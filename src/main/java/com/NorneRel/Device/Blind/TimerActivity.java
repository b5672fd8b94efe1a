/*
 * Shows the blind timer page locked to portrait, with the orientation requested before the layout
 * is set.
 */
package com.NorneRel.Device.Blind;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.NorneRel.R;

/**
 * Blind Timer setting page
 */

public class TimerActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_timer);

        getIntent().getExtras();

    }


}
