package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One chart series: its id, name, y range, unit and whether it is shown.
 */
@Parcelize
data class Metric(
    val id: String,
    val name: String,
    val minY: Float,
    val maxY: Float,
    val unit: String,
    val isVisible: Boolean
) : Parcelable
