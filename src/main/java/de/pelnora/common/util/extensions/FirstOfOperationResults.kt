/*
 * Picks the first result of a combined task and throws NoSuchElementException on an empty list.
 */
package de.pelnora.common.util.extensions

internal object FirstOfOperationResults : (List<Any?>)->Any? {
    override fun invoke(results: List<Any?>): Any? = results.first()
}
