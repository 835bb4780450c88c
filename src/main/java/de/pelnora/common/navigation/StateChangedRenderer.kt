/*
 * Keeps the content frame in step with the dialog stack. On each state change it resolves the
 * child component for the top index. If that component differs from the one shown, it records the
 * new pair and index, notifies appearance, then shows or dismisses, judged by comparing the new
 * top index with the previous one. currentChild and currentIndex persist between calls and are
 * created once per render by CoordinatorLayoutRenderer.
 */
package de.pelnora.common.navigation

import de.pelnora.common.analytics.EventLogger
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.RenderContext
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.matchParent
import org.jetbrains.anko._FrameLayout

internal class StateChangedRenderer(private val createComponent: RenderContext<DialogControllerComponent.RenderArgs, DialogControllerComponent.State, DialogControllerComponent.Action>,
                                   private val hasProgressManager: HasProgressManagerImpl,
                                   private val hasSnackBarProvider: HasSnackBarManagerImpl,
                                   private val childComponents: Ref.ObjectRef<Map<Int, FluxChildComponentInternal<*, *, *>?>>,
                                   private val capacitor: FluxCapacitor<DialogControllerComponent.RenderArgs, DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>,
                                   private val currentChild: Ref.ObjectRef<Pair<FluxChildComponent<*>, DialogNavigationItem<*, *, *, *>>?>,
                                   private val currentIndex: Ref.IntRef,
                                   private val eventLogger: EventLogger<*>
                                    ): (_FrameLayout, DialogControllerComponent.State) -> Unit {

    override fun invoke(frame: _FrameLayout, state: DialogControllerComponent.State) {
        // An empty stack gives -1 here.
        val index = state.stack.lastIndex


        val newComponent: FluxChildComponent<*>?
                = childComponentForIndex(
                childComponents,
                capacitor,
                index,
                state,
                createComponent.args.activityLifecycleHolder,
                hasProgressManager,
                hasSnackBarProvider)


        // Same component, or null on both sides, means no view work; only the index is brought up
        // to date.
        if(currentChild.element?.first == newComponent) {
            currentIndex.element = index
        } else {
            // getOrNull yields null for index -1.
            val newDialog: DialogNavigationItem<*, *, *, *>? = state.stack.getOrNull(index)

            val old: Pair<FluxChildComponent<*>, DialogNavigationItem<*, *, *, *>>? = currentChild.element
            if (old != null) {
                val oldIndex = currentIndex.element
                // A pair is stored only when both parts exist; storing null sends the next change
                // down the first-time path.
                currentChild.element = if(newComponent != null && newDialog != null) newComponent to newDialog else null
                currentIndex.element = index
                notifyAppear(childComponents, eventLogger, state, index, newComponent)

                // Example: oldIndex 1 and new index 2 is a push, so the new dialog is shown; new
                // index 0 is a pop, so the old pair is dismissed. notifyAppear has already run in
                // both cases.
                if (index > oldIndex) {
                    if (newDialog != null && newComponent != null) {
                        showDialog(frame, newComponent, newDialog)
                    }
                } else if (index < oldIndex){
                    dismiss(frame, old.first, old.second)
                } else {
                    // Equal indices with a different component would mean swapping the top dialog
                    // in place, which throws.
                    throw IllegalStateException("Replacing dialogs is not supported")
                }
            } else {
                // First render, or first change after the top was cleared: no previous index to
                // compare against.
                currentChild.element = if(newComponent != null && newDialog != null) newComponent to newDialog else null
                currentIndex.element = index
                if(newComponent != null) {
                    frame.run {
                        // The view is added and sized to fill the frame before notifyAppear and
                        // showDialog run.
                        addView(newComponent.view)
                        newComponent.view.lparams(width = matchParent, height = matchParent)
                        notifyAppear(childComponents, eventLogger, state, index, newComponent)
                    }
                    if (newDialog != null) {
                        showDialog(frame, newComponent, newDialog)
                    }
                }
            }
        }

    }
}
