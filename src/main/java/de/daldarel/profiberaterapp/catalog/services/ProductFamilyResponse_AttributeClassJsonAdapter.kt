/*
 * Moshi adapter that reads and writes an AttributeClass as a JSON object with the names Key and
 * Attribute. fromJson collects both fields in one pass and skips unknown names. It builds the
 * object only after the closing brace, so a missing or null field fails with a Moshi error instead
 * of producing a partial value. toJson writes both fields in a fixed order and rejects a null
 * value.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.catalog.services.ProductFamilyResponse.Attribute
import de.daldarel.profiberaterapp.catalog.services.ProductFamilyResponse.AttributeClass

import kotlin.collections.emptySet

@Suppress("unused")
class ProductFamilyResponse_AttributeClassJsonAdapter
    (moshi: Moshi) : JsonAdapter<AttributeClass>() {

    // selectName returns the position of a name in this list, so the 0 and 1 branches below depend
    // on this order.
    private val options               = JsonReader.Options.of("Key", "Attribute")
    private val stringAdapter         = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "key")
    private val listOfAttributeAdapter = moshi.adapter<List<Attribute>>(
        Types.newParameterizedType(List::class.java, Attribute::class.java), emptySet<Annotation>(), "attributes")

    override fun toString() = "GeneratedJsonAdapter(ProductFamilyResponse.AttributeClass)"

    override fun fromJson(reader: JsonReader): AttributeClass {
        reader.beginObject()
        var key: String?             = null
        var attributes: List<Attribute>? = null

        // A repeated name overwrites the earlier value, so the last Key or Attribute in the object
        // wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, while a name that is absent altogether is
                // caught after the loop as a missing property.
                0 -> key        = stringAdapter.fromJson(reader)       ?: throw Util.unexpectedNull("key", "Key", reader)
                1 -> attributes = listOfAttributeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attributes", "Attribute", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        return AttributeClass(
            key        ?: throw Util.missingProperty("key", "Key", reader),
            attributes ?: throw Util.missingProperty("attributes", "Attribute", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AttributeClass?) {
        // Nullable values must go through nullSafe, which handles null before this method is
        // reached.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("Key");       stringAdapter.toJson(writer, value_.key)
        writer.name("Attribute"); listOfAttributeAdapter.toJson(writer, value_.attributes)
        writer.endObject()
    }
}
