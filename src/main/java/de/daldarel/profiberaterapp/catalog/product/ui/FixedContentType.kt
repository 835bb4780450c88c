/*
 * Function object whose invoke always returns the constant 3.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

internal object FixedContentType : () -> Int {
    override fun invoke(): Int = 3
}
