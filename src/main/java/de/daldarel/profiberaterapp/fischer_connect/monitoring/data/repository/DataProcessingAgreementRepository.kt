/*
 * Sends the user's acceptance of the data processing agreement through
 * DataProcessingAgreementService in the CM context.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.DataProcessingAgreementService
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse

class DataProcessingAgreementRepository(
    private val dataProcessingAgreementService: DataProcessingAgreementService,
    private val language: () -> Language
) {
    suspend fun acceptProcessingAgreement() {
        // The language is read on every call, so the header follows the current app language. The
        // unwrapped result is not used.
        val acceptLanguage = language().value
        dataProcessingAgreementService
            .acceptProcessingAgreement(acceptLanguage = acceptLanguage, cmcdContext = CMCDContext.CM)
            .asResponseWrapper()
            .unwrapResponse()
    }
}
