package de.daldarel.profiberaterapp.fischer_connect.data.service

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AdviserCompute
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AdviserConfiguration
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AdviserFacets
import de.daldarel.profiberaterapp.fischer_connect.data.domain.KeyValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toMap
import de.daldarel.profiberaterapp.fischer_connect.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.data.model.AdviserComputeModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.AdviserConfigurationModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.AdviserFacetsModel
import de.daldarel.profiberaterapp.util.FileResponse
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapFileResponse
import de.daldarel.profiberaterapp.util.unwrapResponse

/**
 * language is a function rather than a value, so each request reads the language that is current
 * when the call is made, not the one at construction.
 */
class MortarFixRepository(
    val service: MortarFixService,
    val language: () -> Language
) {
    suspend fun compute(parameters: List<KeyValue>): AdviserCompute {
        val response = service.compute(
            parameters.toMap(),
            language()
        )

        return response.asResponseWrapper() // map to response wrapper
            .unwrapResponse() // unwrap response
            .cleanResult()
            .toDomain() // map model to domain model
    }

    suspend fun configuration(): AdviserConfiguration {
        val response = service.configuration(
            language()
        )

        return response.asResponseWrapper()
            .unwrapResponse()
            .toDomain()
    }

    suspend fun filter(parameters: List<KeyValue>): AdviserFacets {
        val response = service.filter(
            parameters.toMap(),
            language()
        )

        return response.asResponseWrapper()
            .unwrapResponse()
            .toDomain()
    }

    /**
     * articleNumber goes into the query string, while the parameters go in the request body the
     * same way as for compute.
     */
    suspend fun pdf(articleNumber: String, parameters: List<KeyValue>): FileResponse {
        val response = service.pdf(
            articleNumber,
            language(),
            parameters.toMap()
        )

        return response.asResponseWrapper()
            .unwrapFileResponse()
    }
}
