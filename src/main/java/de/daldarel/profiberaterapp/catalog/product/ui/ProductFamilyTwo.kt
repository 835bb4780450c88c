/*
 * A singleton function object that takes no arguments and always returns 2.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

internal object ProductFamilyTwo : () -> Int {

	override fun invoke(): Int {
		return 2
	}

}
