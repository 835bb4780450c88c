/*
 * Builds one cart row view with Anko: a horizontal linear layout holding a thumbnail image and,
 * beside it, a vertical layout with the bold name and the article number. Each child gets a
 * builder bound to the same cell, and those builders register updaters that fill the views from
 * the row's entity.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context
import android.view.View
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalLayout

object ShoppingCartCellBuilder : (ReusableComponent.ComponentContext<Context, ShoppingCartItemEntity>) -> View {
    // Row: thumbnail on the left, product name and article number stacked on the right
    override fun invoke(cell: ReusableComponent.ComponentContext<Context, ShoppingCartItemEntity>): View = cell.linearLayout {
        // Adds 8dp of padding on all sides; dip converts it to pixels for the screen density.
        padding = dip(8)
        appCompatImageView(init = ThumbnailImageBuilder(cell)).lparams {
            // marginEnd keeps 8dp between the thumbnail and the text column and moves to the other
            // side in right-to-left layouts.
            marginEnd = dip(8)
        }
        verticalLayout {
            appCompatTextView(init = BoldTextBuilder(cell))
            appCompatTextView(init = ArtNoTextBuilder(cell))
        }
    }
}
