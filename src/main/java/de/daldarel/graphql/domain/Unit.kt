/*
 * Holds a unit string in a parcelable value class, shadowing kotlin.Unit inside this package.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Unit(val value: String) : Parcelable
