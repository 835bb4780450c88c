package de.daldarel.profiberaterapp.dashboard

object StateTiles : (DashboardFragment.State) -> List<Tile.EditableTile> {

    /**
     * Returns the state's tile list as is, without filtering or reordering.
     */
    override fun invoke(state: DashboardFragment.State): List<Tile.EditableTile> {
        return state.tiles
    }
}
