/*
 * Suspend function that packs two integers and a flag into a Triple, unchanged.
 */
package com.NorneRel.Device.ELT.ui

internal class ProbeRightTripleCombiner : suspend (Int, Int, Boolean) -> Triple<Int, Int, Boolean> {
    override suspend fun invoke(a: Int, b: Int, c: Boolean): Triple<Int, Int, Boolean> =
        Triple(a, b, c)
}
