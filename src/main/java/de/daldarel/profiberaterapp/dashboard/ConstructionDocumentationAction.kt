/*
 * Maps every construction-documentation tile to OpenConstructionDocumentation; the tile's contents
 * never affect the result.
 */
package de.daldarel.profiberaterapp.dashboard

object ConstructionDocumentationAction : (Tile.EditableTile.ConstructionDocumentation) -> DashboardFragment.Action {

    override fun invoke(tile: Tile.EditableTile.ConstructionDocumentation): DashboardFragment.Action {
        return DashboardFragment.Action.OpenConstructionDocumentation
    }
}
