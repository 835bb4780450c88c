/*
 * Reacts to each navigation state change by making sure the child component for the top stack item
 * is attached and shown. If that component is already the current one, it only reruns the
 * registered state-changed blocks with the item's state. Otherwise it replaces the previous
 * component's view with a push, pop or cross-fade, chosen by comparing stack indices, or adds the
 * first view directly. It then rebuilds the bar's title and menu. The shared refs for the current
 * child, current index, removing view and cancellation source carry this state between calls and
 * into the animation helpers.
 */
package de.pelnora.common.navigation

import android.view.View
import android.widget.FrameLayout

import bolts.CancellationTokenSource

import de.pelnora.common.analytics.EventLogger
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.RenderContext

import java.util.concurrent.LinkedBlockingQueue

import kotlin.jvm.internal.Ref

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.matchParent

/**
 * Shows the child component of the topmost stack item whenever the state changes, animating the transition
 * from the previous child component and rebuilding the title and the menu of the bar.
 */
internal class NavigationStackStateChanged(
    private val renderContext: RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State, NavigationStackComponent.Action>,
    private val hasProgressManager: HasProgressManager,
    private val hasSnackBarProvider: HasSnackBarManager,
    private val childComponentCache: NavigationStackComponent.ObservableLruCache,
    private val capacitor: FluxCapacitor<NavigationStackComponent.RenderArgs, HasNavigationStack, NavigationStackComponent.State, NavigationStackComponent.Action>,
    private val queuedActions: Map<Int, LinkedBlockingQueue<FluxComponent.Action>>,
    private val currentChild: Ref.ObjectRef<FluxChildComponentInternal<*, *, *>?>,
    private val currentIndex: Ref.IntRef,
    private val stateChangedBlocks: MutableList<(FluxComponent.TitledState) -> Unit>,
    private val bar: NavigationStackComponent.Bar,
    private val eventLogger: EventLogger<*>,
    private val removingView: Ref.ObjectRef<View?>,
    private val cancelRemoveViewSource: Ref.ObjectRef<CancellationTokenSource?>,
    private val itemColor: Int
    ): (_FrameLayout, NavigationStackComponent.State) -> Unit {
    override fun invoke(androidViewFrameLayout: _FrameLayout, state: NavigationStackComponent.State) {
        val childCount = state.stack.size
        // This is the index of the top item: a stack of three items gives 2.
        val currentCount = childCount.dec()
        var currentChildComponent = NavigationStackComponent.createChildComponentForIndex(childComponentCache, capacitor, queuedActions, currentCount, state, renderContext.args.activityLifecycleHolder, hasProgressManager, hasSnackBarProvider)
        // When no component comes back, nothing is attached or shown, and the bar keeps its
        // current title and menu.
        if (currentChildComponent != null) {
            currentChildComponent.addToParent()
            val crossFadeAt = currentChild.element
            val id = crossFadeAt
            // Comparing with the stored child decides between reusing the shown component and
            // switching views.
            if(id == currentChildComponent) {
                // reuse: no need to set the component.
                currentIndex.element = currentCount
                // These blocks were registered by the last title and menu render, so rerunning
                // them refreshes the title and menu with the new state without rebuilding them.
                for (block in stateChangedBlocks) {
                    block((state.stack[currentCount] as StackNavigationItem<FluxComponent.TitledState, FluxComponent.Action, Any, *>).state)
                }
            }
            else {
                val previousChildComponent = crossFadeAt
                if (previousChildComponent != null) {
                    // The old index must be read before currentIndex is overwritten. For example,
                    // going from 1 to 2 pushes, going from 2 to 1 pops, and an equal index means
                    // the top item was replaced at the same depth, so the views cross-fade.
                    val previousIndex = currentIndex.element
                    currentChild.element = currentChildComponent
                    currentIndex.element = currentCount
                    NavigationStackComponent.createNotifyAppear(childComponentCache, eventLogger, state, currentCount, currentChildComponent)
                    if (currentCount > previousIndex) {
                        // push
                        NavigationStackComponent.createPushView(androidViewFrameLayout, removingView, cancelRemoveViewSource, previousChildComponent, currentChildComponent, state.animateChanges)
                    } else if(currentCount < previousIndex) {
                        // pop
                        NavigationStackComponent.createPopView(androidViewFrameLayout, removingView, cancelRemoveViewSource, previousChildComponent, currentChildComponent, state.animateChanges)
                    } else {
                        // cross-fade
                        NavigationStackComponent.createCrossFade(androidViewFrameLayout, removingView, cancelRemoveViewSource, previousChildComponent, currentChildComponent, state.animateChanges)
                    }
                } else {
                    // first child: add its view without animation
                    currentChild.element = currentChildComponent
                    currentIndex.element = currentCount
                    val view = currentChildComponent.view
                    AnkoInternals.addView(androidViewFrameLayout, view)
                    // The layout params are set after adding the view so that the first child
                    // fills the whole frame.
                    view.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                    NavigationStackComponent.createNotifyAppear(childComponentCache, eventLogger, state, currentCount, currentChildComponent)
                }
                // Blocks bound to the previous item are dropped before the title and menu renders
                // register new ones, so the previous item's bindings are not run with the new
                // item's state.
                stateChangedBlocks.clear()
                // clear the menu and the title
                bar.clearMenu()
                bar.titleContainer?.removeAllViews()
                // now render the title and insert menu items
                val item = (state.stack[currentCount] as StackNavigationItem<FluxComponent.TitledState, FluxComponent.Action, Any, *>)
                // When the bar has no title container, only the menu is rebuilt.
                bar.titleContainer?.also { renderContext.render(it, NavigationStackTitleRender(item, currentChildComponent, stateChangedBlocks)) }
                bar.renderMenu(item, androidViewFrameLayout.context, currentCount, itemColor, stateChangedBlocks, childComponentCache)
                // The newly registered blocks run once here, so the fresh title and menu show the
                // current state right away instead of waiting for the next change.
                for(block in stateChangedBlocks) {
                    block(item.state)
                }
            }
        }
    }
}
