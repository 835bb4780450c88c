package de.daldarel.profiberaterapp.fischer_connect.data.domain

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

/**
 * One adviser parameter: its id and the chosen value.
 */
data class KeyValue(val id: String, val value: ParameterValue?) {
    /**
     * Writes a single pair as an object with the id as key and the plain value.
     */
    object Adapter {
        @ToJson
        fun toJson(keyValue: KeyValue): Map<String, Any> = listOf(keyValue).toMap()

        @FromJson
        fun fromJson(reader: JsonReader): KeyValue? {
            // Parsing a key value is not supported.
            reader.skipValue()
            return null
        }
    }
}
