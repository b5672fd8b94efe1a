package com.NorneRel.Device.Blind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.NorneRel.R;

/**
 * Small popup with the four thermostat state buttons. The caller starts it for a result (request
 * code 1); a tap returns RESULT_OK with the chosen colour ("blue", "orange", "green" or "red") in
 * the extra "thermoStateBtnClickStatus". Back returns RESULT_CANCELED and no extra.
 */
public class ThermoPopupActivity extends Activity {
    private static final String TAG = "ThermoPopupActivity";

    public static final String EXTRA_THERMO_STATE = "thermoStateBtnClickStatus";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thermo_popup);

        setUpButton(R.id.thermoOnBlue, R.drawable.blue_thermo_icon, "blue");
        setUpButton(R.id.thermoOnOrange, R.drawable.orange_thermo_icon, "orange");
        setUpButton(R.id.thermoOnGreen, R.drawable.green_thermo_icon, "green");
        setUpButton(R.id.thermoOnRed, R.drawable.red_thermo_icon, "red");
    }

    private void setUpButton(int buttonId, int iconId, final String colour) {
        ImageButton button = (ImageButton) findViewById(buttonId);
        button.setImageResource(iconId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnState(colour);
            }
        });
    }

    private void returnState(String colour) {
        Log.d(TAG, "returnState: " + colour);
        Intent result = new Intent();
        result.putExtra(EXTRA_THERMO_STATE, colour);
        setResult(RESULT_OK, result);
        finish();
    }
}
