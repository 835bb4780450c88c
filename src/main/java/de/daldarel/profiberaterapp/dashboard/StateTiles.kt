/*
 * Reads the tile list from either dashboard state type through two invoke overloads that return
 * the state's own list.
 */
package de.daldarel.profiberaterapp.dashboard

internal object StateTiles: (EditDashboardFragment.State) -> List<Tile.EditableTile> {

    override fun invoke(state: EditDashboardFragment.State): List<Tile.EditableTile> =
        state.tiles

    /**
     * This overload is separate from the function-type contract.
     */
    operator fun invoke(state: DashboardFragment.State): List<Tile.EditableTile> {
        return state.tiles
    }
}
