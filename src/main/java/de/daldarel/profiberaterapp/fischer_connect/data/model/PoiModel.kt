/*
 * Holds a point as two required double coordinates, x and y.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PoiModel(val x: Double, val y: Double)
