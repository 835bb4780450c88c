/*
 * Describes a step that takes a typed value. It adds a data type, optional BigDecimal bounds, a
 * unit and enum choices to the fields it passes unchanged to StepModel.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * generateAdapter = false asks Moshi codegen not to build an adapter for this class.
 */
@JsonClass(generateAdapter = false)
class ParameterModel(
    type: String,
    id: String,
    name: String? = null,
    description: String? = null,
    optional: Boolean? = null,
    hint: String? = null,
    dependsOn: String? = null,
    showForValues: List<String>? = null,
    hideForValues: List<String>? = null,
    val dataType: String,
    val minimum: BigDecimal? = null,
    val maximum: BigDecimal? = null,
    var unit: String? = null,
    var enumValues: List<ConfigValueModel>? = null
) : StepModel(
    type = type,
    id = id,
    name = name,
    description = description,
    optional = optional,
    hint = hint,
    dependsOn = dependsOn,
    showForValues = showForValues,
    hideForValues = hideForValues
)
