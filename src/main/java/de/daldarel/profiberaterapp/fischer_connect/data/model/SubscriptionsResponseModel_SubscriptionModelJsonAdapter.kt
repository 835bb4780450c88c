/*
 * Converts between a JSON object with the keys "id" and "siteId" and a
 * SubscriptionsResponseModel.SubscriptionModel, using a String adapter and a primitive long
 * adapter taken from Moshi once, at construction. fromJson reads the object key by key into local
 * variables and builds the model only after endObject, so both keys must be present with non-null
 * values. toJson writes the two keys back in a fixed order. The adapter is typed JsonAdapter<Any>,
 * so callers get Any back and toJson casts whatever it is given.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class SubscriptionsResponseModel_SubscriptionModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Any>() {
    /**
     * The order of these names is what fromJson's when branches match: 0 is "id" and 1 is
     * "siteId", so reordering them without the branches would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "siteId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
        "siteId")

    override fun fromJson(reader: JsonReader): Any {
        var id: String? = null
        var siteId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    siteId = this.longAdapter.fromJson(reader)
                    if (siteId == null) {
                        throw Util.unexpectedNull("siteId", "siteId", reader)
                    }
                }
            }
        }
        reader.endObject()
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (siteId == null) {
            throw Util.missingProperty("siteId", "siteId", reader)
        }
        return SubscriptionsResponseModel.SubscriptionModel(id = id, siteId = siteId)
    }

    override fun toJson(writer: JsonWriter,
        value: Any?) {
        // A null value throws here instead of writing JSON null, and a non-null value of another
        // type fails the cast with ClassCastException.
        val model = value as SubscriptionsResponseModel.SubscriptionModel? ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, model.id)
        writer.name("siteId")
        this.longAdapter.toJson(writer, model.siteId)
        writer.endObject()
    }

    /**
     * The capacity 66 is the exact output length: 21 characters for the prefix, 44 for the type
     * name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = StringBuilder(66).apply {
        append("GeneratedJsonAdapter(")
        append("SubscriptionsResponseModel.SubscriptionModel")
        append(')')
    }.toString()
}
