/*
 * Builds a frame layout holding a ViewPager, and publishes its adapter accessors and the pager
 * itself through Ref holders shared with AdviserActionHandler. A page the user selects flows out
 * as OnPageChanged, a menu refresh and a title update. Store changes flow back in by scrolling the
 * pager. The IntRef currentPage mirrors the page last selected and keeps the pager from being
 * scrolled to a page it already shows.
 */
package de.daldarel.profiberaterapp.adviser

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import de.daldarel.profiberaterapp.adviser.components.AdviserComponent
import de.daldarel.profiberaterapp.adviser.components.AdviserStartComponent
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.support.v4.viewPager

class ViewPagerComponent(private val viewPager: Ref.ObjectRef<ViewPager>,
                         private val getPages: Ref.ObjectRef<() -> List<FluxChildComponent<*>>>,
                         private val setPages: Ref.ObjectRef<(List<FluxChildComponent<*>>) -> Unit>,
                         private val adviserStartComponent: FluxChildComponent<AdviserStartComponent.Action>,
                         private val adviserComponent: FluxChildComponent<AdviserComponent.Action>,
                         private val currentPage: Ref.IntRef) :
        (RenderContext<Unit, AdviserFragment.State, AdviserFragment.Action>) -> View {

    override fun invoke(renderContext: RenderContext<Unit, AdviserFragment.State, AdviserFragment.Action>): View =
            renderContext.navigationItemFrameLayout {
                this.viewPager {
                    val pageAdapter = PageAdapter()
                    // Each render creates a new adapter and rebinds both lambdas to it, so later
                    // page creation acts on the adapter that is currently shown.
                    getPages.element = { pageAdapter.getPages() }
                    setPages.element = { pageAdapter.setPages(it) }
                    adapter = pageAdapter
                    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                        override fun onPageSelected(position: Int) {
                            // The store records the new page. If the context is an Activity, its
                            // options menu is invalidated so the menu is rebuilt for that page.
                            renderContext.dispatch(AdviserFragment.Action.OnPageChanged(position))
                            (context as? Activity)?.invalidateOptionsMenu()
                            // Position 0 reveals the swipe hint and resets the title using
                            // ChangeTitle's default argument; any other page asks the adviser
                            // component to update its title.
                            if (position == 0) {
                                adviserStartComponent.dispatch(AdviserStartComponent.Action.RevealSwipeHint)
                                renderContext.dispatch(AdviserFragment.Action.ChangeTitle())
                            } else {
                                adviserComponent.dispatch(AdviserComponent.Action.UpdateTitle)
                            }
                            currentPage.element = position
                        }
                    })
                    // Only scroll when the stored page differs from the one currently shown
                    renderContext.onStateChanged(this) { state ->
                        if (currentPage.element != state.currentPage)
                            // For example, after a swipe to page 2 both values are 2 and nothing
                            // happens, while a state change to 0 with page 2 shown scrolls
                            // smoothly back to 0.
                            setCurrentItem(state.currentPage, true)
                    }
                }.also { viewPager.element = it }
            }
}
