/*
 * Maps CdFirestopCreateThirdPartyManufacturerPayloadModel to and from a JSON object with five
 * keys. The adapters it delegates to are looked up once from Moshi in the constructor, and one
 * nullable string adapter serves phone, email and web. fromJson accepts the keys in any order,
 * skips unknown ones and builds the model after the object ends. It fails only when name is absent
 * or null; the other four fields default to null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CdFirestopCreateThirdPartyManufacturerPayloadModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopCreateThirdPartyManufacturerPayloadModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "address", "phone",
            "email", "web")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val nullableCdFirestopThirdPartyManufacturerAddressModelAdapter: JsonAdapter<CdFirestopThirdPartyManufacturerAddressModel?> =
            moshi.adapter(CdFirestopThirdPartyManufacturerAddressModel::class.java, emptySet(),
            "address")

    /**
     * This resolves the same String type as stringAdapter and differs only in declared
     * nullability, which lets fromJson keep JSON nulls for the three optional fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "phone")

    /**
     * 72 is the exact length: 21 for the prefix, 50 for the class name and 1 for the closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(72) {
            append("GeneratedJsonAdapter(").append("CdFirestopCreateThirdPartyManufacturerPayloadModel").append(')') }

    public override fun fromJson(reader: JsonReader): CdFirestopCreateThirdPartyManufacturerPayloadModel {
        var name: String? = null
        var address: CdFirestopThirdPartyManufacturerAddressModel? = null
        var phone: String? = null
        var email: String? = null
        var web: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A literal null for name throws here at once, before the rest of the object
                    // is read, rather than at the missing-property check after the loop.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                }
                1 -> {
                    address =
                            nullableCdFirestopThirdPartyManufacturerAddressModelAdapter.fromJson(reader)
                }
                2 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    email = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    web = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If name appeared more than once, the last value read is the one used, since each branch
        // overwrites its local.
        return CdFirestopCreateThirdPartyManufacturerPayloadModel(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            address = address,
            phone = phone,
            email = email,
            web = web
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CdFirestopCreateThirdPartyManufacturerPayloadModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in declaration order, and null optional values become JSON null or
        // are dropped, depending on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("address")
        nullableCdFirestopThirdPartyManufacturerAddressModelAdapter.toJson(writer, value_.address)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("web")
        nullableStringAdapter.toJson(writer, value_.web)
        writer.endObject()
    }
}
