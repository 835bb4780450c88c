/*
 * Gives serial number strings their own parcelable type so they can't mix with other strings.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable

import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class SerialNumber(val value: String) : Parcelable
