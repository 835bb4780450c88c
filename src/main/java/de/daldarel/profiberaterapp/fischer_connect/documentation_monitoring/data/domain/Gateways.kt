/*
 * Parcelable Int wrapper; no bounds are checked when it is constructed.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Gateways(val value: Int) : Parcelable
