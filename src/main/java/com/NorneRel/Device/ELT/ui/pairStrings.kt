package com.NorneRel.Device.ELT.ui

/**
 * Top-level private, so visible only within this file.
 */
private fun pairStrings(str1: String, str2: String): Pair<String, String> {
        // Use the `to` keyword to create a Pair
        return str1 to str2
    }
