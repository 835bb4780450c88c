/*
 * A focus callback that copies the search field's focus flag into shared Boolean state. It updates
 * the state on every focus change, both when focus is gained and when it is lost.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class SearchFieldFocusListener(
    private val searchFieldIsFocuses: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        searchFieldIsFocuses.value = focusState.isFocused
    }
}
