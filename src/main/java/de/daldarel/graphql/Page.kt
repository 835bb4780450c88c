/*
 * Wraps an Int in its own type, kept distinct from plain Ints, and parcelable through Parcelize.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Page (val value: Int) : Parcelable
