/*
 * Function object that takes no arguments and always returns null instead of a page list.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

object GetPagesFallback : () -> List<AdviserComponentFactory>? {

    override fun invoke(): List<AdviserComponentFactory>? {
        return null
    }

}
