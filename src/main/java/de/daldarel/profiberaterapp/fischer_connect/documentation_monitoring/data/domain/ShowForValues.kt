/*
 * Wraps a String in a parcelable inline value class, kept distinct from plain strings.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class ShowForValues(val value: String): Parcelable
