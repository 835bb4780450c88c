/*
 * Converts between the JSON object {"replaced": ..., "etag": ...} and
 * CmcdReplaceableMediumUploadedResponseModel using Moshi's streaming reader and writer. fromJson
 * matches each name against a prebuilt options table and passes the value to the Boolean or String
 * adapter taken from the Moshi instance at construction. It builds the model only after the whole
 * object has been read. toJson writes both fields in a fixed order and rejects a null model.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CmcdReplaceableMediumUploadedResponseModelJsonAdapter(moshi: Moshi
                ) : JsonAdapter<CmcdReplaceableMediumUploadedResponseModel>() {
            /**
             * The order here sets the indexes that selectName returns: 0 for "replaced" and 1 for
             * "etag", which the when in fromJson relies on.
             */
            private val options: JsonReader.Options = JsonReader.Options.of("replaced", "etag")

            private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "replaced")
            private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "etag")

                    public override fun toString(): String = buildString(64) {
                            append("GeneratedJsonAdapter(").append("CmcdReplaceableMediumUploadedResponseModel").append(')')
                            }

            public override fun fromJson(reader: JsonReader): CmcdReplaceableMediumUploadedResponseModel {
                // Both locals stay null until their name is seen; a repeated name simply
                // overwrites the earlier value.
                var replaced: Boolean? = null
                var etag: String? = null
                reader.beginObject()
                        while (reader.hasNext()) {
                        when (reader.selectName(options)) {
                        // A delegate result of null for an explicit JSON null fails here with
                        // unexpectedNull, which is a different error from the missing-property
                        // check after the loop.
                        0 -> replaced = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("replaced", "replaced", reader)
                                                          1 -> etag = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("etag", "etag", reader)
                                                          -1 -> {
                        // Unknown name, skip it.
                                    reader.skipName()
                                    // Unknown fields are tolerated, but both the name and the
                                    // value must be skipped so the reader lands on the next name.
                                    reader.skipValue()
                                    }
                        }
                                  }
                        reader.endObject()
                        // Both fields are required: for example, {"replaced": true} with no etag
                        // fails here with missingProperty for "etag".
                        return CmcdReplaceableMediumUploadedResponseModel(
                        replaced = replaced ?: throw Util.missingProperty("replaced", "replaced", reader),
                                                                   etag = etag ?: throw Util.missingProperty("etag", "etag", reader)
                        )
                                                     }

            public override fun toJson(writer: JsonWriter,
                                                value_: CmcdReplaceableMediumUploadedResponseModel?) {
                if (value_ == null) {
                                        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                                        }
                writer.beginObject()
                        writer.name("replaced")
                        booleanAdapter.toJson(writer, value_.replaced)
                        writer.name("etag")
                        stringAdapter.toJson(writer, value_.etag)
                        writer.endObject()
                        }
        }
