/*
 * Enumerates three environment kinds: dry interior, damp areas and highly corrosive areas.
 */
package de.daldarel.profiberaterapp.adviser.services

enum class Environment {
    DRY_INTERIOR,
    DAMP_AREAS,
    HIGHLY_CORROSIVE_AREAS
}
