/*
 * Parcelable inline wrapper giving a minimum temperature Float its own type.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import kotlin.jvm.JvmInline

@JvmInline
@Parcelize
value class MinTemperature(
    val value: Float,
) : Parcelable
