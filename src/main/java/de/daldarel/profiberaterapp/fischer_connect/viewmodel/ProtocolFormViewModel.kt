/*
 * Models the protocol form screen as an immutable state machine. Each State variant holds a Data
 * snapshot and defines three things: the state that follows an event (reduce), the side effects it
 * requests (effects) and the screen-level feedback it raises (feedback). Effects and feedback
 * depend only on which variant reduce produced and on its Data, so the same state always asks for
 * the same requests. Loading and action variants turn their data into Effect objects that carry
 * site, area and protocol identifiers plus payload. Wrapper states for token invalidation and
 * agreement handling keep the state they replaced and read their data through it, so that state
 * can be restored.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.net.Uri
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.CreateProtocol
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Item
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ItemId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Page
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Property
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateProtocolPayload
import de.daldarel.profiberaterapp.fischer_connect.data.domain.isEditable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toPageViewState
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.ProtocolFormSheetLayouts
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.withMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.withNewMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.withoutMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageViewState
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.Pageable
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.ClassEquality
import de.pelnora.common.util.EqualityContract
import kotlinx.parcelize.Parcelize

/**
 * Groups the sealed State, Effect and ProtocolFormEvent hierarchies; the object itself holds no
 * state.
 */
object ProtocolFormViewModel {

    /**
     * Every variant must expose data, because reduce, effects and the wrapper states all read it.
     * Variants without Data of their own derive it from a previous state or from Data.MOCK.
     */
    sealed interface State :
        FeedbackReducer<State, ProtocolFormEvent, Effect>,
        EqualityContract,
        Parcelable {

        val data: Data

        /**
         * Only four navigation or session states produce feedback. Close and GoToRoot map to
         * screen navigation, and the token and update states use the shared factory. Every other
         * variant is listed by name instead of using else, so a new state added without a decision
         * here stops the when from compiling.
         */
        override fun feedback(): Feedback? = when (this) {
            is Close -> Feedback.CloseScreen
            is GoToRoot -> Feedback.NavigateToRoot
            is InvalidatedAccessToken -> FeedbackFactory.accessTokenInvalidated()
            is UpdateRequired -> FeedbackFactory.updateRequired()
            is Create,
            is LoadProtocol,
            is LoadSignatures,
            is ShowProtocol,
            is ShowSignatureProtocol,
            is ShowPdf,
            is EditSignature,
            is UpdateProtocol,
            is ShowRequestError,
            is AcceptDataProcessingAgreement,
            is ProcessingAgreementDenied,
            is DeletePicture,
            is AddPicture,
            is UpdateSignature,
            is EditTable,
            is FinalizeProtocol -> null
        }

        /**
         * Shared transition table for most variants; UpdateProtocol and Create override it. Some
         * events apply whatever the current variant is; for example, every AreaMapEvent yields
         * ShowProtocol even from ShowPdf or EditTable.
         */
        override fun reduce(event: ProtocolFormEvent): State {
            return when (event) {
                is ProtocolLoaded -> {
                    // The title is always replaced. The subtitle keeps any value already in data
                    // and falls back to the loaded protocol's subtitle only when it is null.
                    // Editability is computed once here and stored in the PageState.
                    val protocol = event.pageable.protocol
                    val poi = protocol.poi
                    ShowProtocol(
                        data.copy(
                            title = Title(protocol.title),
                            subtitle = data.subtitle ?: Title(protocol.subtitle),
                            pageState = PageComponentViewModel.State.PageState(event.pageable, protocol.isEditable()),
                            areaMapState = if (poi != null) {
                                // A protocol with a poi gets an Assembly marker at that point.
                                // MoveMarker below uses the same withMarker call, so loading and
                                // moving give the same map shape. Without a poi the map state
                                // stays as it was.
                                data.areaMapState.withMarker(AreaPlanMarker.Assembly(poi = poi))
                            } else {
                                data.areaMapState
                            }
                        )
                    )
                }

                is SignaturesLoaded -> ShowSignatureProtocol(
                    data.copy(
                        pageState = PageComponentViewModel.State.PageState(
                            event.pageable,
                            event.pageable.protocol.isEditable()
                        )
                    )
                )

                is CloseRequested -> Close(data)

                is DataProcessingAgreementEvent -> reduceDataProcessingAgreement(
                    event,
                    this,
                    { state -> (state as? AcceptDataProcessingAgreement)?.previousState ?: state },
                    GoToRoot(data),
                    { AcceptDataProcessingAgreement(this) }
                )

                is AreaMapEvent.AddMarker -> ShowProtocol(
                    data.copy(areaMapState = data.areaMapState.withNewMarker(AreaPlanMarker.Assembly()))
                )

                is AreaMapEvent.MoveMarker -> ShowProtocol(
                    data.copy(areaMapState = data.areaMapState.withMarker(AreaPlanMarker.Assembly(poi = event.poi)))
                )

                is AreaMapEvent.RemoveMarker -> ShowProtocol(
                    data.copy(areaMapState = data.areaMapState.withoutMarker())
                )

                is ShowProtocolRequested -> ShowProtocol(data)

                is CommonEvent -> when (event) {
                    // a second token invalidation keeps the current state; a second denial returns to the state before the first one
                    is CommonEvent.InvalidateAccessTokenEvent ->
                        if (this is InvalidatedAccessToken) this else InvalidatedAccessToken(this)
                    is CommonEvent.ProcessingAgreementDeniedEvent ->
                        if (this is ProcessingAgreementDenied) previousState else ProcessingAgreementDenied(this)
                    is CommonEvent.UpdateRequiredReceivedEvent -> UpdateRequired
                    is ErrorReceived -> ShowRequestError(
                        RequestErrorContent.SimpleRequestError(errorMessage = event.errorMessage),
                        data
                    )
                }

                is ProtocolFormEvent.PageableEvent -> {
                    // The page event is applied to data before the branch is chosen, so every
                    // branch that builds a new state sees the updated page state. Branches that
                    // return this, such as PageChanged, drop newData and keep the old data.
                    val newData = data.reducePageEvent(event.event)
                    when (val pageEvent = event.event) {
                        is PageEvent.Action.OpenSignatureSheet -> when (val pageState = newData.pageState) {
                            is PageComponentViewModel.State.ErrorState,
                            is PageComponentViewModel.State.LoadState -> this
                            is PageComponentViewModel.State.PageState -> {
                                // The signature sheet is built from the first Completion page of a
                                // protocol pageable. Example: pages [Intro, Completion,
                                // Completion] yield the second page, which is passed twice in a
                                // PageableSignature together with the protocol's properties.
                                val completionPage = (pageState.pageable as? Pageable.PageableProtocol)
                                    ?.pages
                                    ?.firstOrNull { it.type == Page.Type.Completion }
                                // The cast to PageableProtocol inside the let only runs when
                                // completionPage is non-null, and that already required the as?
                                // cast above to succeed. With no completion page the sheet layout
                                // resets to None.
                                val layout = completionPage?.let { page ->
                                    ProtocolFormSheetLayouts.SignatureSheetLayout(
                                        pageable = Pageable.PageableSignature(
                                            listOf(page, page),
                                            (pageState.pageable as Pageable.PageableProtocol).properties
                                        )
                                    )
                                }
                                ShowProtocol(
                                    newData.copy(protocolFormSheetLayout = layout ?: ProtocolFormSheetLayouts.None)
                                )
                            }
                        }

                        is PageEvent.Local.PageChanged -> this
                        is PageEvent.Action.DeletePicture -> DeletePicture(newData)
                        is PageEvent.Action.AddPicture -> AddPicture(newData, pageEvent.picture)
                        is PageEvent.Action.OpenPdf -> ShowPdf(newData, pageEvent.uri, pageEvent.fileName)
                        is PageEvent.Action.EditSignature -> EditSignature(newData, pageEvent.pageNr, pageEvent.item)

                        is PageEvent.Action.OpenTable,
                        is PageEvent.Action.EditTableRow,
                        is PageEvent.Action.AddTableRow -> when (val pageState = newData.pageState) {
                            is PageComponentViewModel.State.PageState -> {
                                // Table events open the table editor for the table with the
                                // event's id, looked up in the updated pages. If no matching table
                                // exists, the non-local return makes the whole reduce return the
                                // current state unchanged.
                                val pages = pageState.pageable.pages
                                val found = pages.findTable(pageEvent.tableId()) ?: return this
                                // findTable only matches items that are Item.Table, so this cast
                                // holds for any found result.
                                val table = found.third as Item.Table
                                EditTable(
                                    newData.copy(pageState = pageState),
                                    table.id,
                                    table.toPageViewState(pageState.pageable.pageableInfo)
                                )
                            }
                            is PageComponentViewModel.State.ErrorState,
                            is PageComponentViewModel.State.LoadState -> this
                        }

                        is PageEvent.Action.Finalize -> FinalizeProtocol(newData)

                        else -> when (val pageState = newData.pageState) {
                            is PageComponentViewModel.State.ErrorState,
                            is PageComponentViewModel.State.LoadState -> this
                            is PageComponentViewModel.State.PageState -> if (this !is EditTable) {
                                // Outside the table editor, ShowProtocol and ShowSignatureProtocol
                                // keep their own variant with the new data. Any other variant, for
                                // example ShowPdf or DeletePicture, falls back to ShowProtocol.
                                val updatedData = newData.copy(pageState = pageState)
                                when (this) {
                                    is ShowProtocol -> copy(data = updatedData)
                                    is ShowSignatureProtocol -> copy(data = updatedData)
                                    else -> ShowProtocol(updatedData)
                                }
                            } else {
                                // Inside the table editor the table is looked up again so the
                                // editor's view content follows the edit just applied. If the
                                // table is gone, the state stays unchanged and newData is
                                // discarded.
                                val found = pageState.pageable.pages.findTable(tableId)
                                if (found != null) {
                                    val table = found.third as Item.Table
                                    copy(
                                        data = newData.copy(pageState = pageState),
                                        pageViewState = pageViewState.copy(content = table.content)
                                    )
                                } else {
                                    this
                                }
                            }
                        }
                    }
                }

                is NoOp -> this

                is BackPressed -> if (this is EditTable) {
                    // Leaving the table editor only has an effect on a loaded page; in a load or
                    // error state the back press keeps EditTable as it is.
                    when (val pageState = data.pageState) {
                        is PageComponentViewModel.State.PageState -> {
                            // an empty trailing row is dropped when leaving the table
                            val tablePageState = if (pageState.isLastTableRowEmpty(tableId)) {
                                pageState.reduce(PageEvent.Action.DeleteTableRow(tableId))
                            } else {
                                pageState
                            }
                            // In both cases, trailing row dropped or not, currentItem is reset to
                            // None, so the protocol view is entered with no item selected.
                            ShowProtocol(
                                data.copy(
                                    pageState = tablePageState.copy(currentItem = PageComponentViewModel.CurrentItem.None)
                                )
                            )
                        }
                        is PageComponentViewModel.State.ErrorState,
                        is PageComponentViewModel.State.LoadState -> this
                    }
                } else if (this is ShowPdf || this is EditSignature) {
                    // Back from a PDF or a signature editor always lands on ShowSignatureProtocol
                    // with the data unchanged.
                    ShowSignatureProtocol(data)
                } else {
                    // For every other variant, fold chooses between two lambdas. The first keeps
                    // the current state. The second, which in effects() receives the loaded
                    // PageState, closes the screen with the current data.
                    data.pageState.fold({ this }, { Close(data) })
                }

                is Finished -> Close(data)
                is SignatureSubmitted -> UpdateSignature(data, event.item, event.signature, event.pageNr)
                is NextItemSelected -> ShowProtocol(selectNextItem(event.currentItem))
                is PreviousItemSelected -> ShowProtocol(selectPreviousItem(event.currentItem))
                is SignatureSelected -> ShowSignatureProtocol(selectSignature(event.item))
            }
        }

        /**
         * Load and action variants ask for one effect; display, navigation and wrapper variants
         * ask for none. Create reaches its branch here only through super.effects() in its
         * override, that is when its page state is not loading, and that yields an empty set.
         */
        override fun effects(): Set<Effect> = when (this) {
            is Create, is LoadProtocol -> when (val pageState = data.pageState) {
                is PageComponentViewModel.State.LoadState -> when (val pageableInfo = pageState.pageableInfo) {
                    is Pageable.PageableInfo.Protocol -> setOf(Effect.LoadProtocol(pageableInfo))
                    is Pageable.PageableInfo.Site,
                    is Pageable.PageableInfo.Area,
                    is Pageable.PageableInfo.FirestopLabel,
                    is Pageable.PageableInfo.Content -> emptySet()
                }
                is PageComponentViewModel.State.ErrorState,
                is PageComponentViewModel.State.PageState -> emptySet()
            }

            is LoadSignatures -> when (val pageState = data.pageState) {
                is PageComponentViewModel.State.LoadState -> when (val pageableInfo = pageState.pageableInfo) {
                    is Pageable.PageableInfo.Protocol -> setOf(Effect.LoadSignatures(pageableInfo))
                    is Pageable.PageableInfo.Site,
                    is Pageable.PageableInfo.Area,
                    is Pageable.PageableInfo.FirestopLabel,
                    is Pageable.PageableInfo.Content -> emptySet()
                }
                is PageComponentViewModel.State.ErrorState,
                is PageComponentViewModel.State.PageState -> emptySet()
            }

            is UpdateProtocol -> data.pageState.fold({ emptySet() }) { pageState ->
                val info = pageState.pageable.pageableInfo as Pageable.PageableInfo.Protocol
                // Every action branch from here on needs a loaded PageState whose pageableInfo is
                // a Protocol. The as cast throws ClassCastException for any other info type, and
                // fold yields no effect when the page is not loaded.
                setOf(
                    Effect.UpdateProtocol(
                        info.siteId,
                        info.areaId,
                        info.protocolNumber,
                        pageState.toUpdateProtocolPayload()
                    )
                )
            }

            is DeletePicture -> data.pageState.fold({ emptySet() }) { pageState ->
                val info = pageState.pageable.pageableInfo as Pageable.PageableInfo.Protocol
                // Only the page state's currentItem is sent, so the effect refers to whatever item
                // was selected when DeletePicture was entered.
                setOf(Effect.DeletePicture(info.siteId, info.areaId, info.protocolNumber, pageState.currentItem))
            }

            is AddPicture -> data.pageState.fold({ emptySet() }) { pageState ->
                val info = pageState.pageable.pageableInfo as Pageable.PageableInfo.Protocol
                // Built like the DeletePicture effect, plus the picture the state took from the
                // AddPicture page event.
                setOf(
                    Effect.AddPicture(info.siteId, info.areaId, info.protocolNumber, pageState.currentItem, picture)
                )
            }

            is UpdateSignature -> data.pageState.fold({ emptySet() }) { pageState ->
                val info = pageState.pageable.pageableInfo as Pageable.PageableInfo.Protocol
                // Besides the Protocol info cast, this branch also casts the pageable to
                // PageableProtocol so its properties can be sent with the signature.
                setOf(
                    Effect.UpdateSignature(
                        info.siteId,
                        info.areaId,
                        info.protocolNumber,
                        item,
                        signature,
                        (pageState.pageable as Pageable.PageableProtocol).properties
                    )
                )
            }

            is FinalizeProtocol -> data.pageState.fold({ emptySet() }) { pageState ->
                val info = pageState.pageable.pageableInfo as Pageable.PageableInfo.Protocol
                // Uses the same payload conversion as UpdateProtocol; only the Effect type
                // differs.
                setOf(
                    Effect.FinalizeProtocol(
                        info.siteId,
                        info.areaId,
                        info.protocolNumber,
                        pageState.toUpdateProtocolPayload()
                    )
                )
            }

            is AcceptDataProcessingAgreement -> setOf(CommonEffect.AcceptDataProcessingAgreement)

            is ShowProtocol,
            is ShowSignatureProtocol,
            is ShowPdf,
            is EditSignature,
            is EditTable,
            is ShowRequestError,
            is Close,
            is GoToRoot,
            is InvalidatedAccessToken,
            is UpdateRequired,
            is ProcessingAgreementDenied -> emptySet()
        }

        /**
         * The exit state passed to the data processing agreement handling in reduce. Its
         * EqualityContract comes from ClassEquality, given this class.
         */
        @Parcelize
        data class GoToRoot(
            override val data: Data
        ) : State, EqualityContract by ClassEquality(GoToRoot::class)

        @Parcelize
        object UpdateRequired : State, EqualityContract by ClassEquality(UpdateRequired::class) {
            /**
             * As an object it has no Data of its own, so it reports Data.MOCK, and any later
             * reduce on it works on that mock data.
             */
            override val data: Data
                get() = Data.MOCK
        }

        @Parcelize
        data class Close(
            override val data: Data
        ) : State, EqualityContract by ClassEquality(Close::class)

        @Parcelize
        data class ShowProtocol(
            override val data: Data
        ) : State

        @Parcelize
        data class ShowSignatureProtocol(
            override val data: Data
        ) : State

        @Parcelize
        data class ShowPdf(
            override val data: Data,
            val uri: Uri,
            val fileName: String
        ) : State

        @Parcelize
        data class EditSignature(
            override val data: Data,
            val pageNr: Int,
            val item: Item.Signature
        ) : State

        @Parcelize
        data class EditTable(
            override val data: Data,
            val tableId: ItemId,
            val pageViewState: PageViewState
        ) : State

        @Parcelize
        data class LoadProtocol(
            override val data: Data
        ) : State

        @Parcelize
        data class LoadSignatures(
            override val data: Data
        ) : State

        @Parcelize
        data class DeletePicture(
            override val data: Data
        ) : State

        @Parcelize
        data class AddPicture(
            override val data: Data,
            val picture: Picture
        ) : State

        @Parcelize
        data class UpdateSignature(
            override val data: Data,
            val item: Item.Signature,
            val signature: Picture,
            val pageNr: Int
        ) : State

        @Parcelize
        data class UpdateProtocol(
            override val data: Data
        ) : State {
            /**
             * Any event after an update request closes the screen, using the data as it was when
             * the update was requested.
             */
            override fun reduce(event: ProtocolFormEvent): State = Close(data)
        }

        @Parcelize
        data class InvalidatedAccessToken(
            val previousState: State
        ) : State {
            /**
             * data reads through previousState, so a wrapper shows the underlying screen's data.
             * Nested wrappers, for example ProcessingAgreementDenied around
             * InvalidatedAccessToken, resolve down the chain.
             */
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class AcceptDataProcessingAgreement(
            val previousState: State
        ) : State {
            /**
             * While in this state, effects() asks for CommonEffect.AcceptDataProcessingAgreement.
             * The unwrap lambda passed in reduce maps this variant back to its previousState.
             */
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class ProcessingAgreementDenied(
            val previousState: State
        ) : State {
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class Create(
            override val data: Data,
            val createProtocol: CreateProtocol
        ) : State {

            /**
             * Only a loading page with Protocol info sends the create request, together with the
             * CreateProtocol input this state carries. Any other page state falls back to the
             * shared effects().
             */
            override fun effects(): Set<Effect> = when (val pageState = data.pageState) {
                is PageComponentViewModel.State.LoadState -> when (val pageableInfo = pageState.pageableInfo) {
                    is Pageable.PageableInfo.Protocol -> setOf(
                        Effect.CreateProtocolRequest(
                            pageableInfo = pageableInfo,
                            createProtocol = createProtocol
                        )
                    )
                    is Pageable.PageableInfo.Site,
                    is Pageable.PageableInfo.Area,
                    is Pageable.PageableInfo.FirestopLabel,
                    is Pageable.PageableInfo.Content -> emptySet()
                }
                else -> super.effects()
            }

            /**
             * Create uses a smaller table. A loaded protocol always replaces both title and
             * subtitle and leaves the area map alone. Session events wrap the state without the
             * duplicate checks of the shared reduce. Every other event, for example BackPressed or
             * an AreaMapEvent, is ignored.
             */
            override fun reduce(event: ProtocolFormEvent): State = when (event) {
                is ProtocolLoaded -> {
                    val protocol = event.pageable.protocol
                    ShowProtocol(
                        data.copy(
                            title = Title(protocol.title),
                            subtitle = Title(protocol.subtitle),
                            pageState = PageComponentViewModel.State.PageState(event.pageable, protocol.isEditable())
                        )
                    )
                }
                is CommonEvent -> when (event) {
                    is CommonEvent.InvalidateAccessTokenEvent -> InvalidatedAccessToken(this)
                    is CommonEvent.ProcessingAgreementDeniedEvent -> ProcessingAgreementDenied(this)
                    is CommonEvent.UpdateRequiredReceivedEvent -> UpdateRequired
                    is ErrorReceived -> ShowRequestError(
                        RequestErrorContent.SimpleRequestError(errorMessage = event.errorMessage),
                        data
                    )
                }
                else -> this
            }
        }

        @Parcelize
        data class FinalizeProtocol(
            override val data: Data,
        ) : State

        @Parcelize
        data class ShowRequestError(
            val requestError: RequestErrorContent.SimpleRequestError,
            override val data: Data
        ) : State

        /**
         * The part that every screen variant shares and the wrapper states borrow. A null subtitle
         * is filled from the protocol on ProtocolLoaded, and the sheet layout defaults to None.
         */
        @Parcelize
        data class Data(
            val title: Title,
            val subtitle: Title?,
            val pageState: PageComponentViewModel.State,
            val areaMapState: AreaMapState,
            val protocolFormSheetLayout: ProtocolFormSheetLayouts = ProtocolFormSheetLayouts.None
        ) : Parcelable {
            companion object {
                /**
                 * Placeholder data for UpdateRequired. Its ErrorState page state sends the
                 * page-dependent when branches of reduce and effects to their non-loaded case, and
                 * the map has no plan.
                 */
                val MOCK = Data(
                    Title("Title"),
                    Title("Subtitle"),
                    pageState = PageComponentViewModel.State.ErrorState("Message"),
                    areaMapState = AreaMapState.NoPlan,
                )
            }
        }
    }

    /**
     * Each effect is a plain data class carrying the identifiers and payload picked out in
     * effects(), so handling it needs nothing from the state.
     */
    sealed interface Effect : EqualityContract {
        data class LoadProtocol(
            val pageableInfo: Pageable.PageableInfo.Protocol
        ) : Effect

        data class LoadSignatures(
            val pageableInfo: Pageable.PageableInfo.Protocol
        ) : Effect

        data class CreateProtocolRequest(
            val pageableInfo: Pageable.PageableInfo.Protocol,
            val createProtocol: CreateProtocol
        ) : Effect

        /**
         * siteId, areaId and protocolNumber come from the Protocol pageable info in effects(), and
         * the payload from toUpdateProtocolPayload on the page state.
         */
        data class FinalizeProtocol(
            val siteId: SiteId,
            val areaId: AreaId,
            val protocolNumber: ProtocolNumber,
            val updateProtocolPayload: UpdateProtocolPayload
        ) : Effect

        /**
         * currentItem is the page state's selection at the moment the AddPicture state was
         * entered.
         */
        data class AddPicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val protocolNumber: ProtocolNumber,
            val currentItem: PageComponentViewModel.CurrentItem,
            val picture: Picture
        ) : Effect

        data class DeletePicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val protocolNumber: ProtocolNumber,
            val currentItem: PageComponentViewModel.CurrentItem
        ) : Effect

        /**
         * properties is the protocol pageable's property list, the same list the signature sheet
         * layout is built with.
         */
        data class UpdateSignature(
            val siteId: SiteId,
            val areaId: AreaId,
            val protocolNumber: ProtocolNumber,
            val item: Item.Signature,
            val signature: Picture,
            val properties: List<Property>
        ) : Effect

        data class UpdateProtocol(
            val siteId: SiteId,
            val areaId: AreaId,
            val protocolNumber: ProtocolNumber,
            val updateProtocolPayload: UpdateProtocolPayload
        ) : Effect
    }

    /**
     * PageableEvent wraps events of the page component, so reduce can first apply them to Data and
     * then pick a screen transition.
     */
    sealed interface ProtocolFormEvent {
        data class PageableEvent(val event: PageEvent) : ProtocolFormEvent
    }
}

// Finds the table item with the given id; yields page index, section index and the item.
private fun List<Page>?.findTable(tableId: ItemId): Triple<Int, Int, Item>? {
    // A null page list yields null. The search runs in page, section and row order and stops at
    // the first match.
    val pages = this ?: return null
    // Indices come from indexOf, which returns the first equal element, so with two equal sections
    // or pages the index points at the first one. Example: a table in the second section of the
    // third page gives Triple(2, 1, table).
    return pages.firstNotNullOfOrNull { page ->
        page.sections.firstNotNullOfOrNull { section ->
            val sectionIndex = page.sections.indexOf(section)
            // Only an item that both has the id and is an Item.Table matches; an item of another
            // type with the same id is passed over.
            section.rows.firstNotNullOfOrNull { row ->
                row.firstOrNull { it.id == tableId && it is Item.Table }?.let { sectionIndex to it }
            }
        }?.let { (sectionIndex, item) -> Triple(pages.indexOf(page), sectionIndex, item) }
    }
}

/**
 * Only the three table events carry a table id, and reduce calls this only in their branch. Any
 * other event throws IllegalArgumentException.
 */
private fun PageEvent.tableId(): ItemId = when (this) {
    is PageEvent.Action.OpenTable -> tableId
    is PageEvent.Action.EditTableRow -> tableId
    is PageEvent.Action.AddTableRow -> tableId
    else -> throw IllegalArgumentException(
        "Wrong process -> table id does not exists for event " + this::class.simpleName
    )
}

// A missing table or row counts as empty.
private fun PageComponentViewModel.State.PageState.isLastTableRowEmpty(tableId: ItemId): Boolean {
    val found = pageable.pages.findTable(tableId) ?: return true
    val lastRow = (found.third as Item.Table).rows.lastOrNull() ?: return true
    // A row is empty when every column's text is null or blank. A row with no columns also counts
    // as empty, because all() is true on an empty list. Example: columns with text "" and "  "
    // count as empty; one with "A" does not.
    return lastRow.columns.all { it.value.text.isNullOrBlank() }
}
