// Stand-in for Anko (org.jetbrains.anko.design), written from this project's callers: material design widgets.
package org.jetbrains.anko.design

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/**
 * Each lparams in this file builds its params only from width and height. Anko's generated layouts
 * also have overloads that take a Context and AttributeSet or copy from existing params, and none
 * of those exist here.
 */
open class _CoordinatorLayout(ctx: Context) : CoordinatorLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: CoordinatorLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = CoordinatorLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

open class _AppBarLayout(ctx: Context) : AppBarLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: AppBarLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = AppBarLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

open class _BottomNavigationView(ctx: Context) : BottomNavigationView(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

inline fun ViewManager.coordinatorLayout(theme: Int = 0, init: _CoordinatorLayout.() -> Unit = {}): _CoordinatorLayout =
    ankoView({ _CoordinatorLayout(it) }, theme, init)

inline fun ViewManager.appBarLayout(theme: Int = 0, init: _AppBarLayout.() -> Unit = {}): _AppBarLayout =
    ankoView({ _AppBarLayout(it) }, theme, init)

inline fun ViewManager.bottomNavigationView(theme: Int = 0, init: _BottomNavigationView.() -> Unit = {}): _BottomNavigationView =
    ankoView({ _BottomNavigationView(it) }, theme, init)

inline fun ViewManager.navigationView(theme: Int = 0, init: NavigationView.() -> Unit = {}): NavigationView =
    ankoView({ NavigationView(it) }, theme, init)

inline fun ViewManager.tabLayout(theme: Int = 0, init: TabLayout.() -> Unit = {}): TabLayout =
    ankoView({ TabLayout(it) }, theme, init)

inline fun ViewManager.floatingActionButton(theme: Int = 0, init: FloatingActionButton.() -> Unit = {}): FloatingActionButton =
    ankoView({ FloatingActionButton(it) }, theme, init)

inline fun ViewManager.textInputLayout(theme: Int = 0, init: TextInputLayout.() -> Unit = {}): TextInputLayout =
    ankoView({ TextInputLayout(it) }, theme, init)

inline fun ViewManager.textInputEditText(theme: Int = 0, init: TextInputEditText.() -> Unit = {}): TextInputEditText =
    ankoView({ TextInputEditText(it) }, theme, init)
