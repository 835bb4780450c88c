/*
 * Converts CdProtocolNavigationFormModel to and from JSON objects through Moshi, using property
 * adapters obtained once from the Moshi instance. fromJson reads the five known keys in any order
 * into locals and skips unknown keys. It also records in a bit mask whether description appeared.
 * If description was present, the plain constructor is called. Otherwise a reflected defaults
 * constructor, cached in constructorRef, lets description take its declared default.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CdProtocolNavigationFormModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdProtocolNavigationFormModel>() {
    /**
     * The key order fixes the indexes that selectName returns (title is 0 through subView is 4),
     * so reordering these strings means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description",
            "parameter", "action", "subView")

    /**
     * Serves both title and action; a JSON null read through it is turned into an unexpectedNull
     * error by fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    private val cdProtocolNavigationParameterModelAdapter:
            JsonAdapter<CdProtocolNavigationParameterModel> =
            moshi.adapter(CdProtocolNavigationParameterModel::class.java, emptySet(), "parameter")

    private val cdProtocolNavigationMenuModelAdapter:
            JsonAdapter<CdProtocolNavigationMenuModel> = moshi.adapter(CdProtocolNavigationMenuModel::class.java,
            emptySet(), "subView")

    /**
     * Caches the defaults constructor after its first reflective lookup; concurrent first calls
     * may each look it up before one stores it.
     */
    @Volatile
    private var constructorRef: Constructor<CdProtocolNavigationFormModel>? = null

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("CdProtocolNavigationFormModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CdProtocolNavigationFormModel {
        var title: String? = null
        var description: String? = null
        var parameter: CdProtocolNavigationParameterModel? = null
        var action: String? = null
        var subView: CdProtocolNavigationMenuModel? = null
        // All bits start set; bit 1 (value 2) stands for description and is cleared once that key
        // is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required key fails here with unexpectedNull, while a missing
                // key fails later with missingProperty; a repeated key overwrites the earlier
                // value.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit JSON null, so description becomes
                    // null rather than its default: -1 and not 2 gives -3.
                    mask0 = mask0 and 2.inv()
                }
                2 -> parameter = cdProtocolNavigationParameterModelAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("parameter", "parameter", reader)
                3 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
                        "action", reader)
                4 -> subView = cdProtocolNavigationMenuModelAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("subView", "subView", reader)
            }
        }
        reader.endObject()
        // -3 means description was read, so every argument is known and no defaults are needed.
        if (mask0 == -3) {
            @Suppress("UNCHECKED_CAST")
            return CdProtocolNavigationFormModel(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description,
                parameter = parameter ?: throw Util.missingProperty("parameter", "parameter",
                        reader),
                action = action ?: throw Util.missingProperty("action", "action", reader),
                subView = subView ?: throw Util.missingProperty("subView", "subView", reader)
            )
        }
        // The five property types are followed by the Int mask and the marker type of Kotlin's
        // default-argument constructor; a mask of -1 keeps bit 1 set, so description gets its
        // default.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<CdProtocolNavigationFormModel> = this.constructorRef ?: CdProtocolNavigationFormModel::class.java.getDeclaredConstructor(String::class.java, String::class.java, CdProtocolNavigationParameterModel::class.java, String::class.java, CdProtocolNavigationMenuModel::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
                    title ?: throw Util.missingProperty("title",
                            "title", reader),//0
                    description,//1
                    parameter ?: throw Util.missingProperty("parameter",
                            "parameter", reader),//2
                    action ?: throw Util.missingProperty("action", "action",
                            reader),//3
                    subView ?: throw Util.missingProperty("subView", "subView",
                            reader),//4
                    mask0,//5
                    null//6
                )
    }

    override fun toJson(writer: JsonWriter, value_: CdProtocolNavigationFormModel?) {
        // Callers that must write null values wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("parameter")
        cdProtocolNavigationParameterModelAdapter.toJson(writer, value_.parameter)
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("subView")
        cdProtocolNavigationMenuModelAdapter.toJson(writer, value_.subView)
        writer.endObject()
    }
}
