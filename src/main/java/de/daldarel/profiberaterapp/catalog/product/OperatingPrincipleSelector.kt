/*
 * Returns the optional operating principle from the state; OperatingPrincipleTitleInit watches it
 * to toggle the title's visibility.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.model.NamedLists
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State

object OperatingPrincipleSelector : (State) -> NamedLists.Content.OperatingPrinciple? by { it.operatingPrinciple }
