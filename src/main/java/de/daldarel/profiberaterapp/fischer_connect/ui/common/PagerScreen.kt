/*
 * Builds a generic tabbed pager screen: a HorizontalPager whose pages all render from one shared
 * state S and report events E, with an elevated Surface holding a scrollable or fixed tab row
 * layered above it. The tab row's measured height goes into Compose state and is fed back as top
 * padding on the pager, so page content starts below the tabs. Tapping a tab scrolls the pager
 * with a coroutine, and the indicator follows the pager's position. An optional loading screen
 * covers everything while showLoading is true.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.google.accompanist.pager.rememberPagerState
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import kotlinx.coroutines.launch

/**
 * Every page gets the same state and onEvent. pagerState defaults to a remembered state starting
 * at page 0, and callers can pass their own to drive or watch scrolling.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun <S, E> PagerScreen(
    modifier: Modifier = Modifier,
    pages: List<PagerScreenPage<S, E>>,
    state: S,
    onEvent: (E) -> Unit,
    showLoading: Boolean = false,
    pagerState: PagerState = rememberPagerState(initialPage = 0),
    tabRowType: TabRowType = TabRowType.Scrolled,
    onPagePositioned: (PagerScreenPage.Positioned) -> Unit = {},
    onTabRowPositioned: (Position) -> Unit = {},
    onPageChanged: ((page: Int) -> Unit)? = null,
) {

    // Converts the Surface's pixel height into dp for the pager padding.
    val density = LocalDensity.current
    // Starts at 0.dp, so the first frame draws the pager without padding. When onSizeChanged
    // reports the Surface height, it writes this state and the pager recomposes with the real
    // offset.
    var tabRowHeight by remember {
        mutableStateOf(0.dp)
    }

    Box {
        Box(
            modifier = modifier
        ) {

            // The effect is keyed on currentPage, so it restarts and reports each time the current
            // page changes. It also reports once on first composition with the initial page.
            LaunchedEffect(key1 = pagerState.currentPage) {
                onPageChanged?.invoke(pagerState.currentPage)
            }

            // Drawn before the Surface, so inside this Box the tab row sits on top of the pager.
            // If currentPage is outside pages, getOrNull gives null and swiping stays enabled.
            HorizontalPager(
                modifier = Modifier.padding(top = tabRowHeight),
                count = pages.size,
                state = pagerState,
                userScrollEnabled = pages.getOrNull(pagerState.currentPage)?.userScrollEnabled ?: true,
                content = { page ->
                    pages[page].PageComposable(
                        state = state,
                        onEvent = onEvent,
                        onPositioned = { positioned -> onPagePositioned(positioned) }
                    )
                }
            )

            Surface(modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 30.dp)
                .onSizeChanged {
                    // With one page or TabRowType.None the Surface has no content, so this height
                    // is zero and the pager gets no top offset.
                    tabRowHeight = with(density) { it.height.toDp() }
                }
                .onGloballyInRootPositioned(onTabRowPositioned),
                elevation = 20.dp) {
                // A single page gets no tab row at all, whatever tabRowType is.
                if (pages.size > 1) {
                    when (tabRowType) {
                        // edgePadding of 0.dp lets the first tab start flush with the left edge
                        // instead of being inset.
                        TabRowType.Scrolled -> ScrollableTabRow(
                            selectedTabIndex = pagerState.currentPage,
                            modifier = Modifier.fillMaxWidth(),
                            backgroundColor = MaterialTheme.colors.defaultBackground(),
                            contentColor = MaterialTheme.colors.defaultBackground(),
                            edgePadding = 0.dp,
                            indicator = { tabPositions -> PageIndicator(pagerState, tabPositions) },
                        ) {
                            pages.Tabs(pagerState = pagerState)
                        }

                        // Unlike the scrollable row, this splits the full width equally among all
                        // tabs.
                        TabRowType.Fixed -> TabRow(
                            selectedTabIndex = pagerState.currentPage,
                            modifier = Modifier.fillMaxWidth(),
                            backgroundColor = MaterialTheme.colors.defaultBackground(),
                            contentColor = MaterialTheme.colors.defaultBackground(),
                            indicator = { tabPositions -> PageIndicator(pagerState, tabPositions) },
                        ) {
                            pages.Tabs(pagerState = pagerState)
                        }

                        // Leaves the Surface empty while it still reports its size and position.
                        TabRowType.None -> Unit
                    }
                }
            }
        }

        // Placed after the inner Box so the loading screen overlays both the pager and the tabs.
        if (showLoading) {
            DefaultLoadingScreen()
        }
    }
}

/**
 * Calls rememberScrollState once for each index 1..count, so the caller gets count independent
 * scroll states that survive recomposition. A count of 0 or less gives an empty range and an empty
 * list.
 */
@Composable
fun scrollStates(count: Int): List<ScrollState> {
    val scrollStates = mutableListOf<ScrollState>()
    for (s in 1..count) {
        val state = rememberScrollState()
        scrollStates.add(
            state
        )
    }

    return scrollStates;
}

/**
 * Emits one Tab per page in list order, so each tab's index is also its pager page index.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
private fun <S, E> List<PagerScreenPage<S, E>>.Tabs(pagerState: PagerState) {
    // The scope is bound to this composition, so a running tab animation is cancelled when the
    // tabs leave it.
    val scope = rememberCoroutineScope()
    forEachIndexed { index, page ->
        Tab(
            selected = pagerState.currentPage == index,
            onClick = {
                scope.launch {
                    // Animating changes currentPage, which then updates the selected tab, the bold
                    // title and the indicator.
                    pagerState.animateScrollToPage(index)
                }
            },
            modifier = Modifier.padding(8.dp)
        ) {
            // Text titles turn bold on the selected tab, while icons look the same either way. Any
            // other TabTitle subtype draws an empty tab.
            when (val title: PagerScreenPage.TabTitle = page.title) {
                is PagerScreenPage.TabTitle.Title -> Text(
                    text = title.value,
                    style = MaterialTheme.typography.subtitle2.copy(
                        color = MaterialTheme.colors.colorTextNormal(),
                        fontWeight = if (pagerState.currentPage == index) FontWeight.Bold else FontWeight.Normal
                    )
                )

                is PagerScreenPage.TabTitle.Icon -> {
                    // tint is a color resource id. A null tint keeps the drawable's own colors.
                    val colorFilter: ColorFilter? = title.tint?.let { ColorFilter.tint(colorResource(it)) }
                    Image(
                        painter = painterResource(title.value),
                        contentDescription = null,
                        modifier = Modifier
                            .size(34.dp),
                        colorFilter = colorFilter
                    )
                }

                is PagerScreenPage.TabTitle.TitleAndIcon -> Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This icon is never tinted, unlike the icon-only case above.
                    Image(
                        painter = painterResource(title.icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(34.dp)
                    )
                    Text(
                        text = title.text,
                        style = MaterialTheme.typography.body1.copy(
                            color = MaterialTheme.colors.colorTextNormal(),
                            fontWeight = if (pagerState.currentPage == index) FontWeight.Bold else FontWeight.Normal
                        )
                    )
                }
                else -> {}
            }
        }
    }
}

/**
 * pagerTabIndicatorOffset sizes and places the indicator from the pager's page and scroll offset
 * over the given tab positions, so it slides along during a swipe.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
private fun PageIndicator(pagerState: PagerState, list: List<TabPosition>) {
    TabRowDefaults.Indicator(
        Modifier.pagerTabIndicatorOffset(pagerState, list),
        color = MaterialTheme.colors.primary
    )
}
