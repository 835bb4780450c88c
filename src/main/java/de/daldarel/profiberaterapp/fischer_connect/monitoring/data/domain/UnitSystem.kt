/*
 * Names the metrical and imperial unit systems plus a Fallback entry.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

enum class UnitSystem {
    Metrical,
    Imperial,
    Fallback
}
