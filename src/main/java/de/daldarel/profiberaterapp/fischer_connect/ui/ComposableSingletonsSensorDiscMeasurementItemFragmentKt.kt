/*
 * Provides one shared composable lambda that draws a measurement picture thumbnail inside a Box at
 * a fixed 80 dp size.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.fischer_connect.data.MeasurementPictureId
import de.daldarel.profiberaterapp.fischer_connect.ui.common.RenderImage

object ComposableSingletonsSensorDiscMeasurementItemFragmentKt {

    /**
     * Index, id and onClick are passed through unchanged, and the image URI comes from
     * item.pictureUri(), so the click handler gets whatever RenderImage passes it.
     */
    internal val lambda1: @Composable BoxScope.(Int, MeasurementPictureId, (Int, MeasurementPictureId) -> Unit) -> Unit = { index, item, onClick ->
        RenderImage(
            modifier = Modifier.size(80.dp),
            index = index,
            uri = item.pictureUri(),
            id = item,
            onClick = onClick
        )
    }
}
