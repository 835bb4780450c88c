/*
 * Converts CmAreaListItemModel to and from a JSON object with ten keys. fromJson reads the object
 * once: it matches each key against a fixed options table, decodes the value with one of four
 * delegate adapters taken from Moshi at construction, and holds the results in nullable locals.
 * Only after the closing brace does it check that each required value arrived and build the model.
 * toJson writes the same ten keys in a fixed order through the same delegates.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [CmAreaListItemModel].
 */
public class CmAreaListItemModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmAreaListItemModel>() {
  /**
   * Each key's position here is the index selectName returns, so the branches 0 to 9 in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "planId",
      "protocols", "gateways", "discs", "createdAt", "createdBy", "lastModifiedAt",
      "lastModifiedBy")

  /**
   * Shared by id, name, createdBy and lastModifiedBy, and each of these rejects a null result.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The planId branch accepts a null result, so an explicit JSON null and an absent key both leave
   * planId null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "planId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "protocols")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "createdAt")

  /**
   * 41 is the exact length of the result: a 21-character prefix, the 19-character type name and
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CmAreaListItemModel").append(')') }

  public override fun fromJson(reader: JsonReader): CmAreaListItemModel {
    var id: String? = null
    var name: String? = null
    var planId: String? = null
    var protocols: Int? = null
    var gateways: Int? = null
    var discs: Int? = null
    var createdAt: Long? = null
    var createdBy: String? = null
    var lastModifiedAt: Long? = null
    var lastModifiedBy: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for a key not in options; a repeated key is decoded again and the
      // later value wins.
      when (reader.selectName(options)) {
        // A null from a required field's adapter throws here, so an explicit null is reported
        // differently from an absent key.
        0 -> id = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> planId = nullableStringAdapter.fromJson(reader)
        3 -> protocols = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("protocols", "protocols", reader)
        4 -> gateways = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("gateways", "gateways", reader)
        5 -> discs = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("discs", "discs", reader)
        6 -> createdAt = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
        7 -> createdBy = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("createdBy", "createdBy", reader)
        8 -> lastModifiedAt = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)
        9 -> lastModifiedBy = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // A required local that is still null here means its key never appeared; the first such
    // property in argument order is the one reported.
    reader.endObject()
    return CmAreaListItemModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        planId = planId,
        protocols = protocols ?: throw Util.missingProperty("protocols", "protocols", reader),
        gateways = gateways ?: throw Util.missingProperty("gateways", "gateways", reader),
        discs = discs ?: throw Util.missingProperty("discs", "discs", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        createdBy = createdBy ?: throw Util.missingProperty("createdBy", "createdBy", reader),
        lastModifiedAt = lastModifiedAt ?: throw Util.missingProperty("lastModifiedAt",
            "lastModifiedAt", reader),
        lastModifiedBy = lastModifiedBy ?: throw Util.missingProperty("lastModifiedBy",
            "lastModifiedBy", reader)
    )
  }

  /**
   * Null is rejected rather than written; wrap the adapter with nullSafe to allow it.
   */
  public override fun toJson(writer: JsonWriter, value_: CmAreaListItemModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("planId")
    // Whether a null planId is written as JSON null or dropped along with its name depends on the
    // writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.planId)
    writer.name("protocols")
    intAdapter.toJson(writer, value_.protocols)
    writer.name("gateways")
    intAdapter.toJson(writer, value_.gateways)
    writer.name("discs")
    intAdapter.toJson(writer, value_.discs)
    writer.name("createdAt")
    longAdapter.toJson(writer, value_.createdAt)
    writer.name("createdBy")
    stringAdapter.toJson(writer, value_.createdBy)
    writer.name("lastModifiedAt")
    longAdapter.toJson(writer, value_.lastModifiedAt)
    writer.name("lastModifiedBy")
    stringAdapter.toJson(writer, value_.lastModifiedBy)
    writer.endObject()
  }
}
