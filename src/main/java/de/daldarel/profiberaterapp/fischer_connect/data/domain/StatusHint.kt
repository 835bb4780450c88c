/*
 * Wraps a status hint string in its own parcelable type, distinct from Status.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable

import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class StatusHint(val value: String) : Parcelable
