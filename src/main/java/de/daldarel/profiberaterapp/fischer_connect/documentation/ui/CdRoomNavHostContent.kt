/*
 * Registers the room screen's two navigation destinations from one captured view-model state and
 * event callback: a loading screen, and a paged view of the area map and firestop pages. Route
 * names are the simple class names of the Load and Show states.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import androidx.navigation.NavGraphBuilder

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel
import de.daldarel.profiberaterapp.util.compose.Route
import de.daldarel.profiberaterapp.util.compose.composable

/**
 * Works as a NavGraphBuilder lambda, and its state and callback are fixed when it is constructed.
 */
internal class CdRoomNavHostContent(
    private val state: CdRoomViewModel.State,
    private val onEvent: (CdRoomViewModel.Event) -> Unit,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        with(navGraphBuilder) {
            composable(Route(CdRoomViewModel.State.Load::class.java.simpleName)) {
                DefaultLoadingScreen()
            }

            composable(Route(CdRoomViewModel.State.Show::class.java.simpleName)) {
                // The Show route draws nothing unless both the area map state and the room are
                // non-null.
                state.data.areaMapState?.let { areaMapState ->
                    state.data.cdRoom?.let { cdRoom ->
                        val siteRole = state.data.cdRoom?.siteRole ?: CmcdSiteRole.FALLBACK

                        // The area map page comes first and the firestop page second, and both
                        // share the site role, which is FALLBACK when the room has none.
                        Show(
                            pages = listOf(
                                AreaMapPage(
                                    areaMapState = areaMapState,
                                    siteRole = siteRole,
                                    state = state,
                                    onEvent = onEvent,
                                ),
                                FirestopPage(
                                    state = state,
                                    siteRole = siteRole,
                                    onEvent = onEvent,
                                ),
                            ),
                            cdRoom = cdRoom,
                        )
                    }
                }
            }
        }
    }
}
