/*
 * Extension functions that prepare a list of configuration steps for display and read back the
 * values chosen for them. An initial map from each step to its value is built first. That map then
 * drives which steps stay visible, based on the values of the steps they depend on. Facets
 * separately narrow number bounds and mark which enum options can be picked. Typed lookups and a
 * flat id-to-value map are read from the resulting values.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import java.math.BigDecimal

// Creates the initial update value for every step
fun List<Step>.toSelectedValues(
  preSelectInDebugMode: Boolean = false
): Map<Step, UpdateValue> =
    associate {
      // The result is keyed by the step itself, so equal steps collapse into one entry, with the
      // last one winning.
      it to when (it) {
        is Step.ConfigParameter -> {
          when (it.dataType) {
            Step.ConfigParameter.DataType.STRING -> UpdateValue.ParameterValue.StringParameterValue(
                id = it.id,
                name = it.name ?: "",
                value = null
            )

            // A number step starts empty unless debug preselection is on.
            Step.ConfigParameter.DataType.NUMBER -> UpdateValue.ParameterValue.NumberParameterValue(
                id = it.id,
                name = it.name ?: "",
                value = if (preSelectInDebugMode) {
                  90
                } else {
                  null
                },
                unit = it.unit
            )

            Step.ConfigParameter.DataType.RANGE -> TODO()

            // A boolean step always starts as true, whatever the debug flag.
            Step.ConfigParameter.DataType.BOOLEAN -> UpdateValue.ParameterValue.BooleanParameterValue(
                id = it.id,
                name = it.name ?: "",
                value = true
            )

            Step.ConfigParameter.DataType.ENUM -> UpdateValue.ParameterValue.EnumParameterValue(
                id = it.id,
                name = it.name ?: "",
                value = null,
            )
          }
        }
      }
    }

// Remove steps from list that should not be displayed
fun List<Step>.applyDependsOn(
  selectedValues: Map<Step, UpdateValue>
): List<Step> =
    filter { step ->
      step
          .dependsOn
          ?.let { dependsOnId ->
            val selectedValueToDependsOnId =
              selectedValues.values.firstOrNull { it.id == dependsOnId }

            // With showForValues set, the step is shown only if a value with the dependsOn id
            // exists and is among them. Otherwise it is hidden unless that value is listed in
            // hideForValues. Example: dependsOn "a" and showForValues ["x"] hides the step when no
            // value has id "a".
            step
                .showForValues
                ?.let {
                  selectedValueToDependsOnId != null
                      && selectedValueToDependsOnId.value() in it
                }
                ?: (selectedValueToDependsOnId == null ||
                    selectedValueToDependsOnId.value() !in step.hideForValues!!)
          }
          ?: true
    }

// Facets refine the selection: number steps get their min/max range from the facet and enum
// values are marked as selectable or not.
//
// String, range and boolean steps are passed as they come.
fun List<Step>.applyFacets(
  facets: Map<String, Facet>,
  /**
   * When true, enum steps without any selectable value are removed.
   */
  filterOnlySelectable: Boolean = false
): List<Step> {
  // With no facets at all the list comes back untouched, so enum values keep their selectable
  // flags and no enum step is removed.
  if (facets.isEmpty()) return this

  return map {
    when (it) {
      is Step.ConfigParameter -> {
        when (it.dataType) {
          Step.ConfigParameter.DataType.STRING,
          Step.ConfigParameter.DataType.RANGE,
          Step.ConfigParameter.DataType.BOOLEAN -> it
          Step.ConfigParameter.DataType.NUMBER -> {
            // A missing NumberFacet sets both bounds to null, clearing any earlier ones. The
            // BigDecimal is built from the value's text form.
            it.copy(
                minimum = (facets[it.id] as? Facet.NumberFacet)?.min?.let { BigDecimal(it.toString()) },
                maximum = (facets[it.id] as? Facet.NumberFacet)?.max?.let { BigDecimal(it.toString()) }
            )
          }
          Step.ConfigParameter.DataType.ENUM -> {
            facets[it.id]
                .let { facet ->
                  val oldEnumValues = it.enumValues

                  when (facet) {
                    is Facet.ParameterFacet ->
                      oldEnumValues.map { configValue ->
                        configValue.copy(
                            selectable = facet.values.contains(configValue.id)
                        )
                      }

                    // When facets exist but none matches this step's id, every enum option becomes
                    // unselectable.
                    null -> {
                      oldEnumValues.map { configValue ->
                        configValue.copy(
                            selectable = false
                        )
                      }
                    }

                    else -> oldEnumValues
                  }
                }
                .let { newEnumValues ->
                  it.copy(
                      enumValues = newEnumValues
                  )
                }
          }
        }
      }
    }
  }.filterNot {
    // Removal happens only after the map, so it sees the selectable flags just computed.
    filterOnlySelectable
        && it.dataType == Step.ConfigParameter.DataType.ENUM
        && it.enumValues.none { configValue ->
      configValue.selectable
    }
  }
}

// Identify the value to a given id and type
inline fun <reified T : UpdateValue> Map<Step, UpdateValue>.filterInstanceAndId(
  id: String
): T =
    values
        .filterIsInstance<T>()
        .first { it.id == id }

/**
 * Flattens key/value pairs into id to raw value, and a repeated id keeps its last value.
 */
fun List<KeyValue>.toMap(): Map<String, Any> =
    associate {
      it.id to when (val parameterValue = it.value) {
        is ParameterValue.BooleanValue -> parameterValue.value
        is ParameterValue.EnumValue -> parameterValue.value
        is ParameterValue.NumberValue -> parameterValue.value
        is ParameterValue.StringValue -> parameterValue.value
        // A single pair without a value makes the whole conversion fail.
        null -> throw IllegalStateException()
      }
    }
