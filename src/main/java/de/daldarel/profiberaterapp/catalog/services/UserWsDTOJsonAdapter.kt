/*
 * Converts user JSON objects to and from UserWsDTO with Moshi: one adapter per field type is
 * looked up once from the supplied Moshi and then reused for every property of that type. Reading
 * walks the object key by key, matches each key against options by index and stores its value in a
 * local. The DTO is built only after endObject, so keys may arrive in any order. Writing emits all
 * thirteen keys in one fixed order. Only name is mandatory; every other property may be absent or
 * null.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserWsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<UserWsDTO>() {

    /**
     * Key order here is the contract with fromJson: selectName returns a key's position in this
     * list, so the branches 0 to 12 in the when must follow the same sequence, and any key not
     * listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "uid",
        "advertisingConsent",
        "company",
        "customerId",
        "displayUid",
        "firstName",
        "lastName",
        "language",
        "roles",
        "title",
        "titleCode",
        "unit"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Despite the uid label, this one nullable String adapter is shared by uid, customerId,
     * displayUid, firstName, lastName, title and titleCode.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uid")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "advertisingConsent")

    private val nullableCompanyAdapter: JsonAdapter<Company?> =
        moshi.adapter(Company::class.java, emptySet(), "company")

    private val nullableLanguageAdapter: JsonAdapter<Language?> =
        moshi.adapter(Language::class.java, emptySet(), "language")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "roles"
        )

    private val nullableUnitAdapter: JsonAdapter<Unit?> =
        moshi.adapter(Unit::class.java, emptySet(), "unit")

    /**
     * Each local starts as null so that an absent key can be detected afterwards; a key repeated
     * in the input overwrites the earlier value, because the last assignment wins.
     */
    override fun fromJson(reader: JsonReader): UserWsDTO {
        var name: String? = null
        var uid: String? = null
        var advertisingConsent: Boolean? = null
        var company: Company? = null
        var customerId: String? = null
        var displayUid: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var language: Language? = null
        var roles: List<String>? = null
        var title: String? = null
        var titleCode: String? = null
        var unit: Unit? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for name fails here with unexpectedNull, while a name
                    // key that never appears fails later with missingProperty.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                }

                1 -> uid = nullableStringAdapter.fromJson(reader)
                2 -> advertisingConsent = nullableBooleanAdapter.fromJson(reader)
                3 -> company = nullableCompanyAdapter.fromJson(reader)
                4 -> customerId = nullableStringAdapter.fromJson(reader)
                5 -> displayUid = nullableStringAdapter.fromJson(reader)
                6 -> firstName = nullableStringAdapter.fromJson(reader)
                7 -> lastName = nullableStringAdapter.fromJson(reader)
                8 -> language = nullableLanguageAdapter.fromJson(reader)
                9 -> roles = nullableListOfStringAdapter.fromJson(reader)
                10 -> title = nullableStringAdapter.fromJson(reader)
                11 -> titleCode = nullableStringAdapter.fromJson(reader)
                12 -> unit = nullableUnitAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is consumed together with its value, nested objects included,
                    // so extra fields are ignored and the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Building only after endObject means every local holds its final value; for example
        // {"uid":"a"} with no name throws missingProperty instead of returning an object.
        return UserWsDTO(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            uid = uid,
            advertisingConsent = advertisingConsent,
            company = company,
            customerId = customerId,
            displayUid = displayUid,
            firstName = firstName,
            lastName = lastName,
            language = language,
            roles = roles,
            title = title,
            titleCode = titleCode,
            unit = unit
        )
    }

    /**
     * Null input is rejected rather than written as JSON null; callers that need null support wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserWsDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        // The name is written even when the value is null; whether that pair reaches the output
        // depends on the writer's serializeNulls setting.
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)

        writer.name("advertisingConsent")
        nullableBooleanAdapter.toJson(
            writer,
            value_.advertisingConsent
        )

        writer.name("company")
        nullableCompanyAdapter.toJson(writer, value_.company)

        writer.name("customerId")
        nullableStringAdapter.toJson(writer, value_.customerId)

        writer.name("displayUid")
        nullableStringAdapter.toJson(writer, value_.displayUid)

        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value_.firstName)

        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value_.lastName)

        writer.name("language")
        nullableLanguageAdapter.toJson(writer, value_.language)

        writer.name("roles")
        nullableListOfStringAdapter.toJson(writer, value_.roles)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)

        writer.name("titleCode")
        nullableStringAdapter.toJson(writer, value_.titleCode)

        writer.name("unit")
        nullableUnitAdapter.toJson(writer, value_.unit)

        writer.endObject()
    }

    /**
     * 31 presizes the buffer to the exact length of the label GeneratedJsonAdapter(UserWsDTO).
     */
    override fun toString() = buildString(31) {
        append("GeneratedJsonAdapter(").append("UserWsDTO").append(')')
    }
}
