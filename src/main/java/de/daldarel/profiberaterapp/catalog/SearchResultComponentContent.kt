/*
 * Draws the catalog search result screen as a Compose Scaffold, with a search bar on top and a
 * body chosen by the current state. State comes in through the constructor and every user action
 * goes out through onEvent as an Event.Ui value. The only local state is the job for the latest
 * text update.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Each instance pairs one state snapshot with the event sink, and invoke() renders it.
 */
class SearchResultComponentContent(
    private val state: SearchResultComponentViewModel.State,
    private val onEvent: (SearchResultComponentViewModel.Event) -> Unit
) {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke() {
        // This scope is tied to the composition, so a pending update job is cancelled when the
        // screen leaves it.
        val coroutineScope = rememberCoroutineScope()
        // Kept in remember so it survives recomposition and the next keystroke can still reach and
        // cancel the previous job.
        var searchJob by remember { mutableStateOf<Job?>(null) }

        // Callbacks are wrapped in remember keyed on onEvent (and the keyboard controller), so the
        // same lambda is reused while those stay equal and children can skip recomposing.
        Scaffold(
            topBar = {
                val keyboardController = LocalSoftwareKeyboardController.current
                SearchAppBar(
                    searchText = state.data.searchText,
                    onBackPressed = remember(onEvent) { { onEvent(SearchResultComponentViewModel.Event.Ui.OnBackPressed) } },
                    onSearchClicked = remember(keyboardController, onEvent) { { keyboardController?.hide(); onEvent(SearchResultComponentViewModel.Event.Ui.PerformSearch) } },
                    onUpdate = { searchText ->
                        // A new search replaces the one still running
                        searchJob?.cancel()
                        searchJob = coroutineScope.launch {
                            // This runs on a later dispatch, not inline, so a keystroke whose job
                            // is cancelled before it runs never reaches onEvent.
                            onEvent(SearchResultComponentViewModel.Event.Ui.UpdateSearchText(searchText))
                        }
                    },
                    onFilterClicked = remember(onEvent) { { onEvent(SearchResultComponentViewModel.Event.Ui.OpenFilterDialog) } }
                )
            },
            content = { paddingValues ->
                Box(modifier = Modifier.padding(paddingValues)) {
                // The search bar reads state.data for every state, while the body depends on the
                // state type: error and no-results states have their own screens, and every other
                // state goes to Show.
                when (state) {
                    is SearchResultComponentViewModel.State.ShowRequestError -> RequestErrorScreen(
                        modifier = Modifier.padding(Spacing.L),
                        requestError = state.requestError
                    )

                    is SearchResultComponentViewModel.State.NoResults -> NoResults(state)
                    else -> Show(
                        state = state,
                        onResetFilter = remember(onEvent) { { filter -> onEvent(SearchResultComponentViewModel.Event.Ui.ResetFilter(filter)) } },
                        onResetAll = remember(onEvent) { { onEvent(SearchResultComponentViewModel.Event.Ui.ResetAll) } },
                        onFamily = remember(onEvent) { { onEvent(SearchResultComponentViewModel.Event.Ui.OpenFamily(it)) } },
                        onVariant = remember(onEvent) { { onEvent(SearchResultComponentViewModel.Event.Ui.OpenVariant(it)) } },
                        onLoadMoreResults = remember(onEvent) { { onEvent(SearchResultComponentViewModel.Event.Ui.LoadMoreResults) } }
                    )
                }
                }
            }
        )
    }
}
