/*
 * A key function that returns null for any item it receives.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

object DefaultItemKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? {
        return null
    }
}
