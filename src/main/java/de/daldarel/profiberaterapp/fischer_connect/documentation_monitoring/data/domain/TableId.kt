/*
 * Wraps a String as a parcelable identifier, distinct from other String wrappers.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class TableId(val value: String) : Parcelable
