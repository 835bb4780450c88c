/*
 * Converts CdFirestopThirdPartyManufacturerModel to and from a JSON object with the nine keys id,
 * active, name, address, phone, email, web, createdBy and createdAt, using Moshi. Reading walks
 * the object once and matches each key against the options table. Each value goes to a delegate
 * adapter that Moshi supplied at construction and is collected in a local variable, and the model
 * is built only after the closing brace. Writing sends the same keys, in fixed order, through the
 * same delegates.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CdFirestopThirdPartyManufacturerModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CdFirestopThirdPartyManufacturerModel>() {
    /**
     * selectName returns a key's position in this list, so the indexes 0 to 8 in fromJson depend
     * on this exact order; for example, "active" yields 1. Reordering or inserting a name here
     * without renumbering the when branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "active", "name",
            "address", "phone", "email", "web", "createdBy", "createdAt")

    /**
     * Shared by the three required string fields id, name and createdBy; a null result is rejected
     * in fromJson, not by this delegate.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "active")

    /**
     * Delegate for the nested address object; a JSON null or an absent key leaves address null.
     */
    private val nullableCdFirestopThirdPartyManufacturerAddressModelAdapter:
            JsonAdapter<CdFirestopThirdPartyManufacturerAddressModel?> =
            moshi.adapter(CdFirestopThirdPartyManufacturerAddressModel::class.java, emptySet(),
                    "address")

    /**
     * Same String type as stringAdapter, but for phone, email and web its null results are kept.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "phone")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "createdAt")

    /**
     * The capacity 59 is the exact length of the result: 21 for the prefix, 37 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("CdFirestopThirdPartyManufacturerModel")
                append(')') }

    /**
     * Reading a required field that is given as JSON null fails at once with unexpectedNull. If
     * the key never appears, it fails with missingProperty after the loop.
     */
    override fun fromJson(reader: JsonReader): CdFirestopThirdPartyManufacturerModel {
        // Every field starts as null, so after the loop null means the key was never seen. A key
        // repeated in the input overwrites the earlier value.
        var id: String? = null
        var active: Boolean? = null
        var name: String? = null
        var address: CdFirestopThirdPartyManufacturerAddressModel? = null
        var phone: String? = null
        var email: String? = null
        var web: String? = null
        var createdBy: String? = null
        var createdAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The elvis throw turns a null from the delegate into an error that names the key
                // and the reader path.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
                        "active", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                3 -> address = nullableCdFirestopThirdPartyManufacturerAddressModelAdapter.fromJson(reader)
                4 -> phone = nullableStringAdapter.fromJson(reader)
                5 -> email = nullableStringAdapter.fromJson(reader)
                6 -> web = nullableStringAdapter.fromJson(reader)
                7 -> createdBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createdBy", "createdBy", reader)
                8 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createdAt", "createdAt", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value must be consumed to keep the reader positioned
                    // at the next key, so unknown keys never cause a failure.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent optional fields stay null; for example,
        // {"id":"a","active":true,"name":"n","createdBy":"u","createdAt":5} gives a model with
        // address, phone, email and web all null.
        return CdFirestopThirdPartyManufacturerModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            active = active ?: throw Util.missingProperty("active", "active", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            address = address,
            phone = phone,
            email = email,
            web = web,
            createdBy = createdBy ?: throw Util.missingProperty("createdBy", "createdBy", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
        )
    }

    /**
     * A null model is refused with NullPointerException rather than written as JSON null; callers
     * that may hold null must use the nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: CdFirestopThirdPartyManufacturerModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("active")
        booleanAdapter.toJson(writer, value_.active)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("address")
        // Nullable fields are passed on even when null, so how null is written rests with the
        // delegate adapters and the writer.
        nullableCdFirestopThirdPartyManufacturerAddressModelAdapter.toJson(writer, value_.address)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("web")
        nullableStringAdapter.toJson(writer, value_.web)
        writer.name("createdBy")
        stringAdapter.toJson(writer, value_.createdBy)
        writer.name("createdAt")
        longAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }

}
