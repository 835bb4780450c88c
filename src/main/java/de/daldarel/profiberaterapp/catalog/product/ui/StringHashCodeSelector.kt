/*
 * Ignores the index and returns the string's hashCode; equal strings give equal results.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

private object StringHashCodeSelector : (Int, String) -> Any {
    override fun invoke(index: Int, string: String): Any = string.hashCode()
}
