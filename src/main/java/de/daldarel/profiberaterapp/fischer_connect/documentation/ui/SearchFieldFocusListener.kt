/*
 * Focus callback that copies whether the field has focus into shared state, and sets it back to
 * false when focus leaves.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.ui.focus.FocusState

@Stable
@JvmInline
internal value class SearchFieldFocusListener(
    private val searchFieldIsFocuses: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        searchFieldIsFocuses.value = focusState.isFocused
    }
}
