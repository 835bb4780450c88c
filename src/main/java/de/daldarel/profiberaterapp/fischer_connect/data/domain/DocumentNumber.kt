/*
 * Wraps an Int in its own parcelable type and keeps the value private.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class DocumentNumber(private val value: Int) : Parcelable
