/*
 * Holds an optional width and height that can be passed as a Parcelable, with null meaning the
 * dimension is unset.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Size(
    val width: Width? = null,
    val height: Height? = null
): Parcelable {

    /**
     * Separate inline wrappers keep a width and a height from being passed in each other's place.
     */
    @Parcelize
    @JvmInline
    value class Width(val value: Int): Parcelable

    @Parcelize
    @JvmInline
    value class Height(val value: Int): Parcelable
}
