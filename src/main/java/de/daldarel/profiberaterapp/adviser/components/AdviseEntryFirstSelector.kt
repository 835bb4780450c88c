/*
 * Takes element zero of the list and returns the result of calling trimmedPrefixSlash on it.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.services.AdviseEntry

internal object AdviseEntryFirstSelector
    : (List<AdviseEntry>) -> AdviseEntry {

    // An empty list throws IndexOutOfBoundsException here.
    override fun invoke(list: List<AdviseEntry>) =
        list[0].trimmedPrefixSlash()
}
