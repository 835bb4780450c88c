/*
 * Builds the dialog action for the category filter screen. With no existing data it starts a fresh
 * load for the given query, category and filters; otherwise it shows the existing data unchanged.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.CategoryId
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.Query
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.pelnora.common.feedbacksystem.NavigationAction

fun CategoryFilterViewModel.State.Data?.openFilterDialogScreen(
  query: Query?,
  categoryId: CategoryId?,
  filters: List<FactFinderNgFacetElementInput> = emptyList(),
): NavigationAction.Dialog = when (this) {
  null -> {
    // Default Data is copied so that only query, categoryId and filters change, and every other
    // parameter keeps its default.
    val data = CategoryFilterViewModel.State.Data()
    CategoryFilterViewModel.State.LoadInitially(
      data.copy(
        factFinderNgParams = data.factFinderNgParams.copy(
          query = query,
          categoryId = categoryId,
          filters = filters,
        ),
      ),
    )
  }

  else -> {
    CategoryFilterViewModel.State.Show(this)
  }
}.let { state -> NavigationAction.Dialog(FcScreen.CategoryFilterDialog(state)) }
