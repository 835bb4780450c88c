/*
 * Shows a product's uses, its building materials with a disclaimer, and a two-column grid of
 * permission images, all inside one scrolling column. newInstance packs the title and the optional
 * contents into the fragment arguments, and onCreateView reads them back by type. onCreateView
 * then builds a Component and keeps it in a field. Component builds the view tree with Anko and
 * records the image views it fills through Picasso. onDestroyView uses that record to cancel
 * pending image loads, so cancelling only reaches views made by an earlier createView.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.gridlayout.widget.GridLayout

import com.squareup.picasso.Picasso

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.BuildingMaterials
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.catalog.model.NamedLists
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.util.addToArguments
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.get
import de.pelnora.common.util.getOrNull
import de.pelnora.common.util.extensions.getParcelableArrayList
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.put
import de.pelnora.common.util.putIfNotNull
import de.pelnora.common.util.extensions.putParcelableArrayList
import de.pelnora.common.util.extensions.styledNestedScrollView
import de.pelnora.common.util.flux.TitledFragment

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.gridlayout.v7.gridLayout

class ProductApplicationsFragment : TitledFragment() {

    companion object {

        /**
         * The title is always stored, while the other three values are stored only when non-null.
         * The applications content is wrapped in NamedLists.Content.Applications, the type
         * onCreateView reads it back as.
         */
        fun newInstance(
                title: Title,
                applications: NamedLists.Content?,
                materials: BuildingMaterials.Content?,
                permissions: List<MediaItem.Image>?): ProductApplicationsFragment {

            return ProductApplicationsFragment().addToArguments {
                put(title)
                putIfNotNull(applications?.let { NamedLists.Content.Applications(it) })
                putIfNotNull(materials)
                // A null list is not stored at all, and onCreateView turns the missing list into
                // an empty one.
                permissions?.let { putParcelableArrayList(it) }
            }
        }
    }

    /**
     * Set only when arguments exist, so it stays null after the blank-view fallback and
     * onDestroyView then cancels nothing.
     */
    private var component: Component? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no arguments, a plain empty View is returned and no component is built. With
        // arguments but no Title, ArgumentNullException is thrown before anything is drawn.
        return arguments?.run {
            title = (get<Title>() ?: throw ArgumentNullException("Title")).value
            val applications: NamedLists.Content.Applications? = getOrNull()
            val materials: BuildingMaterials.Content? = getOrNull()
            // A missing list becomes empty, which makes createView skip the whole permissions
            // section.
            val permissions: List<MediaItem.Image> = getParcelableArrayList<MediaItem.Image>() ?: emptyList()
            val c = Component(applications, materials, permissions)
            component = c
            // The activity serves as the context and the fragment as the owner of the Anko view
            // tree.
            c.createView(AnkoContext.create(requireActivity(), this@ProductApplicationsFragment))
        } ?: View(requireActivity())
    }

    override fun onDestroyView() {
        // Runs before super so pending Picasso requests for this view tree's images are cancelled
        // while the views are still referenced.
        component?.cancelImageDownloads()
        super.onDestroyView()
    }

    class Component(
            private val applications: NamedLists.Content.Applications?,
            private val materials: BuildingMaterials.Content?,
            private val permissions: List<MediaItem.Image>?) : AnkoComponent<ProductApplicationsFragment> {

        /**
         * Filled only when the permissions section is built. It stays null otherwise, and
         * cancelImageDownloads then does nothing.
         */
        private var imageViews: List<AppCompatImageView>? = null

        /**
         * Adds up to three sections in this order: applications, materials, permissions. A section
         * is left out when its content is null, and the permissions section is also left out when
         * the list is empty.
         */
        override fun createView(ui: AnkoContext<ProductApplicationsFragment>): View {
            val ctx = ui.ctx
            return ui.navigationItemFrameLayout {
                styledNestedScrollView {
                    verticalLayout {
                        horizontalPadding = dip(45)
                        verticalPadding = dip(28)

                        // The heading gets the large primary-colour style, and its 12 dp bottom
                        // padding separates it from the rows.
                        applications?.let { namedList(it.value) { textSize = 21f; textColorResource = R.color.colorPrimary; bottomPadding = dip(12) } }

                        materials?.let {
                            appCompatTextView {
                                textSize = 21f; textColorResource = R.color.colorPrimary
                                text = it.name
                            }.lparams(width = matchParent, height = wrapContent) {
                                topMargin = dip(13)
                            }

                            // Each material item is rendered as its own named list, with a bold
                            // heading in the lighter text colour instead of the large primary
                            // style.
                            verticalLayout {
                                it.items.forEach {
                                    namedList(it) { typeface = ctx.fontBold; textColorResource = de.pelnora.common.R.color.colorTextLighter }
                                }
                            }.lparams(width = matchParent, height = wrapContent) {
                                topMargin = dip(12)
                            }

                            appCompatTextView {
                                text = ctx.getString(R.string.product_materials_disclaimer)
                                textColorResource = de.pelnora.common.R.color.colorTextLighter
                            }.lparams(width = matchParent, height = wrapContent) {
                                bottomMargin = dip(12)
                            }
                        }

                        // Comparing with true treats a null list and an empty list the same way.
                        if (permissions?.any() == true) {
                            appCompatTextView {
                                textSize = 21f; textColorResource = R.color.colorPrimary
                                text = ctx.getString(R.string.product_permissions_title)
                            }.lparams(width = matchParent, height = wrapContent) {
                                topMargin = dip(13)
                            }

                            val displayMetrics = ctx.resources.displayMetrics

                            gridLayout {
                                // The image at index i goes to row i / 2, column i % 2. For
                                // example, index 5 lands in row 2, column 1.
                                columnCount = 2

                                // mapIndexed returns the created views in the same order as the
                                // permissions, which is the order in which their downloads are
                                // later cancelled.
                                imageViews = permissions.mapIndexed { index, it ->
                                    appCompatImageView {
                                        // below 360 dpi the image is scaled down to fit half the screen width
                                        if (displayMetrics.densityDpi < 360)
                                            // Worked example at 720 px screen width and density
                                            // 2.0: (180 - 45 - 8) * 2 = 254 px wide. A height of 0
                                            // lets Picasso keep the aspect ratio. 45 and 8 match
                                            // the horizontal padding and the column margin.
                                            Picasso.get().load(it.url)
                                                    .resize(((displayMetrics.widthPixels / displayMetrics.density / 2f - 45 - 8) * displayMetrics.density).toInt(), 0)
                                                    .centerInside()
                                                    .into(this)
                                        else
                                            Picasso.get().load(it.url).into(this)

                                        // Left-column images (even index) are centred.
                                        // Right-column images are anchored to the start, matching
                                        // the column alignment set in lparams.
                                        scaleType = if (index % 2 == 0) ImageView.ScaleType.CENTER_INSIDE
                                        else ImageView.ScaleType.FIT_START
                                    }.lparams {
                                        val column = index % 2
                                        // Both columns get weight 1f, so they share the grid width
                                        // equally. The left column centres its cell, and the right
                                        // column aligns its cell left.
                                        columnSpec = GridLayout.spec(column,
                                                column.let { if (it == 0) GridLayout.CENTER else GridLayout.LEFT },
                                                1f)
                                        rowSpec = GridLayout.spec(index / 2,
                                                GridLayout.CENTER)
                                        // The 8 dp margin goes on the inner side of each cell,
                                        // giving a 16 dp gap between the two columns and none at
                                        // the outer edges.
                                        if (column == 0)
                                            marginEnd = dip(8)
                                        else
                                            marginStart = dip(8)
                                        verticalMargin = dip(3)
                                    }
                                }
                            }.lparams(width = matchParent, height = wrapContent) {
                                topMargin = dip(12)
                            }
                        }
                        // Sets the layout params of the padded vertical column itself, not of its
                        // last child.
                        lparams(width = matchParent, height = wrapContent)
                    }
                }.lparams(width = matchParent, height = matchParent)
            }
        }

        /**
         * Adds a heading and a list of dash-prefixed rows to the receiving layout. titleFunc runs
         * after the text is set, so the caller styles the heading but cannot change its text. An
         * empty items list still produces the heading and an empty, bottom-margined block.
         */
        fun _LinearLayout.namedList(namedList: NamedLists.Content, titleFunc: AppCompatTextView.() -> Unit) {
            appCompatTextView {
                text = namedList.name
                titleFunc()
            }.lparams(width = matchParent, height = wrapContent)
            verticalLayout {
                namedList.items.forEach {
                    // Each row puts a fixed-width dash beside a text with width 0 and weight 1.
                    // The text therefore takes the remaining width, and long item text wraps
                    // beside the dash instead of under it.
                    linearLayout {
                        appCompatTextView {
                            text = "–"
                            textColorResource = de.pelnora.common.R.color.colorTextLighter
                        }.lparams(width = wrapContent, height = wrapContent, weight = 0f) {
                            gravity = Gravity.START or Gravity.TOP; marginEnd = dip(8)
                        }
                        appCompatTextView {
                            text = it
                            textColorResource = de.pelnora.common.R.color.colorTextLighter
                        }.lparams(width = 0, height = wrapContent, weight = 1f) {
                            gravity = Gravity.START or Gravity.TOP
                        }
                    }.lparams(width = matchParent, height = wrapContent)
                }
            }.lparams(width = matchParent, height = wrapContent) {
                // The 12 dp bottom margin separates consecutive lists, as in the materials
                // section, where several lists follow one another.
                bottomMargin = dip(12)
            }
        }

        /**
         * Cancels the request attached to each recorded image view.
         */
        fun cancelImageDownloads() {
            imageViews?.forEach { view ->
                Picasso.get().cancelRequest(view)
            }
        }
    }
}
