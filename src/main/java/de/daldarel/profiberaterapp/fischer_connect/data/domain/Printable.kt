/*
 * Wraps a Boolean as its own Parcelable type, kept apart from the separate Printed flag.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
public value class Printable(
  public val value: Boolean,
) : Parcelable
