/*
 * Converts CdFirestopAuditLogsModel to and from a JSON object with the keys notNewerThen and
 * entries. It hands the number to Moshi's long adapter and the list to an adapter for lists of
 * CdFirestopAuditLogEntryModel. Both adapters are resolved once from Moshi in the constructor and
 * reused by every fromJson and toJson call. Reading fills local variables key by key and builds
 * the model only after the object closes, so both keys must be present and non-null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CdFirestopAuditLogsModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopAuditLogsModel>() {
    /**
     * selectName returns a key's position in this list, so notNewerThen is 0 and entries is 1,
     * matching the when branches in fromJson; reordering the names would swap which branch handles
     * each key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notNewerThen", "entries")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "notNewerThen")

    private val listOfCdFirestopAuditLogEntryModelAdapter:
            JsonAdapter<List<CdFirestopAuditLogEntryModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            CdFirestopAuditLogEntryModel::class.java), emptySet(), "entries")

    /**
     * Capacity 46 is the exact output length: 21 characters for the prefix, 24 for the class name
     * and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("CdFirestopAuditLogsModel").append(')') }

    public override fun fromJson(reader: JsonReader): CdFirestopAuditLogsModel {
        var notNewerThen: Long? = null
        var entries: List<CdFirestopAuditLogEntryModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    notNewerThen = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("notNewerThen", "notNewerThen", reader)
                }
                1 -> {
                    entries = listOfCdFirestopAuditLogEntryModelAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("entries", "entries", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value read wins, because each branch simply overwrites
        // its local.
        return CdFirestopAuditLogsModel(
            notNewerThen = notNewerThen ?:
                    throw Util.missingProperty("notNewerThen", "notNewerThen", reader),
            entries = entries ?: throw Util.missingProperty("entries", "entries", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CdFirestopAuditLogsModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notNewerThen")
        longAdapter.toJson(writer, value_.notNewerThen)
        writer.name("entries")
        listOfCdFirestopAuditLogEntryModelAdapter.toJson(writer, value_.entries)
        writer.endObject()
    }
}
