/*
 * Builds child components from a capacitor's own render and execute args, store and dispatcher. A
 * reusable child is built straight from those args. A flux child gets a fresh dispatcher, a store
 * nested in the parent store through the given get and set functions, and a state context over
 * that store. Peeking lets the child's actions reach the parent dispatcher.
 */
package de.pelnora.common.util.flux

import android.content.Context

import bolts.Task

import de.pelnora.common.util.ReusableComponent

internal abstract class BaseFluxCapacitor<R, out E, S : FluxComponent.State, A : FluxComponent.Action>(
    private val context: Context,
    private val renderArgs: R,
    private val executeArgs: E,
    private val store: FluxStore<S>,
    private val dispatcher: FluxDispatcher<A>
) : FluxCapacitor<R, E, S, A> {

    override fun <T, D, C : ReusableComponent<T, D>> createChildComponent(
        block: (R, E) -> C
    ) = block(renderArgs, executeArgs)

    /**
     * Lets the child share the parent's render and execute args by passing an args function that
     * ignores its inputs and returns the parent's pair, then defers to the general overload.
     */
    override fun <CS : FluxComponent.State, CA : FluxComponent.Action> createChildComponent(
        block: (FluxCapacitor<R, E, CS, CA>) -> FluxComponent,
        getChildState: S.() -> CS,
        setChildState: S.(CS) -> S,
        peek: (PeekingContext<A>.(CA) -> Task<Unit>)?
    ): FluxChildComponent<CA> = createChildComponent(
        { _, _ -> renderArgs to executeArgs },
        block,
        getChildState,
        setChildState,
        peek
    )

    override fun <CR, CE, CS : FluxComponent.State, CA : FluxComponent.Action> createChildComponent(
        args: InjectionContext.(R, E) -> Pair<CR, CE>,
        block: (FluxCapacitor<CR, CE, CS, CA>) -> FluxComponent,
        getChildState: S.() -> CS,
        setChildState: S.(CS) -> S,
        peek: (PeekingContext<A>.(CA) -> Task<Unit>)?
    ): FluxChildComponent<CA> {
        // Each child gets its own dispatcher, so its actions reach the parent only through peek.
        val childDispatcher = DefaultFluxDispatcher<CA>()
        val pair = Injection.args(renderArgs, executeArgs)
        return ChildComponent(
            childDispatcher,
            context,
            pair.first,
            pair.second,
            store,
            dispatcher,
            block,
            getChildState,
            setChildState,
            peek
        )
    }

    private class ChildComponent<S : FluxComponent.State, A : FluxComponent.Action, CR, CE, CS : FluxComponent.State, CA : FluxComponent.Action>(
        private val childDispatcher: FluxDispatcher<CA>,
        context: Context,
        override val renderArgs: CR,
        override val executeArgs: CE,
        store: FluxStore<S>,
        private val dispatcher: FluxDispatcher<A>,
        block: (FluxCapacitor<CR, CE, CS, CA>) -> FluxComponent,
        getChildState: S.() -> CS,
        setChildState: S.(CS) -> S,
        private val peek: (PeekingContext<A>.(CA) -> Task<Unit>)?
    ) : DelegatingFluxComponent(), FluxChildComponentInternal<CR, CE, CA> {

        /**
         * Properties initialise in declaration order. The nested store must exist before the state
         * context is built over it, and both must exist before the capacitor is handed to block.
         */
        private val nestedStore: NestedFluxStore<CS, S> =
            store.createChildStore(getChildState, setChildState)

        private val stateContext: StateContextImpl<CS> = createStateContext(nestedStore)

        /**
         * block must return a FluxComponentImpl, otherwise this cast throws ClassCastException
         * when the child is created.
         */
        override val component: FluxComponentImpl = (block(
            createCapacitor(
                context,
                renderArgs,
                executeArgs,
                nestedStore,
                stateContext,
                childDispatcher
            )
        ) as FluxComponentImpl).also {
            peek?.let {
                // Actions dispatched to the child are passed to peek along with a context whose
                // dispatch sends actions to the parent's dispatcher.
                childDispatcher.addPeek { action ->
                    it(object : PeekingContext<A> {
                        override fun dispatch(action: A) =
                            this@ChildComponent.dispatcher.dispatch(action)
                    }, action)
                }
            }
        }

        override fun dispatch(action: CA) = childDispatcher.dispatch(action)
        /**
         * Observation stops before the nested store is detached, and addToParent does the reverse,
         * so the state context only observes while the store is attached.
         */
        override fun removeFromParent() {
            stateContext.stopObserving()
            nestedStore.removeFromParent()
        }

        override fun addToParent() {
            nestedStore.addToParent()
            stateContext.startObserving()
        }
    }
}
