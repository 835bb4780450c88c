/*
 * Builds the view for a category cell in the adviser results list. It creates a CategoryCell
 * holder from the RecyclerView's context and registers a CategoryCellUpdater on the component
 * context's onUpdate, so that updater fills in the holder. It then returns the holder's root view
 * for the list to show.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.Context
import android.view.View

import de.daldarel.profiberaterapp.adviser.components.AdviserSearchResultComponent.ListItem
import de.daldarel.profiberaterapp.catalog.category.CategoryCell
import de.pelnora.common.util.ReusableComponent.ComponentContext

import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class CategoryCellRenderer(
  private val recyclerView: _RecyclerView,
  private val onCategoryCellClick: (List<String>) -> Unit
) : (ComponentContext<Context, ListItem.CategoryCell>) -> View {

  override fun invoke(componentContext: ComponentContext<Context, ListItem.CategoryCell>): View {
    val holder = CategoryCell.createHolder(recyclerView.context)
    with(componentContext) { onUpdate(CategoryCellUpdater(holder, onCategoryCellClick)) }
    return holder.itemView
  }
}
