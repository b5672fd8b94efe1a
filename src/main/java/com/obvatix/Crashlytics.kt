package com.obvatix

import android.util.Log

/**
 * Log wrapper for the ESP32 screens. Kotlin calls Crashlytics.d(...); Java calls
 * Crashlytics.INSTANCE.d(...). Everything goes to android.util.Log.
 *
 * Callers pass "" as the tag in many places, which Log accepts. A null message is logged as
 * "null" instead of making Log throw.
 */
object Crashlytics {
    private const val DEFAULT_TAG = "Crashlytics"

    fun d(tag: String?, msg: String?) {
        Log.d(tagOf(tag), msg ?: "null")
    }

    fun e(tag: String?, msg: String?) {
        Log.e(tagOf(tag), msg ?: "null")
    }

    fun e(tag: String?, msg: String?, tr: Throwable?) {
        Log.e(tagOf(tag), msg ?: "null", tr)
    }

    private fun tagOf(tag: String?): String = if (tag.isNullOrEmpty()) DEFAULT_TAG else tag
}
