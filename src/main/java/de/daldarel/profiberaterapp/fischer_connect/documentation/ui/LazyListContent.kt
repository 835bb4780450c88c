/*
 * List-scope builder that adds exactly one item to a lazy list, whose content is ItemContent
 * wrapped as a tracked composable lambda under a fixed key.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

internal class LazyListContent(
    private val fragment: CdEditSiteFragment,
    private val state: State,
    private val onEvent: (Event) -> Unit,
    private val dirty: Int
) : Function1<LazyListScope, Unit> {
    override
    fun invoke(p1: LazyListScope) {
        // Key and content type are both null, so the item's identity falls back to its position in
        // the list.
        p1.item(
            null,
            null,
            composableLambdaInstance(630889527, true, ItemContent(fragment, state, onEvent, dirty))
                as @Composable LazyItemScope.() -> Unit
        )
    }
}
