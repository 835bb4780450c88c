/*
 * Converts CdFirestopThirdPartyProductModel to and from a JSON object with the keys id, layout,
 * createdBy and createdAt, using Moshi. fromJson reads keys in any order into nullable locals. It
 * rejects an explicit JSON null as soon as it is read, and rejects a key that never appeared only
 * after the object closes. toJson writes the four keys in a fixed order, with nested values
 * handled by adapters taken from the Moshi instance passed in.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel

class CdFirestopThirdPartyProductModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CdFirestopThirdPartyProductModel>() {
  /**
   * Position in this list is the index selectName returns, so branches 0 to 3 in fromJson must
   * keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "layout", "createdBy",
      "createdAt")

  /**
   * Shared by id and createdBy, since both are plain strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val cmcdSectionLayoutModelAdapter: JsonAdapter<CmcdSectionLayoutModel> =
      moshi.adapter(CmcdSectionLayoutModel::class.java, emptySet(), "layout")

  /**
   * Boxed Long, so a JSON null comes back as null and fromJson rejects it instead of reading zero.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "createdAt")

  /**
   * Capacity 54 is the exact label length: 21 for the prefix, 32 for the model name and 1 for the
   * parenthesis.
   */
  override fun toString(): String =
      buildString(54) {
        append("GeneratedJsonAdapter(").append("CdFirestopThirdPartyProductModel").append(')')
      }

  override fun fromJson(reader: JsonReader): CdFirestopThirdPartyProductModel {
    var id: String? = null
    var layout: CmcdSectionLayoutModel? = null
    var createdBy: String? = null
    var createdAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> layout = cmcdSectionLayoutModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "layout", "layout", reader)
        2 -> createdBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdBy",
            "createdBy", reader)
        3 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any property still null here never appeared in the object, so this throws instead of
    // building a partial model.
    return CdFirestopThirdPartyProductModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        layout = layout ?: throw Util.missingProperty("layout", "layout", reader),
        createdBy = createdBy ?: throw Util.missingProperty("createdBy", "createdBy", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CdFirestopThirdPartyProductModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("layout")
    cmcdSectionLayoutModelAdapter.toJson(writer, value_.layout)
    writer.name("createdBy")
    stringAdapter.toJson(writer, value_.createdBy)
    writer.name("createdAt")
    longAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
