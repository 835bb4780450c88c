/*
 * Wraps the list of Calculator entries returned in a single response object.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FireStopCalculatorResponse(
    val calculators: List<Calculator>
)
