/*
 * Sets up the dashboard's product adapter. It hooks the adapter to recently visited state and
 * defines how each product item is drawn. Variants get a DashboardProductVariantCell. Families get
 * a white, raised card of the same size, with an image, a two-line name and a tap that opens the
 * family. The size is worked out once per call and passed to both kinds of cell.
 */
package de.daldarel.profiberaterapp.dashboard

import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper.DbProduct
import de.daldarel.profiberaterapp.util.cachedImage
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.picassoImageView
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class ProductListAdapterSetup(
    private val createComponent: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>,
    private val recyclerView: _RecyclerView,
    private val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>
) : (SimpleAdapter<DbProduct>, RecyclerView) -> Unit {

    override fun invoke(
        genericAdapter: SimpleAdapter<DbProduct>,
        it: RecyclerView
    ) {
        // Links the adapter to state changes that RecentlyVisitedSelector picks out, so
        // RecentlyVisitedUpdater works on recyclerView whenever they change.
        createComponent.onStateValueChanged(genericAdapter, RecentlyVisitedSelector, RecentlyVisitedUpdater(recyclerView))

        // dip turns density-independent units into pixels once, so both cell kinds get the same
        // size; at density 2, 160 becomes 320 px.
        val dipWidth = recyclerView.dip(160)
        val dipHeight = recyclerView.dip(284)
        // Picks a cell for each item by its DbProduct subclass; each branch names that class for
        // its cell.
        genericAdapter.itemViewType { viewType ->
            when (viewType) {
                is DbProduct.ProductVariantWrapper -> cell(DbProduct.ProductVariantWrapper::class, DashboardProductVariantCell(dipWidth, dipHeight, renderContext))
                is DbProduct.ProductFamilyWrapper -> cell(DbProduct.ProductFamilyWrapper::class) {
                    verticalLayout {
                        layoutParams = LinearLayout.LayoutParams(dipWidth, dipHeight)
                        elevation = 8f
                        backgroundColorResource = R.color.white
                        padding = dip(16)
                        // The listener is set again on each bind, so a reused card opens the
                        // family it now shows; a null wrapper keeps the old listener.
                        this@cell.onUpdate(this) { wrapper ->
                            wrapper ?: return@onUpdate
                            setOnClickListener {
                                renderContext.dispatch(DashboardFragment.Action.OpenProductFamily(wrapper.productFamily))
                            }
                        }
                        picassoImageView {
                            this@cell.onUpdate(this) { wrapper ->
                                if (wrapper == null) return@onUpdate
                                val thumbnail = wrapper.productFamily.category.thumbnail
                                // Families whose category has no thumbnail skip loading and
                                // clear the picture a reused cell still shows.
                                if (thumbnail == null) {
                                    cancelRequest()
                                    imageView.setImageDrawable(null)
                                    return@onUpdate
                                }
                                // Only reached when a thumbnail exists; the image is loaded by its
                                // URL through cachedImage.
                                cachedImage {
                                    load(thumbnail.url)
                                }
                            }
                        }.also {
                            // Weight 1 with wrapContent height makes the image take whatever
                            // height the fixed 284-unit card leaves after the name.
                            it.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent, 1f)
                        }
                        appCompatTextView {
                            // A fixed two lines with an end ellipsis keeps every card's layout the
                            // same, and bottom gravity pushes a one-line name down to the card's
                            // bottom edge.
                            lines = 2
                            ellipsize = TextUtils.TruncateAt.END
                            gravity = Gravity.BOTTOM
                            // A null wrapper sets the text to null, so a reused cell shows no old
                            // name.
                            this@cell.onUpdate(this) { wrapper ->
                                text = wrapper?.productFamily?.name
                            }
                        }.also {
                            it.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                        }
                    }
                }
            }
        }
    }

}
