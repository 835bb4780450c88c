package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * Eight placements for a triangle, the four corners and four edge midpoints; because the interface
 * is sealed, a when over them needs no else branch.
 */
sealed interface TrianglePosition {
    object TopLeft : TrianglePosition
    object TopCenter : TrianglePosition
    object TopRight : TrianglePosition
    object LeftCenter : TrianglePosition
    object RightCenter : TrianglePosition
    object BottomLeft : TrianglePosition
    object BottomCenter : TrianglePosition
    object BottomRight : TrianglePosition
}
