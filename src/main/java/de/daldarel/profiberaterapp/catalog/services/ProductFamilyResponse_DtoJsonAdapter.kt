/*
 * Converts between JSON objects with capitalized keys and ProductFamilyResponse.Dto using Moshi.
 * It builds one delegate adapter per field type once, in the constructor, from the given Moshi
 * instance. Reading matches each name against a fixed option table and fills nine local variables,
 * then builds the Dto after the object ends. Writing emits the same nine keys in the table's
 * order. CategoryId is the only required field; every other field may be absent or null.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.catalog.model.AssemblyMedia
import de.daldarel.profiberaterapp.catalog.model.FacetHead
import de.daldarel.profiberaterapp.catalog.model.MediaInfo
import de.daldarel.profiberaterapp.catalog.services.ProductFamilyResponse.AttributeClass
import de.daldarel.profiberaterapp.catalog.services.ProductFamilyResponse.Dto
import de.daldarel.profiberaterapp.util.moshi.Documents
import de.daldarel.profiberaterapp.util.moshi.adapters.TextListEntry

class ProductFamilyResponse_DtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Dto>() {
  /**
   * Positions here are the indices that selectName returns and that the when in fromJson
   * dispatches on, for example "Facets" is 4, so reordering or inserting a name means renumbering
   * those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("CategoryId", "TextList",
      "ChildCategories", "CategoryPath", "Facets", "AssemblyMedia", "Documents", "Media",
      "AttributeClasses")

  /**
   * The last argument of each moshi.adapter call names the property for Moshi's error messages
   * when no adapter fits the type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "categoryId")

  private val nullableListOfTextListEntryAdapter: JsonAdapter<List<TextListEntry>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TextListEntry::class.java),
      emptySet(), "textList")

  /**
   * Shared by ChildCategories and CategoryPath, since both are nullable lists of strings.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "childCategories")

  private val nullableListOfFacetHeadAdapter: JsonAdapter<List<FacetHead>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FacetHead::class.java),
      emptySet(), "facets")

  private val nullableListOfAssemblyMediaAdapter: JsonAdapter<List<AssemblyMedia>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AssemblyMedia::class.java),
      emptySet(), "assemblyMedia")

  private val nullableDocumentsAdapter: JsonAdapter<Documents?> =
      moshi.adapter(Documents::class.java, emptySet(), "documents")

  private val nullableListOfMediaInfoAdapter: JsonAdapter<List<MediaInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaInfo::class.java), emptySet(),
      "media")

  private val nullableListOfAttributeClassAdapter: JsonAdapter<List<AttributeClass>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AttributeClass::class.java),
      emptySet(), "attributeClasses")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ProductFamilyResponse.Dto").append(')') }

  /**
   * Every field starts as null, so a key missing from the input stays null.
   */
  override fun fromJson(reader: JsonReader): Dto {
    var categoryId: String? = null
    var textList: List<TextListEntry>? = null
    var childCategories: List<String>? = null
    var categoryPath: List<String>? = null
    var facets: List<FacetHead>? = null
    var assemblyMedia: List<AssemblyMedia>? = null
    var documents: Documents? = null
    var media: List<MediaInfo>? = null
    var attributeClasses: List<AttributeClass>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value leaves the reader at the next key, so input with extra
          // fields still parses.
          reader.skipValue()
        }
        // An explicit JSON null for CategoryId fails here with unexpectedNull, while a missing key
        // fails later with missingProperty.
        0 -> categoryId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("categoryId", "CategoryId", reader)
        1 -> textList = nullableListOfTextListEntryAdapter.fromJson(reader)
        2 -> childCategories = nullableListOfStringAdapter.fromJson(reader)
        3 -> categoryPath = nullableListOfStringAdapter.fromJson(reader)
        4 -> facets = nullableListOfFacetHeadAdapter.fromJson(reader)
        5 -> assemblyMedia = nullableListOfAssemblyMediaAdapter.fromJson(reader)
        6 -> documents = nullableDocumentsAdapter.fromJson(reader)
        7 -> media = nullableListOfMediaInfoAdapter.fromJson(reader)
        8 -> attributeClasses = nullableListOfAttributeClassAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The Dto is built only after the whole object is consumed, so the CategoryId check sees every
    // key that was present.
    return Dto(
        categoryId = categoryId ?: throw Util.missingProperty("categoryId", "CategoryId", reader),
        textList = textList,
        childCategories = childCategories,
        categoryPath = categoryPath,
        facets = facets,
        assemblyMedia = assemblyMedia,
        documents = documents,
        media = media,
        attributeClasses = attributeClasses
    )
  }

  /**
   * Always writes all nine keys in option-table order; a null field is passed on as a null value,
   * and whether its key then appears depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: Dto?) {
    if (value_ == null) {
      // A null Dto is rejected here; callers that need to write null must use the nullSafe wrapper
      // the message names.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("CategoryId")
    stringAdapter.toJson(writer, value_.categoryId)
    writer.name("TextList")
    nullableListOfTextListEntryAdapter.toJson(writer, value_.textList)
    writer.name("ChildCategories")
    nullableListOfStringAdapter.toJson(writer, value_.childCategories)
    writer.name("CategoryPath")
    nullableListOfStringAdapter.toJson(writer, value_.categoryPath)
    writer.name("Facets")
    nullableListOfFacetHeadAdapter.toJson(writer, value_.facets)
    writer.name("AssemblyMedia")
    nullableListOfAssemblyMediaAdapter.toJson(writer, value_.assemblyMedia)
    writer.name("Documents")
    nullableDocumentsAdapter.toJson(writer, value_.documents)
    writer.name("Media")
    nullableListOfMediaInfoAdapter.toJson(writer, value_.media)
    writer.name("AttributeClasses")
    nullableListOfAttributeClassAdapter.toJson(writer, value_.attributeClasses)
    writer.endObject()
  }
}
