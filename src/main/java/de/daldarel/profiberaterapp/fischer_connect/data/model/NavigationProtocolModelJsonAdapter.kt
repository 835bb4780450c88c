/*
 * Converts NavigationProtocolModel to and from a JSON object with the keys articleNumbers and
 * kind, handing each value to an adapter taken from the Moshi instance passed in. Reading accepts
 * the keys in any order, skips unknown keys, and builds the model only after the object closes.
 * Writing always emits both keys, in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NavigationProtocolModelJsonAdapter(moshi: Moshi) : JsonAdapter<NavigationProtocolModel>() {

  /**
   * The order of these strings sets the indices that selectName returns in fromJson: 0 is
   * articleNumbers and 1 is kind, so reordering them means changing the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("articleNumbers", "kind")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "articleNumbers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "kind")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("NavigationProtocolModel").append(')') 
  }

  override fun fromJson(reader: JsonReader): NavigationProtocolModel {
    var articleNumbers: List<String>? = null
    var kind: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null or an absent key both leave articleNumbers null, and the model is built with
        // that null.
        0 -> articleNumbers = nullableListOfStringAdapter.fromJson(reader)
        // kind must be a non-null string: an explicit null throws here, at the key, while a
        // missing key throws only after the object ends.
        1 -> kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NavigationProtocolModel(
        articleNumbers = articleNumbers,
        kind = kind ?: throw Util.missingProperty("kind", "kind", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NavigationProtocolModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("articleNumbers")
    nullableListOfStringAdapter.toJson(writer, value_.articleNumbers)
    writer.name("kind")
    stringAdapter.toJson(writer, value_.kind)
    writer.endObject()
  }
}
