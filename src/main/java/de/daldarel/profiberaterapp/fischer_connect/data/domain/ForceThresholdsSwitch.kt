/*
 * Wraps a Boolean as its own parcelable inline type, distinct from plain Booleans in signatures.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@Parcelize
@JvmInline
value class ForceThresholdsSwitch(val value: Boolean) : Parcelable
