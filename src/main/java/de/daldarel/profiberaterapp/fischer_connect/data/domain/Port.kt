/*
 * Wraps an Int in its own Parcelable type so it cannot be mixed up with other integers.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
public value class Port(
  public val value: Int,
) : Parcelable
