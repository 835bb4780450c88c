/*
 * Wraps a String in its own Parcelable type, which is separate from the Name type that Product
 * uses.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
public value class ProductName(
  public val value: String,
) : Parcelable
