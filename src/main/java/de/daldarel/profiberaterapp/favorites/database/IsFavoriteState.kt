/*
 * A Flux state that holds a favorite flag and copies itself with a new flag, keeping its own
 * concrete type.
 */
package de.daldarel.profiberaterapp.favorites.database

import de.pelnora.common.util.flux.FluxComponent

interface IsFavoriteState<out S : IsFavoriteState<S>> : FluxComponent.State {
    val isFavorite: Boolean
    fun copyState(isFavorite: Boolean): S
}
