/*
 * Parcelable inline wrapper for an anchor id string, with "-1" as undefined.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class AnchorId(
  val value: String,
) : Parcelable {
  companion object {
    val Undefined = AnchorId(value = "-1")
    /**
     * The separate JVM name keeps this getter from clashing with the getter of Undefined.
     */
    @get:JvmName("getUndefinedLowercase")
    val undefined: AnchorId get() = Undefined
  }
}
