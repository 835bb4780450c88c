/*
 * Shows categories followed by product families in one scrolling list, each bound to a
 * CategoryCell holder with a title, an optional subtitle and a 105 dp thumbnail. Adapter positions
 * are split: the first categories.size positions map to categories, and the rest are offset into
 * productFamilies. Replacing either list refreshes the whole list. Clicks go to the two optional
 * listeners with the index into the matching list.
 */
package de.daldarel.profiberaterapp.catalog.category

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.util.cachedImage
import de.pelnora.common.R

import org.jetbrains.anko.dip

class CategoryRecyclerAdapter(
    val context: Context,
    categories: List<Category.Display>,
    productFamilies: List<ProductFamily.Display>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the index into categories, which is also the adapter position, because categories
     * come first.
     */
    var categoryClickListener: ((Int) -> Unit)? = null

    /**
     * Receives the index into productFamilies, not the adapter position.
     */
    var productFamilyClickListener: ((Int) -> Unit)? = null

    private val picasso = Picasso.get()

    /**
     * The check uses list equality, so assigning a list with equal contents skips the full
     * refresh.
     */
    var categories = categories
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    var productFamilies = productFamilies
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * Example: 3 categories and 2 product families give 5 rows, with positions 0–2 for categories
     * and 3–4 for families.
     */
    override fun getItemCount() = categories.size + productFamilies.size

    // Categories are listed first, followed by the product families.
    override fun getItemViewType(position: Int) = when (position) {
        in categories.indices -> Type.CATEGORY.type
        else -> Type.PRODUCT_FAMILY.type
    }

    /**
     * viewType is ignored because both kinds of row share the same cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryCell.createHolder(context) as RecyclerView.ViewHolder

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            Type.CATEGORY.type -> bindCategory(position, holder as CategoryCell.Holder)
            Type.PRODUCT_FAMILY.type -> bindProductFamily(position, holder as CategoryCell.Holder)
        }
    }

    private fun bindCategory(position: Int, holder: CategoryCell.Holder) {
        val item = categories[position]
        with(holder) {
            title.text = item.name
            subtitle.text = item.marketingClaim
            subtitle.visibility = if (item.marketingClaim.isBlank()) View.GONE else View.VISIBLE

            val thumbnail = item.thumbnail
            if (thumbnail != null) {
                this.thumbnail.cachedImage {
                    load(Uri.parse(thumbnail.url))
                        .resize(context.dip(105), context.dip(105))
                        .centerInside()
                        .error(R.drawable.image_error)
                }
            } else {
                // Cancelling any pending load stops an earlier request on this recycled holder
                // from later replacing the error image.
                picasso.cancelRequest(this.thumbnail)
                this.thumbnail.imageView.setImageResource(R.drawable.image_error)
            }

            setOnClickListener {
                categoryClickListener?.invoke(position)
            }
        }
    }

    private fun bindProductFamily(position: Int, holder: CategoryCell.Holder) {
        // Removes the category rows from the position, so with 3 categories, position 4 becomes
        // index 1.
        val index = position - categories.size
        val item = productFamilies[index]
        with(holder) {
            title.text = item.name
            subtitle.text = item.marketingClaim
            subtitle.visibility = if (item.marketingClaim.isNullOrBlank()) View.GONE else View.VISIBLE

            val thumbnail = item.thumbnail
            if (thumbnail != null) {
                picasso.load(Uri.parse(thumbnail.url))
                    .resize(context.dip(105), context.dip(105))
                    .centerInside()
                    .error(R.drawable.image_error)
                    .into(this.thumbnail)
            } else {
                picasso.cancelRequest(this.thumbnail)
                this.thumbnail.imageView.setImageResource(R.drawable.image_error)
            }

            setOnClickListener {
                productFamilyClickListener?.invoke(index)
            }
        }
    }

    /**
     * Numeric view type codes, returned by getItemViewType and matched in onBindViewHolder.
     */
    enum class Type(val type: Int) {
        CATEGORY(0), PRODUCT_FAMILY(1)
    }
}
