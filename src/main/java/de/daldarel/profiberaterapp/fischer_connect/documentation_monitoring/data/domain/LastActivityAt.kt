/*
 * Wraps a Long as LastActivityAt, inlined at runtime and Parcelable for Android.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class LastActivityAt(val value: Long) : Parcelable
