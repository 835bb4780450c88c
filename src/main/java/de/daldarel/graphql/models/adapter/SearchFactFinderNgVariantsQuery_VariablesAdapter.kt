/*
 * Serializes the variables of SearchFactFinderNgVariantsQuery into JSON for a request; it only
 * writes, because fromJson always throws. baseSiteId and language are written every time. Each
 * optional variable is written only when it holds Optional.Present, so an Absent value leaves its
 * key out of the request. Values go out as bare key-value pairs in a fixed order, and the
 * enclosing object braces must come from the caller.
 */
package de.daldarel.graphql.models.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

import de.daldarel.graphql.models.SearchFactFinderNgVariantsQuery
import de.daldarel.graphql.models.type.adapter.FactFinderNgFacetElementInput_InputAdapter

object SearchFactFinderNgVariantsQuery_VariablesAdapter : Adapter<SearchFactFinderNgVariantsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SearchFactFinderNgVariantsQuery = throw
      /**
       * Any attempt to read these variables from JSON fails here with an IllegalStateException.
       */
      IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchFactFinderNgVariantsQuery
  ) {
    writer.name("baseSiteId")
    // baseSiteId goes through AnyAdapter, which writes whatever value it holds without a fixed
    // scalar type.
    AnyAdapter.toJson(writer, customScalarAdapters, value.baseSiteId)
    writer.name("language")
    // language uses the non-null StringAdapter, so it is written on every request.
    StringAdapter.toJson(writer, customScalarAdapters, value.language)
    // The is check is needed because present() unwraps a Present value: Optional.Present(null)
    // writes "page": null, while Optional.Absent writes nothing at all.
    if (value.page is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("page")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters,
          value.page)
    }
    if (value.quantity is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("quantity")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters,
          value.quantity)
    }
    if (value.query is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("query")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.query)
    }
    if (value.navigation is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("navigation")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters,
          value.navigation)
    }
    if (value.categoryId is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("categoryId")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.categoryId)
    }
    if (value.filters is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("filters")
      // Writes null, or an array whose entries are each null or an object written by the
      // FactFinderNgFacetElementInput input adapter inside obj() braces.
      FactFinderNgFacetElementInput_InputAdapter.obj().nullable().list().nullable().present().toJson(writer,
          customScalarAdapters, value.filters)
    }
    if (value.extraFilters is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("extraFilters")
      FactFinderNgFacetElementInput_InputAdapter.obj().nullable().list().nullable().present().toJson(writer,
          customScalarAdapters, value.extraFilters)
    }
    if (value.variantsWithoutFamily is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("variantsWithoutFamily")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters,
          value.variantsWithoutFamily)
    }
  }
}
