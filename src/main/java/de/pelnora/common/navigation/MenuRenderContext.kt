/*
 * Supplies the menu-rendering hook with its context, arguments, item builder and dispatch, all
 * resolved against the child component cached under newIndex. State-change blocks registered here
 * are appended to a list owned by the caller, who decides when to run them.
 */
package de.pelnora.common.navigation

import android.content.Context
import android.util.LruCache
import android.view.MenuItem
import bolts.Task
import de.pelnora.common.util.IdResource
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatch

/**
 * Lightweight struct to implement renderMenu() hook
 */
class MenuRenderContext internal constructor(
        private val context: Context,
        private val childComponentCache: LruCache<Int, FluxChildComponentInternal<*, *, *>>,
        private val newIndex: Int,
        private val stateChangedBlocks: MutableList<(FluxComponent.TitledState) -> Unit>) :
        RenderMenuContext<Any?, FluxComponent.TitledState, FluxComponent.Action> {

    override val ctx: Context
        get() = this.context

    /**
     * Reads the cache on every access, so an entry under newIndex must be present.
     */
    override val args: Any?
        get() = childComponentCache[newIndex].renderArgs

    override fun item(id: Int, init: (MenuItem) -> Unit): Pair<IdResource, (MenuItem) -> Unit> {
        return Pair(IdResource(id), init)
    }

    override fun <T : Any> T.onStateChanged(block: T.(FluxComponent.TitledState) -> Unit) {
        stateChangedBlocks.add(MenuStateChangedBlock(block, this))
    }

    /**
     * A missing cache entry, or a child that is not a FluxDispatch, yields an already-completed
     * task rather than an error.
     */
    override fun dispatch(action: FluxComponent.Action): Task<Unit> {
        (childComponentCache[newIndex] as? FluxDispatch<FluxComponent.Action>)?.let { dispatcher ->
            return dispatcher.dispatch(action)
        }
        return Task.forResult(Unit)
    }
}
