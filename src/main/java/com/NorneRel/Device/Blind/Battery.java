/*
 * Shows a battery status screen whose image and message depend on the integer "Battery" extra of
 * the launching intent.
 */
package com.NorneRel.Device.Blind;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorneRel.R;

public class Battery extends Activity {

    private ImageView battery_image;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);

        battery_image = findViewById(R.id.battery_image);
        message = findViewById(R.id.batteryMessage);
        // A missing extra yields -99, which is below 75 and shows the low image. For example, 74
        // shows the replacement message and 75 shows the good one.
        final int batteryLevel = getIntent().getIntExtra("Battery", -99);
        if (batteryLevel < 75){
            battery_image.setImageResource(R.drawable.battery_low);
            message.setText("A CR2450 coin cell battery is required.");

        }
        else{
            battery_image.setImageResource(R.drawable.battery_good);
            message.setText("Battery health is good.");
        }


    }
}
