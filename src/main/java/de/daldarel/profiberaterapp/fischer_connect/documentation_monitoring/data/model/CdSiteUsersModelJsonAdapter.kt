/*
 * Converts CdSiteUsersModel to and from JSON. Each list element is handed to the adapter Moshi
 * provides for CdSiteUsersItemModel. fromJson keeps only the users key and skips all others, and
 * it throws if users is null or absent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CdSiteUsersModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CdSiteUsersModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("users")

  /**
   * Built from a parameterized List<CdSiteUsersItemModel> type, so Moshi supplies a list adapter
   * that reads and writes each element with the item model's adapter.
   */
  private val listOfCdSiteUsersItemModelAdapter: JsonAdapter<List<CdSiteUsersItemModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CdSiteUsersItemModel::class.java),
      kotlin.collections.emptySet(), "users")

  override fun toString(): String = "GeneratedJsonAdapter(CdSiteUsersModel)"

  override fun fromJson(reader: JsonReader): CdSiteUsersModel {
    var users: List<CdSiteUsersItemModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> users = listOfCdSiteUsersItemModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("users", "users", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty array yields an empty list and passes; only a missing or null users key throws.
    return CdSiteUsersModel(
        users = users ?: throw Util.missingProperty("users", "users", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CdSiteUsersModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("users")
    listOfCdSiteUsersItemModelAdapter.toJson(writer, value.users)
    writer.endObject()
  }
}
