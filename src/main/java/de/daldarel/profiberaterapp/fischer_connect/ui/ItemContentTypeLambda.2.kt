package de.daldarel.profiberaterapp.fischer_connect.ui

import kotlin.jvm.internal.Lambda

internal class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * The index must lie within items, and the content type is taken from the item at that index.
     */
    override fun invoke(index: Int) = contentType.invoke(items[index])
}
