package com.NorneRel.Device.ELT.ui

/** Combines the three values into a triple */
private fun combineTriple(a: Double, b: Int, c: Int) = Triple(a, b, c)
