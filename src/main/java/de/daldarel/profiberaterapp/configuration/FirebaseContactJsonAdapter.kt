/*
 * Reads and writes FirebaseContact JSON objects through Moshi, using cached per-type adapters for
 * the five properties. fromJson collects values into locals and records in an Int bitmask whether
 * chat, the one property whose presence is tracked, was present. That mask decides between calling
 * the constructor directly and calling, by reflection, the constructor variant that takes the mask
 * plus a marker. The reflected constructor is looked up once and then kept in constructorRef.
 * toJson always writes all five keys in a fixed order.
 */
package de.daldarel.profiberaterapp.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FirebaseContactJsonAdapter(moshi: Moshi) : JsonAdapter<FirebaseContact>() {

    @Volatile
    private var constructorRef: Constructor<FirebaseContact>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "locale",
        "phone",
        "email",
        "chat",
        "serviceHours"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "locale")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "phone")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "chat")

    private val nullableListOfListOfStringAdapter: JsonAdapter<List<List<String>>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Types.newParameterizedType(List::class.java, String::class.java)
            ),
            emptySet(),
            "serviceHours"
        )

    override fun fromJson(reader: JsonReader): FirebaseContact {
        var locale: String? = null
        var phone: String? = null
        var email: String? = null
        // This false reaches a constructor only when chat is absent, and then bit 3 of the mask is
        // still set, so the constructor uses chat's declared default instead.
        var chat: Boolean? = false
        var serviceHours: List<List<String>>? = null
        // -1 has every bit set, so every parameter starts out as not supplied; bit i stands for
        // constructor parameter i, which puts chat, at index 3, on bit value 8.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    locale = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("locale", "locale", reader)
                }

                1 -> phone = nullableStringAdapter.fromJson(reader)
                2 -> email = nullableStringAdapter.fromJson(reader)
                3 -> {
                    // chat is non-null, so an explicit JSON null is rejected here instead of
                    // falling back to the default; only a missing key leads to the default.
                    chat = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "chat",
                        "chat",
                        reader
                    )
                    // Clearing bit 3 marks chat as supplied: -1 and not 8 gives 0xfffffff7, which
                    // is -9.
                    mask = mask and 8.inv()
                }

                4 -> serviceHours = nullableListOfListOfStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only "chat" has a default; if it was read, the primary constructor is used,
        // otherwise the synthetic defaults constructor receives the mask.
        return if (mask == 0xfffffff7.toInt()) {
            // chat was read on this path, so chat!! cannot fail, and locale is checked the same
            // way as in the reflective branch.
            @Suppress("UNCHECKED_CAST")
            FirebaseContact(
                locale = locale ?: throw Util.missingProperty("locale", "locale", reader),
                phone = phone,
                email = email,
                chat = chat!!,
                serviceHours = serviceHours
            )
        } else {
            // The parameter types must match that constructor exactly: the five properties in
            // declaration order, then the Int mask and the trailing marker type, whose argument is
            // passed as null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef
                ?: (FirebaseContact::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorRef = it })!!
            // Example: {"locale":"de"} leaves mask at -1, so this call receives chat=false with
            // mask -1, and the new object takes chat's default.
            localConstructor.newInstance(
                locale ?: throw Util.missingProperty("locale", "locale", reader),
                phone,
                email,
                chat,
                serviceHours,
                mask,
                null
            )
        }
    }

    /**
     * Writing never consults defaults: chat is always emitted as a plain boolean, and null input
     * is rejected unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FirebaseContact?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("locale")
        stringAdapter.toJson(writer, value_.locale)

        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)

        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)

        writer.name("chat")
        booleanAdapter.toJson(writer, value_.chat)

        writer.name("serviceHours")
        nullableListOfListOfStringAdapter.toJson(writer, value_.serviceHours)

        writer.endObject()
    }

    /**
     * 37 is the exact length of the returned label GeneratedJsonAdapter(FirebaseContact).
     */
    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("FirebaseContact").append(')')
        }
    }
}
