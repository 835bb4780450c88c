/*
 * Holds a cell's item view type and reuse style as immutable values.
 */
package de.pelnora.common.util

class CellImpl(
        override val type: ItemViewType,
        override val reuseStyle: ReuseStyle
) : SimpleAdapter.Cell
