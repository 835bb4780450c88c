/*
 * Fills a RecyclerView with root categories framed by spacers. Position 0 is a top shadow strip,
 * positions 1 through categories.size each show a title and thumbnail, and the last position is a
 * blank space. Category rows are bound with an offset of one, and a click reports the zero-based
 * category index to the optional listener. Assigning a new list redraws every row, but only when
 * that list differs from the current one.
 */
package de.daldarel.profiberaterapp.catalog.root

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.util.cachedImage
import de.pelnora.common.R
import de.pelnora.common.util.extensions.appCompatImageView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class RootCategoriesAdapter(val context: Context, categories: List<Category.Display>, private val topSpaceHeight: Int = 5) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val picasso = Picasso.get()

    var categoryClickListener: ((Int) -> Unit)? = null

    var categories: List<Category.Display> = categories
        set(value) {
            // Uses List equality, so assigning an equal list skips the full refresh.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    // One top space, the categories, and one trailing space
    override fun getItemCount(): Int {
        return categories.size + 2
    }

    enum class Type(val type: Int) {
        CATEGORY(0), SPACE(1), TOP_SPACE(2);
    }

    override fun getItemViewType(position: Int): Int {
        // Example with three categories: the count is 5, position 0 is TOP_SPACE, positions 1 to 3
        // are CATEGORY and position 4 is SPACE.
        return when (position) {
            0 -> Type.TOP_SPACE.type
            in 1..categories.size -> Type.CATEGORY.type
            else -> Type.SPACE.type
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Type.TOP_SPACE.type -> SpaceCell.TopHolder(context, topSpaceHeight)
            Type.CATEGORY.type -> RootCategoryCell.createHolder(context)
            else -> SpaceCell.Holder(context)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Subtracting one skips the top spacer, so adapter position 1 binds categories[0].
            Type.CATEGORY.type -> bindCategory(position - 1, holder as RootCategoryCell.Holder)
            Type.TOP_SPACE.type -> Unit
            else -> Unit
        }
    }

    private fun bindCategory(position: Int, holder: RootCategoryCell.Holder) {
        val category = categories[position]
        holder.title.text = category.name
        val thumbnail = category.thumbnail
        if (thumbnail != null) {
            holder.thumbnail.cachedImage {
                load(Uri.parse(thumbnail.url)).resize(context.dip(71), context.dip(71)).centerInside().error(R.drawable.image_error)
            }
        } else {
            // Cancelling a pending load keeps an image requested for a recycled row from replacing
            // the error drawable set next.
            picasso.cancelRequest(holder.thumbnail)
            holder.thumbnail.imageView.setImageResource(R.drawable.image_error)
        }

        // Captures the index at bind time, not the holder's live adapter position, so the click is
        // correct only until the list changes without rebinding.
        holder.setOnClickListener {
            categoryClickListener?.invoke(position)
        }
    }

    class SpaceCell {
        class Holder(context: Context) : RecyclerView.ViewHolder(Space(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip(28))
        })

        /**
         * The top spacer is a vertical layout whose only child shows the shadow drawable at
         * topSpaceHeight dp, which defaults to 5.
         */
        class TopHolder(context: Context, topSpaceHeight: Int = 5) : RecyclerView.ViewHolder(context.verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            appCompatImageView {
                backgroundColor = Color.TRANSPARENT
                imageResource = R.drawable.top_shadow
            }.layoutParams = LinearLayout.LayoutParams(matchParent, dip(topSpaceHeight))
        })
    }
}
