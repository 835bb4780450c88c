/*
 * Returns the first element of a result list and throws NoSuchElementException when it is empty.
 */
package de.pelnora.common.util.extensions

internal object FirstOfOperations : (List<Any?>)->Any? {
    override fun invoke(results: List<Any?>): Any? = results.first()
}
