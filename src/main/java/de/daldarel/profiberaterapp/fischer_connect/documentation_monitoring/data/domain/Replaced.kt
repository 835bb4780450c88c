/*
 * Wraps a Boolean in a parcelable inline value class for typed passing.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Replaced(val value: Boolean): Parcelable
