package de.daldarel.profiberaterapp.fischer_connect.data.domain

/**
 * Being sealed, every implementer is in this module and package, so a when over Named can be
 * exhaustive.
 */
sealed interface Named {
    val name: Name
}
