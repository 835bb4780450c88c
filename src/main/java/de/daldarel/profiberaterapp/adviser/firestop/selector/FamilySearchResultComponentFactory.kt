/*
 * Builds the category search result child component from a capacitor typed for that child. The
 * capacitor takes Unit injection arguments, execute arguments holding a Fragment, and the child's
 * state and action types. The building itself is left to
 * FirestopCategoriesSearchResultComponent.createComponent.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.fragment.app.Fragment
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object FamilySearchResultComponentFactory : (FluxCapacitor<Unit, FirestopCategoriesSearchResultComponent.ExecuteArgs<Fragment>, FirestopCategoriesSearchResultComponent.State, FirestopCategoriesSearchResultComponent.Action>) -> FluxComponent {
    override fun invoke(capacitor: FluxCapacitor<Unit, FirestopCategoriesSearchResultComponent.ExecuteArgs<Fragment>, FirestopCategoriesSearchResultComponent.State, FirestopCategoriesSearchResultComponent.Action>): FluxComponent {
        return FirestopCategoriesSearchResultComponent.createComponent(capacitor)
    }
}
