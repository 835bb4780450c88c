/*
 * Copies an array of product displays into a new read-only list, leaving the array untouched.
 */
package de.daldarel.profiberaterapp.catalog.services

import de.daldarel.profiberaterapp.catalog.model.Product

object ProductDisplaysToList : (Array<Product.Display>) -> List<Product.Display> {
    override fun invoke(displays: Array<Product.Display>) = displays.toList()
}
