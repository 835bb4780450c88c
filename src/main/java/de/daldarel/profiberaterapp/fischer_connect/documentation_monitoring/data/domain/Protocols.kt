/*
 * Wraps an Int in a parcelable inline value class for type-safe passing.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Protocols(val value: Int): Parcelable
