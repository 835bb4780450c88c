/*
 * Wires a flux component: its view is rendered lazily through a context that combines an Anko
 * context, the state context and the dispatcher, and rendering starts the state context's
 * observation of the store. The state context keeps the blocks registered while rendering and
 * calls them with each new state on the main thread, after starting any delayed transitions
 * registered for view groups. A block registered after an update gets the last state at once.
 */
package de.pelnora.common.util.flux

import android.app.Activity
import android.content.Context
import android.transition.Transition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import bolts.CancellationToken
import bolts.Task
import de.pelnora.common.util.handler.MainHandler
import org.jetbrains.anko.AnkoContext
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.Qualifier
import java.util.WeakHashMap

/**
 * The execution context handed to a component's execute and onLowMemory blocks.
 */
internal class ComponentExecutionContext<E, S : FluxComponent.State, A : FluxComponent.Action>(
    override val args: E,
    override val store: FluxStore<S>,
    private val dispatcher: FluxDispatcher<A>
) : ExecutionContext<E, S, A> {
    override fun dispatch(action: A): Task<Unit> = dispatcher.dispatch(action)
}

/**
 * A component whose view is rendered once, on first access, and then kept in step with the store
 * through the state context.
 */
internal class ComponentImpl<R, E, S : FluxComponent.State, A : FluxComponent.Action>(
    private val context: Context,
    private val renderArgs: R,
    private val store: FluxStore<S>,
    private val onLowMemory: ExecutionContext<E, S, A>.() -> Task<Unit>,
    private val executionContext: ExecutionContext<E, S, A>,
    private val render: RenderContext<R, S, A>.() -> View,
    private val stateContext: StateContextImpl<S>,
    private val dispatcher: FluxDispatcher<A>
) : FluxComponentImpl {

    /**
     * Built on first access only; later reads return the same view, so render runs once per
     * component.
     */
    override val view: View by lazy {
        val renderContext = object : RenderContext<R, S, A>,
            AnkoContext<R> by AnkoContext.create(context, renderArgs),
            StateContext<S> by stateContext {
            override fun dispatch(action: A): Task<Unit> = dispatcher.dispatch(action)
        }
        // Observation starts after render so the blocks render registered exist when the first
        // state arrives; ones added later still get the last state from observe.
        renderContext.render().also { stateContext.startObserving() }
    }

    override fun onLowMemory(): Task<Unit> = executionContext.onLowMemory()

    /**
     * Blocks the calling thread until the store's read task finishes, then returns its result.
     */
    override fun stateBlocking(): FluxComponent.State = store.read { it }.apply { waitForCompletion() }.result
}

/**
 * Calls the blocks registered while rendering with each new state of the store, on the main thread.
 */
internal fun <S : FluxComponent.State> newStateContext(store: FluxStore<S>): StateContextImpl<S> =
    object : StateContextImpl<S> {
        private val blocks = mutableListOf<Observer<*>>()
        // Weak keys, so a view group no longer referenced elsewhere can be collected along with
        // its transition factory.
        private val animated = WeakHashMap<ViewGroup, () -> Transition?>()
        private var lastState: S? = null

        inner class Observer<T>(override val owner: T, val block: (S) -> Unit) : StateContext.StateChangeObserver<T> {
            override fun release() {
                blocks.remove(this)
            }

            override fun autoreleaseOnDetachOfView(view: View) {
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) = Unit
                    // Unregisters itself first so the listener fires once, then drops the block.
                    override fun onViewDetachedFromWindow(v: View) {
                        v.removeOnAttachStateChangeListener(this)
                        release()
                    }
                })
            }
        }

        private fun <T> observe(owner: T, block: (S) -> Unit): StateContext.StateChangeObserver<T> =
            Observer(owner, block).also { observer ->
                blocks += observer
                // Replays the last state right away, so a block added after the first update still
                // starts in step.
                lastState?.let { observer.block(it) }
            }

        override fun <T : Any, V : Any?> T.onStateValueChanged(mapper: (S) -> V, block: T.(V) -> Unit): StateContext.StateChangeObserver<T> {
            val owner = this
            // Starting from a private sentinel makes the first mapped value, null included, count
            // as a change.
            var last: Any? = Unset
            return observe(owner) { state ->
                val value = mapper(state)
                // Only a change of the mapped value calls block; mapped values 3, 3, 4 call it for
                // 3 and then 4.
                if (last != value) {
                    last = value
                    owner.block(value)
                }
            }
        }

        override fun <T : Any> T.onStateChanged(block: T.(S) -> Unit): StateContext.StateChangeObserver<T> {
            val owner = this
            return observe(owner) { state -> owner.block(state) }
        }

        override fun <V : View> StateContext.StateChangeObserver<V>.autorelease() {
            autoreleaseOnDetachOfView(owner)
        }

        override fun <V : ViewGroup> V.animateChanges(block: () -> Transition?) {
            animated[this] = block
        }

        override fun updateView(state: S, animateChanges: Boolean, cancellationToken: CancellationToken?) {
            if (animateChanges) {
                // Started before the blocks run so each transition captures the views before the
                // new state changes them; a null transition means the platform's default one.
                animated.forEach { (group, transition) -> TransitionManager.beginDelayedTransition(group, transition()) }
            }
            // Stored before the blocks run, so a block registered from inside one of them already
            // replays this state.
            lastState = state
            // An update posted before the views' activity was destroyed arrives after it: those views are gone.
            blocks.filterNot { ((it.owner as? View)?.context as? Activity)?.isDestroyed == true }.forEach(cancellationToken) { it.block(state) }
        }

        // Posted, so the views never change inside the store's write block, where a nested
        // dispatch to the same store would wait forever.
        override fun startObserving() {
            // The posted update is dropped when its token was cancelled before it ran; these
            // updates animate.
            store.addObserver(this) { state, token ->
                MainHandler.dispatchOnMain { if (!token.isCancellationRequested) updateView(state, true, token) }
            }
            store.read { state -> MainHandler.executeOnMain { updateView(state, false, null) } }
        }

        override fun stopObserving() {
            store.removeObservers(this)
        }
    }

private object Unset

/**
 * Resolves T from the global Koin container when first read.
 */
@PublishedApi
internal inline fun <reified T : Any> injectInit(name: Qualifier?): () -> T =
    { GlobalContext.get().get(name) }
