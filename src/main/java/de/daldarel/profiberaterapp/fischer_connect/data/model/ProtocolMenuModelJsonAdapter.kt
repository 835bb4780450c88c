/*
 * Reads and writes a ProtocolMenuModel as a JSON object with a single "menu" key whose value goes
 * through Moshi's NavigationMenuModel adapter. fromJson loops over all names, keeps the menu,
 * skips unknown keys and requires "menu" to have been seen once the object closes. toJson always
 * writes the key and rejects a null model.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ProtocolMenuModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProtocolMenuModel>() {
  /**
   * Index 0 here matches the 0 branch in fromJson; unlisted names give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("menu")

  private val navigationMenuModelAdapter: JsonAdapter<NavigationMenuModel> =
      moshi.adapter(NavigationMenuModel::class.java, emptySet(), "menu")

  public override fun fromJson(reader: JsonReader): ProtocolMenuModel {
    var menu: NavigationMenuModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "menu": null fails at once with unexpectedNull; a later duplicate "menu"
        // replaces the earlier value.
        0 -> menu = navigationMenuModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("menu",
            "menu", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence of the key is detected only here, after endObject, giving missingProperty.
    return ProtocolMenuModel(
        menu = menu ?: throw Util.missingProperty("menu", "menu", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ProtocolMenuModel?) {
    // Wrapping this adapter in nullSafe() lets null values be written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("menu")
    navigationMenuModelAdapter.toJson(writer, value_.menu)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ProtocolMenuModel").append(')') }
}
