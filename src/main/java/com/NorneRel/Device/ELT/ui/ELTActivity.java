package com.NorneRel.Device.ELT.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.databinding.ActivityFmtBinding;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The grill thermometer screen: a toolbar over the fragment container that holds ELTMainFragment,
 * or ELTMainFragmentDual for a linked pair (the second unit's name in channel 1, its address in
 * channel 2). The intent extras reach the view model through its SavedStateHandle.
 */
@AndroidEntryPoint(AppCompatActivity.class)
public class ELTActivity extends Hilt_ELTActivity {
    private static final String TAG = "SSS ELTActivity";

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
        boolean linked = device != null && device.getChannel1_name() != null && device.getChannel1_name().contains("ELT");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fmt_fragment_container_view, linked ? new ELTMainFragmentDual() : new ELTMainFragment())
                    .commit();
        }
    }
}
