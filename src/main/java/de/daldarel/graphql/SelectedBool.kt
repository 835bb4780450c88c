/*
 * Wraps a Boolean exactly as Selected does, yet stays a separate, non-interchangeable type.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class SelectedBool (val value: Boolean) : Parcelable
