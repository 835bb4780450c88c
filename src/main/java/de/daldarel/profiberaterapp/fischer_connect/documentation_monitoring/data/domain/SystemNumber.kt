/*
 * Wraps a String as a distinct parcelable type that cannot mix with other wrappers.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class SystemNumber(val value: String) : Parcelable
