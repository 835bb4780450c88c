/*
 * Maps every ProductScanner tile to DashboardFragment.Action.OpenProductScanner, without reading
 * anything from the tile itself.
 */
package de.daldarel.profiberaterapp.dashboard

internal object ProductScannerActionLambda : (Tile.EditableTile.ProductScanner) -> DashboardFragment.Action {
    override fun invoke(tile: Tile.EditableTile.ProductScanner): DashboardFragment.Action {
        return DashboardFragment.Action.OpenProductScanner
    }
}
