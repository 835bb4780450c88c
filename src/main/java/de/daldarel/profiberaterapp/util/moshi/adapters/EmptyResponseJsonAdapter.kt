package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

/**
 * fromJson skips whatever the body holds and yields the EmptyResponse singleton.
 */
object EmptyResponseJsonAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): EmptyResponse {
        reader.skipValue()
        return EmptyResponse
    }

    @ToJson
    fun toJson(emptyResponse: EmptyResponse) = "{}"
}
