/*
 * Builds each item key by passing the index and argument[index] to key.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

public class ItemKeyLambda(val key: (Int, Any) -> Any, val argument: List<Any>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, argument[index])
    }

}
