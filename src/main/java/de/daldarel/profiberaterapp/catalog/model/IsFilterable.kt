/*
 * Parcelable contract pairing an integer display name id with a selection flag that copyIsSelected
 * replaces.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable

interface IsFilterable : Parcelable {
    val displayNameId: Int
    val isSelected: Boolean

    fun copyIsSelected(isSelected: Boolean): IsFilterable
}
