/*
 * Helpers that build ViewPager2 pages from a GenericRecyclerAdapter inside Anko layouts. Each path
 * ends in the two-parameter genericAdapter, which creates the adapter and hands it to the caller's
 * block together with the pager. genericViewPager creates a pager, installs the adapter, then runs
 * init. tabbedGenericViewPager stacks optional caller layout slots around a scrollable TabLayout
 * and a full-size pager, then links the two with TabLayoutMediator.
 */
package de.daldarel.profiberaterapp.util

import android.view.ViewGroup
import android.view.ViewManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.GenericRecyclerAdapter
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.createAdapter
import de.pelnora.common.util.extensions.colorStateList
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.tabLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/**
 * Items count as the same when they are equal by ==, which calls equals.
 */
fun <T : Any> androidx.viewpager2.widget.ViewPager2.genericAdapter(
    block: (SimpleAdapter<T>, androidx.viewpager2.widget.ViewPager2) -> Unit
): Unit = genericAdapter({ lhs, rhs -> lhs == rhs }, block)

fun <T : Any> androidx.viewpager2.widget.ViewPager2.genericAdapter(
    areItemsTheSame: (T, T) -> Boolean,
    block: (SimpleAdapter<T>, androidx.viewpager2.widget.ViewPager2) -> Unit
) {
    // The lambda runs with the new adapter as its receiver, so block gets both the adapter and
    // this pager.
    adapter = createAdapter(
        ::GenericRecyclerAdapter,
        areItemsTheSame,
        { block(this, this@genericAdapter) },
        this
    )
}

fun <T : Any> ViewGroup.genericViewPager(
    areItemsTheSame: (T, T) -> Boolean = { lhs, rhs -> lhs == rhs },
    block: (SimpleAdapter<T>, androidx.viewpager2.widget.ViewPager2) -> Unit
): androidx.viewpager2.widget.ViewPager2 = this.genericViewPager({}, areItemsTheSame, block)

fun <T : Any> ViewManager.genericViewPager(
    init: (androidx.viewpager2.widget.ViewPager2) -> Unit,
    areItemsTheSame: (T, T) -> Boolean,
    block: (SimpleAdapter<T>, androidx.viewpager2.widget.ViewPager2) -> Unit
): androidx.viewpager2.widget.ViewPager2 =
    viewPager2 {
        // The adapter is installed before init runs, so init already sees it on the pager.
        genericAdapter(areItemsTheSame, block)
        init(this)
    }

fun ViewManager.viewPager2(init: androidx.viewpager2.widget.ViewPager2.() -> Unit): androidx.viewpager2.widget.ViewPager2 =
    ankoView({ ViewPager2(it) }, theme = 0, init = init)

fun <T : Any> ViewGroup.tabbedGenericViewPager(
    layout: (ViewManager.(LayoutPosition) -> Unit)? = null,
    onTabSelected: (position: Int) -> Unit,
    tabAt: (TabLayout.Tab, position: Int) -> Unit,
    tabLayout: (TabLayout.(LinearLayout.LayoutParams) -> Unit)? = null,
    areItemsTheSame: (T, T) -> Boolean = { lhs, rhs -> lhs == rhs },
    isSwipeAllowed: () -> Boolean = { true },
    block: (SimpleAdapter<T>, androidx.viewpager2.widget.ViewPager2) -> Unit
): ViewGroup = verticalLayout {
     // layout can run three times, with Start, Between and End, placing caller views before the
     // tabs, between the tabs and the pager, and after the pager.
     layout?.invoke(this, LayoutPosition.Start)
     val tabs = tabLayout { tabMode = TabLayout.MODE_SCROLLABLE
         tabRippleColor = context.colorStateList(R.color.colorLightGrayTransparent)
         addOnTabSelectedListener(object :
             TabLayout.OnTabSelectedListener {
             override fun onTabReselected(tab: TabLayout.Tab) = Unit
             override fun onTabUnselected(tab: TabLayout.Tab) = Unit
             // Only a new selection is forwarded; reselecting or leaving a tab does nothing.
             override fun onTabSelected(tab: TabLayout.Tab) = onTabSelected(tab.position)
         })
     }
     // The cast works because tabs is added to the vertical LinearLayout.
     tabLayout?.invoke(
         tabs,
         tabs.layoutParams as LinearLayout.LayoutParams
     )
     layout?.invoke(this, LayoutPosition.Between)
     val viewPager = viewPager2 {
         // isSwipeAllowed is read once, when the pager is built, so later changes to its result
         // have no effect.
         isUserInputEnabled = isSwipeAllowed()
         genericAdapter(areItemsTheSame, block)
         // Alle bisher eingefügten Seiten im Speicher halten
         adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
             override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                 // If 3 pages exist and 2 more are appended at position 3, the limit becomes 3 + 2
                 // = 5.
                 offscreenPageLimit = positionStart + itemCount
             }
         })

     }.lparams(width = matchParent, height = matchParent)
     // TabLayoutMediator needs the pager's adapter when attach is called, which is why the adapter
     // is set inside the viewPager2 block above. tabAt then sets up each tab by its position.
     TabLayoutMediator(
         tabs,
         viewPager,
         TabLayoutMediator.TabConfigurationStrategy { tab, position ->
             tabAt(tab, position)
         }).attach()

     layout?.invoke(this, LayoutPosition.End)
}
