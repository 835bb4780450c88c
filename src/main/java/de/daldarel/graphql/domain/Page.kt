package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Starts with 0
 */
@Parcelize
@JvmInline
value class Page(val value: Int) : Parcelable
