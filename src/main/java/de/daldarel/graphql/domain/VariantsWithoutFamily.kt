/*
 * Wraps a flag for variants without a family so it can be parcelled.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class VariantsWithoutFamily(val value: Boolean) : Parcelable
