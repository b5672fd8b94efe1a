package com.NorneRel.Device.ELT.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.NorneRel.databinding.ActivityFmtBinding;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The grill thermometer screen: a toolbar over the fragment container that holds ELTMainFragment.
 */
@AndroidEntryPoint(AppCompatActivity.class)
public class ELTActivity extends Hilt_ELTActivity {
    private static final String TAG = "SSS ELTActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFmtBinding binding = ActivityFmtBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
