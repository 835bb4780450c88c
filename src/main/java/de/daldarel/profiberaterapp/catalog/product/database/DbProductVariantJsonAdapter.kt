/*
 * Converts between JSON objects and DbProductVariant values using Moshi's streaming reader and
 * writer. The constructor asks the Moshi instance once for an adapter per field type, and fromJson
 * and toJson both reuse those adapters. fromJson accepts the keys in any order, matches each
 * against options, keeps the values in locals, and builds the DbProductVariant only after the
 * object closes. toJson writes the ten keys back in the order of options. Callers that need to
 * write null values must wrap this adapter with nullSafe().
 */
package de.daldarel.profiberaterapp.catalog.product.database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.model.MediaInfo
import de.daldarel.profiberaterapp.catalog.model.MediaItem.Image
import de.daldarel.profiberaterapp.catalog.model.Product.Attribute
import de.daldarel.profiberaterapp.catalog.model.ProductInformation

class DbProductVariantJsonAdapter(moshi: Moshi) : JsonAdapter<DbProductVariant>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * depend on this order. For example, "thumbnail" is sixth, so it arrives as 5. Reordering or
   * inserting a name without renumbering the branches sends values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "fullName",
      "marketingClaim", "description", "thumbnail", "lineDrawings", "loadTables", "productInfo",
      "attributes")

  /**
   * Serves the three required strings id, name and fullName. It resolves the same String type as
   * nullableStringAdapter; the two differ only in how fromJson treats a null result, which it
   * rejects for this one.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "marketingClaim")

  private val nullableMediaInfoAdapter: JsonAdapter<MediaInfo?> =
      moshi.adapter(MediaInfo::class.java, emptySet(), "thumbnail")

  /**
   * Types.newParameterizedType keeps Image as the element type at runtime, so Moshi picks an
   * adapter that decodes every element as Image rather than as a raw List.
   */
  private val nullableListOfImageAdapter: JsonAdapter<List<Image>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
      "lineDrawings")

  private val nullableListOfDocumentAdapter: JsonAdapter<List<Document>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Document::class.java), emptySet(),
      "loadTables")

  private val productInformationAdapter: JsonAdapter<ProductInformation?> =
      moshi.adapter(ProductInformation::class.java, emptySet(), "productInfo")

  private val nullableListOfAttributeAdapter: JsonAdapter<List<Attribute>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Attribute::class.java), emptySet(),
      "attributes")

  /**
   * A repeated key overwrites the earlier value, so {"id":"a","id":"b"} yields id "b". A required
   * key whose value is null fails inside the loop through unexpectedNull. A required key that
   * never appears fails after endObject through missingProperty.
   */
  override fun fromJson(reader: JsonReader): DbProductVariant {
    reader.beginObject()
    var id: String? = null
    var name: String? = null
    var fullName: String? = null
    var marketingClaim: String? = null
    var description: String? = null
    var thumbnail: MediaInfo? = null
    var lineDrawings: List<Image>? = null
    var loadTables: List<Document>? = null
    var productInfo: ProductInformation? = null
    var attributes: List<Attribute>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }

        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }

        2 -> {
          fullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullName",
              "fullName", reader)
        }

        // The six optional fields stay null both when the key is absent and when its value is
        // null, so afterwards the two cases cannot be told apart.
        3 -> marketingClaim = nullableStringAdapter.fromJson(reader)
        4 -> description = nullableStringAdapter.fromJson(reader)
        5 -> thumbnail = nullableMediaInfoAdapter.fromJson(reader)
        6 -> lineDrawings = nullableListOfImageAdapter.fromJson(reader)
        7 -> loadTables = nullableListOfDocumentAdapter.fromJson(reader)
        8 -> {
          productInfo = productInformationAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("productInfo", "productInfo", reader)
        }

        9 -> attributes = nullableListOfAttributeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only id, name, fullName and productInfo are checked here; the optional fields pass through
    // exactly as read.
    return DbProductVariant(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        fullName = fullName ?: throw Util.missingProperty("fullName", "fullName", reader),
        marketingClaim = marketingClaim,
        description = description,
        thumbnail = thumbnail,
        lineDrawings = lineDrawings,
        loadTables = loadTables,
        productInfo = productInfo ?: throw Util.missingProperty("productInfo", "productInfo",
            reader),
        attributes = attributes
    )
  }

  /**
   * Every key is written, the optional ones included, in the same order as options. Nullable
   * fields are handed to their adapters even when their value is null.
   */
  override fun toJson(writer: JsonWriter, value_: DbProductVariant?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("fullName")
    stringAdapter.toJson(writer, value_.fullName)
    writer.name("marketingClaim")
    nullableStringAdapter.toJson(writer, value_.marketingClaim)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("thumbnail")
    nullableMediaInfoAdapter.toJson(writer, value_.thumbnail)
    writer.name("lineDrawings")
    nullableListOfImageAdapter.toJson(writer, value_.lineDrawings)
    writer.name("loadTables")
    nullableListOfDocumentAdapter.toJson(writer, value_.loadTables)
    writer.name("productInfo")
    productInformationAdapter.toJson(writer, value_.productInfo)
    writer.name("attributes")
    nullableListOfAttributeAdapter.toJson(writer, value_.attributes)
    writer.endObject()
  }

  /**
   * The capacity of 38 is the exact length of the result: 21 characters of prefix, 16 for
   * DbProductVariant and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DbProductVariant").append(')') }
}
