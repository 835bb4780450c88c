/*
 * Contract for a Parcelable filter that holds an optional value and turns values into parameter
 * pairs.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable

interface Filter : Parcelable {
    val value: Value?
    fun hasValue(): Boolean
    fun parameters(value: Value): List<Pair<String, String>>?

    interface Value : Parcelable
}
