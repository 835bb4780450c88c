/*
 * Wraps one Boolean as a Parcelable inline value class, distinct from the other Boolean wrappers.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Available(val value: Boolean) : Parcelable
