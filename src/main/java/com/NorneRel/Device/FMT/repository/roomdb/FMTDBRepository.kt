package com.NorneRel.Device.FMT.repository.roomdb

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * Keeps each grill's FMTDBModel in a private preferences file (no Room in this build). retrieve()
 * emits the stored model, or null before the first insert, and again after every insert, so every
 * view model that collects it sees the change.
 */
@Singleton
class FMTDBRepository @Inject constructor(@ApplicationContext private val appContext: Context) {
    private val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun retrieve(name: String): Flow<FMTDBModel?> = changes.map {
        if (prefs.contains("$name ssid")) {
            FMTDBModel(name, prefs.getString("$name ssid", "") ?: "", prefs.getBoolean("$name notification", false))
        } else {
            null
        }
    }

    suspend fun insert(name: String, ssid: String, notification: Boolean) {
        prefs.edit()
            .putString("$name ssid", ssid)
            .putBoolean("$name notification", notification)
            .commit()
        changes.value = changes.value + 1
    }

    companion object {
        private const val PREFS_NAME = "fmt_db"

        /** Counts the inserts; shared by all instances so a new one sees the same store. */
        private val changes = MutableStateFlow(0)
    }
}
