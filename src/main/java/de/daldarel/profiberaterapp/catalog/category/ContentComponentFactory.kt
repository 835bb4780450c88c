/*
 * Adapts CategoryFragment.createContentComponent to a plain function type, so a content capacitor
 * can be turned into a FluxComponent wherever a factory function is expected.
 */
package de.daldarel.profiberaterapp.catalog.category

import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentArgs
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentState
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

object ContentComponentFactory : (FluxCapacitor<Unit, ContentArgs, ContentState, ContentAction>) -> FluxComponent by ({contentCapacitor: FluxCapacitor<Unit, ContentArgs, ContentState, ContentAction> -> CategoryFragment.createContentComponent(contentCapacitor) })
