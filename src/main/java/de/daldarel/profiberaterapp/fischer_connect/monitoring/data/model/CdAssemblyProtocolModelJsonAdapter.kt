/*
 * Converts a CdAssemblyProtocolModel to and from a JSON object by handing each property to a Moshi
 * adapter that is looked up once in the constructor. fromJson matches each key by its position in
 * OPTIONS and keeps the decoded value in a local variable. It skips keys it does not know and
 * builds the model only after the closing brace. So an explicit null on a required key fails at
 * once, while a missing required key fails only at the end. toJson writes the same fifteen keys in
 * the same order as OPTIONS.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPageModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

/**
 * Moshi [JsonAdapter] for [CdAssemblyProtocolModel].
 *
 * Required fields that are missing or explicitly `null` fail with a [com.squareup.moshi.JsonDataException];
 * `location`, `subtitle` and `dataTableRows` may be `null`.
 */
class CdAssemblyProtocolModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdAssemblyProtocolModel>() {

    /**
     * One String adapter serves all eight required string properties; the name argument only
     * labels the lookup in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
        moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "location")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "closed")

    /**
     * Same String lookup as stringAdapter; only its callers differ: subtitle keeps a null result,
     * while the required fields turn it into an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subtitle")

    private val cdAssembledProductModelAdapter: JsonAdapter<CdAssembledProductModel> =
        moshi.adapter(CdAssembledProductModel::class.java, emptySet(), "product")

    /**
     * Kotlin erases generic arguments, so the List<CmcdPageModel> type is built with
     * Types.newParameterizedType for Moshi to find the element adapter.
     */
    private val listOfCmcdPageModelAdapter: JsonAdapter<List<CmcdPageModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CmcdPageModel::class.java),
            emptySet(),
            "pages"
        )

    /**
     * Each row is a JSON object whose values are strings; the whole list may be null.
     */
    private val nullableListOfMapOfStringStringAdapter: JsonAdapter<List<Map<String, String>>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
            ),
            emptySet(),
            "dataTableRows"
        )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "lastModifiedAt")

    /**
     * Every local starts as null to mean "key not seen yet". The required ones are checked only
     * after the object has been read.
     */
    override fun fromJson(reader: JsonReader): CdAssemblyProtocolModel {
        var id: String? = null
        var name: String? = null
        var kind: String? = null
        var unitSystem: String? = null
        var temperatureUnit: String? = null
        var location: CmcdPlanLocationModel? = null
        var closed: Boolean? = null
        var title: String? = null
        var subtitle: String? = null
        var product: CdAssembledProductModel? = null
        var pages: List<CmcdPageModel>? = null
        var dataTableRows: List<Map<String, String>>? = null
        var siteRole: String? = null
        var lastModifiedBy: String? = null
        var lastModifiedAt: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in OPTIONS, or -1 if it is not there. So the
            // branch numbers must follow the OPTIONS order; for example "closed" is index 6.
            when (reader.selectName(OPTIONS)) {
                -1 -> {
                    // The name and its value, nested or not, are both consumed so that the next
                    // hasNext starts at the following key. Unknown fields are dropped.
                    reader.skipName()
                    reader.skipValue()
                }
                // A literal null on a required key throws right here, naming the key and the
                // reader's current path.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> kind = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("kind", "kind", reader)
                3 -> unitSystem = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("unitSystem", "unitSystem", reader)
                4 -> temperatureUnit = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("temperatureUnit", "temperatureUnit", reader)
                // location, subtitle and dataTableRows accept null with no check. A key that
                // appears twice keeps its last value.
                5 -> location = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
                6 -> closed = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("closed", "closed", reader)
                7 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                8 -> subtitle = nullableStringAdapter.fromJson(reader)
                9 -> product = cdAssembledProductModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("product", "product", reader)
                10 -> pages = listOfCmcdPageModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pages", "pages", reader)
                11 -> dataTableRows = nullableListOfMapOfStringStringAdapter.fromJson(reader)
                12 -> siteRole = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("siteRole", "siteRole", reader)
                13 -> lastModifiedBy = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastModifiedBy", "lastModifiedBy", reader)
                14 -> lastModifiedAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastModifiedAt", "lastModifiedAt", reader)
            }
        }
        // The model is built only after endObject, so a missing property is detected after the
        // whole object is consumed.
        reader.endObject()

        // The arguments are positional and must stay in constructor order. missingProperty fires
        // only for required keys never seen; for example, an object without "pages" is read
        // through and then throws here.
        return CdAssemblyProtocolModel(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            kind ?: throw Util.missingProperty("kind", "kind", reader),
            unitSystem ?: throw Util.missingProperty("unitSystem", "unitSystem", reader),
            temperatureUnit ?: throw Util.missingProperty("temperatureUnit", "temperatureUnit", reader),
            location,
            closed ?: throw Util.missingProperty("closed", "closed", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            subtitle,
            product ?: throw Util.missingProperty("product", "product", reader),
            pages ?: throw Util.missingProperty("pages", "pages", reader),
            dataTableRows,
            siteRole ?: throw Util.missingProperty("siteRole", "siteRole", reader),
            lastModifiedBy ?: throw Util.missingProperty("lastModifiedBy", "lastModifiedBy", reader),
            lastModifiedAt ?: throw Util.missingProperty("lastModifiedAt", "lastModifiedAt", reader)
        )
    }

    /**
     * A null model is refused; a caller that needs to write null wraps this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CdAssemblyProtocolModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the OPTIONS order. The nullable properties are passed through their
        // nullable adapters, which accept null values.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.name("unitSystem")
        stringAdapter.toJson(writer, value_.unitSystem)
        writer.name("temperatureUnit")
        stringAdapter.toJson(writer, value_.temperatureUnit)
        writer.name("location")
        nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.location)
        writer.name("closed")
        booleanAdapter.toJson(writer, value_.closed)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("product")
        cdAssembledProductModelAdapter.toJson(writer, value_.product)
        writer.name("pages")
        listOfCmcdPageModelAdapter.toJson(writer, value_.pages)
        writer.name("dataTableRows")
        nullableListOfMapOfStringStringAdapter.toJson(writer, value_.dataTableRows)
        writer.name("siteRole")
        stringAdapter.toJson(writer, value_.siteRole)
        writer.name("lastModifiedBy")
        stringAdapter.toJson(writer, value_.lastModifiedBy)
        writer.name("lastModifiedAt")
        longAdapter.toJson(writer, value_.lastModifiedAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CdAssemblyProtocolModel)"

    private companion object {
        /**
         * Built once and shared by all instances; the index of each name is the branch number used
         * in fromJson.
         */
        val OPTIONS: JsonReader.Options = JsonReader.Options.of(
            "id",
            "name",
            "kind",
            "unitSystem",
            "temperatureUnit",
            "location",
            "closed",
            "title",
            "subtitle",
            "product",
            "pages",
            "dataTableRows",
            "siteRole",
            "lastModifiedBy",
            "lastModifiedAt"
        )
    }
}
