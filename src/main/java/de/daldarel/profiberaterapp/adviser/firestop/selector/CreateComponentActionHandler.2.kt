package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.Clear
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.GoBack
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.LoadProductFamilies
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.OpenProductFamily
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.ShowAllResults
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.ShowFirestopCategoriesSearchResultComponent
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.ShowMoreResultsLayout
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext

/**
 * Maps each action to the task that carries it out. With no else branch, a new Action case fails
 * to compile until it is handled here.
 */
internal object CreateComponentActionHandler :
    (ExecutionContext, FirestopCategoriesSearchResultComponent.Action) -> Task<out Any?>? by (
        fun(context: ExecutionContext, action: FirestopCategoriesSearchResultComponent.Action): Task<out Any?>? =
            when (action) {
                /**
                 * toUnitTask wraps the result so every branch returns a Task<out Any?>.
                 */
                ShowFirestopCategoriesSearchResultComponent ->
                    showFirestopCategoriesSearchResultComponent(context).toUnitTask()
                is LoadProductFamilies ->
                    loadProductFamilies(context)
                is OpenProductFamily, GoBack ->
                    null
                /**
                 * clear already returns a Task<out Any?>, so it needs no conversion.
                 */
                Clear ->
                    clear(context)
                ShowAllResults ->
                    showAllResults(context).toUnitTask()
                is ShowMoreResultsLayout ->
                    showMoreResultsLayout(context).toUnitTask()
            }
        )
