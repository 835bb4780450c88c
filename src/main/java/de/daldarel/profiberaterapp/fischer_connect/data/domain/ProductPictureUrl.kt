/*
 * Wraps a String in its own Parcelable type, which Product holds as a nullable field.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
public value class ProductPictureUrl(
  public val value: String,
) : Parcelable
