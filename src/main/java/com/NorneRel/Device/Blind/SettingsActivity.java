/*
 * Lets the user show or hide the thermocouple reading and choose Fahrenheit or Celsius, keeping
 * both choices in PreferenceHelper. onCreate wires the views and shows the static fireValue.
 * onResume loads the saved choices into the controls, with both defaulting to true, and onPause
 * writes them back, so changes are saved whenever the screen leaves the foreground. Both the OK
 * button and Back open ZoneContentsActivity with the Zone extra this screen was started with, then
 * finish it.
 */
package com.NorneRel.Device.Blind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.PreferenceHelper;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;

public class SettingsActivity extends Activity {
    private Switch switchThermocouple;
    private TextView tvThermocouple;
    private RadioButton rdbFah, rdbCel;

    /**
     * Static value shown once in onCreate with a v suffix, so 0.0 appears as 0.0v. A later change
     * shows only when the activity is created again.
     */
    public static float fireValue = 0.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Thermocouple setting.
        switchThermocouple = (Switch)findViewById(R.id.switch_thermocouple);
        // The listener reads tvThermocouple, which is assigned just below; it can only fire after
        // onCreate, when the checked state changes.
        switchThermocouple.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                tvThermocouple.setVisibility((switchThermocouple.isChecked())? View.VISIBLE : View.GONE );
            }
        });
        tvThermocouple = (TextView)findViewById(R.id.tv_thermocouple);

        tvThermocouple.setText(String.format("%sv", String.valueOf(fireValue)));

        rdbFah = (RadioButton) findViewById(R.id.rdb_fahrenheit);
        rdbCel = (RadioButton) findViewById(R.id.rdb_celsius);

        ImageView btn_ok = (ImageView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        switchThermocouple.setChecked(PreferenceHelper.read("Is_Thermocouple_On", true));
        // Set directly because setChecked does not call the listener when the saved value equals
        // the current state.
        tvThermocouple.setVisibility((switchThermocouple.isChecked())? View.VISIBLE : View.GONE );

        // Only the Fahrenheit flag is stored; Celsius is checked whenever the flag is false.
        if(PreferenceHelper.read("Is_Fahrenheit_Mode", true)) {
            rdbFah.setChecked(true);
        }
        else{
            rdbCel.setChecked(true);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        PreferenceHelper.write("Is_Thermocouple_On", switchThermocouple.isChecked());
        PreferenceHelper.write("Is_Fahrenheit_Mode", rdbFah.isChecked());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back always opens a fresh ZoneContentsActivity and passes on the
        // Zone extra, which is null if the launching intent had none.
        Zone zone = (Zone) getIntent().getSerializableExtra("Zone");
        Intent intent = new Intent(this, ZoneContentsActivity.class);
        intent.putExtra("Zone", zone);
        startActivity(intent);
        finish();
    }
}
