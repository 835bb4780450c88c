/*
 * Converts between a JSON object and ItemModel.DefaultModel using Moshi. fromJson reads the known
 * keys into locals and records in a bit mask which ones appeared. If all five did, it calls the
 * constructor directly. Otherwise it calls a constructor that also takes the mask and a marker
 * argument; that constructor is looked up by reflection once and cached in constructorRef. Only id
 * rejects an explicit null, and the other four accept one. toJson writes all five keys in a fixed
 * order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ItemModel_DefaultModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ItemModel.DefaultModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dependsOn", "hideForValues", "id",
      "showForValues", "visible")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "dependsOn")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "hideForValues")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "visible")

  /**
   * Volatile, so a constructor cached by one thread is seen by the others; two threads may both
   * look it up on first use, and either result serves.
   */
  @Volatile
  private var constructorRef: Constructor<ItemModel.DefaultModel>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ItemModel.DefaultModel").append(')') }

  override fun fromJson(reader: JsonReader): ItemModel.DefaultModel {
    // Each bit cleared marks a property present in the JSON; set bits fall back to constructor defaults.
    var mask0 = -1
    var dependsOn: String? = null
    var hideForValues: List<String>? = null
    var id: String? = null
    var showForValues: List<String>? = null
    var visible: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          dependsOn = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, so an explicit null replaces the
          // constructor default rather than falling back to it.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          hideForValues = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          showForValues = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          visible = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -32 is -1 with its low five bits cleared, meaning every key appeared. Example: JSON with
    // only id gives mask0 = -1 and 4.inv() = -5, so the reflective path below runs with bits 1, 2,
    // 8 and 0x10 still set.
    if (mask0 == -32) {
      return ItemModel.DefaultModel(
          dependsOn = dependsOn,
          hideForValues = hideForValues,
          id = id as String,
          showForValues = showForValues,
          visible = visible
      )
    }
    // The parameter types list the five properties in order, then the Int mask, then the marker
    // type, matching the arguments passed to newInstance below.
    val localConstructor: Constructor<ItemModel.DefaultModel> = this.constructorRef
        ?: ItemModel.DefaultModel::class.java.getDeclaredConstructor(String::class.java, List::class.java,
            String::class.java, List::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // If id never appeared it is passed here as null with bit 4 set; it is not rejected with
    // missingProperty in this method.
    return localConstructor.newInstance(dependsOn, hideForValues, id, showForValues, visible, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: ItemModel.DefaultModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dependsOn")
    // Null properties go to the writer as JSON null; under Moshi's default writer settings that
    // name and value are dropped unless serializeNulls is enabled.
    nullableStringAdapter.toJson(writer, value_.dependsOn)
    writer.name("hideForValues")
    nullableListOfStringAdapter.toJson(writer, value_.hideForValues)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("showForValues")
    nullableListOfStringAdapter.toJson(writer, value_.showForValues)
    writer.name("visible")
    nullableBooleanAdapter.toJson(writer, value_.visible)
    writer.endObject()
  }
}
