/*
 * Renders one Material 3 tab per page as a composable lambda, marking as selected the tab whose
 * position equals the pager's current page. Each tab's click handler gets the coroutine scope,
 * pager state and its own index, and its label comes from the page.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPage

import kotlinx.coroutines.CoroutineScope

internal class PagerTabsContent(
    private val pages: List<CmcdPage>,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Tab order follows list order, so list positions must match pager page indices.
        pages.forEachIndexed { index, page ->
            Tab(
                selected = pagerState.currentPage == index,
                onClick = PageTabOnClick(coroutineScope, pagerState, index),
                text = { PageTabContent(page) }
            )
        }
    }

}
