/*
 * Converts CatalogSearchResult to and from JSON for one variant type T given at construction. Four
 * nested adapters are resolved from Moshi up front, two of them for Pair types whose JSON shape
 * comes from whatever adapter the Moshi instance supplies for Pair. fromJson reads keys in any
 * order and skips unknown ones. Unlike the page adapter, every field here is optional: a missing
 * key or a JSON null just leaves null. toJson writes the four keys in a fixed order; whether null
 * ones appear depends on the writer's serializeNulls setting.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import de.daldarel.profiberaterapp.catalog.model.Product
import java.lang.reflect.Type

internal class CatalogSearchResultJsonAdapter<T : Product.Display>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<CatalogSearchResult<T>>() {
  /**
   * types[0] is the variant type used by the variants adapter, so exactly one type argument is
   * required.
   */
  init {
    require(types.size == 1) {
      buildString { append("TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ").append(types.size) }
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("filterInfo", "categories",
      "families", "variants")

  private val nullableFilterInfoAdapter: JsonAdapter<FilterInfo?> =
      moshi.adapter(FilterInfo::class.java, emptySet(), "filterInfo")

  private val nullableListOfCategoryResponseAdapter: JsonAdapter<List<CategoryResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CategoryResponse::class.java),
      emptySet(), "categories")

  /**
   * Families are read as a Pair of paging info and a list of family responses; a lookup failure
   * here fails the whole adapter's construction.
   */
  private val nullablePairOfPagingInfoListOfProductFamilyResponseAdapter:
      JsonAdapter<Pair<PagingInfo, List<ProductFamilyResponse>>?> =
      moshi.adapter(Types.newParameterizedType(Pair::class.java, PagingInfo::class.java,
      Types.newParameterizedType(List::class.java, ProductFamilyResponse::class.java)), emptySet(),
      "families")

  /**
   * Same Pair shape as families, but the list element type is the T given at construction.
   */
  private val nullablePairOfPagingInfoListOfTDisplayAdapter: JsonAdapter<Pair<PagingInfo, List<T>>?> =
      moshi.adapter(Types.newParameterizedType(Pair::class.java, PagingInfo::class.java,
      Types.newParameterizedType(List::class.java, types[0])), emptySet(), "variants")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CatalogSearchResult").append(')') }

  /**
   * A key seen twice keeps its last value, since each match only reassigns its local.
   */
  override fun fromJson(reader: JsonReader): CatalogSearchResult<T> {
    reader.beginObject()
    var filterInfo: FilterInfo? = null
    var categories: List<CategoryResponse>? = null
    var families: Pair<PagingInfo, List<ProductFamilyResponse>>? = null
    var variants: Pair<PagingInfo, List<T>>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> filterInfo = nullableFilterInfoAdapter.fromJson(reader)
        1 -> categories = nullableListOfCategoryResponseAdapter.fromJson(reader)
        2 -> families = nullablePairOfPagingInfoListOfProductFamilyResponseAdapter.fromJson(reader)
        3 -> variants = nullablePairOfPagingInfoListOfTDisplayAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // There are no missing-property checks here, so an empty JSON object yields a result with all
    // four fields null.
    return CatalogSearchResult<T>(
        filterInfo = filterInfo,
        categories = categories,
        families = families,
        variants = variants
    )
  }

  override fun toJson(writer: JsonWriter, value: CatalogSearchResult<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in declaration order, whatever order they were read in.
    writer.beginObject()
    writer.name("filterInfo")
    nullableFilterInfoAdapter.toJson(writer, value.filterInfo)
    writer.name("categories")
    nullableListOfCategoryResponseAdapter.toJson(writer, value.categories)
    writer.name("families")
    nullablePairOfPagingInfoListOfProductFamilyResponseAdapter.toJson(writer, value.families)
    writer.name("variants")
    nullablePairOfPagingInfoListOfTDisplayAdapter.toJson(writer, value.variants)
    writer.endObject()
  }
}
