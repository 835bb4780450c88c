/*
 * Wraps a Hint string in an inline value class that Parcelize serializes.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Hint(val value: String) : Parcelable
