/*
 * Reads and writes CdAddUserToSitePayloadModel as a JSON object with string fields "email" and
 * "role". fromJson accepts the keys in any order and skips unknown ones. It requires both keys to
 * be present and non-null. toJson always writes both.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdAddUserToSitePayloadModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdAddUserToSitePayloadModel>() {
    /**
     * selectName returns the index into this list: 0 for email, 1 for role, and -1 for any other
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "role")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "email"
    )

    override fun toString(): String = "GeneratedJsonAdapter(CdAddUserToSitePayloadModel)"

    override fun fromJson(reader: JsonReader): CdAddUserToSitePayloadModel {
        var email: String? = null
        var role: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here at once as unexpectedNull. An absent key
                // is reported later as missingProperty.
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                    "email", reader)
                1 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role",
                    "role", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // If a key appears twice, the later value has overwritten the earlier one by this point.
        reader.endObject()
        // A key never seen leaves its local null, so {"email":"a"} throws missingProperty for
        // "role".
        return CdAddUserToSitePayloadModel(
            email = email ?: throw Util.missingProperty("email", "email", reader),
            role = role ?: throw Util.missingProperty("role", "role", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CdAddUserToSitePayloadModel?) {
        // A top-level null is refused outright; nullable values need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("role")
        stringAdapter.toJson(writer, value_.role)
        writer.endObject()
    }
}
