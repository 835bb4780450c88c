/*
 * Writes the variables of GetMultipleProductDetailsByIdQuery as JSON fields into an object the
 * caller has already opened, and never reads them back. brand, language and categoryId are written
 * on every call. maxAttributes, productIds and noSitecoreLinks are Optional and are written only
 * when Present.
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
import com.apollographql.apollo3.api.present

import de.daldarel.graphql.models.GetMultipleProductDetailsByIdQuery

public object GetMultipleProductDetailsByIdQuery_VariablesAdapter :
    Adapter<GetMultipleProductDetailsByIdQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetMultipleProductDetailsByIdQuery {
    // error throws IllegalStateException, so any attempt to decode these variables with this
    // adapter fails at once.
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetMultipleProductDetailsByIdQuery,
  ) {
    writer.name("brand")
    // AnyAdapter writes brand according to the runtime type of its value rather than a fixed JSON
    // type.
    AnyAdapter.toJson(writer, customScalarAdapters, value.brand)
    writer.name("language")
    StringAdapter.toJson(writer, customScalarAdapters, value.language)
    // Absent leaves the key out of the JSON entirely, while Present(null) writes the key with a
    // null value, so the two cases produce different output.
    if (value.maxAttributes is Optional.Present) {
      writer.name("maxAttributes")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.maxAttributes)
    }
    writer.name("categoryId")
    StringAdapter.toJson(writer, customScalarAdapters, value.categoryId)
    if (value.productIds is Optional.Present) {
      writer.name("productIds")
      // present() unwraps the Optional.Present before the list adapter writes; the list and each
      // of its entries may be null.
      NullableStringAdapter.list().nullable().present().toJson(writer, customScalarAdapters,
          value.productIds)
    }
    if (value.noSitecoreLinks is Optional.Present) {
      writer.name("noSitecoreLinks")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.noSitecoreLinks)
    }
  }
}
