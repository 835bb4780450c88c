/*
 * A stateless callback object whose every invocation returns false.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

object FirestopDocumentSummariesFalse: () -> Boolean {
    override fun invoke(): Boolean = false
}
