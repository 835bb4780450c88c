package de.daldarel.profiberaterapp.util.compose

import androidx.compose.runtime.MutableState

/**
 * Leitet den momentanen Inhalt von [queryState] als neuen [SearchText] an [onUpdateEvent] weiter.
 * Der übergebene Text selbst wird nicht verwendet.
 */
internal class DelayedSearchTextFieldLambda(
    private val onUpdateEvent: (SearchText) -> Unit,
    private val queryState: MutableState<String>
) : (String) -> Unit {
    /**
     * The text argument is ignored. The search text is read from queryState when this is invoked,
     * so the value sent is whatever the state holds at that moment, not the string passed in.
     */
    override fun invoke(text: String) = onUpdateEvent(
        SearchText(queryState.value)
    )
}
