/*
 * Distance unit choice with exactly two values, kilometres and miles.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

enum class Unit {
    KM,
    MILE
}
