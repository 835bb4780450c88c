/*
 * Converts CdFirestopEjDocumentSummaryItem to and from JSON by handing each of its six properties
 * to an adapter taken from the supplied Moshi instance. Reading accepts the object's keys in any
 * order and matches them against a fixed option table. Each decoded value goes into a local
 * variable, and the item is built only after the object closes and all six values are present.
 * Writing emits the six keys in a fixed order. The sub-adapters are resolved once, at
 * construction, and reused on every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentSize
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentType
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.EjDocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.EjNumber

class CdFirestopEjDocumentSummaryItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdFirestopEjDocumentSummaryItem>() {
    /**
     * The position of each name in this table is the branch number used in fromJson, so reordering
     * the names without also reordering the when branches would assign values to the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "ejNumber", "name",
        "documentType", "documentSize", "createdBy")

    /**
     * This pattern holds for all six adapters: emptySet() applies no qualifier annotations, and
     * the property name is passed so Moshi can name it in diagnostics.
     */
    private val ejDocumentIdAdapter: JsonAdapter<EjDocumentId> = moshi.adapter(EjDocumentId::class.java,
        emptySet(), "id")

    private val ejNumberAdapter: JsonAdapter<EjNumber> = moshi.adapter(EjNumber::class.java,
        emptySet(), "ejNumber")

    private val nameAdapter: JsonAdapter<Name> = moshi.adapter(Name::class.java,
        emptySet(), "name")

    private val documentTypeAdapter: JsonAdapter<DocumentType> = moshi.adapter(DocumentType::class.java,
        emptySet(), "documentType")

    private val documentSizeAdapter: JsonAdapter<DocumentSize> = moshi.adapter(DocumentSize::class.java,
        emptySet(), "documentSize")

    private val createdByAdapter: JsonAdapter<CreatedBy> = moshi.adapter(CreatedBy::class.java,
        emptySet(), "createdBy")

    override fun toString(): String = buildString(53) { append("GeneratedJsonAdapter(CdFirestopEjDocumentSummaryItem)") }

    /**
     * A repeated key overwrites the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): CdFirestopEjDocumentSummaryItem {
        var id: EjDocumentId? = null
        var ejNumber: EjNumber? = null
        var name: Name? = null
        var documentType: DocumentType? = null
        var documentSize: DocumentSize? = null
        var createdBy: CreatedBy? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = ejDocumentIdAdapter.fromJson(reader)

                    // An explicit JSON null fails at once, before the rest of the object is read.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    ejNumber = ejNumberAdapter.fromJson(reader)

                    if (ejNumber == null) throw Util.unexpectedNull("ejNumber", "ejNumber", reader)
                }
                2 -> {
                    name = nameAdapter.fromJson(reader)

                    if (name == null) throw Util.unexpectedNull("name", "name", reader)
                }
                3 -> {
                    documentType = documentTypeAdapter.fromJson(reader)

                    if (documentType == null) throw Util.unexpectedNull("documentType", "documentType", reader)
                }
                4 -> {
                    documentSize = documentSizeAdapter.fromJson(reader)

                    if (documentSize == null) throw Util.unexpectedNull("documentSize", "documentSize", reader)
                }
                5 -> {
                    createdBy = createdByAdapter.fromJson(reader)

                    if (createdBy == null) throw Util.unexpectedNull("createdBy", "createdBy", reader)
                }
            }
        }
        // Missing-key checks run only after the whole object has been consumed, because any key
        // may appear late.
        reader.endObject()

        // The checks run in declaration order, so an object that lacks both ejNumber and createdBy
        // reports ejNumber.
        if (id == null) throw Util.missingProperty("id", "id", reader)

        if (ejNumber == null) throw Util.missingProperty("ejNumber", "ejNumber", reader)

        if (name == null) throw Util.missingProperty("name", "name", reader)

        if (documentType == null) throw Util.missingProperty("documentType", "documentType", reader)

        if (documentSize == null) throw Util.missingProperty("documentSize", "documentSize", reader)

        if (createdBy == null) throw Util.missingProperty("createdBy", "createdBy", reader)

        return CdFirestopEjDocumentSummaryItem(
            id = id,
            ejNumber = ejNumber,
            name = name,
            documentType = documentType,
            documentSize = documentSize,
            createdBy = createdBy
        )
    }

    override fun toJson(writer: JsonWriter, value_: CdFirestopEjDocumentSummaryItem?) {
        // A null item is never written as JSON null here; it aborts serialization instead.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // The output key order is fixed and does not depend on the order in which the keys were
        // read.
        writer.beginObject()
        writer.name("id")
        ejDocumentIdAdapter.toJson(writer, value_.id)

        writer.name("ejNumber")
        ejNumberAdapter.toJson(writer, value_.ejNumber)

        writer.name("name")
        nameAdapter.toJson(writer, value_.name)

        writer.name("documentType")
        documentTypeAdapter.toJson(writer, value_.documentType)

        writer.name("documentSize")
        documentSizeAdapter.toJson(writer, value_.documentSize)

        writer.name("createdBy")
        createdByAdapter.toJson(writer, value_.createdBy)

        writer.endObject()
    }
}
