/*
 * Renders one page of an assembly protocol editor shown in a pager, choosing by page type between
 * an editable area map and a table layout. User actions go to the view model as events through
 * onEvent. Section page events are the exception and go straight to the protocol object. On
 * protocol body pages the table gets a trailing button: a finalize button on the last page when
 * editing is allowed, or a next button that scrolls the pager forward. Every table page then ends
 * with a footer item.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPage
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPage.CmcdPageType
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocol
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel.Event.*
import de.daldarel.profiberaterapp.fischer_connect.template_layout.UiWithTable
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.EditableAreaMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import androidx.compose.foundation.layout.ColumnScope

@Composable
internal fun CmEditAssemblyProtocolPageContent(
    pages: List<CmcdPage>,
    areaMapState: AreaMapState,
    isProtocolEditable: Boolean,
    onEvent: (CmEditAssemblyProtocolViewModel.Event) -> Unit,
    columnScope: ColumnScope,
    onSectionItemChanged: (CmcdSectionItem?) -> Unit,
    protocol: CdAssemblyProtocol,
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    pageIndex: Int,
) {
    // pageIndex must be a valid index into pages, or this lookup throws.
    val page = pages[pageIndex]

    when (page.type) {
        CmcdPageType.Overview -> {
            // Overview pages show the marker map instead of a table. Adding markers is allowed
            // only while the protocol is editable, and plain marker clicks do nothing here.
            EditableAreaMap(
                modifier = Modifier,
                areaMapState = areaMapState,
                canAddMarkers = isProtocolEditable,
                onMarkerClicked = {},
                onSetMarkerClicked = { onEvent(OnAddMarker) },
                onMarkerActionEvent = { onEvent(OnMarkerMapEvent(it)) },
                onStartNewAreaWithFlatIdAction = { onEvent(OnStartNewAreaWithFlatId) },
            )
        }

        else -> {
            UiWithTable(
                page = page,
                customContentPadding = PaddingValues(bottom = 24.dp),
                onSectionItemEventAction = { onEvent(OnSectionItemEvent(it, columnScope, onSectionItemChanged)) },
                onSectionCellEventAction = { cell, value -> onEvent(OnSectionCellEvent(cell, value)) },
                onSectionRowEventAction = { onEvent(OnSectionRowEvent(it)) },
                onSectionPageEventAction = { protocol.onSectionPageEvent(it, pages[pageIndex]) },
                additionalLazyColumnContent = {
                    if (page.type == CmcdPageType.ProtocolBody
                        && pages.size - 1 == pageIndex
                    ) {
                        // This branch runs for the last page when it is a body page. For example,
                        // with 4 pages only pageIndex 3 matches, since 4 - 1 == 3. If the protocol
                        // is not editable, no button is added and only the footer follows.
                        if (isProtocolEditable) {
                            item {
                                DefaultButton(
                                    onClick = { onEvent(OnProtocolFinalize) },
                                    title = R.string.ab_finalize,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 16.dp)
                                        .padding(top = 48.dp)
                                )
                            }
                        }
                    } else if (page.type == CmcdPageType.ProtocolBody) {
                        // This branch covers body pages that are not last, so pageIndex + 1 always
                        // stays within range. animateScrollToPage is a suspend call, so it is
                        // launched in coroutineScope; from index 1 it animates to page 2.
                        item {
                            DefaultButton(
                                onClick = { coroutineScope.launch { pagerState.animateScrollToPage(pageIndex + 1) } },
                                title = R.string.ab_next,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .padding(top = 24.dp)
                            )
                        }
                    }
                    item {
                        // The footer is appended after any button on every non-overview page,
                        // whatever its type or editability.
                        ProtocolFooterItem()
                    }
                },
            )
        }
    }
}
