package de.daldarel.profiberaterapp.dashboard

object FacadeAdviserAction : (Tile.EditableTile.FacadeAdviser) -> DashboardFragment.Action {

    /**
     * Every facade-adviser tile maps to OpenFacadeAdviser, whatever the tile holds.
     */
    override fun invoke(adviser: Tile.EditableTile.FacadeAdviser): DashboardFragment.Action {
        return DashboardFragment.Action.OpenFacadeAdviser
    }
}
