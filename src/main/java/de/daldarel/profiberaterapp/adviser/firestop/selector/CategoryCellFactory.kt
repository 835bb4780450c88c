/*
 * Builds the view for a category cell in the reusable recycler list. It creates a CategoryCell
 * holder and registers a CategoryCellUpdater for that holder through componentContext.onUpdate. It
 * then returns the holder's root view, so every value the updater writes lands in that view.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.view.View

import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase
import de.daldarel.profiberaterapp.catalog.category.CategoryCell
import de.pelnora.common.util.ReusableComponent

import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class CategoryCellFactory(
    private val recyclerView: _RecyclerView,
    private val onProductBundleCellClick: (List<String>, List<FirestopAdviseUseCase>, Int?) -> Unit
): (ReusableComponent.ComponentContext<Context, FirestopSearchResultComponent.ListItem.CategoryCell>) -> View {

    override fun invoke(
        componentContext: ReusableComponent.ComponentContext<Context, FirestopSearchResultComponent.ListItem.CategoryCell>
    ): View {
        // The holder is built from the recycler view's context, not from the component context.
        val holder = CategoryCell.createHolder(recyclerView.context)

        componentContext.onUpdate(
            componentContext,
            CategoryCellUpdater(
                holder,
                onProductBundleCellClick
            )
        )

        // This itemView belongs to the same holder the updater fills.
        return holder.itemView
    }

}
