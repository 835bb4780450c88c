/*
 * Writes the variables of SearchFactFinderNgQuery as JSON fields into an object the caller has
 * already opened, and refuses to read them back. Four fields are written every time: baseSiteId,
 * catalogLocale, language and userId. The fourteen others are Optional and are emitted only when
 * Present, so a caller that sets nothing else produces just those four keys. Keys always appear in
 * the fixed order of the statements below.
 */
package de.daldarel.graphql.models.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

import de.daldarel.graphql.models.SearchFactFinderNgQuery
import de.daldarel.graphql.models.type.adapter.FactFinderNgFacetElementInput_InputAdapter

public object SearchFactFinderNgQuery_VariablesAdapter : Adapter<SearchFactFinderNgQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SearchFactFinderNgQuery {
    // Reading variables is not supported here; error throws IllegalStateException for any input.
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchFactFinderNgQuery,
  ) {
    writer.name("baseSiteId")
    // baseSiteId and catalogLocale go through AnyAdapter, which writes whatever value they hold
    // according to its runtime type.
    AnyAdapter.toJson(writer, customScalarAdapters, value.baseSiteId)
    writer.name("catalogLocale")
    AnyAdapter.toJson(writer, customScalarAdapters, value.catalogLocale)
    writer.name("language")
    StringAdapter.toJson(writer, customScalarAdapters, value.language)
    // Absent omits accessToken altogether, while Present(null) writes "accessToken": null, so the
    // two cases yield different JSON.
    if (value.accessToken is Optional.Present) {
      writer.name("accessToken")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.accessToken)
    }
    // userId is required and non-null, and it is written between the optional accessToken and
    // page.
    writer.name("userId")
    StringAdapter.toJson(writer, customScalarAdapters, value.userId)
    // page and quantity are nullable integers; for example, Present(2) writes "page": 2, while
    // Absent writes no key at all.
    if (value.page is Optional.Present) {
      writer.name("page")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.page)
    }
    if (value.quantity is Optional.Present) {
      writer.name("quantity")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.quantity)
    }
    if (value.query is Optional.Present) {
      writer.name("query")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.query)
    }
    if (value.navigation is Optional.Present) {
      writer.name("navigation")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.navigation)
    }
    if (value.categoryId is Optional.Present) {
      writer.name("categoryId")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.categoryId)
    }
    if (value.filters is Optional.Present) {
      writer.name("filters")
      // Each filter element is written as an object by FactFinderNgFacetElementInput_InputAdapter.
      // The array and its elements may each be null, and present() unwraps the Optional before
      // writing.
      FactFinderNgFacetElementInput_InputAdapter.obj().nullable().list().nullable().present().toJson(writer,
          customScalarAdapters, value.filters)
    }
    if (value.extraFilters is Optional.Present) {
      writer.name("extraFilters")
      // Uses the same wrapper chain and element adapter as filters, but it is an independent
      // Optional, so either one can be sent without the other.
      FactFinderNgFacetElementInput_InputAdapter.obj().nullable().list().nullable().present().toJson(writer,
          customScalarAdapters, value.extraFilters)
    }
    if (value.includeUnselectedFacets is Optional.Present) {
      writer.name("includeUnselectedFacets")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters,
          value.includeUnselectedFacets)
    }
    // The remaining flags are nullable Booleans, each omitted when Absent, so only the flags the
    // caller set appear in the variables.
    if (value.noSearch is Optional.Present) {
      writer.name("noSearch")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.noSearch)
    }
    if (value.noFacets is Optional.Present) {
      writer.name("noFacets")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.noFacets)
    }
    if (value.noVariants is Optional.Present) {
      writer.name("noVariants")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.noVariants)
    }
    if (value.variantsWithoutFamily is Optional.Present) {
      writer.name("variantsWithoutFamily")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters,
          value.variantsWithoutFamily)
    }
    // getPrice is the last key written; once this returns, the caller must close the object it
    // opened.
    if (value.getPrice is Optional.Present) {
      writer.name("getPrice")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.getPrice)
    }
  }
}
