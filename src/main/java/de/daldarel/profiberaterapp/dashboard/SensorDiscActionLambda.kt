/*
 * Maps every SensorDisc tile to DashboardFragment.Action.OpenSensorDisc, without reading anything
 * from the tile itself.
 */
package de.daldarel.profiberaterapp.dashboard

internal object SensorDiscActionLambda : (Tile.EditableTile.SensorDisc) -> DashboardFragment.Action {
    override fun invoke(tile: Tile.EditableTile.SensorDisc): DashboardFragment.Action {
        return DashboardFragment.Action.OpenSensorDisc
    }
}
