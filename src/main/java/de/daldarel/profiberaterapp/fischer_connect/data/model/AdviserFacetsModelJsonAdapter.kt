/*
 * Converts AdviserFacetsModel to and from JSON with three nested adapters: one for the facet list,
 * one for the boolean flag and one for the string list. fromJson accepts the keys in any order and
 * routes each through the name table to its adapter. It collects the results in nullable locals
 * and builds the model only if all three were present. toJson emits facets, ready and
 * ambiguousParameters in that fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AdviserFacetsModelJsonAdapter(moshi: Moshi) : JsonAdapter<AdviserFacetsModel>() {

    /**
     * Indexes 0, 1 and 2 here map to the when branches in fromJson, so this order must stay in
     * step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "facets", "ready",
        "ambiguousParameters"
    )

    private val listOfFacetModelAdapter: JsonAdapter<List<FacetModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FacetModel::class.java),
            emptySet(), "facets"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "ready")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "ambiguousParameters"
        )

    /**
     * 40 matches the label length: 21 characters for the prefix, 18 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AdviserFacetsModel").append(')')
    }

    override fun fromJson(reader: JsonReader): AdviserFacetsModel {
        var facets: List<FacetModel>? = null
        // Boolean? rather than Boolean lets a missing ready key be detected, since a default of
        // false could not be told apart from a key that was never sent.
        var ready: Boolean? = null
        var ambiguousParameters: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    facets = this.listOfFacetModelAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("facets", "facets", reader)
                }
                1 -> {
                    // A null flag is refused instead of being read as false.
                    ready = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ready", "ready",
                        reader
                    )
                }
                2 -> {
                    ambiguousParameters = this.listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull(
                                "ambiguousParameters", "ambiguousParameters",
                                reader
                            )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // break the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, input {"facets":[],"ready":true} ends here with a missing-property error
        // for ambiguousParameters, while adding "ambiguousParameters":[] yields a model with two
        // empty lists.
        return AdviserFacetsModel(
            facets = facets ?: throw Util.missingProperty("facets", "facets", reader),
            ready = ready ?: throw Util.missingProperty("ready", "ready", reader),
            ambiguousParameters = ambiguousParameters ?: throw
            Util.missingProperty(
                "ambiguousParameters", "ambiguousParameters",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdviserFacetsModel?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                        "values."
            )
        }
        writer.beginObject()
        writer.name("facets")
        this.listOfFacetModelAdapter.toJson(writer, value_.facets)
        writer.name("ready")
        this.booleanAdapter.toJson(writer, value_.ready)
        writer.name("ambiguousParameters")
        this.listOfStringAdapter.toJson(writer, value_.ambiguousParameters)
        writer.endObject()
    }
}
