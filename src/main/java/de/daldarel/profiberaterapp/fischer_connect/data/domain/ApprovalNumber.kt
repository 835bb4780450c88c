package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

/**
 * The "allgemeine Bauartgenehmigung" (general type approval) number.
 */
@JvmInline
@Parcelize
value class ApprovalNumber(
  val value: String,
) : Parcelable
