package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.foundation.lazy.LazyListScope

/**
 * Lazy list content that adds no items.
 */
internal object EmptyLazyListContent : (LazyListScope) -> Unit {
    /**
     * Stateless, so this single shared instance can be handed to every caller.
     */
    override fun invoke(scope: LazyListScope) {
    }
}
