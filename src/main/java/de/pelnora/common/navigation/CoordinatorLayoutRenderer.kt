/*
 * Builds the dialog controller's root view: a coordinator layout holding a full-size content frame
 * and, drawn above it because it is added second, a half-transparent progress overlay. While
 * building, it puts new progress and snackbar managers into the shared holders, so each invoke
 * replaces the managers from any earlier render. Progress requests travel as ShowProgress actions
 * through the render context. Snackbars anchor on this coordinator layout. State changes then
 * drive the content frame through StateChangedRenderer and the overlay through
 * ProgressVisibilityRenderer.
 */
package de.pelnora.common.navigation

import android.view.Gravity
import android.view.View
import de.pelnora.common.analytics.EventLogger
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxDispatch
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.MoveUpwardBehavior
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.colorAttr
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.withAlpha
import org.jetbrains.anko.wrapContent


internal class CoordinatorLayoutRenderer(
    private val hasProgressManager: HasProgressManagerImpl,
    private val hasSnackBarProvider: HasSnackBarManagerImpl,
    private val childComponents: Ref.ObjectRef<Map<Int, FluxChildComponentInternal<*, *, *>?>>,
    private val capacitor: FluxCapacitor<DialogControllerComponent.RenderArgs, DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>,
    private val eventLogger: EventLogger<*>
) : (RenderContext<DialogControllerComponent.RenderArgs, DialogControllerComponent.State, DialogControllerComponent.Action>) -> View {

    override fun invoke(createComponent: RenderContext<DialogControllerComponent.RenderArgs, DialogControllerComponent.State, DialogControllerComponent.Action>): View {
        val dialogLayout = createComponent.coordinatorLayout {

            // Held weakly: once the render context is collected, ShowProgressCallback drops
            // progress requests instead of dispatching.
            val ref = WeakReference<FluxDispatch<DialogControllerComponent.Action>>(createComponent)

            hasProgressManager.internalProgressManager = DefaultProgressManager(ShowProgressCallback(ref))

            hasSnackBarProvider.internalSnackBarManager = CoordinatorSnackBarManager(this, createComponent)

            frameLayout {

                // Fresh refs per render start with no current child and index 0, so the first
                // state change takes the no-previous-child path.
                createComponent.onStateChanged(this, StateChangedRenderer(
                    createComponent = createComponent,
                    hasProgressManager = hasProgressManager,
                    hasSnackBarProvider = hasSnackBarProvider,
                    childComponents = childComponents,
                    capacitor = capacitor,
                    currentChild = Ref.ObjectRef<Pair<FluxChildComponent<*>, DialogNavigationItem<*, *, *, *>>?>(),
                    currentIndex = Ref.IntRef(),
                    eventLogger = eventLogger
                ))

            }.lparams(width = matchParent, height = matchParent) {
                behavior = MoveUpwardBehavior()
            }

            frameLayout {

                // A clickable overlay consumes touches while visible, keeping the content
                // underneath from being tapped during progress.
                isClickable = true
                isFocusable = false

                // Alpha 128 of 255 lets the content show through at about half strength.
                backgroundColor = colorAttr(android.R.attr.windowBackground).withAlpha(128)

                progressBar {

                }.lparams(width = wrapContent, height = wrapContent) {
                    gravity = Gravity.CENTER
                }

                createComponent.onStateChanged(this, ProgressVisibilityRenderer)

            }.lparams(width = matchParent, height = matchParent)

        }
        return dialogLayout

    }
}
