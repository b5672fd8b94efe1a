package com.obvatix

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// Where FireplaceWRH keeps its countdowns while the screen is away.
private val Context.fireplaceDataStore: DataStore<Preferences> by preferencesDataStore(name = "fireplace_wrh")

fun getDataStore(context: Context): DataStore<Preferences> = context.applicationContext.fireplaceDataStore
