/*
 * Defines the four tabs of an area pager screen, each a parcelable page that draws its content
 * from the shared AreaViewModel state and sends user actions back through onEvent. The pager calls
 * PageComposable, which picks the content composable by the concrete page subclass. Content
 * reports on-screen element positions through onPositioned as Positioned values, each pairing an
 * Offset with a string resource. Only Overview defaults userScrollEnabled to false.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.Overview
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.Protocols
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.WashersList
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors.Sensors
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.AreaViewBottomSheetLayouts
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.pelnora.common.util.extensions.exhaustive
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so the when in PageComposable covers every page; adding a subclass needs a new branch
 * there.
 */
sealed class AreaPage(
    title: PagerScreenPage.TabTitle,
    userScrollEnabled: Boolean,
) : PagerScreenPage<AreaViewModel.State, AreaViewModel.Event> {
    /**
     * Subclasses override these again as data-class properties, narrowing title to TabTitle.Icon,
     * so both the base field and the override hold the same constructor value.
     */
    override val title: PagerScreenPage.TabTitle = title
    override val userScrollEnabled: Boolean = userScrollEnabled

    /**
     * One position type per page, except the sensors page, which has two.
     */
    interface Positioned : PagerScreenPage.Positioned {
        val position: Offset
        val titleRes: Int

        data class Overview(
            override val position: Offset,
            override val titleRes: Int = R.string.spotlight_add_area,
        ) : Positioned

        data class Protocols(
            override val position: Offset,
            override val titleRes: Int = R.string.spotlight_add_assembly_protocol,
        ) : Positioned

        data class Washers(
            override val position: Offset,
            override val titleRes: Int = R.string.spotlight_add_sensordisc,
        ) : Positioned

        interface Sensors : Positioned {
            /**
             * Unlike the other types, Port can be built without a position, defaulting to
             * Offset.Zero; remove defaults to false.
             */
            data class Port(
                override val position: Offset = Offset.Zero,
                override val titleRes: Int = R.string.spotlight_sensorgateway_choose_anchor,
                val remove: Boolean = false,
            ) : Sensors

            data class ActionButton(
                override val position: Offset,
                override val titleRes: Int = R.string.spotlight_add_sensorgateway,
            ) : Sensors
        }
    }

    @Composable
    override fun PageComposable(
        state: AreaViewModel.State,
        onEvent: (AreaViewModel.Event) -> Unit,
        onPositioned: (PagerScreenPage.Positioned) -> Unit,
    ) {
        // Calling exhaustive() on the result makes this when an expression, so the compiler
        // rejects it if a subclass branch is missing.
        when (this@AreaPage) {
            is Overview -> {
                // Only the area map state is passed here, not the whole state. Confirming a set
                // marker does nothing, and a marker click is dropped when the marker is null.
                Overview(
                    state.data.areaMapState,
                    onPositioned = onPositioned,
                    onUploadAreaPlanClicked = {
                        onEvent(
                            AreaViewModel.Event.Ui.AddProtocolNavigationAction(
                                AreaViewBottomSheetLayouts.PickAreaPlanSheetLayout,
                            )
                        )
                    },
                    onSetMarkerClicked = { onEvent(AreaViewModel.Event.Ui.SetMarkerClicked) },
                    onOkSetMarkerClicked = { _ -> },
                    onCancelSetMarkerClicked = { onEvent(AreaViewModel.Event.Ui.CancelSetMarkerClicked) },
                    onMarkerClicked = { marker -> marker?.let { onEvent(AreaViewModel.Event.Ui.OpenMarker(it)) } },
                )
            }

            is Protocols -> Protocols(state, onEvent, onPositioned)
            is Washers -> WashersList(state, onEvent, onPositioned)
            is Sensors -> Sensors(state, onEvent, onPositioned)
        }.exhaustive()
    }

    /**
     * userScrollEnabled defaults to false here, while the other three pages default to true.
     */
    @Parcelize
    data class Overview(
        override val title: PagerScreenPage.TabTitle.Icon,
        override val userScrollEnabled: Boolean = false,
    ) : AreaPage(title, userScrollEnabled)

    @Parcelize
    data class Protocols(
        override val title: PagerScreenPage.TabTitle.Icon,
        override val userScrollEnabled: Boolean = true,
    ) : AreaPage(title, userScrollEnabled)

    @Parcelize
    data class Washers(
        override val title: PagerScreenPage.TabTitle.Icon,
        override val userScrollEnabled: Boolean = true,
    ) : AreaPage(title, userScrollEnabled)

    @Parcelize
    data class Sensors(
        override val title: PagerScreenPage.TabTitle.Icon,
        override val userScrollEnabled: Boolean = true,
    ) : AreaPage(title, userScrollEnabled)
}
