/*
 * Sorts measurement list items newest first by comparing their createdAt values with the arguments
 * swapped.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurementListItem

import kotlin.comparisons.compareValues

/**
 * Orders measurements newest first.
 */
internal class CreatedAtDescendingComparator : Comparator<CmSensorDiscMeasurementListItem> {

    /**
     * Passing b before a reverses the natural order, so if a was created later the result is
     * negative and a sorts first.
     */
    override fun compare(
        a: CmSensorDiscMeasurementListItem,
        b: CmSensorDiscMeasurementListItem
    ): Int = compareValues(b.createdAt.value, a.createdAt.value)
}
