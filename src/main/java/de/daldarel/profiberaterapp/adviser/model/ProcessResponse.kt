/*
 * Holds the list of groups or steps that ProcessResponseJsonAdapter reads and writes under the
 * JSON key process.
 */
package de.daldarel.profiberaterapp.adviser.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProcessResponse(val process: List<GroupOrStep>)
