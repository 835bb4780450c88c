/*
 * Converts CmcdSectionModel to and from a JSON object with the keys title, dependsOn,
 * showForValues, hideForValues and items, passing each value to an adapter taken from the Moshi
 * instance at construction. Reading collects the fields into locals and records in a bit mask
 * which optional keys were present. If all three optional keys appeared, the model's constructor
 * is called directly; otherwise a reflected defaults constructor gets the mask, so absent fields
 * take their declared defaults. That constructor is looked up once and cached, and writing emits
 * every key in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class CmcdSectionModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmcdSectionModel>() {

    /**
     * Key order here fixes what selectName returns: 0 for title through 4 for items, and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
        "dependsOn",
        "showForValues",
        "hideForValues",
        "items"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "dependsOn")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "showForValues")

    private val listOfCmcdSectionItemModelAdapter:
            JsonAdapter<List<CmcdSectionItemModel>> =
        moshi.adapter<List<CmcdSectionItemModel>>(Types.newParameterizedType(List::class.java,
        CmcdSectionItemModel::class.java), emptySet(), "items")


    /**
     * Cached defaults constructor, filled on the first read that lacks an optional key; Volatile
     * makes the stored reference visible across threads, and concurrent first reads at worst
     * repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CmcdSectionModel>? = null
    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("CmcdSectionModel").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): CmcdSectionModel {
        var title: String? = null
        var dependsOn: String? = null
        var showForValues: List<String>? = null
        var hideForValues: List<String>? = null
        var items: List<CmcdSectionItemModel>? = null

        // All bits start set; reading dependsOn, showForValues or hideForValues clears bit 1, 2 or
        // 3, so a bit still set later marks a parameter left to its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its value, so extra fields don't
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for title fails here, while an absent title is caught
                    // only after the object ends.
                    title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader)
                }
                1 -> {
                    // A key present with a null value still clears its bit, so the explicit null
                    // is kept instead of the default.
                    dependsOn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    showForValues = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    hideForValues = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> items = listOfCmcdSectionItemModelAdapter.fromJson(reader) ?: throw unexpectedNull("items", "items", reader)
            }
        }
        reader.endObject()
        // This is -1 with bits 1 to 3 cleared, meaning all three optional keys were read. For
        // example, input with only title, items and dependsOn gives 0xfffffffd, which differs, so
        // the defaults path runs with bits 2 and 3 still set.
        if (mask0 == 0xfffffff1.toInt()) {
            return CmcdSectionModel(
                title = title ?: throw missingProperty("title", "title", reader),
                items = items ?: throw missingProperty("items", "items", reader),
                dependsOn = dependsOn,
                showForValues = showForValues,
                hideForValues = hideForValues
            )
        } else {
            // The parameter list is the five properties, then the int mask and a marker type; the
            // arguments below must keep the order title, dependsOn, showForValues, hideForValues,
            // items to match it.
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            val localConstructor: Constructor<CmcdSectionModel> = this.constructorRef
                ?: CmcdSectionModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                title ?: throw missingProperty("title", "title", reader),
                dependsOn,
                showForValues,
                hideForValues,
                items ?: throw missingProperty("items", "items", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Every key is written even when its value is null; whether a null value is emitted or dropped
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: CmcdSectionModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("dependsOn")
        nullableStringAdapter.toJson(writer, value.dependsOn)
        writer.name("showForValues")
        nullableListOfStringAdapter.toJson(writer, value.showForValues)
        writer.name("hideForValues")
        nullableListOfStringAdapter.toJson(writer, value.hideForValues)
        writer.name("items")
        listOfCmcdSectionItemModelAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
