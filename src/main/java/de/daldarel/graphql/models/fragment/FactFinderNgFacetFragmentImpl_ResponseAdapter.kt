/*
 * Converts between JSON and the facet fragment model, with one adapter object for the facet and
 * one for each of its elements. Reading walks the keys of the current object and matches each
 * against a name list by position. It parses the value with the matching scalar or nested adapter
 * and builds the model once the keys run out. The facet adapter hands its elements array to the
 * element adapter. Writing emits the same keys in the same order, nulls included, into an object
 * the caller has already opened.
 */
package de.daldarel.graphql.models.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

import de.daldarel.graphql.models.type.FactFinderNgType3
import de.daldarel.graphql.models.type.adapter.FactFinderNgType3_ResponseAdapter

@Suppress(names = ["UNCHECKED_CAST", "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier"], )
public object FactFinderNgFacetFragmentImpl_ResponseAdapter {
  public object FactFinderNgFacetFragment :
      Adapter<de.daldarel.graphql.models.fragment.FactFinderNgFacetFragment> {
    /**
     * selectName returns a key's index in this list, so "type" gives 2 and lands in the third
     * branch below; reordering the list without the branches would store values in the wrong
     * fields.
     */
    public val RESPONSE_NAMES: List<String> = listOf("name", "associatedFieldName", "type", "unit",
        "elements")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        de.daldarel.graphql.models.fragment.FactFinderNgFacetFragment {
      // Each slot starts null, so a key absent from the JSON leaves it null, and keys may arrive
      // in any order.
      var _name: String? = null
      var _associatedFieldName: String? = null
      var _type: FactFinderNgType3? = null
      var _unit: String? = null
      var _elements: List<de.daldarel.graphql.models.fragment.FactFinderNgFacetFragment.Element?>? = null
      // The loop runs until selectName yields something outside 0..4; the enclosing object's begin
      // and end are left to the caller.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _associatedFieldName = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _type = FactFinderNgType3_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          3 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The array itself is required, while each entry may be an object or null; obj() opens
          // and closes each entry's object around Element.fromJson.
          4 -> _elements = Element.obj().nullable().list().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // The two required fields are forced with !!, so a response without associatedFieldName or
      // elements throws a NullPointerException here instead of producing a model.
      return de.daldarel.graphql.models.fragment.FactFinderNgFacetFragment(name = _name,
          associatedFieldName = _associatedFieldName!!, type = _type, unit = _unit,
          elements = _elements!!)
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: de.daldarel.graphql.models.fragment.FactFinderNgFacetFragment
    ): Unit {
      // Every key is written even when its value is null, and no beginObject is called here, so
      // the caller must have opened the object.
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("associatedFieldName")
      StringAdapter.toJson(writer, customScalarAdapters, value.associatedFieldName)
      writer.name("type")
      FactFinderNgType3_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.type)
      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)
      writer.name("elements")
      Element.obj().nullable().list().toJson(writer, customScalarAdapters, value.elements)
    }
  }

  public object Element :
      Adapter<de.daldarel.graphql.models.fragment.FactFinderNgFacetFragment.Element> {
    /**
     * The same positional matching drives the branches below, e.g. "selectedMaxValue" at index 5
     * fills _selectedMaxValue.
     */
    public val RESPONSE_NAMES: List<String> = listOf("text", "totalHits", "selectedBool",
        "absoluteMaxValue", "absoluteMinValue", "selectedMaxValue", "selectedMinValue")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        de.daldarel.graphql.models.fragment.FactFinderNgFacetFragment.Element {
      var _text: String? = null
      var _totalHits: Int? = null
      var _selectedBool: Boolean? = null
      var _absoluteMaxValue: Double? = null
      var _absoluteMinValue: Double? = null
      var _selectedMaxValue: Double? = null
      var _selectedMinValue: Double? = null
      // Every element field is nullable, so any subset of keys, including none, still yields an
      // Element with the missing values left null.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _totalHits = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          2 -> _selectedBool = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          3 -> _absoluteMaxValue = NullableDoubleAdapter.fromJson(reader,
              customScalarAdapters)
          4 -> _absoluteMinValue = NullableDoubleAdapter.fromJson(reader,
              customScalarAdapters)
          5 -> _selectedMaxValue = NullableDoubleAdapter.fromJson(reader,
              customScalarAdapters)
          6 -> _selectedMinValue = NullableDoubleAdapter.fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return de.daldarel.graphql.models.fragment.FactFinderNgFacetFragment.Element(text = _text,
          totalHits = _totalHits, selectedBool = _selectedBool,
          absoluteMaxValue = _absoluteMaxValue, absoluteMinValue = _absoluteMinValue,
          selectedMaxValue = _selectedMaxValue, selectedMinValue = _selectedMinValue)
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: de.daldarel.graphql.models.fragment.FactFinderNgFacetFragment.Element
    ): Unit {
      // Writes all seven keys, nulls included, inside the object that obj() opened for this entry.
      writer.name("text")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)
      writer.name("totalHits")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalHits)
      writer.name("selectedBool")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.selectedBool)
      writer.name("absoluteMaxValue")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.absoluteMaxValue)
      writer.name("absoluteMinValue")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.absoluteMinValue)
      writer.name("selectedMaxValue")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.selectedMaxValue)
      writer.name("selectedMinValue")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.selectedMinValue)
    }
  }
}
