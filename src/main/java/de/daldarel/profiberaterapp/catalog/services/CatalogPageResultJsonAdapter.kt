/*
 * Converts CatalogPageResult to and from JSON for one element type supplied at construction. The
 * constructor gets a PagingInfo adapter and a List<T> adapter from Moshi. fromJson reads the two
 * keys in any order into locals and skips unknown names. toJson writes both keys in a fixed order.
 * Both fields are required: a JSON null or a missing key ends in an exception, not a partial
 * object.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

internal class CatalogPageResultJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<CatalogPageResult<T>>() {
  /**
   * Moshi passes one Type per type parameter, and types[0] becomes the element type of results, so
   * any other count is rejected before the adapters below index it.
   */
  init {
    require(types.size == 1) {
      buildString { append("TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ").append(types.size) }
    }
  }

  /**
   * selectName returns the index in this list: 0 for pagingInfo, 1 for results, and -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pagingInfo",
      "results")

  private val pagingInfoAdapter: JsonAdapter<PagingInfo> =
      moshi.adapter(PagingInfo::class.java, emptySet(), "pagingInfo")

  private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      types[0]), emptySet(), "results")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CatalogPageResult").append(')') }

  override fun fromJson(reader: JsonReader): CatalogPageResult<T> {
    reader.beginObject()
    var pagingInfo: PagingInfo? = null
    var results: List<T>? = null
    while (reader.hasNext()) {
      // Each matched key reassigns its local, so a duplicate key keeps its last value; a JSON null
      // for either field throws at once.
      when (reader.selectName(options)) {
        0 -> pagingInfo = pagingInfoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("pagingInfo", "pagingInfo", reader)
        1 -> results = listOfTNullableAnyAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("results", "results", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are detected only here, after the whole object has been consumed, so one absent
    // field fails the entire page.
    return CatalogPageResult<T>(
        pagingInfo = pagingInfo ?: throw Util.missingProperty("pagingInfo", "pagingInfo",
            reader),
        results = results ?: throw Util.missingProperty("results", "results", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CatalogPageResult<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pagingInfo")
    pagingInfoAdapter.toJson(writer, value.pagingInfo)
    writer.name("results")
    listOfTNullableAnyAdapter.toJson(writer, value.results)
    writer.endObject()
  }
}
