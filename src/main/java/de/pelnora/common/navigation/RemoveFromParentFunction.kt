/*
 * Detaches a cached child from its parent. Looking up the entry's key in the same snapshot yields
 * that entry's component, or null if the key is absent.
 */
package de.pelnora.common.navigation

import de.pelnora.common.util.flux.FluxChildComponentInternal

import kotlin.Unit

private class RemoveFromParentFunction(private val snapshot: Map<Int, FluxChildComponentInternal<*, *, *>>,
                                       private val entry: Map.Entry<Int, FluxChildComponentInternal<*, *, *>>) : (Unit) -> Unit? {

    override fun invoke(unit: Unit): Unit? {
        return snapshot[entry.key]?.removeFromParent()
    }
}
