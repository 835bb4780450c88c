/*
 * Supplies the triangle positions for the bubble preview, which renders once for each value in
 * this sequence.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.bubble_shape

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import de.daldarel.profiberaterapp.fischer_connect.ui.common.TrianglePosition

class TrianglePositionProvider : PreviewParameterProvider<TrianglePosition> {
    /**
     * All eight positions are listed here. A position left out of this list is never previewed,
     * even if TrianglePosition defines it.
     */
    override val values: Sequence<TrianglePosition> =
        sequenceOf(
            TrianglePosition.TopLeft,
            TrianglePosition.TopCenter,
            TrianglePosition.TopRight,
            TrianglePosition.BottomLeft,
            TrianglePosition.BottomCenter,
            TrianglePosition.BottomRight,
            TrianglePosition.LeftCenter,
            TrianglePosition.RightCenter,
        )
}
