package de.daldarel.profiberaterapp.fischer_connect.data.domain

/**
 * Implemented by items that are listed, searched and sorted by their name.
 */
interface Named {
    val name: Name
}
