/*
 * An attribute value is either a Value holding a string or the singleton Checked, and Parcelize
 * generates the parcel code for both.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class AttributeValue : Parcelable {
    @Parcelize
    data class Value(val value: String) : AttributeValue()

    @Parcelize
    object Checked : AttributeValue()
}
