/*
 * Wraps one String so it cannot be mixed up with other String wrappers.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@Parcelize
@JvmInline
value class Name(val value: String) : Parcelable
