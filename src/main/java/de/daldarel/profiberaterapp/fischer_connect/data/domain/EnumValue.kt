package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.content.Context
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import de.daldarel.profiberaterapp.R

@Parcelize
/**
 * Holds a [DisplayName] and an optional [Value].
 * [none] creates an [EnumValue] that represents no selection.
 * [EnumValue] is Parcelable.
 */
class EnumValue(val displayName: DisplayName, val value: Value?) : Parcelable {
    /**
     * Member function, so it needs an existing instance though it never reads it; the label
     * follows the context's locale.
     */
    fun none(context: Context) = EnumValue(
        DisplayName(context.getString(R.string.ab_no_selection)), null
    )
}
