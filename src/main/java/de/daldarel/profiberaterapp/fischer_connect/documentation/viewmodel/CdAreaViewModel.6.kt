package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CdAreaViewModalSheets
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummary
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyArea
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummary
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

internal object CdAreaViewModel {

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * Parcelized so it survives saved-state restore, which requires every property type here
         * to be parcelable.
         */
        @Parcelize
        data class Data(
            val pageIndex: Int,
            val siteId: SiteId,
            val siteName: Name,
            val areaId: AreaId,
            val name: Name,
            val planId: PlanId?,
            val siteRole: CmcdSiteRole,
            val areaMapState: AreaMapState,
            val roomsState: RoomsState,
            val firestopState: ChildState.FirestopState,
            val areas: List<CmcdSiteHierarchyArea>,
            val bottomSheetLayoutState: BottomSheetLayoutState<CdAreaViewModalSheets>
        ) : Parcelable {

            sealed class ChildState : Parcelable {

                /**
                 * Each subclass overrides this through its constructor, so every child state
                 * carries its own dialog, hidden by default.
                 */
                open val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden

                /**
                 * All defaults give an empty state: no summary yet, not refreshing, dialog hidden.
                 */
                @Parcelize
                data class FirestopState(
                    val firestopDocumentSummaries: CdFirestopDocumentSummary? = null,
                    val isRefreshing: Boolean = false,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden
                ) : ChildState() {

                    // Drops the document with the given id from the summary items.
                    fun filterFirestopDocument(firestopDocumentId: DocumentId): FirestopState {
                        // A null summary stays null, so removing a document before any summary is
                        // loaded changes nothing. Refresh flag and dialog state are kept.
                        return copy(
                            firestopDocumentSummaries = firestopDocumentSummaries?.copy(
                                items = firestopDocumentSummaries.items.filterNot {
                                    // Removes every item with this id. If none match, the list
                                    // keeps the same items.
                                    it.id == firestopDocumentId
                                }
                            )
                        )
                    }
                }

                /**
                 * Protocols has no default, so callers must pass null explicitly when nothing is
                 * loaded.
                 */
                @Parcelize
                data class AssemblyProtocolState(
                    val protocols: CdAssemblyProtocolSummary?,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden
                ) : ChildState()
            }
        }
    }
}
