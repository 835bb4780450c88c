/*
 * Converts FirestopLabelModel objects to and from JSON objects through Moshi, handing each
 * property to a per-type adapter fetched from the Moshi instance once, at construction. Reading
 * walks the object a single time, matches each key by index against a fixed name table and parks
 * values in nullable locals. The model is built only after the whole object is consumed, so a
 * missing required key is reported after endObject. Writing emits all eight keys in a fixed order,
 * and only poi may be absent or null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FirestopLabelModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FirestopLabelModel>() {
  /**
   * The position of each name here is the case number selectName returns in fromJson, so
   * reordering or inserting a name means renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("brotherTemplateUrl",
      "lastModifiedAt", "lastModifiedBy", "number", "poi", "printed", "sections", "title")

  /**
   * One String adapter serves brotherTemplateUrl, lastModifiedBy and title in both directions.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "brotherTemplateUrl")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "lastModifiedAt")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "number")

  private val nullablePoiModelAdapter: JsonAdapter<PoiModel?> = moshi.adapter(PoiModel::class.java,
      emptySet(), "poi")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "printed")

  private val listOfSectionModelAdapter: JsonAdapter<List<SectionModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SectionModel::class.java),
      emptySet(), "sections")

  /**
   * A repeated key overwrites the earlier value, so the last occurrence wins. An explicit JSON
   * null on any key but poi throws at once via unexpectedNull, while an absent key throws only
   * when the model is built.
   */
  override fun fromJson(reader: JsonReader): FirestopLabelModel {
    var brotherTemplateUrl: String? = null
    var lastModifiedAt: Long? = null
    var lastModifiedBy: String? = null
    var number: Int? = null
    var poi: PoiModel? = null
    var printed: Boolean? = null
    var sections: List<SectionModel>? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> brotherTemplateUrl = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("brotherTemplateUrl", "brotherTemplateUrl", reader)
        1 -> lastModifiedAt = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)
        2 -> lastModifiedBy = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)
        3 -> number = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("number", "number", reader)
        // There is no null check here, so poi ends up null whether its key is missing or holds
        // JSON null.
        4 -> poi = nullablePoiModelAdapter.fromJson(reader)
        5 -> printed = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("printed", "printed", reader)
        6 -> sections = listOfSectionModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sections", "sections", reader)
        7 -> title = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("title", "title", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped, otherwise the next selectName would meet
          // a value where a name is expected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FirestopLabelModel(
        brotherTemplateUrl = brotherTemplateUrl ?: throw
            Util.missingProperty("brotherTemplateUrl", "brotherTemplateUrl", reader),
        lastModifiedAt = lastModifiedAt ?: throw
            Util.missingProperty("lastModifiedAt", "lastModifiedAt", reader),
        lastModifiedBy = lastModifiedBy ?: throw
            Util.missingProperty("lastModifiedBy", "lastModifiedBy", reader),
        number = number ?: throw
            Util.missingProperty("number", "number", reader),
        poi = poi,
        printed = printed ?: throw Util.missingProperty("printed", "printed", reader),
        sections = sections ?: throw
            Util.missingProperty("sections", "sections", reader),
        title = title ?: throw
            Util.missingProperty("title", "title", reader)
    )
  }

  /**
   * Throws instead of writing null, so callers that need null support wrap this adapter with
   * nullSafe(). The key order here is fixed and does not depend on the options table.
   */
  override fun toJson(writer: JsonWriter, value_: FirestopLabelModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("brotherTemplateUrl")
    stringAdapter.toJson(writer, value_.brotherTemplateUrl)
    writer.name("lastModifiedAt")
    longAdapter.toJson(writer, value_.lastModifiedAt)
    writer.name("lastModifiedBy")
    stringAdapter.toJson(writer, value_.lastModifiedBy)
    writer.name("number")
    intAdapter.toJson(writer, value_.number)
    writer.name("poi")
    nullablePoiModelAdapter.toJson(writer, value_.poi)
    writer.name("printed")
    booleanAdapter.toJson(writer, value_.printed)
    writer.name("sections")
    listOfSectionModelAdapter.toJson(writer, value_.sections)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }

  /**
   * The capacity of 40 matches the output exactly: 21 characters for the prefix, plus 18 for the
   * class name, plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("FirestopLabelModel").append(')') }
}
