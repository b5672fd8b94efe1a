package com.NorneRel.Device.FMT.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.databinding.ActivityFmtBinding;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The grill thermometer screen: a toolbar over the fragment container that holds FMTMainFragment.
 * The intent extras "Device", "Zone" and "Connect type" (BLE when true, else the cloud) reach
 * FMTViewModel through its SavedStateHandle.
 */
@AndroidEntryPoint(AppCompatActivity.class)
public class FMTActivity extends Hilt_FMTActivity {
    private static final String TAG = "SSS FMTActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFmtBinding binding = ActivityFmtBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.fmtToolbar);

        Device device = (Device) getIntent().getSerializableExtra("Device");
        if (device != null) {
            setTitle(device.getName());
        }

        // Recreated activities get their fragments back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fmt_fragment_container_view, new FMTMainFragment())
                    .commit();
        }
    }
}
