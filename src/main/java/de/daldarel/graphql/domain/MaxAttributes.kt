/*
 * Wraps an Int inline; the constructor applies no range check to the value.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class MaxAttributes(val value: Int) : Parcelable
