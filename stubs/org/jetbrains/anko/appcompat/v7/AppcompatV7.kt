// Stand-in for Anko (org.jetbrains.anko.appcompat.v7), written from this project's callers: appcompat widgets.
package org.jetbrains.anko.appcompat.v7

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/**
 * Only size-based lparams are offered here. Anko's _Toolbar also has overloads that build the
 * params from a Context and AttributeSet or copy them from existing params.
 */
open class _Toolbar(ctx: Context) : Toolbar(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: Toolbar.LayoutParams.() -> Unit = {}
    ): T {
        val params = Toolbar.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        gravity: Int,
        init: Toolbar.LayoutParams.() -> Unit = {}
    ): T {
        val params = Toolbar.LayoutParams(width, height, gravity)
        params.init()
        layoutParams = params
        return this
    }
}

inline fun ViewManager.toolbar(theme: Int = 0, init: _Toolbar.() -> Unit = {}): _Toolbar =
    ankoView({ _Toolbar(it) }, theme, init)

inline fun ViewManager.switchCompat(theme: Int = 0, init: SwitchCompat.() -> Unit = {}): SwitchCompat =
    ankoView({ SwitchCompat(it) }, theme, init)

inline fun ViewManager.appCompatTextView(init: AppCompatTextView.() -> Unit = {}): AppCompatTextView =
    ankoView({ AppCompatTextView(it) }, 0, init)
