/*
 * Turns the JSON response of GetMultipleProductDetailsByIdQuery into its nested Kotlin model and
 * writes that model back out as JSON, using one adapter object per level. Reading flows downward:
 * Data passes its single field to GetMultipleProductDetailsById, which reads an array of Product
 * objects, and each Product reads an array of Attribute objects. Each fromJson gathers fields into
 * local variables in whatever order the reader reports them, then builds the model once the loop
 * ends. Each toJson writes the same field names in a fixed order. No adapter keeps state between
 * calls.
 */
package de.daldarel.graphql.models.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

import de.daldarel.graphql.models.GetMultipleProductDetailsByIdQuery

public object GetMultipleProductDetailsByIdQuery_ResponseAdapter {
  public object Data : Adapter<GetMultipleProductDetailsByIdQuery.Data> {
    /**
     * Positions in this list are the numbers matched in fromJson's when, so reordering or
     * inserting names means renumbering the branches.
     */
    public val RESPONSE_NAMES: List<String> = listOf("getMultipleProductDetailsById")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetMultipleProductDetailsByIdQuery.Data {
      // Stays null if the field never appears, so Data is still built from a response that lacks
      // it.
      var _getMultipleProductDetailsById: GetMultipleProductDetailsByIdQuery.GetMultipleProductDetailsById? = null
      while (true) {
        // selectName yields the index of the next listed name it finds; any other result ends the
        // loop, and the object counts as fully read.
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() reads the nested JSON object through GetMultipleProductDetailsById, and
          // nullable() turns an explicit JSON null into null before that adapter is reached.
          0 -> _getMultipleProductDetailsById = GetMultipleProductDetailsById.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetMultipleProductDetailsByIdQuery.Data(
        getMultipleProductDetailsById = _getMultipleProductDetailsById
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetMultipleProductDetailsByIdQuery.Data,
    ) {
      // The name must be written before its value, and the writer must already be inside an object
      // opened by the caller, because this method opens none itself.
      writer.name("getMultipleProductDetailsById")
      GetMultipleProductDetailsById.obj().nullable().toJson(writer, customScalarAdapters,
          value.getMultipleProductDetailsById)
    }
  }

  public object GetMultipleProductDetailsById :
      Adapter<GetMultipleProductDetailsByIdQuery.GetMultipleProductDetailsById> {
    public val RESPONSE_NAMES: List<String> = listOf("products")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetMultipleProductDetailsByIdQuery.GetMultipleProductDetailsById {
      var _products: List<GetMultipleProductDetailsByIdQuery.Product?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The wrappers apply from the inside out: each array element may be null or a Product
          // object, and the array itself may be null, so [{...}, null] yields a two-element list
          // whose second entry is null.
          0 -> _products = Product.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetMultipleProductDetailsByIdQuery.GetMultipleProductDetailsById(
        products = _products
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetMultipleProductDetailsByIdQuery.GetMultipleProductDetailsById,
    ) {
      writer.name("products")
      // Uses the same wrapper chain as reading, so a list that holds null entries, or a null list,
      // is written back in the same shape.
      Product.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.products)
    }
  }

  public object Product : Adapter<GetMultipleProductDetailsByIdQuery.Product> {
    /**
     * Indices 0, 1 and 2 match the branches in fromJson and name the same three fields that toJson
     * writes.
     */
    public val RESPONSE_NAMES: List<String> = listOf("id", "name", "attributes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetMultipleProductDetailsByIdQuery.Product {
      var _id: String? = null
      var _name: String? = null
      var _attributes: List<GetMultipleProductDetailsByIdQuery.Attribute?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Unlike the other fields, id goes through the non-null StringAdapter, so the response
          // must carry it as a string.
          0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _attributes = Attribute.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // If no id arrived, _id!! throws here, so a Product without an id fails the whole read
      // instead of being built with a null id.
      return GetMultipleProductDetailsByIdQuery.Product(
        id = _id!!,
        name = _name,
        attributes = _attributes
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetMultipleProductDetailsByIdQuery.Product,
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("attributes")
      Attribute.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.attributes)
    }
  }

  public object Attribute : Adapter<GetMultipleProductDetailsByIdQuery.Attribute> {
    /**
     * Five names, matched as indices 0 through 4 in fromJson; every field they name is a nullable
     * string or a nullable string list.
     */
    public val RESPONSE_NAMES: List<String> = listOf("attributeKey", "attributeName",
        "technicalName", "unit", "valueList")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetMultipleProductDetailsByIdQuery.Attribute {
      var _attributeKey: String? = null
      var _attributeName: String? = null
      var _technicalName: String? = null
      var _unit: String? = null
      var _valueList: List<String?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _attributeKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _attributeName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _technicalName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // A nullable array of nullable strings, so both a null array and null entries such as
          // ["a", null] are accepted.
          4 -> _valueList = NullableStringAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // A field missing from the JSON stays null, so an empty object {} yields an Attribute with
      // every field null.
      return GetMultipleProductDetailsByIdQuery.Attribute(
        attributeKey = _attributeKey,
        attributeName = _attributeName,
        technicalName = _technicalName,
        unit = _unit,
        valueList = _valueList
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetMultipleProductDetailsByIdQuery.Attribute,
    ) {
      // Fields are written in RESPONSE_NAMES order and each is written even when null, so the
      // output always carries all five keys.
      writer.name("attributeKey")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.attributeKey)
      writer.name("attributeName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.attributeName)
      writer.name("technicalName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.technicalName)
      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)
      writer.name("valueList")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.valueList)
    }
  }
}
