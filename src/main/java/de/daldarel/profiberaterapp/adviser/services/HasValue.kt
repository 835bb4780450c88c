/*
 * Generic contract for types that expose a set of constants from one enum.
 */
package de.daldarel.profiberaterapp.adviser.services

interface HasValue<E : Enum<E>> {
    val values: Set<E>
}
