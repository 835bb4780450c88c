/*
 * Declares a single Retrofit PUT that records acceptance of the data processing agreement; the
 * empty reply maps to Unit, so only the Response status reports success.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service

import de.daldarel.profiberaterapp.util.CMCDContext
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Query

interface DataProcessingAgreementService {

    @PUT("cmcd/agreement/accept")
    suspend fun acceptProcessingAgreement(
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

}
