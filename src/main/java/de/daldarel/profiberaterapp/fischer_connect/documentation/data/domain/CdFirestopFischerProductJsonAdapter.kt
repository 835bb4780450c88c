/*
 * Converts a CdFirestopFischerProduct to and from a JSON object with the keys name, pictureUrl and
 * variants, passing each value to a nested Moshi adapter. fromJson reads the keys in any order
 * into nullable locals, skips unknown keys and fails only after the closing brace if a key was
 * never seen. If a key repeats, its later value replaces the earlier one. toJson always writes the
 * three keys in the same order and rejects a null product.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureUrl

class CdFirestopFischerProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdFirestopFischerProduct>() {
    /**
     * The index of each key here is the number that selectName returns and that the when branches
     * in fromJson match on: 0 for name, 1 for pictureUrl and 2 for variants.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "pictureUrl",
            "variants")

    /**
     * The nested adapters are looked up once, in the constructor. The last argument is the JSON
     * property name that Moshi uses when it reports a failure.
     */
    private val nameAdapter: JsonAdapter<Name> = moshi.adapter(Name::class.java, emptySet(), "name")

    private val pictureUrlAdapter: JsonAdapter<PictureUrl> =
            moshi.adapter(PictureUrl::class.java, emptySet(), "pictureUrl")

    /**
     * newParameterizedType builds List<CdFirestopFischerProductVariant>, so Moshi returns a list
     * adapter that decodes each element with the variant adapter.
     */
    private val listOfCdFirestopFischerProductVariantAdapter:
            JsonAdapter<List<CdFirestopFischerProductVariant>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            CdFirestopFischerProductVariant::class.java), emptySet(), "variants")

    /**
     * The capacity matches the result exactly: "GeneratedJsonAdapter(" is 21 characters, the class
     * name is 24 and the closing parenthesis is 1, which makes 46.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("CdFirestopFischerProduct").append(')') }

    override fun fromJson(reader: JsonReader): CdFirestopFischerProduct {
        // A local that is still null after the loop means the key never appeared in the object.
        var name: Name? = null
        var pictureUrl: PictureUrl? = null
        var variants: List<CdFirestopFischerProductVariant>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key that is not in options.
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull at once. This is a different error
                // from an absent key, which is reported after the loop.
                0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                1 -> pictureUrl = pictureUrlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pictureUrl", "pictureUrl", reader)
                2 -> variants = listOfCdFirestopFischerProductVariantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("variants", "variants", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unknown key and skipValue consumes its whole value,
                    // including nested arrays or objects, so the next hasNext sees the next key.
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the checks, so a missing key is reported only after the
        // whole object has been consumed.
        reader.endObject()
        // For example, {"name": …, "variants": []} with no pictureUrl gets through the loop and
        // then throws missingProperty for pictureUrl here.
        var result = CdFirestopFischerProduct(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            pictureUrl = pictureUrl ?: throw Util.missingProperty("pictureUrl", "pictureUrl",
                    reader),
            variants = variants ?: throw Util.missingProperty("variants", "variants", reader)
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: CdFirestopFischerProduct?) {
        // This adapter never writes JSON null itself. A nullable value needs the adapter wrapped
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("pictureUrl")
        pictureUrlAdapter.toJson(writer, value_.pictureUrl)
        writer.name("variants")
        listOfCdFirestopFischerProductVariantAdapter.toJson(writer, value_.variants)
        writer.endObject()
    }
}
