/*
 * Base type for steps that share an id, a name, display text and rules for showing or hiding by
 * another step's values.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

abstract class StepModel (

  // props
  val type: String,
  val id: String,
  var name: String? = null,
  val description: String? = null,
  val optional: Boolean? = null,
  val hint: String? = null,
  val dependsOn: String? = null,
  val showForValues: List<String>? = null,
  val hideForValues: List<String>? = null,

  ) {

  companion object {

    /**
     * Moshi uses the JSON type field to pick the subclass, and "Parameter" is the only value
     * mapped here.
     */
    val ADAPTER = PolymorphicJsonAdapterFactory.of(StepModel::class.java, "type")
      .withSubtype(ParameterModel::class.java, "Parameter")

  }


}
