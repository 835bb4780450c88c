/*
 * Wraps a String as a parcelable URL without parsing or checking it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Url(val value: String) : Parcelable
