/*
 * Lets code read a TileItem from any type that carries one.
 */
package de.daldarel.profiberaterapp.dashboard

interface HasTileItem {
    val tileItem: TileItem
}
