/*
 * Wraps a Boolean in a parcelable inline class, so it can't be mixed up with plain Booleans.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Selected (val value: Boolean) : Parcelable
