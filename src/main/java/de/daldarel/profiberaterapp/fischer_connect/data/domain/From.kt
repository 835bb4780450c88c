/*
 * Wraps a Date in an inline type that Parcelize makes parcelable.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
@JvmInline
value class From(val value: Date) : Parcelable
