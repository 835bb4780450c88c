/*
 * Builds the Compose screens for the construction-site list in documentation monitoring. These are
 * an empty-state screen, a searchable and swipe-refreshable list of site cards, helpers that pick
 * a color by access right, and the onboarding pages for this area. ConstructionSitesContent puts a
 * search field on top. Below it, the screen shows the global search results when the caller passes
 * a non-null globalSearchResult, and otherwise the list built from items. Each list row is drawn
 * by ConstructionSiteItemUI, which reports its root position to a spotlight callback, and
 * NameItemView fills in that row's text column. Search-field focus and keyboard state are combined
 * locally and reported back through noSearchActivated.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import de.pelnora.common.util.extensions.stringByName
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceDescription
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResult
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.NoContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.NoContentState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ItemList
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Keyboard
import de.daldarel.profiberaterapp.fischer_connect.ui.common.LabelsView
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.formatted
import de.daldarel.profiberaterapp.fischer_connect.ui.common.onGloballyInRootPositioned
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberKeyboardState
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel
import de.daldarel.profiberaterapp.onboarding.createOnboardingPage
import de.daldarel.profiberaterapp.onboarding.createOnboardingPageWithButton
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.excactVerticalCentered
import de.daldarel.profiberaterapp.theme.assemblyEditTextBackground
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerGrey7
import de.daldarel.profiberaterapp.util.compose.DelayedSearchTextField
import de.daldarel.profiberaterapp.util.compose.NamedCircleImageView
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.daldarel.profiberaterapp.util.compose.SwipeMenuActionButton
import de.daldarel.profiberaterapp.util.compose.rememberFirstFullyVisibleItem

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

/**
 * Takes no input and always shows the same three description boxes: create a site, upload a site
 * plan, and document services. Only the upload box carries a description under its title.
 */
@Composable
fun NoConstructionSitesContentScreen() =
    NoContentScreen(
        noContentState = NoContentState(
            icon = R.drawable.ic_fabric,
            title = Title(stringResource(R.string.fc_no_objects_created_yet)),
            noContentDescriptionBoxStates = listOf(
                NoContentState.NoContentDescriptionBoxState(
                    Title(stringResource(R.string.fc_create_construction_site))
                ),
                NoContentState.NoContentDescriptionBoxState(
                    Title(stringResource(R.string.fc_upload_site_plan)),
                    Description(stringResource(R.string.fc_upload_site_plan_description))
                ),
                NoContentState.NoContentDescriptionBoxState(
                    Title(stringResource(R.string.fc_document_services))
                )
            )
        )
    )

/**
 * E is the action type carried by each swipe button, so the buttons from
 * siteEndToStartActionButtons and the onActionClick handler must agree on it. The caller owns the
 * search text, the search results, refresh and scrolling. This function forwards those events and
 * keeps only the focus state itself.
 */
@Composable
fun <E> ConstructionSitesContent(
    items: List<SummaryItem>,
    onItemClicked: (SummaryItem) -> Unit,
    itemKey: (SummaryItem) -> Any,
    siteEndToStartActionButtons: @Composable (SummaryItem) -> List<SwipeMenuActionButton<E>>,
    onActionClick: (E) -> Unit,
    searchText: SearchText,
    onSearchTextUpdated: (SearchText) -> Unit,
    globalSearchResult: CdGlobalSearchResult? = null,
    onSearchResultItemClick: (CdGlobalSearchResultItem) -> Unit,
    onSwipeRefresh: () -> Unit,
    shouldScrollToFirstPosition: () -> Boolean,
    dialogContent: @Composable () -> Unit,
    onSpotlightDetected: (SpotlightDescription) -> Unit,
    noSearchActivated: (Boolean) -> Unit
) {

    // Starts false and is set only from the search field's onFocusChanged, so the screen counts as
    // not searching until the field first gains focus.
    var isSearchTextFieldFocused by remember { mutableStateOf(false) }
    val keyboardState by rememberKeyboardState()

    // Reruns whenever focus or keyboard state changes and reports true only when both hold: the
    // field is unfocused and the keyboard is closed. For example, focused with the keyboard open
    // gives false, and unfocused with the keyboard still open also gives false.
    LaunchedEffect(isSearchTextFieldFocused, keyboardState) {
        noSearchActivated(
            !isSearchTextFieldFocused
                    && (keyboardState is Keyboard.Closed)
        )
    }

    // The Box stacks its children, so dialogContent, placed after the column, is drawn over the
    // whole list area.
    Box(
        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
    ) {

        Column(modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colors.fischerGrey2()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) hands this column all the height left in the outer column, which bounds
            // the list so it scrolls inside it.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(Spacing.L)
                ) {
                    // weight(1f) lets the field fill the row width inside the Spacing.L padding.
                    // The current text goes in as the raw value, while updates come back to the
                    // caller as SearchText.
                    DelayedSearchTextField(
                        modifier = Modifier
                            .weight(1f)
                            .onFocusChanged { focusState ->
                                isSearchTextFieldFocused = focusState.isFocused
                            },
                        placeholder = stringResource(
                            id = R.string.cd_search_global_placeholder
                        ),
                        searchText = searchText.value,
                        onUpdateEvent = onSearchTextUpdated,
                    )
                }
                // A non-null result replaces the list completely. The list branch, including its
                // remembered scroll state, is composed only while globalSearchResult is null, so
                // leaving the search results builds that state anew.
                globalSearchResult?.let { searchResult ->
                    SearchResults(
                        globalSearchResult = searchResult,
                        onSearchResultItemClick = onSearchResultItemClick,
                        searchText = searchText
                    )
                } ?: run {
                    val lazyListState = rememberLazyListState()
                    // Tracks which row is fully visible. It is handed to every row's spotlight
                    // callback, so those callbacks are rebuilt when it changes.
                    val firstVisibleItem = lazyListState.rememberFirstFullyVisibleItem()
                    val localDensity = LocalDensity.current
                    // Resolved once for the list and shared by every row's spotlight callback,
                    // instead of being looked up per row.
                    val moreFunctionsInfo = stringResource(id = R.string.spotlight_site_more_functions)
                    // The top padding is 0 because the search row above already adds Spacing.L.
                    // The bottom adds Spacing.FloatingActionButton on top of Spacing.L, so the
                    // last card can scroll clear of a floating button.
                    ItemList(
                        modifier = Modifier.fillMaxWidth(),
                        state = lazyListState,
                        verticalArrangement = Arrangement.spacedBy(Spacing.L),
                        contentPadding = PaddingValues(
                            start = Spacing.L,
                            end = Spacing.L,
                            bottom = Spacing.L + Spacing.FloatingActionButton,
                            top = 0.dp,
                        ),
                        shouldScrollToFirstPosition = shouldScrollToFirstPosition,
                        onSwipeRefresh = onSwipeRefresh,
                        items = items,
                        itemKey = { itemKey(it) },
                        onItemActionClick = onActionClick,
                        actionButtons = { item -> siteEndToStartActionButtons(item) },
                    ) { index: Int, summaryItem: SummaryItem ->
                        val onSpotlightPositioned: (Position) -> Unit =
                            remember(
                                firstVisibleItem,
                                index,
                                moreFunctionsInfo,
                                localDensity,
                                onSpotlightDetected
                            ) {
                                // Kept under remember with all five inputs as keys. A row
                                // therefore reuses the same callback object until one of them
                                // changes, such as the first fully visible item or the density.
                                // Including index means two rows never share a callback.
                                ConstructionSitesSpotlightLambda(
                                    firstVisibleItem,
                                    index,
                                    moreFunctionsInfo,
                                    localDensity,
                                    onSpotlightDetected
                                )
                            }
                        // The card reports its position through the row-specific spotlight
                        // callback, while clicks go straight to onItemClicked with this row's
                        // item.
                        ConstructionSiteItemUI(
                            item = summaryItem,
                            onGloballyInRootPositioned = onSpotlightPositioned,
                            onItemClick = onItemClicked
                        )
                    }
                }
            }
        }
        // Drawn after the column so any dialog the caller supplies sits on top of the list and the
        // search field.
        dialogContent()
    }
}

/**
 * A single site card. The whole card is clickable and passes the item to onItemClick.
 * onGloballyInRootPositioned defaults to a no-op, so the card also works outside a spotlight
 * setup.
 */
@Composable
fun ConstructionSiteItemUI(
    item: SummaryItem,
    onGloballyInRootPositioned: (Position) -> Unit = {},
    onItemClick: (SummaryItem) -> Unit
) {
    // Remembered for sitePictureUrl, so recompositions with the same URL keep one painter. Whether
    // the picture or the name is shown is left to NamedCircleImageView through hasPicture.
    val painter = rememberAsyncImagePainter(model = item.sitePictureUrl)
    // The position callback and clickable come after background, so both apply to the full-width
    // box the background fills.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colors.assemblyEditTextBackground())
            .onGloballyInRootPositioned(onGloballyInRootPositioned)
            .clickable { onItemClick(item) },
        contentAlignment = Alignment.TopStart
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Row(
                modifier = Modifier.padding(horizontal = Spacing.M, vertical = Spacing.L),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                NamedCircleImageView(
                    modifier = Modifier.padding(end = 20.dp),
                    painter = painter,
                    hasPicture = item.hasPicture.value,
                    name = item.name,
                )
                NameItemView(item)

            }
        }
    }
}

/**
 * Stacks the site name, its labels, the last-modified time including the time of day, and who
 * modified it. Each entry below the name gets a small top gap.
 */
@Composable
private fun NameItemView(item: SummaryItem) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = item.name.value,
            style = MaterialTheme.typography.h3
        )

        LabelsView(
            modifier = Modifier.padding(top = Spacing.S),
            labels = item.labels
        )

        // formatted(withTime = true) keeps the time of day next to the date, so two edits on the
        // same day can still be told apart.
        Text(
            text = item.lastModifiedAt.value.formatted(withTime = true),
            modifier = Modifier.padding(top = Spacing.S),
            style = MaterialTheme.typography.body1.excactVerticalCentered(),
        )

        Text(
            text = item.lastModifiedBy.value,
            modifier = Modifier.padding(top = 4.dp),
            style = MaterialTheme.typography.body1.excactVerticalCentered(),
        )
    }
}

/**
 * Returns color when the list holds right, and fallback otherwise. For example, listOf(a) with
 * right b yields the fallback. It is composable only because the default fallback reads
 * MaterialTheme.
 */
@Composable
fun List<Right>.color(
    right: Right,
    color: Color,
    fallback: Color = MaterialTheme.colors.fischerGrey7(),
): Color = if (hasRight(right)) color else fallback

/**
 * Compares with ==, so an empty list always gives false and duplicate entries change nothing.
 */
fun List<Right>.hasRight(
    right: Right
) = any { it == right }

/**
 * Returns three content pages followed by one page with a start button, so four pages in total.
 * The pagerState is needed only by the button page.
 */
@OptIn(ExperimentalPagerApi::class)
fun sitesOnboardingPages(
    pagerState: PagerState,
    onStartNow: () -> Unit
): List<PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event>> {

    // Only the first page sets an infoBox. That box, like the button page's content, shows the
    // string resource found by the name "empty" through the current context at composition time.
    val contentPages = listOf(
        createOnboardingPage(
            title = ResourceTitle(R.string.onboarding_monitoring_page_1_title),
            description = ResourceDescription(R.string.onboarding_monitoring_page_1_description),
            circleShapeImage = R.drawable.ic_fischer_buildings_stroke_3,
            infoBox = {
                Text(LocalContext.current.stringByName("empty"))
            }
        ), createOnboardingPage(
            title = ResourceTitle(R.string.onboarding_monitoring_page_2_title),
            description = ResourceDescription(R.string.onboarding_monitoring_page_2_description),
            circleShapeImage = R.drawable.ic_anchor_stroke_3,
        ), createOnboardingPage(
            title = ResourceTitle(R.string.onboarding_monitoring_page_3_title),
            description = ResourceDescription(R.string.onboarding_monitoring_page_3_description),
            circleShapeImage = R.drawable.ic_washer_stroke_3,
        )
    )
    // pageIndex is taken from contentPages.size, which is 3 here. That makes the button page index
    // 3 when counting from 0, and the index stays correct if content pages are added or removed.
    return contentPages + createOnboardingPageWithButton(
        pageIndex = contentPages.size,
        pagerState = pagerState,
        onStartNow = onStartNow,
        content = {
            Text(LocalContext.current.stringByName("empty"))
        },
    )
}
