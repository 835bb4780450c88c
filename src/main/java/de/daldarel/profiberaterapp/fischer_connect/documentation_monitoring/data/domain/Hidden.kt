/*
 * Parcelable Boolean wrapper whose type keeps it apart from plain Boolean parameters.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Hidden(val value: Boolean) : Parcelable
