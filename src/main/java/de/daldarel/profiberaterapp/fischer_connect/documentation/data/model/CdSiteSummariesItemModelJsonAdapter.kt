/*
 * Converts between one JSON object and a CdSiteSummariesItemModel using Moshi. The per-type
 * adapters are fetched once from the supplied Moshi instance and reused on every call. fromJson
 * collects each recognised key into a nullable local, then builds the model only if every required
 * key was seen. toJson writes all ten fields in a fixed order. siteAddress is the only field that
 * may be null or absent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * See [GeneratedJsonAdapter annotation][com.squareup.moshi.JsonClass.generateAdapter] to learn how
 * this code is generated and how to turn it off.
 */
internal class CdSiteSummariesItemModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CdSiteSummariesItemModel>() {
  /**
   * selectName returns the position of a key in this list, and the when branches in fromJson rely
   * on that position, so reordering these names means reordering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("siteId", "name", "siteAddress",
      "hasPicture", "firestopInitial", "firestopInstalled", "firestopChecked", "role",
      "lastActivityAt", "lastActivityBy")

  /**
   * One String adapter serves siteId, name, role and lastActivityBy. The same pattern applies to
   * intAdapter, which serves all three firestop counts.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "siteId")

  /**
   * The target type is nullable, so a JSON null for siteAddress is stored as null instead of
   * raising an error.
   */
  private val nullableCmcdSiteAddressModelAdapter:
      JsonAdapter<CmcdSiteAddressModel?> = moshi.adapter(CmcdSiteAddressModel::class.java,
      emptySet(), "siteAddress")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "hasPicture")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "firestopInitial")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "lastActivityAt")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CdSiteSummariesItemModel").append(')') }

  override fun fromJson(reader: JsonReader): CdSiteSummariesItemModel {
    reader.beginObject()
    // Every local starts as null, so a null after the loop means the key never appeared. An
    // explicit JSON null is rejected inside the loop instead.
    var siteId: String? = null
    var name: String? = null
    var siteAddress: CmcdSiteAddressModel? = null
    var hasPicture: Boolean? = null
    var firestopInitial: Int? = null
    var firestopInstalled: Int? = null
    var firestopChecked: Int? = null
    var role: String? = null
    var lastActivityAt: Long? = null
    var lastActivityBy: String? = null
    while (reader.hasNext()) {
      // A key that appears twice is assigned twice, so the later value wins.
      when (reader.selectName(options)) {
        // A JSON null for a non-null field fails here at once, naming the field and the reader's
        // current path.
        0 -> siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "siteId",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // This branch has no null check, so a JSON null value and a missing key both leave
        // siteAddress as null.
        2 -> siteAddress = nullableCmcdSiteAddressModelAdapter.fromJson(reader)
        3 -> hasPicture = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasPicture",
            "hasPicture", reader)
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
          // Skipping the value as well as the name consumes an unknown key's entire value,
          // including nested objects or arrays, so the next hasNext sees the following key.
          reader.skipValue()
        }
      }
    }
    // Consuming the closing brace before building the model leaves the reader positioned after
    // this object, where a surrounding list adapter expects it.
    reader.endObject()
    // Any required key that was absent throws missingProperty here. For example, an object holding
    // only siteId and name fails at hasPicture.
    return CdSiteSummariesItemModel(
        siteId = siteId ?: throw Util.missingProperty("siteId", "siteId", reader),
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

  /**
   * A null model is rejected. Callers that need to write null must wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: CdSiteSummariesItemModel?) {
      if (value_ == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Keys are written in this fixed order, whatever order they arrived in when read.
    writer.beginObject()
    writer.name("siteId")
    stringAdapter.toJson(writer, value_.siteId)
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
