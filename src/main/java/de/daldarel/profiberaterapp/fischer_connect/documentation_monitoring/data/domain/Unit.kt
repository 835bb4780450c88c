/*
 * Parcelable String wrapper; within this package, bare Unit means this class, not kotlin.Unit.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Unit(val value: String) : Parcelable
