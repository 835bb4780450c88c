/*
 * Wraps a Boolean as Mandatory, an inline value class that can be parcelled.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Mandatory(val value: Boolean) : Parcelable
