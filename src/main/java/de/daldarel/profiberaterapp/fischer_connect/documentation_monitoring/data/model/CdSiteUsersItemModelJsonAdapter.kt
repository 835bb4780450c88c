/*
 * Converts CdSiteUsersItemModel to and from JSON objects with Moshi. fromJson reads each key into
 * a nullable local variable and builds the model only after the object is closed. A missing
 * required key therefore fails at the end, while a JSON null for a required key fails as soon as
 * it is read. toJson writes the six fields in the same order as options, delegating each value to
 * the matching type adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CdSiteUsersItemModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CdSiteUsersItemModel>() {
  /**
   * The order of keys here fixes the indices that selectName returns: id is 0, email 1, name 2,
   * role 3, modifiedBy 4 and modifiedAt 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "name", "role",
      "modifiedBy", "modifiedAt")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, kotlin.collections.emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      kotlin.collections.emptySet(), "email")

  /**
   * Uses the same String type as stringAdapter but is nullable, so a JSON null for name is kept
   * instead of rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, kotlin.collections.emptySet(), "name")

  override fun toString(): String = "GeneratedJsonAdapter(CdSiteUsersItemModel)"

  override fun fromJson(reader: JsonReader): CdSiteUsersItemModel {
    var id: Long? = null
    var email: String? = null
    var name: String? = null
    var role: String? = null
    var modifiedBy: String? = null
    var modifiedAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key throws unexpectedNull at once. Only name, index 2,
        // accepts null.
        0 -> id = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("id", "id", reader)
        1 -> email = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("email", "email", reader)
        2 -> name = nullableStringAdapter.fromJson(reader)
        3 -> role = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("role", "role", reader)
        4 -> modifiedBy = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("modifiedBy", "modifiedBy", reader)
        5 -> modifiedAt = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("modifiedAt", "modifiedAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object throws missingProperty here, and a name that never appeared
    // stays null. If a key repeats, each read overwrites the local variable, so the last value
    // wins.
    return CdSiteUsersItemModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        name = name,
        role = role ?: throw Util.missingProperty("role", "role", reader),
        modifiedBy = modifiedBy ?: throw Util.missingProperty("modifiedBy", "modifiedBy", reader),
        modifiedAt = modifiedAt ?: throw Util.missingProperty("modifiedAt", "modifiedAt", reader)
    )
  }

  /**
   * A null model is rejected before anything is written, so the writer is left untouched.
   */
  override fun toJson(writer: JsonWriter, value: CdSiteUsersItemModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("role")
    stringAdapter.toJson(writer, value.role)
    writer.name("modifiedBy")
    stringAdapter.toJson(writer, value.modifiedBy)
    writer.name("modifiedAt")
    longAdapter.toJson(writer, value.modifiedAt)
    writer.endObject()
  }
}
