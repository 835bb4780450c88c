/*
 * Converts a Document to and from a JSON object with ten capitalised keys, from DocumentId to
 * AttributeList. Required strings go through stringAdapter and optional strings through
 * nullableStringAdapter. The two validity dates use an adapter selected by the
 * JodaDateTimeToDateQualifier qualifier, and the attribute list uses a list adapter for Attribute.
 * fromJson records in the bit mask mask0 whether AttributeList was present. If it was, the
 * Document constructor is called directly; if not, a reflectively found defaults constructor is
 * used so that the declared default for attributeList applies.
 */
package de.daldarel.profiberaterapp.catalog.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.util.moshi.adapters.JodaDateTimeToDateQualifier
import java.lang.reflect.Constructor
import java.util.Date

class DocumentJsonAdapter(moshi: Moshi) : JsonAdapter<Document>() {
    /**
     * Volatile so that a constructor stored by one thread is seen by others. Concurrent first
     * calls may each look it up, and each stored value points at the same declared constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Document>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("DocumentId", "Name", "Description", "Url",
        "Filename", "NameConvention", "OutputType", "ValidFrom", "ValidTo", "AttributeList")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * Date fields are decoded and encoded only by the adapter Moshi provides for this qualifier,
     * not by a plain Date adapter.
     */
    private val nullableDateAtJodaDateTimeToDateQualifierAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, setOf(JodaDateTimeToDateQualifier()), "validFrom")

    private val nullableListOfAttributeAdapter: JsonAdapter<List<Attribute>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        Attribute::class.java), emptySet(), "attributeList")

    public override fun fromJson(reader: JsonReader): Document {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var url: String? = null
        var filename: String? = null
        var nameConvention: String? = null
        var outputType: String? = null
        var validFrom: Date? = null
        var validTo: Date? = null
        var attributeList: List<Attribute>? = null
        // Bit 9 is cleared once "AttributeList" has been read
        var mask0 = -1
        // mask0 starts at -1, with all 32 bits set. Only bit 9 (0x200) is ever cleared, so after
        // the loop it equals either -1 or 0xfffffdff.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "DocumentId", reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "Url",
                    reader)
                4 -> filename = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("filename", "Filename", reader)
                5 -> nameConvention = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("nameConvention", "NameConvention", reader)
                6 -> outputType = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("outputType", "OutputType", reader)
                // ValidFrom and ValidTo have no checks: an absent key and a JSON null both leave
                // the field null.
                7 -> validFrom = nullableDateAtJodaDateTimeToDateQualifierAdapter.fromJson(reader)
                8 -> validTo = nullableDateAtJodaDateTimeToDateQualifierAdapter.fromJson(reader)
                // Clearing the bit marks the key as present even when its value is JSON null, so
                // {"AttributeList":null} passes null to the constructor rather than using the
                // default.
                9 -> {
                    attributeList = nullableListOfAttributeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With AttributeList present, -1 and 0xfffffdff gives 0xfffffdff, which matches here. With
        // it absent, mask0 stays -1 and the else branch runs.
        if (mask0 == 0xfffffdff.toInt()) {
            return Document(id = id ?: throw Util.missingProperty("id", "DocumentId", reader),
                name = name, description = description, url = url ?: throw
                Util.missingProperty("url", "Url", reader), filename = filename ?: throw
                Util.missingProperty("filename", "Filename", reader), nameConvention =
                nameConvention ?: throw Util.missingProperty("nameConvention", "NameConvention",
                    reader), outputType = outputType ?: throw Util.missingProperty("outputType",
                "OutputType", reader), validFrom = validFrom, validTo = validTo, attributeList =
                attributeList)
        } else {
            // A defaulted parameter is missing: use the synthetic defaults constructor
            val localConstructor: Constructor<Document> = this.constructorRef
                ?: Document::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Date::class.java, Date::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // mask0 is passed as the defaults bitmask, and its set bit 9 makes the constructor
            // substitute the default for attributeList. The trailing null fills the
            // DefaultConstructorMarker parameter. The required-field checks throw before the
            // reflective call, as in the direct branch.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "DocumentId", reader),
                name,
                description,
                url ?: throw Util.missingProperty("url", "Url", reader),
                filename ?: throw Util.missingProperty("filename", "Filename", reader),
                nameConvention ?: throw Util.missingProperty("nameConvention", "NameConvention", reader),
                outputType ?: throw Util.missingProperty("outputType", "OutputType", reader),
                validFrom,
                validTo,
                attributeList,
                mask0,
                null
            )
        }
    }

    /**
     * All ten names are written in options order; whether names with null values appear depends on
     * the JsonWriter's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: Document?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("DocumentId")
        stringAdapter.toJson(writer, value_.id)
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("Description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("Url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("Filename")
        stringAdapter.toJson(writer, value_.filename)
        writer.name("NameConvention")
        stringAdapter.toJson(writer, value_.nameConvention)
        writer.name("OutputType")
        stringAdapter.toJson(writer, value_.outputType)
        writer.name("ValidFrom")
        nullableDateAtJodaDateTimeToDateQualifierAdapter.toJson(writer, value_.validFrom)
        writer.name("ValidTo")
        nullableDateAtJodaDateTimeToDateQualifierAdapter.toJson(writer, value_.validTo)
        writer.name("AttributeList")
        nullableListOfAttributeAdapter.toJson(writer, value_.attributeList)
        writer.endObject()
    }

    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter").append("(").append("Document").append(")")
    }
}
