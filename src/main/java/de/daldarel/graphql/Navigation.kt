/*
 * Wraps one Boolean so it cannot be mixed up with other Boolean flags.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@Parcelize
@JvmInline
value class Navigation(val value: Boolean) : Parcelable
