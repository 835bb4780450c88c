package de.pelnora.common.util

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.wrapContent

/**
 * Wraps a plain render block as a component, so a cell or view can be declared inline without
 * writing a subclass.
 */
fun <T, D> reusableComponent(block: ReusableComponent.ComponentContext<T, D>.() -> View) =
        object : ReusableComponent<T, D>() {
            override fun ComponentContext<T, D>.render(): View = block()
        }

fun <T : ReusableComponent<Context, *>> ViewManager.reusableComponent(
        component: T,
        init: View.(T) -> Unit = {}
) = ankoView(
        factory = { component.createView(AnkoContext.create(it)) },
        theme = 0,
        init = {
            init(component)
        }
)

/**
 * Make it possible to add spacings on top and bottom of a component.
 */
fun <T> ReusableComponent<Context, T>.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
) = compose { foregroundComponent ->
    frameLayout {
        // Only the outer frame gets the caller's init (for example vertical margins), so spacing
        // sits around the component.
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        // The inner view gets plain params of the same size, so it takes none of those margins.
        foregroundComponent(this).layoutParams = FrameLayout.LayoutParams(width, height)
    }
}
