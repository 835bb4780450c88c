/*
 * Models a facet as one of three shapes that share a type name. The companion Adapter supplies
 * Moshi @FromJson and @ToJson methods that map all three shapes to one flat JSON object. Moshi
 * passes in the String, List, Double and Boolean adapters as extra fromJson parameters. Reading
 * collects any of the five known keys in any order, then picks the shape by which keys were found.
 * Writing emits "type" plus only the keys of the facet's own shape.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * Facette mit Typname; Ausprägung als Werteliste, Zahlenbereich oder Wahrheitswert.
 *
 * @property type Der Typname der Facette.
 *
 */
sealed interface FacetModel {
  @JvmSuppressWildcards
  val type: String

  @JsonClass(generateAdapter = false)
  data class ParameterValue(
    override val type: String,
    @JvmSuppressWildcards
    val values: List<@JvmSuppressWildcards String>
  ) : FacetModel

  @JsonClass(generateAdapter = true)
  data class NumberValue(override val type: String, val min: Double, val max: Double): FacetModel

  @JsonClass(generateAdapter = false)
  data class BooleanValue(override val type: String, val isSet: Boolean) : FacetModel

  companion object Adapter {
    /**
     * Positions 0 to 4 in this list are the indices matched in fromJson's when.
     */
    private val options = JsonReader.Options.of("type", "values", "min", "max", "isSet")

    @FromJson
    fun fromJson(
      reader: JsonReader,
      stringAdapter: JsonAdapter<String>,
      listAdapter: JsonAdapter<List<String>>,
      doubleAdapter: JsonAdapter<Double>,
      booleanAdapter: JsonAdapter<Boolean>,
    ): FacetModel {
      reader.beginObject()
      var values: List<String>? = null
      // type starts as an empty string, so an object without "type" still yields a facet whose
      // type is "".
      var type: String = ""
      var min: Double? = null
      var max: Double? = null
      var isSet: Boolean? = null

      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> type = stringAdapter.fromJson(reader) ?: throw IllegalStateException("FacetModel.fromJson: type must not be null!")
          // A JSON null for "values" leaves values null, so the object falls through to the number
          // and boolean checks.
          1 -> values = listAdapter.fromJson(reader)
          2 -> min = doubleAdapter.fromJson(reader)
          3 -> max = doubleAdapter.fromJson(reader)
          4 -> isSet = booleanAdapter.fromJson(reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()

      // The order of the checks sets precedence. An object with both "values" and "min"/"max"
      // becomes a ParameterValue. For example, {"type":"t","min":1.0} lacks "max" and has no
      // "isSet", so it throws.
      return when {
        values != null -> ParameterValue(type, values)
        min != null && max != null -> NumberValue(type, min, max)
        isSet != null -> BooleanValue(type, isSet)
        else -> throw IllegalStateException("FacetModel.fromJson: No matching type found.")
      }
    }

    @ToJson
    fun toJson(writer: JsonWriter, facetModel: FacetModel) {
      writer.beginObject()
      writer.name("type")
      writer.value(facetModel.type)

      // Each branch writes only the keys that fromJson uses to recognise that shape, so a written
      // facet reads back as the same subtype.
      when (facetModel) {
        is ParameterValue -> {
          writer.name("values")
          writer.beginArray()
          facetModel.values.forEach(writer::value)
          writer.endArray()
        }
        is NumberValue -> {
          writer.name("min")
          writer.value(facetModel.min)
          writer.name("max")
          writer.value(facetModel.max)
        }
        is BooleanValue -> {
          writer.name("isSet")
          writer.value(facetModel.isSet)
        }
      }
      writer.endObject()
    }
  }
}
