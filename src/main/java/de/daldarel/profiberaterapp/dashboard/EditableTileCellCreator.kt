/*
 * Chooses the adapter cell for each editable dashboard tile. A type check on the tile picks the
 * matching cell function, and every cell is built with the same render context that was given to
 * this creator.
 */
package de.daldarel.profiberaterapp.dashboard

import de.pelnora.common.util.CellCreatorContext
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext

/**
 * The render context is passed unchanged into every cell this creator builds, so all tile cells
 * render against the same dashboard args, state and actions.
 */
internal class EditableTileCellCreator(val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>) : (CellCreatorContext<Tile.EditableTile>, Tile.EditableTile) -> SimpleAdapter.Cell {
    override fun invoke(creator: CellCreatorContext<Tile.EditableTile>, item: Tile.EditableTile): SimpleAdapter.Cell {
        // This when is an expression with no else branch, so it compiles only while it covers
        // every subtype of Tile.EditableTile. Adding a tile type therefore needs a new branch and
        // a matching cell here, keyed by the tile's class.
        return when (item) {
            is Tile.EditableTile.LastChatTile -> creator.cell(Tile.EditableTile.LastChatTile::class, LastChatTileCell(renderContext))
            is Tile.EditableTile.ShoppingCartTile -> creator.cell(Tile.EditableTile.ShoppingCartTile::class, ShoppingCartTileCell(renderContext))
            is Tile.EditableTile.FavoritesTile -> creator.cell(Tile.EditableTile.FavoritesTile::class, FavoritesTileCell(renderContext))
            is Tile.EditableTile.FireStopTile -> creator.cell(Tile.EditableTile.FireStopTile::class, FireStopTileCell(renderContext))
            is Tile.EditableTile.ConstructionDocumentation -> creator.cell(Tile.EditableTile.ConstructionDocumentation::class, ConstructionDocumentationCell(renderContext))
            is Tile.EditableTile.FischerConnect -> creator.cell(Tile.EditableTile.FischerConnect::class, FischerConnectCell(renderContext))
            is Tile.EditableTile.MortarFix -> creator.cell(Tile.EditableTile.MortarFix::class, MortarFixCell(renderContext))
            is Tile.EditableTile.SensorDisc -> creator.cell(Tile.EditableTile.SensorDisc::class, SensorDiscCell(renderContext))
            is Tile.EditableTile.ProductScanner -> creator.cell(Tile.EditableTile.ProductScanner::class, ProductScannerCell(renderContext))
            is Tile.EditableTile.FacadeAdviser -> creator.cell(Tile.EditableTile.FacadeAdviser::class, FacadeAdviserCell(renderContext))
        }
    }
}
