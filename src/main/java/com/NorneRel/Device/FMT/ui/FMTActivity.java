package com.NorneRel.Device.FMT.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.NorneRel.databinding.ActivityFmtBinding;

/**
 * The grill thermometer screen: a toolbar over the fragment container that holds FMTMainFragment.
 */
public class FMTActivity extends AppCompatActivity {
    private static final String TAG = "SSS FMTActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFmtBinding binding = ActivityFmtBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
