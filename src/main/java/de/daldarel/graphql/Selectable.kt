/*
 * Wraps a Boolean in its own parcelable type, distinct from other Boolean wrappers here.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Selectable (val value: Boolean) : Parcelable
