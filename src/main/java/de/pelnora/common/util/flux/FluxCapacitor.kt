package de.pelnora.common.util.flux

import android.view.View
import bolts.Task
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.livedata.LifecycleHolder

/**
 * a flux capacitor
 */
interface FluxCapacitor<R, out E, S : FluxComponent.State, A : FluxComponent.Action> {


    /**
     * create a child component
     */
    fun <T, D, C : ReusableComponent<T, D>> createChildComponent(block: (R, E) -> C): C


    /**
     * create a child component
     */
    fun <CS : FluxComponent.State, CA : FluxComponent.Action> createChildComponent(
        componentLifecycle: LifecycleHolder,
        block: (LifecycleHolder, FluxCapacitor<R, E, CS, CA>) -> FluxComponent,
        getChildState: (S) -> CS,
        setChildState: (S, CS) -> S,
        peek: ((PeekingContext<A>, CA) -> Task<Unit>)? = null
    ): FluxChildComponent<CA> = createChildComponent(
        { fluxCapacitor: FluxCapacitor<R, E, CS, CA> -> block(componentLifecycle, fluxCapacitor) },
        getChildState,
        setChildState,
        peek
    )


    /**
     * create a child component
     */
    fun <CR, CE, CS : FluxComponent.State, CA : FluxComponent.Action> createChildComponent(
        componentLifecycle: LifecycleHolder,
        args: (InjectionContext, R, E) -> Pair<CR, CE>,
        block: (LifecycleHolder, FluxCapacitor<CR, CE, CS, CA>) -> FluxComponent,
        getChildState: (S) -> CS,
        setChildState: (S, CS) -> S,
        peek: ((PeekingContext<A>, CA) -> Task<Unit>)? = null
    ): FluxChildComponent<CA> = createChildComponent(
        args,
        { fluxCapacitor: FluxCapacitor<CR, CE, CS, CA> -> block(componentLifecycle, fluxCapacitor) },
        getChildState,
        setChildState,
        peek
    )

    /**
     * create a child component
     */
    fun <CS : FluxComponent.State, CA : FluxComponent.Action> createChildComponent(
        block: (FluxCapacitor<R, E, CS, CA>) -> FluxComponent,
        getChildState: (S) -> CS,
        setChildState: (S, CS) -> S,
        peek: ((PeekingContext<A>, CA) -> Task<Unit>)? = null
    ): FluxChildComponent<CA>

    /**
     * create a child component
     */
    fun <CR, CE, CS : FluxComponent.State, CA : FluxComponent.Action> createChildComponent(
        args: (InjectionContext, R, E) -> Pair<CR, CE>,
        block: (FluxCapacitor<CR, CE, CS, CA>) -> FluxComponent,
        getChildState: (S) -> CS,
        setChildState: (S, CS) -> S,
        peek: ((PeekingContext<A>, CA) -> Task<Unit>)? = null
    ): FluxChildComponent<CA>

    /**
     * create a component
     */
    fun createComponent(
        componentLifecycle: LifecycleHolder? = null,
        lifecycleActions: LifecycleActions<A> = object : LifecycleActions<A>() {},
        render: RenderContext<R, S, A>.() -> View,
        execute: ExecutionContext<E, S, A>.(A) -> Task<Unit>,
        onLowMemory: ExecutionContext<E, S, A>.() -> Task<Unit> = { Task.forResult(Unit) }
    ): FluxComponent
}
