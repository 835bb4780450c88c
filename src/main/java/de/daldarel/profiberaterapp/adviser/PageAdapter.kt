/*
 * PagerAdapter whose pages are flux child components. setPages replaces the list and notifies the
 * pager, and instantiateItem builds each page's view from its component. That view is the page's
 * key object and is matched by identity.
 */
package de.daldarel.profiberaterapp.adviser

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.fluxComponent

/**
 * Pager adapter of the adviser tab: one page per child component, rendered on demand.
 */
class PageAdapter : PagerAdapter() {
    private var pages: List<FluxChildComponent<*>> = emptyList()

    fun getPages(): List<FluxChildComponent<*>> = pages

    fun setPages(pages: List<FluxChildComponent<*>>) {
        this.pages = pages
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        container.fluxComponent(pages[position])

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the View that instantiateItem returned, so this cast holds.
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun getCount() = pages.size
}
