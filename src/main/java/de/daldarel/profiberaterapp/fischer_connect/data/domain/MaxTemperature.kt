/*
 * Wraps a temperature Float that Parcelize writes and reads as one float.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import kotlin.jvm.JvmInline

@JvmInline
@Parcelize
value class MaxTemperature(
    val value: Float,
) : Parcelable
