/*
 * A contract for building a SimpleAdapter.Cell from a caller-supplied T-to-D block.
 */
package de.pelnora.common.util

interface DataTransformerCell<T, D> {

    fun transformData(block: (T) -> D): SimpleAdapter.Cell
}
