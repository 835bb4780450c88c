/*
 * Reads and writes CmSensorDiscStatusThresholdsModel as a JSON object with a single required
 * "thresholds" key. Each element of the list is handled by the adapter Moshi finds for the
 * parameterized list type.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ClassJsonAdapter for KotlinCodegen
 */
public class CmSensorDiscStatusThresholdsModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CmSensorDiscStatusThresholdsModel>() {
  /**
   * Index 0 in fromJson corresponds to "thresholds"; any other name makes selectName return -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("thresholds")

  private
      /**
       * The list type is built with Types.newParameterizedType so the element type
       * CmSensorDiscThresholdModel survives erasure for adapter lookup.
       */
      val listOfCmSensorDiscThresholdModelAdapter: JsonAdapter<List<CmSensorDiscThresholdModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CmSensorDiscThresholdModel::class.java), emptySet(), "thresholds")

  /**
   * 55 equals the length of "GeneratedJsonAdapter(CmSensorDiscStatusThresholdsModel)", which is 21
   * + 33 + 1 characters.
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("CmSensorDiscStatusThresholdsModel")
      append(')') }

  public override fun fromJson(reader: JsonReader): CmSensorDiscStatusThresholdsModel {
    var thresholds: List<CmSensorDiscThresholdModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null list is rejected immediately, while an empty array is accepted and yields an
        // empty list; a repeated key keeps the last list read.
        0 -> thresholds = listOfCmSensorDiscThresholdModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("thresholds", "thresholds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped together with their full value, so extra fields sent
          // alongside "thresholds" do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, missingProperty reports it as a JsonDataException after the whole
    // object has been read.
    return CmSensorDiscStatusThresholdsModel(
        thresholds = thresholds ?: throw Util.missingProperty("thresholds", "thresholds", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CmSensorDiscStatusThresholdsModel?):
      Unit {
    // Null models are refused; wrap the adapter with nullSafe() to emit JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("thresholds")
    listOfCmSensorDiscThresholdModelAdapter.toJson(writer, value_.thresholds)
    writer.endObject()
  }
}
