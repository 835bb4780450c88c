/*
 * Wraps one String in its own type that can be passed through a Parcel.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@Parcelize
@JvmInline
value class Language(val value: String) : Parcelable
