/*
 * Wraps a family hit count as an Int value class that Android can parcel.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class TotalFamilyHits(val value: Int) : Parcelable
