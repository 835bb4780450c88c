/*
 * Wraps a URL string so that it can be passed as a Parcelable, with the implementation generated
 * by Parcelize.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CartUrl(
    val value: String,
) : Parcelable
