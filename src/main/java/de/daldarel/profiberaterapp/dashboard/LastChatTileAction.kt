/*
 * Turns any last-chat tile into OpenChat, whatever the tile holds.
 */
package de.daldarel.profiberaterapp.dashboard

object LastChatTileAction : (Tile.EditableTile.LastChatTile) -> DashboardFragment.Action {

    override fun invoke(tile: Tile.EditableTile.LastChatTile): DashboardFragment.Action {
        return DashboardFragment.Action.OpenChat
    }
}
