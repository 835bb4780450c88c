/*
 * Provides a spring spec for scroll animations; damping 0.5 is below 1, so it overshoots before
 * settling.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring

object ScrollAnimations {
    fun default(): SpringSpec<Float> = spring(
        dampingRatio = 0.5f, stiffness = 1500f
    )
}
