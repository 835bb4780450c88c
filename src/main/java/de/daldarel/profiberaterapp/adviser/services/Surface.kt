/*
 * Fixed set of twelve surface kinds, from uncracked and cracked concrete through brick and
 * plasterboard variants to hollow-core floors.
 */
package de.daldarel.profiberaterapp.adviser.services

enum class Surface {
    CONCRETE_UNCRACKED,
    CONCRETE_CRACKED,
    SOLID_BRICK,
    SAND_LIME_SOLID_BRICK,
    VERTICALLY_PERFORATED_BRICK,
    SAND_LIME_PERFORATED_BRICK,
    POROUS_LIGHTWEIGHT_CONCRETE,
    HOLLOW_BRICK,
    AERATED_CONCRETE,
    GYPSUM_PLASTERBOARD_SIMPLE,
    GYPSUM_PLASTERBOARD_TWICE,
    PRESTRESSED_HOLLOW_CORE_FLOOR,
}
