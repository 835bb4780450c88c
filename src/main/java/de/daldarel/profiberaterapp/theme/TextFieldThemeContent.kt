/*
 * Adapts a composable lambda; invoke passes the constructor's changed mask, shifted right three
 * bits and masked with 0xE, never its own shadowing argument.
 */
package de.daldarel.profiberaterapp.theme

import androidx.compose.runtime.Composer

internal class TextFieldThemeContent(
    val composable: Function2<Composer, Int, Unit>,
    val changed: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        return (composable.invoke(composer, this.changed shr 3 and 0xE))
    }
}
