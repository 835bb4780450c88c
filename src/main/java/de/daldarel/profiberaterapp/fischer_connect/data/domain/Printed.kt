/*
 * Wraps a Boolean as its own Parcelable type, kept apart from the separate Printable flag.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
public value class Printed(
  public val value: Boolean,
) : Parcelable
