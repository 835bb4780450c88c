/*
 * Lets each scanner screen state draw itself through one composable call.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.runtime.Composable

internal interface Renderable{

    @Composable
    fun Render()
}
