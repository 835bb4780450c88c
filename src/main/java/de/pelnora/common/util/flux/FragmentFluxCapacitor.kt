package de.pelnora.common.util.flux

import androidx.fragment.app.Fragment

/**
 * This variant of the store adds an actual reference to the root
 * fragment of the component.
 */
interface FragmentFluxCapacitor<F, R, E, S : FluxComponent.State, A : FluxComponent.Action>
    : FluxCapacitor<R, E, S, A>, FluxFragmentSolderingContext<S, A>
        where E : HasFragment<F>, F : Fragment, F : HasFragmentCallback
