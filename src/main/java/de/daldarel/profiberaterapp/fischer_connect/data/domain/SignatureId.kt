/*
 * Gives signature id strings a distinct parcelable type, kept apart from other string values.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable

import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class SignatureId(val value: String) : Parcelable
