/*
 * Converts the JSON response of SearchFactFinderNgVariantsQuery to and from its model classes,
 * with one Apollo adapter per selected object. Data holds the searchFactFinderNg object, which
 * holds a Variants object and a facet list; Variants holds hits, and each Hit holds a list of
 * VariantValuesObject entries. Each nested object is reached through obj(), which opens and closes
 * the JSON object around the inner fromJson or toJson, so those methods only handle the keys
 * inside it. Every fromJson loops over keys with selectName against its RESPONSE_NAMES, keeps each
 * value in a local, and builds the model once the loop breaks.
 */
package de.daldarel.graphql.models.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

import de.daldarel.graphql.models.SearchFactFinderNgVariantsQuery

object SearchFactFinderNgVariantsQuery_ResponseAdapter {
  object Data : Adapter<SearchFactFinderNgVariantsQuery.Data> {
    /**
     * Order matters here: selectName returns the index of the matched key in this list, and the
     * when branches below are keyed by those indexes.
     */
    val RESPONSE_NAMES: List<String> = listOf("searchFactFinderNg")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgVariantsQuery.Data {
      var _searchFactFinderNg: SearchFactFinderNgVariantsQuery.SearchFactFinderNg? = null
      // Key order in the JSON does not matter; a repeated key overwrites the earlier value, and
      // any result without a branch ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null gives a null searchFactFinderNg, and if the key never appears the field
          // stays null as well.
          0 -> _searchFactFinderNg = SearchFactFinderNg.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgVariantsQuery.Data(
        searchFactFinderNg = _searchFactFinderNg
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgVariantsQuery.Data
    ) {
      // Writes only the key and its value; the enclosing object braces come from the obj() wrapper
      // that calls this adapter.
      writer.name("searchFactFinderNg")
      SearchFactFinderNg.obj().nullable().toJson(writer, customScalarAdapters,
          value.searchFactFinderNg)
    }
  }

  object Facet : Adapter<SearchFactFinderNgVariantsQuery.Facet> {
    val RESPONSE_NAMES: List<String> = listOf("name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgVariantsQuery.Facet {
      var _name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgVariantsQuery.Facet(
        name = _name
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgVariantsQuery.Facet
    ) {
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  object Hit : Adapter<SearchFactFinderNgVariantsQuery.Hit> {
    val RESPONSE_NAMES: List<String> = listOf("variantValuesObject")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgVariantsQuery.Hit {
      var _variantValuesObject: List<SearchFactFinderNgVariantsQuery.VariantValuesObject?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Reads either null or an array whose elements are each null or an object, so [null,
          // {...}] gives a two-element list with a null first entry.
          0 -> _variantValuesObject = VariantValuesObject.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgVariantsQuery.Hit(
        variantValuesObject = _variantValuesObject
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgVariantsQuery.Hit
    ) {
      writer.name("variantValuesObject")
      VariantValuesObject.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.variantValuesObject)
    }
  }

  object SearchFactFinderNg : Adapter<SearchFactFinderNgVariantsQuery.SearchFactFinderNg> {
    val RESPONSE_NAMES: List<String> = listOf("variants", "facets")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgVariantsQuery.SearchFactFinderNg {
      var _variants: SearchFactFinderNgVariantsQuery.Variants? = null
      var _facets: List<SearchFactFinderNgVariantsQuery.Facet?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _variants = Variants.obj().nullable().fromJson(reader, customScalarAdapters)
          // facets is an optional list of optional Facet objects, and the Facet adapter keeps only
          // each facet's name.
          1 -> _facets = Facet.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgVariantsQuery.SearchFactFinderNg(
        variants = _variants,
        facets = _facets
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgVariantsQuery.SearchFactFinderNg
    ) {
      writer.name("variants")
      Variants.obj().nullable().toJson(writer, customScalarAdapters, value.variants)
      writer.name("facets")
      Facet.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.facets)
    }
  }

  object VariantValuesObject : Adapter<SearchFactFinderNgVariantsQuery.VariantValuesObject> {
    /**
     * The JSON keys are capitalized while the properties are not: "ID" fills ID, "ImageURL" fills
     * imageURL and "Name" fills name.
     */
    val RESPONSE_NAMES: List<String> = listOf("ID", "ImageURL", "Name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgVariantsQuery.VariantValuesObject {
      var _iD: String? = null
      var _imageURL: String? = null
      var _name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _iD = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _imageURL = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgVariantsQuery.VariantValuesObject(
        ID = _iD,
        imageURL = _imageURL,
        name = _name
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgVariantsQuery.VariantValuesObject
    ) {
      // Writes the same capitalized keys that fromJson reads, so a written object reads back with
      // equal field values.
      writer.name("ID")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.ID)
      writer.name("ImageURL")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageURL)
      writer.name("Name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  object Variants : Adapter<SearchFactFinderNgVariantsQuery.Variants> {
    /**
     * For example, {"hits": [null], "totalHits": 3} matches index 0 and then index 1 and yields
     * hits = [null] and totalHits = 3.
     */
    val RESPONSE_NAMES: List<String> = listOf("hits", "totalHits")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgVariantsQuery.Variants {
      var _hits: List<SearchFactFinderNgVariantsQuery.Hit?>? = null
      var _totalHits: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Unlike the other lists, hits has no outer nullable(), so the array itself must not be
          // null, though its elements may be.
          0 -> _hits = Hit.obj().nullable().list().fromJson(reader, customScalarAdapters)
          1 -> _totalHits = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both values are required: if hits or totalHits never appears, the !! throws a
      // NullPointerException instead of returning a partial Variants.
      return SearchFactFinderNgVariantsQuery.Variants(
        hits = _hits!!,
        totalHits = _totalHits!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgVariantsQuery.Variants
    ) {
      writer.name("hits")
      Hit.obj().nullable().list().toJson(writer, customScalarAdapters,
          value.hits)
      writer.name("totalHits")
      // totalHits is written with the non-null IntAdapter, which matches the non-null read in
      // fromJson.
      IntAdapter.toJson(writer, customScalarAdapters, value.totalHits)
    }
  }
}
