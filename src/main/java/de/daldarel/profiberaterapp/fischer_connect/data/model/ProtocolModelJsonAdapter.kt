/*
 * Converts a ProtocolModel to and from a JSON object with Moshi. The constructor takes one
 * delegate adapter per value type from the given Moshi instance. fromJson streams the object's
 * keys, matches each against options by position and passes the value to the matching delegate,
 * then builds the model once the object is closed. toJson writes all fourteen keys in a fixed
 * order through the same delegates. A non-null property fails on an explicit JSON null as soon as
 * it is read, but a missing key only fails after the whole object has been consumed.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProtocolModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProtocolModel>() {
  /**
   * fromJson's when branches key off positions in this list, so adding or moving a name means
   * renumbering its branch; for example "number" is position 6 and "unitSystem" is position 13.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("closed", "dataTableRows", "kind",
      "lastModifiedAt", "lastModifiedBy", "name", "number", "pages", "poi", "product", "subtitle",
      "temperatureUnit", "title", "unitSystem")

  /**
   * Used only for closed; the trailing name argument labels the property in lookup errors and does
   * not affect parsing.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "closed")

  /**
   * Declared nullable, so dataTableRows may be null or absent and a present value is a list of
   * string-to-string maps.
   */
  private val nullableListOfMapOfStringStringAdapter: JsonAdapter<List<Map<String, String>>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)), emptySet(), "dataTableRows")

  /**
   * Shared by six required properties (kind, lastModifiedBy, name, temperatureUnit, title,
   * unitSystem), so "kind" here is just the first of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "kind")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "lastModifiedAt")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "number")

  private val listOfPageModelAdapter: JsonAdapter<List<PageModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PageModel::class.java), emptySet(),
      "pages")

  /**
   * poi is assigned without a null check, so a JSON null and a missing key both yield null.
   */
  private val nullablePoiModelAdapter: JsonAdapter<PoiModel?> = moshi.adapter(PoiModel::class.java,
      emptySet(), "poi")

  private val productModelAdapter: JsonAdapter<ProductModel> =
      moshi.adapter(ProductModel::class.java, emptySet(), "product")

  /**
   * Serves subtitle only; the other string properties go through the non-null stringAdapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subtitle")

  override fun fromJson(reader: JsonReader): ProtocolModel {
    // Every local starts as null, so after the loop null on a required property means its key was
    // never seen; a repeated key simply overwrites the earlier value.
    var closed: Boolean? = null
    var dataTableRows: List<Map<String, String>>? = null
    var kind: String? = null
    var lastModifiedAt: Long? = null
    var lastModifiedBy: String? = null
    var name: String? = null
    var number: Int? = null
    var pages: List<PageModel>? = null
    var poi: PoiModel? = null
    var product: ProductModel? = null
    var subtitle: String? = null
    var temperatureUnit: String? = null
    var title: String? = null
    var unitSystem: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "closed": null fails here, at the point of reading, rather than later in the
        // missing-property checks.
        0 -> closed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("closed", "closed", reader)
        // No null check: dataTableRows, poi and subtitle are the only properties allowed to stay
        // null.
        1 -> dataTableRows = nullableListOfMapOfStringStringAdapter.fromJson(reader)
        2 -> kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind", reader)
        3 -> lastModifiedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastModifiedAt",
            "lastModifiedAt", reader)
        4 -> lastModifiedBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastModifiedBy",
            "lastModifiedBy", reader)
        5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        6 -> number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number",
            reader)
        7 -> pages = listOfPageModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pages",
            "pages", reader)
        8 -> poi = nullablePoiModelAdapter.fromJson(reader)
        9 -> product = productModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
            "product", reader)
        10 -> subtitle = nullableStringAdapter.fromJson(reader)
        11 -> temperatureUnit = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("temperatureUnit", "temperatureUnit", reader)
        12 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        13 -> unitSystem = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitSystem",
            "unitSystem", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone leaves the value pending; skipValue consumes it, including nested
          // arrays or objects, so the next hasNext sees the following key.
          reader.skipValue()
        }
      }
    }
    // The reader has to pass the closing brace before the model is built, so missing keys are
    // reported only after the full object has been read.
    reader.endObject()
    // Required values are checked in argument order, so JSON lacking both name and title reports
    // "name" first.
    return ProtocolModel(
        closed = closed ?: throw Util.missingProperty("closed", "closed", reader),
        dataTableRows = dataTableRows,
        kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
        lastModifiedAt = lastModifiedAt ?: throw Util.missingProperty("lastModifiedAt",
            "lastModifiedAt", reader),
        lastModifiedBy = lastModifiedBy ?: throw Util.missingProperty("lastModifiedBy",
            "lastModifiedBy", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        number = number ?: throw Util.missingProperty("number", "number", reader),
        pages = pages ?: throw Util.missingProperty("pages", "pages", reader),
        poi = poi,
        product = product ?: throw Util.missingProperty("product", "product", reader),
        subtitle = subtitle,
        temperatureUnit = temperatureUnit ?: throw Util.missingProperty("temperatureUnit",
            "temperatureUnit", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        unitSystem = unitSystem ?: throw Util.missingProperty("unitSystem", "unitSystem", reader)
    )
  }

  /**
   * The model itself may not be null; a nullable ProtocolModel must be written through nullSafe,
   * as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: ProtocolModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including the nullable ones; whether a null entry actually appears is
    // left to the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("closed")
    booleanAdapter.toJson(writer, value_.closed)
    writer.name("dataTableRows")
    nullableListOfMapOfStringStringAdapter.toJson(writer, value_.dataTableRows)
    writer.name("kind")
    stringAdapter.toJson(writer, value_.kind)
    writer.name("lastModifiedAt")
    longAdapter.toJson(writer, value_.lastModifiedAt)
    writer.name("lastModifiedBy")
    stringAdapter.toJson(writer, value_.lastModifiedBy)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("number")
    intAdapter.toJson(writer, value_.number)
    writer.name("pages")
    listOfPageModelAdapter.toJson(writer, value_.pages)
    writer.name("poi")
    nullablePoiModelAdapter.toJson(writer, value_.poi)
    writer.name("product")
    productModelAdapter.toJson(writer, value_.product)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("temperatureUnit")
    stringAdapter.toJson(writer, value_.temperatureUnit)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("unitSystem")
    stringAdapter.toJson(writer, value_.unitSystem)
    writer.endObject()
  }

  /**
   * Capacity 35 equals the length of "GeneratedJsonAdapter(ProtocolModel)": 21 + 13 + 1.
   */
  override fun toString(): String = buildString(capacity = 35) {
      append("GeneratedJsonAdapter(").append("ProtocolModel").append(')') }
}
