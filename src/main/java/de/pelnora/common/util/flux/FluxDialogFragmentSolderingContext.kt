package de.pelnora.common.util.flux

import arrow.core.constant

/**
 * helper interface to "solder" components returned by createComponent to upstream actions
 */
interface FluxDialogFragmentSolderingContext<in A : FluxComponent.Action> {
  /**
   * this can be used to convert a child component action to an parent component action
   *
   * @param mapFragmentAction map fragment actions to Action of this component
   * @param mapDialogAction map dialog actions to action of this component
   */
  fun solder(
    component: FluxComponent, mapFragmentAction: ((FragmentAction) -> A?) = constant(null),
    mapDialogAction: ((DialogAction) -> A?) = constant(null)
  ): FluxComponent
}
