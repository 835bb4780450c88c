// Stand-in for Anko (org.jetbrains.anko.support.v4), written from this project's callers: androidx core widgets and Fragment helpers.
package org.jetbrains.anko.support.v4

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _NestedScrollView(ctx: Context) : NestedScrollView(ctx) {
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

open class _DrawerLayout(ctx: Context) : DrawerLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: DrawerLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = DrawerLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        gravity: Int,
        init: DrawerLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = DrawerLayout.LayoutParams(width, height, gravity)
        params.init()
        layoutParams = params
        return this
    }
}

open class _ViewPager(ctx: Context) : ViewPager(ctx)

inline fun ViewManager.nestedScrollView(theme: Int = 0, init: _NestedScrollView.() -> Unit = {}): _NestedScrollView =
    ankoView({ _NestedScrollView(it) }, theme, init)

inline fun ViewManager.drawerLayout(theme: Int = 0, init: _DrawerLayout.() -> Unit = {}): _DrawerLayout =
    ankoView({ _DrawerLayout(it) }, theme, init)

inline fun ViewManager.viewPager(theme: Int = 0, init: _ViewPager.() -> Unit = {}): _ViewPager =
    ankoView({ _ViewPager(it) }, theme, init)

inline fun ViewManager.swipeRefreshLayout(theme: Int = 0, init: SwipeRefreshLayout.() -> Unit = {}): SwipeRefreshLayout =
    ankoView({ SwipeRefreshLayout(it) }, theme, init)

/** Builds the fragment's views in its context; the first view added becomes the result's view. */
inline fun Fragment.UI(init: AnkoContext<Fragment>.() -> Unit): AnkoContext<Fragment> =
    AnkoContext.create(requireContext(), this).apply(init)

@Suppress("DEPRECATION")
val Fragment.defaultSharedPreferences: SharedPreferences
    get() = PreferenceManager.getDefaultSharedPreferences(requireContext())

/** Collects the callbacks set in [init] into one listener and adds it to the pager. */
fun ViewPager.onPageChangeListener(init: PageChangeListener.() -> Unit) {
    addOnPageChangeListener(PageChangeListener().apply(init))
}

/**
 * Only onPageSelected can be given a handler here, so scroll and scroll-state events are always
 * dropped. Anko's page-change builder also accepts onPageScrolled and onPageScrollStateChanged
 * handlers.
 */
class PageChangeListener : ViewPager.OnPageChangeListener {
    private var pageSelected: ((Int) -> Unit)? = null

    /** Sets what runs when a page becomes selected; a later call replaces the earlier one. */
    fun onPageSelected(listener: (position: Int) -> Unit) {
        pageSelected = listener
    }

    override fun onPageSelected(position: Int) {
        pageSelected?.invoke(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    override fun onPageScrollStateChanged(state: Int) = Unit
}
