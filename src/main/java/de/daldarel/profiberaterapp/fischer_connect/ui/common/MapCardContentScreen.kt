/*
 * Shows a static map preview with a scrollable card and list over it. A non-interactive
 * AreaMapView sits at the top of a Box, and a LazyColumn is drawn on top of it. The list's first
 * item starts with an empty 16:9 box of the same size as the map, so the map shows through until
 * the list is scrolled. That item also holds the add/edit button, built from the map's markers,
 * and the card surface with the caller's content and optional actions. A second item holds a down
 * arrow that scrolls the list by index, and the caller's own items follow.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultAddEditFloatingActionButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapView
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.stackButton
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.pelnora.common.R
import kotlinx.coroutines.launch

/**
 * Index of the arrow item in the LazyColumn: the map-and-card item is 0 and the arrow item is 1.
 * Adding an item before the arrow would make the arrow scroll to the wrong row.
 */
private const val ARROW_INDEX = 1

/**
 * areaMapState is passed as a provider, and it is also called inside the first list item to read
 * the current markers. Caller items from content start at list index 2.
 */
@Composable
fun MapCardContentScreen(
    areaMapState: () -> AreaMapState,
    onEditMarkerPosition: () -> Unit,
    onMoreButtonPositioned: (Position) -> Unit = {},
    cardContent: @Composable BoxScope.() -> Unit,
    cardContentBackground: Color = MaterialTheme.colors.fischerGrey2(),
    cardActions: List<CardAction>? = null,
    content: LazyListScope.() -> Unit
) {
    // The arrow click handler needs this state so it can call animateScrollToItem on the same list
    // that it controls.
    val state = rememberLazyListState()
    // The coroutine scope is tied to this composition, because the suspending scroll animation
    // must be started from the click lambda.
    val coroutineScope = rememberCoroutineScope()
    Box {
        // The map's padding and aspect ratio match the spacer box in the first list item, so the
        // two line up exactly while the list is at the top. Gestures and callbacks are off, which
        // makes it a preview only.
        AreaMapView(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.L)
                .aspectRatio(16 / 9f)
                .align(Alignment.TopCenter),
            areaMapStateProvider = areaMapState,
            isGesturesEnabled = false,
            onMarkerClicked = { },
            onCameraPosition = { }
        )
        // The list is declared after the map in the Box, so it is drawn over the map and takes the
        // scroll drags.
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = state
        ) {
            item {
                // This box has no background, so the map below stays visible through it. It acts
                // as a window whose size matches the map.
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = Spacing.L)
                        .aspectRatio(16 / 9f)
                ) {
                    // The markers are read here on every composition of this item, so the button's
                    // stacked look follows the current marker list.
                    val button = areaMapState().markers.stackButton()
                    DefaultAddEditFloatingActionButton(
                        modifier = Modifier.padding(Spacing.L),
                        stackedButton = button,
                        onClick = { onEditMarkerPosition() }
                    )
                }
                // IntrinsicSize.Min sizes this box to its content's minimum intrinsic height. The
                // default background stops the map from showing through behind the card.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Spacing.L)
                        .height(IntrinsicSize.Min)
                        .background(MaterialTheme.colors.defaultBackground())
                ) {
                    // The bottom padding leaves a strip of background below the card's elevated
                    // surface.
                    Box(
                        modifier = Modifier.padding(
                            bottom = Spacing.S
                        )
                    ) {
                        Surface(
                            color = cardContentBackground,
                            elevation = 5.dp
                        ) {
                            // cardContent runs with the BoxScope of the padding Box above, which
                            // provides its receiver.
                            cardContent()
                            // The actions layout is drawn after cardContent in the same Surface,
                            // so it sits above the content where they overlap. It is left out when
                            // no actions are given.
                            if (cardActions != null) {
                                CardActionsLayout(
                                    cardActions,
                                    onPositioned = onMoreButtonPositioned
                                )
                            }
                        }
                    }
                }
            }
            // The arrow item has a full-width opaque background, so the map does not show around
            // the icon.
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(MaterialTheme.colors.defaultBackground())
                ) {
                    // The 24dp rounded clip comes before clickable, so the press ripple stays
                    // inside the rounded shape.
                    Image(
                        painter = painterResource(R.drawable.ic_arrow_down),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(Spacing.S)
                            .clip(RoundedCornerShape(24.dp))
                            .clickable {
                                // Scrolls the arrow item to the top of the list
                                coroutineScope.launch {
                                    state.animateScrollToItem(ARROW_INDEX)
                                }
                            },
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.colorTextNormal())
                    )
                }
            }
            // Caller items are added after the arrow item, so they begin just below it once the
            // arrow has scrolled to the top.
            content()
        }
    }
}
