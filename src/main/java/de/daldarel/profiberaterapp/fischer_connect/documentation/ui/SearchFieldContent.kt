/*
 * Composable slot content that draws the delayed search field with horizontal padding and copies
 * its focus into the shared searchFieldIsFocuses state. Text changes go straight to
 * onSearchTextUpdated, while focus changes go through SearchFieldFocusListener.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged

import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.DelayedSearchTextField
import de.daldarel.profiberaterapp.util.compose.SearchText

@Stable
internal class SearchFieldContent(
    private val searchFieldIsFocuses: MutableState<Boolean>,
    private val searchText: String,
    private val onSearchTextUpdated: (SearchText) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DelayedSearchTextField(
            modifier = Modifier
                .padding(horizontal = Spacing.L)
                .onFocusChanged(
                    remember(searchFieldIsFocuses) { SearchFieldFocusListener(searchFieldIsFocuses) }
                ),
            searchText = searchText,
            onUpdateEvent = onSearchTextUpdated
        )
    }
}
