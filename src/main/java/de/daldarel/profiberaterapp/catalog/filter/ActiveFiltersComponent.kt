/*
 * Renders a vertical list of active facet filters: a reset row first, then one row per filter
 * showing its display name and a close icon, all tinted with the given color. Tapping the reset
 * row passes the whole current list to onRemoveAllClick, and tapping a filter row passes that
 * filter to onRemoveClick. Each data update installs a new DataSource over the list. Binding a row
 * copies onRemoveClick into that row's listener, so assigning the callback after binding only
 * reaches rows that are bound again.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.views.ItemsView
import de.pelnora.common.util.views.itemsView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class ActiveFiltersComponent(private val color: Int) : ReusableComponent<Context, List<FacetFilter>>() {

    /**
     * Read only when a row is bound, not when it is clicked.
     */
    var onRemoveClick: ((FacetFilter) -> Unit)? = null
    var onRemoveAllClick: ((List<FacetFilter>) -> Unit)? = null
    override fun ComponentContext<Context, List<FacetFilter>>.render(): View = verticalLayout {
        linearLayout {
            isClickable = true
            isFocusable = true
            verticalPadding = dip(2)
            backgroundResource = ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackground)

            appCompatTextView {
                text = ctx.getString(R.string.reset_all_filters)
                textSize = 17f
                textColor = color
                typeface = ctx.fontBold
            }.lparams(wrapContent, wrapContent)
            appCompatImageView {
                setImageDrawable(VectorDrawableCompat.create(ctx.resources, de.pelnora.common.R.drawable.ic_close_x_small, null))
                imageTintList = ColorStateList.valueOf(color)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }.lparams(wrapContent, wrapContent) {
                marginStart = dip(8)
                topMargin = dip(2)
            }

            setOnClickListener {
                // data is the list from the latest update; before any update it is null and the
                // tap does nothing.
                data?.let {
                    onRemoveAllClick?.invoke(it)
                }

            }
            // Only shown while at least one filter is active
            onUpdate(this) {
                // A null list and an empty list both hide the row, for example a list of zero
                // filters gives GONE.
                visibility = if (it?.isNotEmpty() == true) View.VISIBLE else View.GONE
            }
        }.lparams(wrapContent, wrapContent)
        itemsView<FacetFilter, ViewType, ItemComponent> {
            onUpdate(this) {
                // A null list sets the data source to null instead of building an empty
                // DataSource.
                dataSource = it?.let {
                    DataSource(
                            ctx,
                            it)
                }
            }
        }
    }
    /**
     * Inner so that new rows can use the outer color and binding can read the outer onRemoveClick.
     */
    inner class DataSource(private val context: Context, private val items: List<FacetFilter>) : ItemsView.DataSource<FacetFilter, ViewType, ItemComponent> {
        override fun items(): List<FacetFilter> = items
        /**
         * There is a single view type, so every row is an ItemComponent and any created component
         * can be reused for any filter.
         */
        override fun viewType(item: FacetFilter): ViewType = ViewType
        override fun createComponent(type: ViewType): ItemComponent = ItemComponent(context, color)
        override fun updateComponent(item: FacetFilter, type: ViewType, component: ItemComponent, position: Int) = component.run {
            // Looks the filter up by position in the wrapped list rather than using the item
            // argument.
            setData(items[position])
            listener = onRemoveClick
        }
    }
    object ViewType : ItemsView.ViewType

    class ItemComponent(private val context: Context, val color: Int) : ReusableComponent<Context, FacetFilter>(), ItemsView.Component {
        private var _view: View? = null
        /**
         * The view is built on first access and cached, so later reads return the same View
         * instance.
         */
        override val view: View get() = _view ?: createView(AnkoContext.create(context)).apply { _view = this }
        var listener: ((FacetFilter) -> Unit)? = null
        override fun ComponentContext<Context, FacetFilter>.render(): View = linearLayout {
            // Centres the row vertically when its parent is a LinearLayout.
            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            isClickable = true
            isFocusable = true
            verticalPadding = dip(2)
            backgroundResource = ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackground)

            appCompatTextView {
                onUpdate(this) {
                    // Falls back to an empty label while the row has no filter bound.
                    text = if (it != null) it.facet.displayName else ""
                }
                textSize = 17f
                textColor = color
            }.lparams(wrapContent, wrapContent)
            imageView {
                setImageDrawable(VectorDrawableCompat.create(ctx.resources, de.pelnora.common.R.drawable.ic_close_x_small, null))
                imageTintList = ColorStateList.valueOf(color)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }.lparams(wrapContent, wrapContent) {
                marginStart = dip(8)
                topMargin = dip(2)
            }
            setOnClickListener {
                // A tap before a filter is bound, or with no listener set, does nothing.
                data?.let {
                    listener?.invoke(it)
                }

            }
        }
    }
}
