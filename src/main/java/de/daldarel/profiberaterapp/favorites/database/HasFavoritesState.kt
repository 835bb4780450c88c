/*
 * A Flux state that holds a favorites count and copies itself with a new count, keeping its own
 * concrete type.
 */
package de.daldarel.profiberaterapp.favorites.database

import de.pelnora.common.util.flux.FluxComponent

interface HasFavoritesState<out S : HasFavoritesState<S>> : FluxComponent.State {
    val favoritesCount: Int
    fun copyFavoritesState(favoritesCount: Int): S
}
