/*
 * Fixed set of two packaging kinds, each naming its container and volume.
 */
package de.daldarel.profiberaterapp.adviser.services

enum class Packaging {
    CARTRIGDE_310ML,
    FOIL_PACK_600ML,
}
