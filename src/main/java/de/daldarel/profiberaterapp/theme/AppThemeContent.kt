/*
 * Adapts a composable lambda, invoking it with the stored dirty mask shifted right three bits and
 * masked with 0xE.
 */
package de.daldarel.profiberaterapp.theme

import androidx.compose.runtime.Composer

internal class AppThemeContent(
    val content: Function2<Composer, Int, Unit>,
    val dirty: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, composerKey: Int) {
        content(composer, dirty shr 3 and 0xE)
    }
}
