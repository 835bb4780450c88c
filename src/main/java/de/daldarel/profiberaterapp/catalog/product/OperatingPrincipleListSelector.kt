/*
 * Projects the optional operating principle out of the fragment state; null means there is nothing
 * to list.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.model.NamedLists
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State

object OperatingPrincipleListSelector : (State) -> NamedLists.Content.OperatingPrinciple? by { it.operatingPrinciple }
