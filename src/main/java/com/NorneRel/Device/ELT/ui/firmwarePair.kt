/*
 * Packs the left and right firmware versions into one Pair, left first.
 */
package com.NorneRel.Device.ELT.ui

internal fun firmwarePair(left: Int, right: Int): Pair<Int,Int> = left to right
