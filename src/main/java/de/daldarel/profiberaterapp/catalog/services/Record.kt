/*
 * Record is a parcelable ID/Type pair read from the JSON keys ID and Type. Its Adapter lets a
 * property marked with RecordQualifier receive a plain List<Record> from a JSON array of
 * {"record": …} wrappers.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.os.Parcelable

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class Record(@Json(name = "ID") val id: String,
             @Json(name = "Type") val type: String) : Parcelable {

    // Unwraps the records from their Dto wrappers; writing is not supported.
    object Adapter {
        /**
         * Unwraps each Dto in list order. For example, [{"record":{"ID":"1","Type":"product"}}]
         * gives one Record.
         */
        @FromJson @RecordQualifier fun fromJson(dto: List<Dto>) = dto.map { it.record }
        @ToJson fun toJson(@RecordQualifier record: List<Record>):List<Dto> = throw UnsupportedOperationException()
    }

    /**
     * Wrapper whose JSON holds the single key record.
     */
    @JsonClass(generateAdapter = true)
    class Dto constructor(val record: Record)
}
