/*
 * Composes flux contexts by re-parenting render contexts and by mapping render and execution
 * contexts onto a narrower state and action type, and it also assembles components. A mapped
 * context keeps no state of its own. It turns each parent state into the narrower one with
 * mapState and sends each action through mapAction to the parent dispatch. createCapacitor builds
 * a capacitor whose createComponent hands the same store, state context and dispatcher to a
 * ComponentImpl. fluxComponent adds a component's view to an Anko parent.
 */
package de.pelnora.common.util.flux

import android.content.Context
import android.transition.Transition
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

import arrow.core.None
import arrow.core.Option
import arrow.core.Some

import bolts.Task

import de.pelnora.common.navigation.NavigationController
import de.pelnora.common.navigation.navigationController
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.extensions.createAnkoContextForParent
import de.pelnora.common.util.livedata.LifecycleHolder

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.koin.core.qualifier.Qualifier

/**
 * The receiver's state observation and dispatch are kept, and only the Anko context is replaced,
 * so views built from the result are added to newParent.
 */
fun <T, S : FluxComponent.State, A : FluxComponent.Action>
        RenderContext<T, S, A>.changeViewContext(newParent: ViewManager): RenderContext<T, S, A> =
    object : RenderContext<T, S, A>,
        AnkoContext<T> by createAnkoContextForParent(newParent, ctx, owner),
        StateContext<S> by this@changeViewContext,
        FluxDispatch<A> by this@changeViewContext {}

/**
 * RenderArgs must be a subtype of ResultRenderArgs. The default ankoContext is a fresh context
 * with the receiver's ctx and owner.
 */
fun <RenderArgs : ResultRenderArgs, State : FluxComponent.State, Action : FluxComponent.Action,
        ResultRenderArgs, ResultState : FluxComponent.State, ResultAction : FluxComponent.Action>
        RenderContext<RenderArgs, State, Action>.map(
    mapState: (State) -> ResultState,
    ankoContext: AnkoContext<ResultRenderArgs> = AnkoContext.create(ctx, owner),
    mapAction: (ResultAction) -> Action?
): RenderContext<ResultRenderArgs, ResultState, ResultAction> =
    object : RenderContext<ResultRenderArgs, ResultState, ResultAction>,
        AnkoContext<ResultRenderArgs> by ankoContext {

        override fun <V : View> StateContext.StateChangeObserver<V>.autorelease() {
            with(this@map) { this@autorelease.autorelease() }
        }

        // When mapAction returns null, the action is dropped and TaskExtensions.unit is returned
        // instead of a dispatch task.
        override fun dispatch(action: ResultAction): Task<Unit> =
            mapAction(action)?.let { this@map.dispatch(it) } ?: TaskExtensions.unit

        // The observer is registered on the parent context for this receiver, and each parent
        // state is mapped before block sees it.
        override fun <T : Any> T.onStateChanged(
            block: T.(ResultState) -> Unit
        ): StateContext.StateChangeObserver<T> =
            this@map.onStateChangedFor(this) { state -> block(this, mapState(state)) }

        override fun <T : Any, V : Any?> T.onStateValueChanged(
            mapper: (ResultState) -> V,
            block: T.(V) -> Unit
        ): StateContext.StateChangeObserver<T> {
            // Because lastValue starts as None, the first state always reaches block, even when
            // the mapped value is null. For mapped values 1, 1, 2, block runs for 1 and then for
            // 2.
            var lastValue: Option<V> = None
            return this@map.onStateChangedFor(this) { state ->
                // Only notify when the mapped value actually changed
                val value = mapper(mapState(state))
                // Comparison uses equals, so a new object equal to the previous value does not
                // trigger block.
                if (lastValue != Some(value)) {
                    lastValue = Some(value)
                    block(this@onStateValueChanged, value)
                }
            }
        }

        // Mapped contexts do not animate changes
        override fun <V : ViewGroup> V.animateChanges(block: () -> Transition?) {
        }
    }

/**
 * Mapped state reads and writes go through a DelegatingFluxStore built from the parent store,
 * mapState and transform. Actions follow the same null-drops rule as the render map.
 */
fun <ExecuteArgs : ResultExecuteArgs, State : FluxComponent.State, Action : FluxComponent.Action,
        ResultExecuteArgs, ResultState : FluxComponent.State, ResultAction : FluxComponent.Action>
        ExecutionContext<ExecuteArgs, State, Action>.map(
    mapState: (State) -> ResultState,
    transform: (State, ResultState) -> State,
    mapAction: (ResultAction) -> Action?
): ExecutionContext<ResultExecuteArgs, ResultState, ResultAction> {
    return object : ExecutionContext<ResultExecuteArgs, ResultState, ResultAction> {
        /**
         * Read from the parent on every access. This needs no cast because ExecuteArgs is a
         * subtype of ResultExecuteArgs.
         */
        override val args: ResultExecuteArgs
            get() = this@map.args
        override val store: FluxStore<ResultState> =
            DelegatingFluxStore(this@map.store, mapState, transform)

        override fun dispatch(action: ResultAction): bolts.Task<Unit> =
            mapAction(action)?.let { this@map.dispatch(it) } ?: TaskExtensions.unit
    }
}

/**
 * Returns null when the fragment in args yields no navigation controller.
 */
val <E : HasFragment<*>> ExecutionContext<E, *, *>.navigationController: NavigationController?
    get() = args.fragment.navigationController

/**
 * Both getters would otherwise share one JVM signature, so distinct JvmNames are required.
 */
@JvmName("navigationControllerOf")
fun <E : HasFragment<*>> ExecutionContext<E, *, *>.getNavigationController() = navigationController

@JvmName("navigationControllerFor")
fun getNavigationController(context: ExecutionContext<HasFragment<*>, *, *>) = context.navigationController

/**
 * Resolution through injectInit happens on the first access of the Lazy, not at the call site.
 */
inline fun <reified T : Any> InjectionContext.inject(name: Qualifier? = null):
        Lazy<T> = lazy(injectInit(name))

@PublishedApi
internal fun <S : FluxComponent.State> createStateContext(
    store: FluxStore<S>
): StateContextImpl<S> = newStateContext(store)

@PublishedApi
internal fun <R, E, S : FluxComponent.State, A : FluxComponent.Action> createCapacitor(
    context: Context,
    renderArgs: R,
    executeArgs: E,
    store: FluxStore<S>,
    stateContext: StateContextImpl<S>,
    dispatcher: FluxDispatcher<A>

) = object : BaseFluxCapacitor<R, E, S, A>(
    context,
    renderArgs,
    executeArgs,
    store,
    dispatcher
) {
    override fun createComponent(
        componentLifecycle: LifecycleHolder?,
        lifecycleActions: LifecycleActions<A>,
        render: RenderContext<R, S, A>.() -> View,
        execute: ExecutionContext<E, S, A>.(A) -> bolts.Task<Unit>,
        onLowMemory: ExecutionContext<E, S, A>.() -> bolts.Task<Unit>
    ) = run {
        // A single execution context is shared by the dispatcher peek and the returned
        // ComponentImpl.
        val componentExecutionContext = ComponentExecutionContext(
            executeArgs,
            store,
            dispatcher
        )

        // Registers execute on the dispatcher, so each action dispatched through it runs execute
        // with the shared context.
        dispatcher.addPeek { action ->
            execute(componentExecutionContext, action)
        }

        // This step is skipped when no lifecycle holder is given.
        componentLifecycle?.notifyLifecycleActions(dispatcher, lifecycleActions)

        ComponentImpl(
            context,
            renderArgs,
            store,
            onLowMemory,
            componentExecutionContext,
            render,
            stateContext,
            dispatcher
        )
    }
}

/**
 * init runs on the component's view before the view is added to this parent, and the same view is
 * returned.
 */
fun ViewManager.fluxComponent(component: FluxComponent, init: (View) -> Unit = {}): View {
    AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
    val view = component.view
    init(view)
    AnkoInternals.addView(this, view)
    return view
}
