/*
 * Wraps a phone number string in a parcelable inline value class for typed passing.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Phone(val value: String) : Parcelable
