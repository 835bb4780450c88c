/*
 * Wraps a list of steps under the single JSON key process.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdviserConfigurationModel(
    val process: List<StepModel>,
)
