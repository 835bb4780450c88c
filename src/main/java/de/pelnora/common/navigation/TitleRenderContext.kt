/*
 * Gives a stack item's title-view hook a render context. View operations go to the navigation
 * stack's own context, while arguments and dispatch go to the child component. State callbacks are
 * appended to a list shared with the caller rather than observed here. Observer handles,
 * autorelease and animations are not provided.
 */
package de.pelnora.common.navigation

import android.content.Context
import android.transition.Transition
import android.view.View
import android.view.ViewGroup
import arrow.core.None
import arrow.core.Option
import bolts.Task
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatch
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.StateContext
import kotlin.jvm.internal.Ref

/**
 * Lightweight struct to implement renderTitleView() hook
 */
class TitleRenderContext internal constructor(private var delegate: RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State, NavigationStackComponent.Action>,
                                              private val child: FluxChildComponentInternal<*, *, *>,
                                              private val stateChangedBlocks: MutableList<(FluxComponent.TitledState) -> Unit>)
    : RenderContext<Any, FluxComponent.TitledState, FluxComponent.Action> {

    /**
     * Arguments come from the child, not from the stack's delegate.
     */
    override fun getArgs(): Any? {
        return child.renderArgs
    }

    /**
     * The cast throws ClassCastException if the child does not implement FluxDispatch.
     */
    override fun dispatch(action: FluxComponent.Action): Task<Unit> {
        return (child as FluxDispatch<FluxComponent.Action>).dispatch(action)
    }

    /**
     * Only records the block, paired with thisRef, in the shared list. The returned observer is
     * always StateChangeObserver.notSupported().
     */
    override fun <T : Any> onStateChanged(thisRef: T, block: T.(FluxComponent.TitledState) -> Unit): StateContext.StateChangeObserver<T> {
        stateChangedBlocks.add(TitledStateChangedBlock(block, thisRef))

        return StateContext.StateChangeObserver.notSupported()
    }

    /**
     * Each registration gets its own ObjectRef starting at None, so separate registrations track
     * their last values independently. The filter is then registered through onStateChanged like
     * any other block.
     */
    override fun <T : Any, V> onStateValueChanged(thisRef: T, mapper: (FluxComponent.TitledState) -> V, block: T.(V) -> Unit): StateContext.StateChangeObserver<T> {
        var lastValue = Ref.ObjectRef<Option<V>>()
        lastValue.element = None

        return onStateChanged(thisRef, StateValueChangedBlock(mapper, lastValue, block, thisRef))
    }

    override fun <V : View?> autorelease(observer: StateContext.StateChangeObserver<V>) {
        throw UnsupportedOperationException()
    }

    override fun addView(view: View, params: ViewGroup.LayoutParams) {
        return delegate.addView(view, params)
    }

    /**
     * The block is never invoked, so no Transition is created or run.
     */
    override fun <V : ViewGroup> animateChanges(container: V, block: () -> Transition) {
        // no-op
    }

    override fun getCtx(): Context {
        return delegate.ctx
    }

    override fun getOwner(): Any? {
        return delegate.owner
    }

    override fun getView(): View {
        return delegate.view
    }

    override fun removeView(view: View) {
        return delegate.removeView(view)
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        return delegate.updateViewLayout(view, params)
    }
}
