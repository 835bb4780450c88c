/*
 * Wraps a status string in its own parcelable type for passing between components.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable

import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Status(val value: String) : Parcelable
