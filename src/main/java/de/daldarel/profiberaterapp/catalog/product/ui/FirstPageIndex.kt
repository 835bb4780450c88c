/*
 * Function returning the first page index, which is 1 rather than 0.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

internal object FirstPageIndex : () -> Int {

    override fun invoke() = 1
}
