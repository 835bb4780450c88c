/*
 * Converts a FirebaseNexmartConfig to and from a JSON object with four string fields. Reading
 * stores each known field in a local nullable and skips unknown names, then builds the config only
 * if all four were set. Writing emits the four fields in a fixed order. Both directions share one
 * String adapter, and the order of the options table sets the index that selectName returns.
 */
package de.daldarel.profiberaterapp.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class FirebaseNexmartConfigJsonAdapter(moshi: Moshi) : JsonAdapter<FirebaseNexmartConfig>() {
    /**
     * The positions here are the indices 0 to 3 matched in fromJson, so reordering these names
     * means reordering those branches.
     */
    private val options = JsonReader.Options.of(
        "locale", "supplier", "user", "password"
    )

    /**
     * This single String adapter serves all four fields.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "locale")

    /**
     * 0x2b is only the builder's starting capacity.
     */
    override fun toString() = StringBuilder(0x2b)
        .append("GeneratedJsonAdapter").append('(').append("FirebaseNexmartConfig")
        .append(')').toString()

    /**
     * Fields may come in any order, and a repeated name overwrites its earlier value. An explicit
     * JSON null throws at once, while an absent field throws only after the object is closed.
     */
    override fun fromJson(reader: JsonReader): FirebaseNexmartConfig {
        var locale: String? = null
        var supplier: String? = null
        var user: String? = null
        var password: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> locale = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("locale", "locale", reader)

                1 -> supplier = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("supplier", "supplier", reader)

                2 -> user = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("user", "user", reader)

                3 -> password = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("password", "password", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"locale":"de","user":"u","password":"p"} reads without error until here,
        // then throws missingProperty for supplier.
        return FirebaseNexmartConfig(
            locale ?: throw missingProperty("locale", "locale", reader),
            supplier ?: throw missingProperty("supplier", "supplier", reader),
            user ?: throw missingProperty("user", "user", reader),
            password ?: throw missingProperty("password", "password", reader)
        )
    }

    /**
     * A null value throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: FirebaseNexmartConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locale")
        stringAdapter.toJson(writer, value_.locale)
        writer.name("supplier")
        stringAdapter.toJson(writer, value_.supplier)
        writer.name("user")
        stringAdapter.toJson(writer, value_.user)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }
}
