/*
 * Represents a table row as an ordered list of FlexibleTableColumn cells, parcelable through
 * Parcelize.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@Parcelize
@JvmInline
value class FlexibleTableRow(val value: List<FlexibleTableColumn>): Parcelable
