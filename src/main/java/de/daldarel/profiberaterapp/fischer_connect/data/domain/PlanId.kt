/*
 * Wraps a plan identifier string in a parcelable inline value class.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class PlanId(val value: String) : Parcelable
