/*
 * Maps a list index to a key by applying the key function to the item at that index.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

private class ItemKeyLambda(
    private val key: Function1<Any?, Any>,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
