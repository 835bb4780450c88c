/*
 * Reads any JSON value by skipping it whole and returns the NullResponse singleton; writes a
 * NullResponse as the string value null.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

@Suppress("UNUSED_PARAMETER")
object NullResponseJsonAdapter {
    @FromJson
    fun fromJson(reader: JsonReader) = reader.skipValue().let { NullResponse }

    @ToJson
    fun toJson(nullResponse: NullResponse) = "null"
}
