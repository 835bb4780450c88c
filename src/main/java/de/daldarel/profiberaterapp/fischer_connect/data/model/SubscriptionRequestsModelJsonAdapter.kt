/*
 * Serializes SubscriptionRequestsModel to and from a JSON object with the keys siteIds and token.
 * fromJson fills nullable locals by the position selectName returns and skips unknown keys. After
 * endObject it throws if either key was missing. toJson writes both keys in the same order, using
 * the delegates created once in the constructor.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class SubscriptionRequestsModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubscriptionRequestsModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("siteIds", "token")

  /**
   * Uses the boxed Long element type because a generic List needs object types; [3, 7] becomes a
   * list of 3 and 7, and [] becomes an empty list.
   */
  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter<List<Long>>(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "siteIds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "token")

  override fun fromJson(reader: JsonReader): SubscriptionRequestsModel {
    var siteIds: List<Long>? = null
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for siteIds or token throws inside the loop, whereas an absent key is only
          // caught after endObject.
          siteIds = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteIds",
              "siteIds", reader)
        }
        1 -> {
          token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubscriptionRequestsModel(
        siteIds = siteIds ?: throw Util.missingProperty("siteIds", "siteIds", reader),
        token = token ?: throw Util.missingProperty("token", "token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SubscriptionRequestsModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("siteIds")
    listOfLongAdapter.toJson(writer, value.siteIds)
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SubscriptionRequestsModel)"
}
