package de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopEjCreationResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopEjDocumentSummary
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopEjCreationResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopEjDocumentSummaryModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.FirestopEjDocumentsService
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse
import okhttp3.ResponseBody
import retrofit2.Response

class CdFirestopEjDocumentsRepository(
    private val cdFirestopEjDocumentsService: FirestopEjDocumentsService,
    private val language: () -> String
) {

    /**
     * The language parameter shadows the constructor's lambda in this body, so the caller's lambda
     * sets the language for this request only.
     */
    suspend fun ejDocumentSummaries(siteId: String, language: () -> String): CdFirestopEjDocumentSummary =
        cdFirestopEjDocumentsService
            .ejDocumentSummaries(siteId, language())
            .asResponseWrapper()
            .unwrapResponse<CdFirestopEjDocumentSummaryModel>()
            .run { toDomain() }

    suspend fun createFirestopEjDocument(siteId: String): CdFirestopEjCreationResponse =
        cdFirestopEjDocumentsService
            .createFirestopEjDocument(siteId, language())
            .asResponseWrapper()
            .unwrapResponse<CdFirestopEjCreationResponseModel>()
            .run { toDomain() }

    /**
     * Only template and attachment pass CMCDContext.CD to the service. The other calls here send
     * no context.
     */
    suspend fun template(): CmcdSectionLayout =
        cdFirestopEjDocumentsService
            .template(cmcdContext = CMCDContext.CD, language())
            .asResponseWrapper()
            .unwrapResponse<CmcdSectionLayoutModel>()
            .run { toDomain() }

    suspend fun ejFirestopDocument(ejDocumentId: String): CmcdSectionLayout =
        cdFirestopEjDocumentsService
            .ejFirestopDocument(ejDocumentId, language())
            .asResponseWrapper()
            .unwrapResponse<CmcdSectionLayoutModel>()
            .run { toDomain() }

    /**
     * The body is unwrapped as Unit and then dropped. The call only goes through the wrapper's
     * response handling and returns nothing.
     */
    suspend fun deleteEjFirestopDocument(ejDocumentId: String) {
        cdFirestopEjDocumentsService
            .deleteEjFirestopDocument(ejDocumentId, language())
            .asResponseWrapper()
            .unwrapResponse<Unit>()
    }

    /**
     * This method skips the wrapper and returns the raw Retrofit Response. The caller must check
     * its status and read and close the ResponseBody itself.
     */
    suspend fun attachment(ejDocumentId: String): Response<ResponseBody> =
        cdFirestopEjDocumentsService.attachment(
            ejDocumentId = ejDocumentId,
            cmcdContext = CMCDContext.CD,
            language = language()
        )
}
