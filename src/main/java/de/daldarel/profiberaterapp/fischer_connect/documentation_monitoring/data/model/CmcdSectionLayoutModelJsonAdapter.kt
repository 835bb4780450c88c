/*
 * Converts a JSON object with an integer "version" and a "sections" array to and from
 * CmcdSectionLayoutModel. Each section element goes through the adapter Moshi supplies for
 * CmcdSectionModel. Both keys are required: fromJson rejects a null value as soon as it is read,
 * rejects a missing key once the object is closed, and ignores any other key.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CmcdSectionLayoutModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmcdSectionLayoutModel>() {
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("CmcdSectionLayoutModel").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("version", "sections")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "version")

    /**
     * Parses the whole array and calls the section adapter once per element; an empty array yields
     * an empty list, which passes the null check.
     */
    private val listOfCmcdSectionModelAdapter: JsonAdapter<List<CmcdSectionModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CmcdSectionModel::class.java), emptySet(), "sections")

    override fun fromJson(reader: JsonReader): CmcdSectionLayoutModel {
        var version: Int? = null
        var sections: List<CmcdSectionModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                1 -> sections = listOfCmcdSectionModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sections", "sections", reader)
            }
        }
        reader.endObject()
        // For {"sections":[]}, version is still null here, so construction throws missingProperty
        // for version.
        return CmcdSectionLayoutModel(
            version = version ?: throw Util.missingProperty("version", "version", reader),
            sections = sections ?: throw Util.missingProperty("sections", "sections", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CmcdSectionLayoutModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        intAdapter.toJson(writer, value_.version)
        writer.name("sections")
        listOfCmcdSectionModelAdapter.toJson(writer, value_.sections)
        writer.endObject()
    }
}
