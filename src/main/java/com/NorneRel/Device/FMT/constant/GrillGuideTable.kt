/*
 * Holds a fixed lookup from meat type, then doneness, to an integer target value, read as
 * table[meat]?.get(doneness). Every meat map lists all four Doneness keys and table lists all five
 * MeatType keys, so any lookup returns a number rather than null.
 */
package com.NorneRel.Device.FMT.constant

object GrillGuideTable {
    enum class Doneness {
        Rare,
        MediumRare,
        Medium,
        WellDone
    }

    enum class MeatType {
        Beef,
        Pork,
        Chicken,
        Lamb,
        Fish
    }

    private val beef = mapOf(
        Pair(Doneness.Rare, 125),
        Pair(Doneness.MediumRare, 135),
        Pair(Doneness.Medium, 145),
        Pair(Doneness.WellDone, 160),
    )

    /**
     * Only WellDone is nonzero for pork, so a lookup for Rare, MediumRare or Medium returns 0
     * rather than null.
     */
    private val pork = mapOf(
        Pair(Doneness.Rare, 0),
        Pair(Doneness.MediumRare, 0),
        Pair(Doneness.Medium, 0),
        Pair(Doneness.WellDone, 160),
    )

    private val chicken = mapOf(
        Pair(Doneness.Rare, 0),
        Pair(Doneness.MediumRare, 0),
        Pair(Doneness.Medium, 0),
        Pair(Doneness.WellDone, 165),
    )

    private val lamb = mapOf(
        Pair(Doneness.Rare, 0),
        Pair(Doneness.MediumRare, 145),
        Pair(Doneness.Medium, 160),
        Pair(Doneness.WellDone, 170),
    )

    private val fish = mapOf(
        Pair(Doneness.Rare, 0),
        Pair(Doneness.MediumRare, 0),
        Pair(Doneness.Medium, 0),
        Pair(Doneness.WellDone, 145),
    )

    /**
     * Each meat type maps to one of the private maps above, so the same 0 entries come through
     * table.
     */
    val table = mapOf(
        Pair(MeatType.Beef, beef),
        Pair(MeatType.Pork, pork),
        Pair(MeatType.Chicken, chicken),
        Pair(MeatType.Lamb, lamb),
        Pair(MeatType.Fish, fish)
    )
}
