/*
 * Converts CdFirestopAvailableProductModel to and from a JSON object. fromJson walks the keys once
 * and dispatches each to a field adapter by its index in options. Only "name" must be present and
 * non-null; the other four stay null when absent or JSON null. Variant lists are delegated to a
 * List adapter that Moshi resolves for the element type. toJson emits all five names in a fixed
 * order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CdFirestopAvailableProductModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopAvailableProductModel>() {
    /**
     * Index order here must match the when branches in fromJson: 0 id, 1 name, 2 manufacturer, 3
     * pictureUrl, 4 variants.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "manufacturer",
            "pictureUrl",
            "variants",
        )

    /**
     * This adapter serves id, manufacturer and pictureUrl alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    /**
     * This is the same String lookup as the nullable adapter. Non-nullness of name is enforced by
     * the null checks in fromJson, not by the adapter itself.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name",
        )

    /**
     * The parameterized type lets Moshi pick a collection adapter. That adapter hands each element
     * to whatever adapter Moshi supplies for the variant model.
     */
    private val nullableListOfCdFirestopFischerProductVariantModelAdapter:
        JsonAdapter<List<CdFirestopFischerProductVariantModel>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CdFirestopFischerProductVariantModel::class.java,
            ),
            emptySet(),
            "variants",
        )

    override fun toString(): String = "GeneratedJsonAdapter(CdFirestopAvailableProductModel)"

    override fun fromJson(reader: JsonReader): CdFirestopAvailableProductModel {
        var id: String? = null
        var name: String? = null
        var manufacturer: String? = null
        var pictureUrl: String? = null
        var variants: List<CdFirestopFischerProductVariantModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"name":"X"} leaves id null, as does "id":null.
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                }
                // An explicit null name throws unexpectedNull immediately, while an absent name is
                // caught after the loop.
                1 ->
                    name =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "name",
                                "name",
                                reader,
                            )
                2 ->
                    manufacturer =
                        nullableStringAdapter.fromJson(
                            reader,
                        )
                3 ->
                    pictureUrl =
                        nullableStringAdapter.fromJson(
                            reader,
                        )
                // An empty array yields an empty list, which stays distinct from null for an
                // absent or null "variants".
                4 ->
                    variants =
                        nullableListOfCdFirestopFischerProductVariantModelAdapter
                            .fromJson(
                                reader,
                            )
                -1 -> {
                    // An unrecognised key such as "price" is dropped together with its whole
                    // value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing name throws missingProperty, reported with the reader's current path.
        return CdFirestopAvailableProductModel(
            id = id,
            name = name ?: throw Util.missingProperty("name", "name", reader),
            manufacturer = manufacturer,
            pictureUrl = pictureUrl,
            variants = variants,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CdFirestopAvailableProductModel?,
    ) {
        // A null top-level value is refused; callers needing null must wrap the adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(
            writer,
            value_.id,
        )
        writer.name("name")
        stringAdapter.toJson(
            writer,
            value_.name,
        )
        writer.name("manufacturer")
        nullableStringAdapter.toJson(
            writer,
            value_.manufacturer,
        )
        writer.name("pictureUrl")
        nullableStringAdapter.toJson(
            writer,
            value_.pictureUrl,
        )
        // The variant list is written through the same list adapter, so each element again uses
        // the variant model's adapter.
        writer.name("variants")
        nullableListOfCdFirestopFischerProductVariantModelAdapter
            .toJson(
                writer,
                value_.variants,
            )
        writer.endObject()
    }
}
