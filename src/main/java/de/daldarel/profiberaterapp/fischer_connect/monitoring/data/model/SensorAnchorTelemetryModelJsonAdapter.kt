/*
 * Converts a JSON object to and from SensorAnchorTelemetryModel through Moshi. The measurement
 * list, the units object and the etag string are each handled by an adapter taken from the Moshi
 * instance at construction. fromJson collects the three fields by option index and skips unknown
 * keys. A field that is present but null fails immediately, and a field that is missing fails
 * after the object closes. toJson writes values, units and etag in that order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.data.model.UnitsModel

class SensorAnchorTelemetryModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SensorAnchorTelemetryModel>() {
  /**
   * selectName returns index 0, 1 or 2 for values, units and etag, matching the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("values", "units", "etag")

  /**
   * Types.newParameterizedType builds the full List<SensorAnchorMeasurementModel> type, so Moshi
   * can resolve the adapter for the element type.
   */
  private val listOfSensorAnchorMeasurementModelAdapter:
      JsonAdapter<List<SensorAnchorMeasurementModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SensorAnchorMeasurementModel::class.java),
      emptySet(), "values")

  private val unitsModelAdapter: JsonAdapter<UnitsModel> = moshi.adapter(UnitsModel::class.java,
      emptySet(), "units")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "etag")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("SensorAnchorTelemetryModel").append(')') }

  /**
   * An empty values array is accepted as an empty list; only a null or missing array fails.
   */
  override fun fromJson(reader: JsonReader): SensorAnchorTelemetryModel {
    var values: List<SensorAnchorMeasurementModel>? = null
    var units: UnitsModel? = null
    var etag: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 ->
            values = listOfSensorAnchorMeasurementModelAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("values", "values", reader)
        1 -> units = unitsModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("units",
            "units", reader)
        2 -> etag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("etag", "etag",
            reader)
      }
    }
    reader.endObject()
    // For example, an object with values and units but no etag reaches this point with etag still
    // null and throws missingProperty for etag.
    return SensorAnchorTelemetryModel(
        values = values ?: throw Util.missingProperty("values", "values", reader),
        units = units ?: throw Util.missingProperty("units", "units", reader),
        etag = etag ?: throw Util.missingProperty("etag", "etag", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SensorAnchorTelemetryModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The nested list and units object are written by their own adapters inside this object.
    writer.beginObject()
    writer.name("values")
    listOfSensorAnchorMeasurementModelAdapter.toJson(writer, value_.values)
    writer.name("units")
    unitsModelAdapter.toJson(writer, value_.units)
    writer.name("etag")
    stringAdapter.toJson(writer, value_.etag)
    writer.endObject()
  }
}
