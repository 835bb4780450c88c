/*
 * Wraps an assembly protocol label number in its own parcelable type, so it cannot be mixed up
 * with a plain Int.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class AssemblyProtocolLabel(
    val value: Int,
) : Parcelable
