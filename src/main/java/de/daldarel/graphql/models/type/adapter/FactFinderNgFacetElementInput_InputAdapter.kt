/*
 * Writes a facet element input object into JSON field by field, and refuses to read one back
 * because this is an input-only type. The required associatedFieldName always comes first, then
 * each optional field only when it is Optional.Present. No beginObject or endObject is issued
 * here, so the writer must already be inside an object.
 */
package de.daldarel.graphql.models.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import de.daldarel.graphql.models.type.FactFinderNgFacetElementInput

public object FactFinderNgFacetElementInput_InputAdapter : Adapter<FactFinderNgFacetElementInput> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      FactFinderNgFacetElementInput {
    // Input objects are only ever sent and never parsed, so any attempt to decode one fails here.
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: FactFinderNgFacetElementInput
  ) {
    writer.name("associatedFieldName")
    StringAdapter.toJson(writer, customScalarAdapters, value.associatedFieldName)
    // Optional.Absent fields are skipped entirely, while Present(null) still writes the name
    // followed by a JSON null.
    if (value.name is Optional.Present) {
      writer.name("name")
      NullableStringAdapter.present().toJson(writer,
          customScalarAdapters, value.name)
    }
    if (value.selected is Optional.Present) {
      writer.name("selected")
      NullableBooleanAdapter.present().toJson(writer,
          customScalarAdapters, value.selected)
    }
    if (value.selectedMaxValue is Optional.Present) {
      writer.name("selectedMaxValue")
      NullableStringAdapter.present().toJson(writer,
          customScalarAdapters, value.selectedMaxValue)
    }
    if (value.selectedMinValue is Optional.Present) {
      writer.name("selectedMinValue")
      NullableStringAdapter.present().toJson(writer,
          customScalarAdapters, value.selectedMinValue)
    }
  }
}
