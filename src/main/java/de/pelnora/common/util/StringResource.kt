package de.pelnora.common.util

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelable wrapper around an Int string resource value.
 */
@Parcelize
data class StringResource(
    val value: Int
) : Parcelable
