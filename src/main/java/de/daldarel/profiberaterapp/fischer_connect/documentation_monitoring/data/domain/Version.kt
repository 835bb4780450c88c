/*
 * Wraps an Int as a parcelable version number, distinct from plain Ints.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Version(val value: Int) : Parcelable
