// Stand-in for Anko (org.jetbrains.anko.gridlayout.v7), written from this project's callers: androidx GridLayout.
package org.jetbrains.anko.gridlayout.v7

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.gridlayout.widget.GridLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _GridLayout(ctx: Context) : GridLayout(ctx) {
    /** Params with the given size; row and column specs are set in [init]. */
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: GridLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = GridLayout.LayoutParams()
        params.width = width
        params.height = height
        params.init()
        layoutParams = params
        return this
    }
}

inline fun ViewManager.gridLayout(theme: Int = 0, init: _GridLayout.() -> Unit = {}): _GridLayout =
    ankoView({ _GridLayout(it) }, theme, init)
