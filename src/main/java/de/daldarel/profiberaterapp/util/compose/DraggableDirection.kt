/*
 * Names the two directions, Start and End, a drag can take.
 */
package de.daldarel.profiberaterapp.util.compose

enum class DraggableDirection {
    Start,
    End,
}
