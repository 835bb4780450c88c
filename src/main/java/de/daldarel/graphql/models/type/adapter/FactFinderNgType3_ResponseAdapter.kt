/*
 * Apollo adapter for the FactFinderNgType3 enum. Reading turns the JSON string into a value
 * through safeValueOf, and writing emits the value's rawValue, so both directions use the same
 * string form.
 */
package de.daldarel.graphql.models.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import de.daldarel.graphql.models.type.FactFinderNgType3

public object FactFinderNgType3_ResponseAdapter : Adapter<FactFinderNgType3> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      FactFinderNgType3 {
    // A JSON null fails here with a NullPointerException instead of reaching safeValueOf.
    val rawValue = reader.nextString()!!
    return FactFinderNgType3.safeValueOf(rawValue)
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: FactFinderNgType3,
  ) {
    writer.value(value.rawValue)
  }
}
