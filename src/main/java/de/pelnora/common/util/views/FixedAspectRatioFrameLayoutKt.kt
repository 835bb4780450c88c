/*
 * Anko DSL builders that create a FixedAspectRatioFrameLayout inside any ViewManager, with an
 * optional theme and setup block.
 */
@file:JvmName("FixedAspectRatioFrameLayoutKt")

package de.pelnora.common.util.views

import android.view.ViewManager
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView

fun ViewManager.fixedAspectRatioFrameLayout(theme: Int = 0): FixedAspectRatioFrameLayout {
    // Passes an empty block, so both overloads share one creation path.
    return fixedAspectRatioFrameLayout(theme) {}
}

fun ViewManager.fixedAspectRatioFrameLayout(theme: Int = 0, func: (@AnkoViewDslMarker FixedAspectRatioFrameLayout).() -> Unit): FixedAspectRatioFrameLayout {
    return ankoView({ FixedAspectRatioFrameLayout(it) }, theme, func)
}
