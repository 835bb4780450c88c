/*
 * Converts JSON objects to CdGlobalSearchResultSiteItemModel and back with Moshi. The sub-adapters
 * for each value type are fetched from the Moshi instance once, when the adapter is built, and
 * each is shared by every field of that type. fromJson streams the object's name/value pairs into
 * nullable locals and only then builds the model, so every field except siteAddress must be
 * present and non-null. toJson writes all ten fields in the same order as the options table.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CdGlobalSearchResultSiteItemModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CdGlobalSearchResultSiteItemModel>() {
  /**
   * selectName returns the position of the key in this list, and the when branches in fromJson
   * depend on it, so inserting or reordering a name here without renumbering those branches would
   * send values to the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "siteAddress",
      "hasPicture", "firestopInitial", "firestopInstalled", "firestopChecked", "role",
      "lastActivityAt", "lastActivityBy")

  /**
   * One adapter serves id, name, role and lastActivityBy; the trailing name only labels Moshi's
   * error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableCmcdSiteAddressModelAdapter: JsonAdapter<CmcdSiteAddressModel?> =
      moshi.adapter(CmcdSiteAddressModel::class.java, emptySet(), "siteAddress")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "hasPicture")

  /**
   * Shared by the three firestop counters, so a fractional or out-of-range JSON number in any of
   * them fails here.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "firestopInitial")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "lastActivityAt")

  /**
   * The capacity 55 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 33 for
   * the model name and 1 for ')'.
   */
  public override fun toString(): String =
      buildString(55) {
          append("GeneratedJsonAdapter(").append("CdGlobalSearchResultSiteItemModel").append(')')
      }

  public override fun fromJson(reader: JsonReader): CdGlobalSearchResultSiteItemModel {
    // Locals start as null so that, after the loop, a null still marks a key that never appeared;
    // if a key repeats, the later value overwrites the earlier one.
    var id: String? = null
    var name: String? = null
    var siteAddress: CmcdSiteAddressModel? = null
    var hasPicture: Boolean? = null
    var firestopInitial: Int? = null
    var firestopInstalled: Int? = null
    var firestopChecked: Int? = null
    var role: String? = null
    var lastActivityAt: Long? = null
    var lastActivityBy: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // siteAddress is the only optional field, so an explicit JSON null and a missing key both
        // leave it null without raising an error.
        2 -> siteAddress = nullableCmcdSiteAddressModelAdapter.fromJson(reader)
        3 -> hasPicture = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("hasPicture", "hasPicture", reader)
        4 -> firestopInitial = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("firestopInitial", "firestopInitial", reader)
        5 -> firestopInstalled = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("firestopInstalled", "firestopInstalled", reader)
        6 -> firestopChecked = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("firestopChecked", "firestopChecked", reader)
        7 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role",
            reader)
        8 -> lastActivityAt = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastActivityAt", "lastActivityAt", reader)
        9 -> lastActivityBy = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastActivityBy", "lastActivityBy", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so unexpected structured values are
          // dropped without breaking the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required key that was never read fails here with a missing-property error, for example a
    // payload lacking "role".
    return CdGlobalSearchResultSiteItemModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        siteAddress = siteAddress,
        hasPicture = hasPicture ?: throw Util.missingProperty("hasPicture", "hasPicture", reader),
        firestopInitial = firestopInitial ?: throw Util.missingProperty("firestopInitial",
            "firestopInitial", reader),
        firestopInstalled = firestopInstalled ?: throw Util.missingProperty("firestopInstalled",
            "firestopInstalled", reader),
        firestopChecked = firestopChecked ?: throw Util.missingProperty("firestopChecked",
            "firestopChecked", reader),
        role = role ?: throw Util.missingProperty("role", "role", reader),
        lastActivityAt = lastActivityAt ?: throw Util.missingProperty("lastActivityAt",
            "lastActivityAt", reader),
        lastActivityBy = lastActivityBy ?: throw Util.missingProperty("lastActivityBy",
            "lastActivityBy", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CdGlobalSearchResultSiteItemModel?) {
    // Null is rejected outright; callers that need to write null must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written before its value, and siteAddress goes through the nullable adapter
    // because it is the only field that may hold null.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("siteAddress")
    nullableCmcdSiteAddressModelAdapter.toJson(writer, value_.siteAddress)
    writer.name("hasPicture")
    booleanAdapter.toJson(writer, value_.hasPicture)
    writer.name("firestopInitial")
    intAdapter.toJson(writer, value_.firestopInitial)
    writer.name("firestopInstalled")
    intAdapter.toJson(writer, value_.firestopInstalled)
    writer.name("firestopChecked")
    intAdapter.toJson(writer, value_.firestopChecked)
    writer.name("role")
    stringAdapter.toJson(writer, value_.role)
    writer.name("lastActivityAt")
    longAdapter.toJson(writer, value_.lastActivityAt)
    writer.name("lastActivityBy")
    stringAdapter.toJson(writer, value_.lastActivityBy)
    writer.endObject()
  }
}
