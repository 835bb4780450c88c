/*
 * Wraps CalculatorFragment.Companion.createComponent as a two-argument function value, bound to a
 * given companion receiver. The component factory can then be passed around and called like any
 * plain function.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.daldarel.profiberaterapp.adviser.firestop.calculator.CalculatorFragment.State
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity, owner class, method name and JVM signature passed to the base class describe the
 * referenced createComponent. Reference equality compares them, so they must match that method.
 */
internal class CreateComponentReference(receiver: CalculatorFragment.Companion) : FunctionReferenceImpl(2, receiver, CalculatorFragment.Companion::class.java, "createComponent", "createComponent(Lde/pelnora/common/util/flux/FluxCapacitor;Lde/pelnora/common/util/flux/FluxFragmentSolderingContext;)Lde/pelnora/common/util/flux/FluxComponent;", 0), (FluxCapacitor<CalculatorFragment.RenderArgs, CalculatorFragment.ExecuteArgs<CalculatorFragment>, State, CalculatorFragment.Action>, FluxFragmentSolderingContext<State, CalculatorFragment.Action>?) -> FluxComponent {
    /**
     * The base class keeps the bound receiver untyped, so it is cast back to the companion. Both
     * arguments are then forwarded unchanged, including a null soldering context.
     */
    override fun invoke(p1: FluxCapacitor<CalculatorFragment.RenderArgs, CalculatorFragment.ExecuteArgs<CalculatorFragment>, State, CalculatorFragment.Action>, p2: FluxFragmentSolderingContext<State, CalculatorFragment.Action>?) = (receiver as CalculatorFragment.Companion).createComponent(p1, p2)
}
