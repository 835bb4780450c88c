/*
 * Defines the two tabs of a pager screen for an area, each carrying a tab title and whether the
 * user may swipe between pages. Each page renders from the shared State and turns UI callbacks
 * into Event values sent through onEvent. The Positioned types pair an on-screen Offset with a
 * string resource for spotlight hints, and are reported back through onPositioned. Only the
 * Overview page forwards onPositioned to its content.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage.TabTitle
import de.pelnora.common.util.extensions.exhaustive
import kotlinx.parcelize.Parcelize

/**
 * The when in PageComposable chooses what to render by which of the two subclasses this is.
 */
sealed class AreaPage(
    override val title: TabTitle,
    override val userScrollEnabled: Boolean,
) : PagerScreenPage<State, Event> {

    /**
     * Swiping defaults to off here, while CdFirestop defaults it to on.
     */
    @Parcelize
    data class Overview(
        override val title: TabTitle.Icon,
        override val userScrollEnabled: Boolean = false,
    ) : AreaPage(title, userScrollEnabled)

    @Parcelize
    data class CdFirestop(
        override val title: TabTitle.Icon,
        override val userScrollEnabled: Boolean = true,
    ) : AreaPage(title, userScrollEnabled)

    /**
     * Each subtype's titleRes defaults to its own spotlight string, so callers usually pass only
     * the measured position.
     */
    sealed interface Positioned : PagerScreenPage.Positioned {
        val position: Offset
        val titleRes: Int

        data class Overview(
            override val position: Offset,
            override val titleRes: Int = R.string.spotlight_add_area,
        ) : Positioned

        sealed interface Sensors : Positioned {
            /**
             * Unlike the other positioned types, Port has a default position at the origin, so it
             * can be built without a measured offset; remove defaults to false.
             */
            data class Port(
                override val position: Offset = Offset(0f, 0f),
                override val titleRes: Int = R.string.spotlight_sensorgateway_choose_anchor,
                val remove: Boolean = false,
            ) : Sensors

            data class ActionButton(
                override val position: Offset,
                override val titleRes: Int = R.string.spotlight_add_sensorgateway,
            ) : Sensors
        }

        data class Washers(
            override val position: Offset,
            override val titleRes: Int = R.string.spotlight_add_sensordisc,
        ) : Positioned

        data class Protocols(
            override val position: Offset,
            override val titleRes: Int = R.string.spotlight_add_assembly_protocol,
        ) : Positioned
    }

    @Composable
    override fun PageComposable(
        state: State,
        onEvent: (Event) -> Unit,
        onPositioned: (PagerScreenPage.Positioned) -> Unit,
    ) {
        // The when is an expression so exhaustive() can be called on it, covering every AreaPage
        // subclass.
        when (this) {
            is Overview -> {
                Overview(
                    state.data.areaMapState,
                    state.data.roomsState.roomList.siteRole,
                    state.data.roomsState.roomList.rooms,
                    onEvent,
                    onPositioned
                )
            }

            is CdFirestop -> {
                // When the summaries are null, the tab renders nothing; run makes the summaries
                // the receiver, so siteRole below is read from them.
                state.data.firestopState.firestopDocumentSummaries?.run {
                    // Both open callbacks send OpenFirestopDocument with the item's id; duplicate
                    // passes the requested count, and move passes the target id.
                    FirestopDocumentSummaries(
                        this,
                        siteRole,
                        { onEvent(Event.Ui.CreateFirestopDocument) },
                        { onEvent(Event.Ui.OpenFirestopDocument(it.id)) },
                        { onEvent(Event.Ui.OpenFirestopDocument(it.id)) },
                        { onEvent(Event.Ui.DeleteFirestopDocument(it)) },
                        { item, numberOfDuplicates ->
                            onEvent(Event.Ui.DuplicateFirestopDocument(
                                item, numberOfDuplicates
                            )) },
                        state.data.areas,
                        { item, id ->
                            onEvent(Event.Ui.MoveFirestopDocument(item, id)) },
                        state.data.firestopState.isRefreshing,
                        { onEvent(Event.Ui.RefreshFirestop) }
                    )
                }
            }
        }.exhaustive()
    }
}
