/*
 * Pages a ViewPager through a list of child components, each shown by adding the component's own
 * view as the page and titled by its paired string.
 */
package de.pelnora.common.util.flux

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

@Deprecated("use FluxComponentTabAdapter instead.")
class ComponentTabAdapter(variantComponents: List<Pair<FluxChildComponent<out FluxComponent.Action>, String>>) :
        PagerAdapter() {
    var components: List<Pair<FluxChildComponent<out FluxComponent.Action>, String>> = variantComponents
        set(value) {
            // Comparing with equals avoids a needless notifyDataSetChanged when an equal list is
            // assigned.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val component = components[position].first
        container.addView(component.view)
        return component.view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getPageTitle(position: Int) = components[position].second

    /**
     * The page key returned by instantiateItem is the view itself, so matching is a plain equality
     * check.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getCount() = components.size
}
