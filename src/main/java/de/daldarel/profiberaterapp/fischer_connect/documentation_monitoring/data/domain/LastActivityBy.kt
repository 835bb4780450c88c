/*
 * Wraps a LastActivityBy string, unboxed where possible and parcelable via Parcelize.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class LastActivityBy(val value: String) : Parcelable
