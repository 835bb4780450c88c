package de.daldarel.profiberaterapp.fischer_connect.data.domain

/**
 * A unit choice: its entries show their display names, the choice itself its description.
 */
interface IsUnit : HasDisplayName {
    val description: String

    fun enumValues(): Array<out IsUnit>

    fun default_(): HasDisplayName
}
