package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class CdEditFirestopDocumentViewModel {

    // side effects / requests
    sealed interface Request : Equatable {
        // document related requests
        data class LoadFirestopDocument(val documentId: DocumentId, val planId: PlanId?) : Request
        data class LoadTemplate(val siteId: SiteId, val planId: PlanId?) : Request
        /**
         * Status and plan location default to null; only the section layout is required.
         */
        data class UpdateFirestopDocument(
            val documentId: DocumentId,
            val cmcdSectionLayout: CmcdSectionLayout,
            val status: CdFirestopDocumentStatus? = null,
            val cmcdPlanLocation: CmcdPlanLocation? = null,
        ) : Request

        // label related requests
        data class PrintLabel(val cdFirestopLabel: CdFirestopLabel) : Request
    }

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * Every state carries Data, so dialog and close states keep the same document data as the
         * state they replace.
         */
        val data: Data

        // keeps the state it was opened from and shows that state's data
        @Parcelize
        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            /**
             * Data is never stored here; it always comes from previousState, so nested agreement
             * states resolve down to the first state that holds its own data, and the whole chain
             * is parceled with it.
             */
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class ChangesNotSavedDialog(override val data: Data) : State

        @Parcelize
        data class Close(override val data: Data) : State
    }
}
