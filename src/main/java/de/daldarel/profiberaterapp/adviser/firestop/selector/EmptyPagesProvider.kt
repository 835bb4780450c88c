/*
 * Supplies no pages: invoking it always yields null.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

object EmptyPagesProvider : () -> Void? {

    override fun invoke(): Void? {
        return null
    }

}
