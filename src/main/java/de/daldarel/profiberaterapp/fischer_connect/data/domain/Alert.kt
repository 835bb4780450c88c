/*
 * Boolean alert flag wrapped as an inline value that can be parcelled.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Alert(
  val value: Boolean,
) : Parcelable
