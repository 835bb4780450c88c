/*
 * A stateless function object that returns the fixed integer 4 on every call.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

internal object ShowLandscapeOrientationContentType : () -> Int {

    override fun invoke(): Int = 4
}
