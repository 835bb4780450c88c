/*
 * the interface joins a flux capacitor and a dialog soldering context for a dialog-hosting
 * fragment.
 */
package de.pelnora.common.util.flux

import androidx.fragment.app.DialogFragment

interface DialogFragmentFluxCapacitor<F : DialogFragment, R, E : HasFragment<F>, S : FluxComponent.State, A : FluxComponent.Action> :
    FluxCapacitor<R, E, S, A>, FluxDialogFragmentSolderingContext<A>
    where F : HasDialogCallback
