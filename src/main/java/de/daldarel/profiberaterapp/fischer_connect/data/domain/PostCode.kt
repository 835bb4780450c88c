/*
 * Wraps a String in its own Parcelable type so it can be passed between Android components.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
public value class PostCode(
  public val value: String,
) : Parcelable
