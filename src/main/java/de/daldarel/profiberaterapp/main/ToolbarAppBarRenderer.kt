/*
 * Builds the main activity's app bar layout by delegating to createToolbarUI with the render
 * context, the shared toolbar reference and the activity. The reference lets whoever created this
 * renderer share the toolbar holder with it.
 */
package de.daldarel.profiberaterapp.main

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout

import de.pelnora.common.util.flux.RenderContext

import kotlin.jvm.internal.Ref

class ToolbarAppBarRenderer constructor(private val toolbar: Ref.ObjectRef<Toolbar>) : (RenderContext<MainActivity.RenderArgs, MainActivity.State, MainActivity.Action>) -> AppBarLayout {
    override fun invoke(renderContext: RenderContext<MainActivity.RenderArgs, MainActivity.State, MainActivity.Action>): AppBarLayout {
        return createToolbarUI(renderContext, toolbar, renderContext.args.activity)
    }
}
