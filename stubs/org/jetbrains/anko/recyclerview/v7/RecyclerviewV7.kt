// Stand-in for Anko (org.jetbrains.anko.recyclerview.v7), written from this project's callers: RecyclerView.
package org.jetbrains.anko.recyclerview.v7

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/**
 * Only size-based lparams exist here, unlike Anko, which also builds them from an AttributeSet or
 * from source params.
 */
open class _RecyclerView(ctx: Context) : RecyclerView(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: RecyclerView.LayoutParams.() -> Unit = {}
    ): T {
        val params = RecyclerView.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

inline fun ViewManager.recyclerView(theme: Int = 0, init: _RecyclerView.() -> Unit = {}): _RecyclerView =
    ankoView({ _RecyclerView(it) }, theme, init)
