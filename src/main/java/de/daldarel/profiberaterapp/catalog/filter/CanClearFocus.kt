/*
 * Contract for objects whose focus can be cleared on request.
 */
package de.daldarel.profiberaterapp.catalog.filter

interface CanClearFocus {
    fun clearFocus()
}
