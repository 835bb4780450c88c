/*
 * Marks an element's place: at the start, between others, or at the end.
 */
package de.daldarel.profiberaterapp.util

enum class LayoutPosition {
    Start,
    Between,
    End,
}
