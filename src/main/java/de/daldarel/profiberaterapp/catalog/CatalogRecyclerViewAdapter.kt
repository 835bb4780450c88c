/*
 * Feeds a RecyclerView with three stacked sections (categories, product families and product
 * variants) and an optional trailing loading row. Each section's row count is recomputed from the
 * current data by itemsCount on every call. The range properties turn those counts into adapter
 * positions, which itemViewType, the bind methods and the setters all share. Setters compare old
 * and new data and send insert, remove or change notices when only an expanded, load-more or
 * loading flag flips; they fall back to notifyDataSetChanged when the lists differ. The add
 * methods append to the internal mutable lists and notify just the new rows, so paging needs no
 * full refresh.
 */
package de.daldarel.profiberaterapp.catalog

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.pelnora.common.util.extensions.exhaustive
import org.jetbrains.anko.dip

/**
 * categories pairs the list with its expanded flag. The initial families and products are copied
 * into internal lists, so later add calls leave the caller's lists alone.
 */
class CatalogRecyclerViewAdapter(
        private val context: Context,
        private val showHeader: Boolean,
        categories: Pair<List<Category.Display>, Boolean>,
        productFamilies: ProductFamilies<List<ProductFamily.Display>>,
        products: List<Product.Display>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the family list, its expanded flag and whether a load-more row may follow. The adapter
     * keeps a MutableList version internally and exposes a List version.
     */
    class ProductFamilies<out T : List<ProductFamily.Display>>(val families: T, val expanded: Boolean, val canLoadMore: Boolean)
    /**
     * loadingMoreVariants adds one loading row after every section. loadingMoreFamilies keeps the
     * families' load-more row shown even when canLoadMore is false, and drives its spinner.
     */
    data class LoadingState(val loadingMoreVariants: Boolean, val loadingMoreFamilies: Boolean)

    // Properties
    //-----------------------------------------------------------------------------------------------------------------

    enum class Type(val type: Int) {
        /**
         * The int values are the view types returned by getItemViewType and matched in
         * onCreateViewHolder.
         */
        TITLE(0),
        CATEGORY(1),
        PRODUCT_FAMILY(2),
        PRODUCT(3),
        LOADING(4),
        LOAD_MORE(5)
    }

    private val picasso = Picasso.get()
    /**
     * Rows taken by a section title. It is added to each section start when turning a position
     * into a list index.
     */
    private val headerSize = if (showHeader) 1 else 0

    // Data
    //--- Categories ----------------------------------------------------------------------------------------------------

    var categoryClickListener: ((Int) -> Unit)? = null
    var categoriesHeaderClick: ((Boolean) -> Unit)? = null

    /**
     * second is the expanded flag. If the list is equal and only the flag changed, the title row
     * is refreshed and the rows under it are inserted or removed; any other list change rebinds
     * everything.
     */
    var categories: Pair<List<Category.Display>, Boolean> = categories
        set(value) {
            if (field.first == value.first) {
                if (field.second != value.second) {
                    field = value
                    // field is assigned before notifying, so the adapter already reports the new
                    // count when RecyclerView asks.
                    notifyItemChanged(categoriesRange.start)
                    if (field.second)
                        // Example: 3 categories with titles shown insert or remove rows 1 to 3
                        // under the title at 0.
                        notifyItemRangeInserted(categoriesRange.start + headerSize, value.first.size)
                    else
                        notifyItemRangeRemoved(categoriesRange.start + headerSize, value.first.size)
                }
            } else {
                field = value

                notifyDataSetChanged()
            }
        }


    //--- Product Families ----------------------------------------------------------------------------------------------

    var productFamilyClickListener: ((Int) -> Unit)? = null
    var productFamilyLoadMoreClickListener: (() -> Unit)? = null
    var familiesHeaderClick: ((Boolean) -> Unit)? = null

    /**
     * Internal copy that addProductFamilies appends to. The getter below wraps this same list
     * instance, so readers see later appends.
     */
    private var _productFamilies: ProductFamilies<MutableList<ProductFamily.Display>> =
            ProductFamilies(ArrayList(productFamilies.families), productFamilies.expanded, productFamilies.canLoadMore)

    var productFamilies: ProductFamilies<List<ProductFamily.Display>>
        get() = ProductFamilies(_productFamilies.families, _productFamilies.expanded, _productFamilies.canLoadMore)
        set(value) {
            // Lists are compared by content, so an equal new list with different flags takes the
            // fine-grained path.
            if (_productFamilies.families == value.families) {
                if (_productFamilies.expanded != value.expanded || _productFamilies.canLoadMore != value.canLoadMore) {
                    if (_productFamilies.expanded != value.expanded) {
                        // Taken from the old state before it is replaced, so the removal count
                        // below includes a load-more row that was showing.
                        val append = (_productFamilies.canLoadMore || loadingState.loadingMoreFamilies).toInt()
                        val oldSize = _productFamilies.families.size

                        _productFamilies = ProductFamilies(ArrayList(value.families), value.expanded, value.canLoadMore)

                        notifyItemChanged(familiesRange.start)
                        if (_productFamilies.expanded) {
                            val newAppend = (_productFamilies.canLoadMore || loadingState.loadingMoreFamilies).toInt()
                            val size = _productFamilies.families.size

                            // Example: 2 families with canLoadMore, titles shown and start 4
                            // insert rows 5 to 7, the last being the load-more row.
                            notifyItemRangeInserted(familiesRange.start + headerSize, size + newAppend)
                        } else
                            notifyItemRangeRemoved(familiesRange.start + headerSize, oldSize + append)

                    } else if (_productFamilies.canLoadMore != value.canLoadMore) {
                        // Only the load-more flag changed. Counting before and after tells whether
                        // the load-more row appears or goes; the count stays the same while the
                        // section is collapsed or empty.
                        val oldCount = itemsCount(productFamilies, loadingState)
                        _productFamilies = ProductFamilies(ArrayList(value.families), value.expanded, value.canLoadMore)
                        val newCount = itemsCount(productFamilies, loadingState)
                        if (newCount > oldCount)
                            // After growing, familiesRange.last is the new load-more row. After
                            // shrinking, the old row sat one past the new last: a range of 4 to 7
                            // shrinks to 4 to 6, so row 7 is removed.
                            notifyItemInserted(familiesRange.last)
                        else if (newCount < oldCount)
                            notifyItemRemoved(familiesRange.last + 1)
                    }
                }
            } else {
                // A list with different content is stored as a copy and every row is rebound.
                _productFamilies = ProductFamilies(ArrayList(value.families), value.expanded, value.canLoadMore)

                notifyDataSetChanged()
            }
        }

    /**
     * Appends in place. Rows are notified only while expanded, since a collapsed section shows
     * just its title; the first new row follows the title and the earlier families.
     */
    fun addProductFamilies(productFamilies: List<ProductFamily.Display>) {
        _productFamilies.families.addAll(productFamilies)
        if (_productFamilies.expanded)
            // Example: start 4, a title, 2 families before and 3 added gives 3 rows inserted at 4
            // + 1 + 2 = 7, ahead of any load-more row.
            notifyItemRangeInserted(
                familiesRange.start + headerSize + (_productFamilies.families.size - productFamilies.size),
                productFamilies.size
        )
    }


    //--- Product Variants ----------------------------------------------------------------------------------------------

    var productVariantClickListener: ((Int) -> Unit)? = null

    private var _productVariants: MutableList<Product.Display> = ArrayList(products)
    var productVariants: List<Product.Display>
        get() = _productVariants
        set(value) {
            // Any content difference replaces the copy and rebinds everything; no fine-grained
            // diff is made here.
            if (_productVariants != value) {
                _productVariants = value.toMutableList()
                notifyDataSetChanged()
            }
        }

    /**
     * Appends in place and inserts the new rows after the title and the earlier variants. Example:
     * start 8, a title, 5 variants before and 2 added gives rows 14 and 15.
     */
    fun addProductVariants(productVariants: List<Product.Display>) {
        _productVariants.addAll(productVariants)
        notifyItemRangeInserted(
                variantsRange.start + headerSize + (_productVariants.size - productVariants.size),
                productVariants.size
        )
    }


    //--- Loading State -------------------------------------------------------------------------------------------------

    var loadingState: LoadingState = LoadingState(false, false)
        set(value) {
            // The old load-more position and the old item count are read before field changes,
            // because both derive from the current loadingState.
            if (field != value) {
                val oldLoadMorePosition = familiesLoadingPosition(field)

                val itemCount = itemCount
                val oldState = field

                // The trailing loading row follows all sections, so with an old count N it is
                // inserted at N or removed from N - 1.
                if (value.loadingMoreVariants != oldState.loadingMoreVariants) {
                    field = value
                    if (value.loadingMoreVariants)
                        notifyItemInserted(itemCount)
                    else
                        notifyItemRemoved(itemCount - 1)
                }

                // familiesLoadingPosition now sees the new state. If a load-more row exists both
                // before and after (for example while canLoadMore stays true), it is only rebound
                // to update its spinner; otherwise it is inserted or removed.
                if (value.loadingMoreFamilies != oldState.loadingMoreFamilies) {
                    field = value
                    val newLoadMorePosition = familiesLoadingPosition(value)
                    if (oldLoadMorePosition != null && newLoadMorePosition != null)
                        notifyItemChanged(newLoadMorePosition)
                    else if (oldLoadMorePosition == null) {
                        if (newLoadMorePosition != null)
                            notifyItemInserted(newLoadMorePosition)
                    } else
                        notifyItemRemoved(oldLoadMorePosition)
                }
            }
        }


    // Helper
    //-----------------------------------------------------------------------------------------------------------------

    private fun Boolean.toInt() = if (this) 1 else 0
    /**
     * Rows of a section: 0 when empty, title plus entries when expanded, a single row when
     * collapsed. Example: 3 entries with titles shown give 4 rows expanded and 1 collapsed.
     */
    private fun <T> itemsCount(pair: Pair<List<T>, Boolean>): Int {
        return if (pair.first.isEmpty()) 0 else if (pair.second) pair.first.size + headerSize else 1
    }

    /**
     * Adds the load-more row when the families are expanded, non-empty, and either more can be
     * loaded or a load is running.
     */
    private fun itemsCount(productFamilies: ProductFamilies<List<ProductFamily.Display>>, loadingState: LoadingState): Int {
        return itemsCount(productFamilies.families to productFamilies.expanded) +
                (productFamilies.expanded && (productFamilies.canLoadMore || loadingState.loadingMoreFamilies) && productFamilies.families.isNotEmpty()).toInt()
    }

    /**
     * Gives the last row of the families section, or null when collapsed or when there is nothing
     * to load and no load running. It reads the current productFamilies but the given state, so
     * the loadingState setter can ask about both old and new states.
     */
    private fun familiesLoadingPosition(loadingState: LoadingState): Int? {
        return if (!productFamilies.expanded || !productFamilies.canLoadMore && !loadingState.loadingMoreFamilies) null
        else familiesRange.start + itemsCount(productFamilies, loadingState) - 1
    }


    // Ranges
    //-----------------------------------------------------------------------------------------------------------------

    val categoriesRange: IntRange get() = 0 until itemsCount(categories)
    /**
     * Sections follow one another: categories from 0, families next, then variants. Example: 4
     * category rows and 4 family rows give families 4 until 8 and variants from 8.
     */
    val familiesRange: IntRange get() = itemsCount(categories) until itemsCount(categories) + itemsCount(productFamilies, loadingState)
    val variantsRange: IntRange
        get() = (itemsCount(categories) + itemsCount(productFamilies, loadingState)
                until itemsCount(categories) + itemsCount(productFamilies, loadingState) + itemsCount(productVariants to true))


    // Required RecyclerView methods
    //-----------------------------------------------------------------------------------------------------------------

    override fun getItemCount(): Int {
        // Variants always count as expanded, so a non-empty list adds its title row.
        val variants = itemsCount(productVariants to true)

        // One extra row for the trailing loading indicator, which lies outside every section
        // range.
        val additionalVariant = (if (loadingState.loadingMoreVariants) 1 else 0)

        return itemsCount(categories) +
                itemsCount(productFamilies, loadingState) +
                variants + additionalVariant
    }

    /**
     * Finds the section containing the position; a position past all three ranges can only be the
     * trailing loading row. Everything is derived from current data on each call, so there is no
     * cached layout to keep in sync.
     */
    private fun itemViewType(position: Int): Type {
        val variantsRange = variantsRange
        when (position) {
            in variantsRange ->
                return if (showHeader && position == variantsRange.start) Type.TITLE else Type.PRODUCT
            else -> when (position) {
                in familiesRange -> {
                    // Within the families range the title comes first, and the load-more row, when
                    // present, takes the last position.
                    val familiesRange = familiesRange
                    return when {
                        showHeader && position == familiesRange.start -> Type.TITLE
                        (productFamilies.canLoadMore || loadingState.loadingMoreFamilies) && productFamilies.expanded && position == familiesRange.last -> Type.LOAD_MORE
                        else -> Type.PRODUCT_FAMILY
                    }
                }
                else -> when (position) {
                    in categoriesRange -> {
                        val categoryRange = categoriesRange
                        return if (showHeader && position == categoryRange.start)
                            Type.TITLE else Type.CATEGORY
                    }
                    else -> {
                        return Type.LOADING
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int = itemViewType(position).type

    /**
     * LOADING, TITLE and LOAD_MORE get their own cells, while CATEGORY, PRODUCT_FAMILY and PRODUCT
     * share CatalogCell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == Type.LOADING.type)
            ActivityCell.createHolder(context)
        else if (viewType == Type.TITLE.type)
            ExpandableResultCell.createHolder(context)
        else if (viewType == Type.LOAD_MORE.type)
            LoadMoreCell.createHolder(context).apply {
                // productFamilyLoadMoreClickListener is read at click time, so assigning it after
                // holders exist still takes effect.
                clickListener = {
                    productFamilyLoadMoreClickListener?.invoke()
                }
            }
        else
            CatalogCell.createHolder(context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from current data. Each cast relies on onCreateViewHolder having
        // built the matching holder for that type.
        when (itemViewType(position)) {
            Type.CATEGORY -> bindCategory(position, holder as CatalogCell.Holder)
            Type.PRODUCT_FAMILY -> bindProductFamily(position, holder as CatalogCell.Holder)
            Type.PRODUCT -> bindProduct(position, holder as CatalogCell.Holder)
            // Rebinding this row is how a change to loadingMoreFamilies reaches the cell's
            // spinner.
            Type.LOAD_MORE -> {
                (holder as LoadMoreCell.Holder).loading = loadingState.loadingMoreFamilies
            }

            Type.TITLE -> bindTitle(position, holder as ExpandableResultCell.Holder)
            // The trailing loading cell needs no data.
            Type.LOADING -> {
            }
        }.exhaustive()
    }


    // Bind Methods
    //-----------------------------------------------------------------------------------------------------------------

    private fun bindTitle(position: Int, holder: ExpandableResultCell.Holder) {
        // Variants are checked first, then families, then categories, because an empty section's
        // range starts where the next one starts. With no categories, both ranges start at 0 and
        // the families title wins. The variants title passes null for the expanded flag.
        holder.data = when (position) {
            variantsRange.start -> context.getString(R.string.product_variants_title) to null
            familiesRange.start -> context.getString(R.string.product_families_title) to productFamilies.expanded
            categoriesRange.start -> context.getString(R.string.categories_title) to categories.second
            else -> null
        }?.let { (title, expanded) ->
            ExpandableResultCell.Data(title, expanded)
        }

        // The ranges and the holder's current position are evaluated again on each click.
        holder.setOnClickListener { expanded ->
            when (holder.adapterPosition) {
                // The variants title has no click action; matching here keeps the click from
                // reaching a families or categories branch with the same start.
                variantsRange.start -> {
                }
                // Passes on the value the cell reports. The section itself only changes when
                // productFamilies is set again.
                familiesRange.start -> familiesHeaderClick?.invoke(expanded)
                categoriesRange.start -> categoriesHeaderClick?.invoke(expanded)
            }
        }
    }

    private fun bindCategory(position: Int, holder: CatalogCell.Holder) {
        // Index into the category list, after the section start and its title. Example: position 2
        // with start 0 and a title gives index 1.
        val index = position - (categoriesRange.start + headerSize)
        val category = categories.first[index]

        holder.title.text = category.name
        val thumbnail = category.thumbnail
        if (thumbnail != null) {
            // Loads into an 80 dp square, scaled to fit inside it, and shows the error image if
            // the load fails.
            picasso.load(Uri.parse(thumbnail.url))
                    .resize(context.dip(80), context.dip(80))
                    .centerInside()
                    .error(de.pelnora.common.R.drawable.image_error)
                    .into(holder.thumbnail)
        } else {
            // Cancels any pending load for this recycled thumbnail, so an earlier request can't
            // replace the error image set below.
            picasso.cancelRequest(holder.thumbnail)

            holder.thumbnail.imageView.setImageResource(de.pelnora.common.R.drawable.image_error)
        }

        holder.setOnClickListener {
            // Reports the index within the category list captured at bind time, not the adapter
            // position.
            categoryClickListener?.invoke(index)
        }
    }

    private fun bindProductFamily(position: Int, holder: CatalogCell.Holder) {
        // Same mapping as for categories, offset by the families start. The load-more row never
        // reaches here because itemViewType gives it its own type.
        val index = position - (familiesRange.start + headerSize)
        val productFamily = productFamilies.families[index]

        holder.title.text = productFamily.name
        val thumbnail = productFamily.thumbnail
        if (thumbnail != null) {
            picasso.load(Uri.parse(thumbnail.url))
                    .resize(context.dip(80), context.dip(80))
                    .centerInside()
                    .error(de.pelnora.common.R.drawable.image_error)
                    .into(holder.thumbnail)
        } else {
            picasso.cancelRequest(holder.thumbnail)

            holder.thumbnail.imageView.setImageResource(de.pelnora.common.R.drawable.image_error)
        }

        holder.setOnClickListener {
            // Reports the family's list index captured at bind time.
            productFamilyClickListener?.invoke(index)
        }
    }

    private fun bindProduct(position: Int, holder: CatalogCell.Holder) {
        // Index among the variants after the section start and title. Example: start 8 with a
        // title gives index 0 at position 9.
        val index = position - (variantsRange.start + headerSize)
        val product = productVariants[index]

        holder.title.text = product.name
        val thumbnail = product.thumbnail
        if (thumbnail != null) {
            picasso.load(Uri.parse(thumbnail.url))
                    .resize(context.dip(80), context.dip(80))
                    .centerInside()
                    .error(de.pelnora.common.R.drawable.image_error)
                    .into(holder.thumbnail)
        } else {
            // Holders are shared by all three sections, so a reused one may still have a load
            // pending from a category or family row; cancelling it first keeps the error image in
            // place.
            picasso.cancelRequest(holder.thumbnail)

            holder.thumbnail.imageView.setImageResource(de.pelnora.common.R.drawable.image_error)
        }

        holder.setOnClickListener {
            // Reports the variant's list index captured at bind time.
            productVariantClickListener?.invoke(index)
        }
    }

}
