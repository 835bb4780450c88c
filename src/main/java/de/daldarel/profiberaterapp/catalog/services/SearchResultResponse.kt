package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = true)
class SearchResultResponse(
    val paging: PagingInfo,
    val groups: Array<SearchResultGroup>?,
    val resultCount: Int,
    @RecordQualifier
    val records: List<Record>
) {

    object Adapter {

        /**
         * A static object used only as class adapter. Needed for converting [Dto] to [SearchResultResponse]
         * which is done automatically by Moshi.
         *
         * @param dto as Dto type, so parsing the returned data can be handled automatically by Json parser
         * @return searchResult as Search result type, so only a simplified data structure is used afterwards
         * for easier access
         */
        @FromJson
        @SearchResultQualifier
        fun fromJson(dto: Dto): SearchResultResponse {
            return dto.searchResult
        }

        @ToJson
        fun toJson(@SearchResultQualifier response: SearchResultResponse): Dto {
            // Writing is not supported: serializing a qualified SearchResultResponse always
            // throws.
            throw UnsupportedOperationException()
        }
    }


    @JsonClass(generateAdapter = true)
    class Dto(val searchResult: SearchResultResponse)
}
