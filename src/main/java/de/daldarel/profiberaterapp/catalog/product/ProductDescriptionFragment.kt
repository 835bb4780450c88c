/*
 * Shows a product's title, description and up to three named bullet lists (features, advantages
 * and properties) in a scrolling layout built in code with Anko. Callers create the fragment
 * through newInstance, which writes the values into the arguments bundle. onCreateView reads them
 * back by type, sets the fragment title, unwraps each wrapper to its plain value and hands these
 * to the private Component, which builds the view tree. A list that was not passed arrives as
 * null, and its heading and bullet block are hidden.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.NamedLists
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.util.addToArguments
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.getNotNull
import de.pelnora.common.util.extensions.getNullable
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.extensions.put
import de.pelnora.common.util.extensions.putIfNotNull
import de.pelnora.common.util.extensions.styledNestedScrollView
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.TitledFragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import de.pelnora.common.R as CommonR

/**
 * Has no state of its own beyond the inherited title; everything it shows comes from the arguments
 * bundle, so it must be created through newInstance.
 */
class ProductDescriptionFragment : TitledFragment() {

    /**
     * With no arguments bundle the let block is skipped and a bare empty View is returned, so
     * nothing is shown and the title is left unset.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The return inside the let lambda leaves onCreateView directly, since let is inline, so
        // the elvis fallback only runs when arguments is null.
        return arguments?.let { bundle ->
            title = bundle.getNotNull<Title>().value
            // Each wrapper is unwrapped with ?.value, so an absent entry becomes null and
            // Component hides that section.
            return Component(
                bundle.getNullable<Description>()?.value,
                bundle.getNullable<NamedLists.Content.Features>()?.value,
                bundle.getNullable<NamedLists.Content.Advantages>()?.value,
                bundle.getNullable<NamedLists.Content.Properties>()?.value

            ).createView(AnkoContext.create(requireActivity(), this, false))
        } ?: View(requireActivity())
    }

    companion object {
        /**
         * Title is stored unconditionally and every other value only when non-null, which matches
         * the getNotNull and getNullable reads in onCreateView.
         */
        fun newInstance(
            title: Title,
            description: Description?,
            features: NamedLists.Content.Features?,
            advantages: NamedLists.Content.Advantages?,
            properties: NamedLists.Content.Properties?
        ) = ProductDescriptionFragment().addToArguments {
            title.put(this)
            description.putIfNotNull(this)
            features.putIfNotNull(this)
            advantages.putIfNotNull(this)
            properties.putIfNotNull(this)
        }
    }

    /**
     * Holds the already unwrapped values. The description is plain text, and each of the three
     * lists supplies a name for its heading and items for its bullets.
     */
    private class Component(
        val description: String?,
        val features: NamedLists.Content?,
        val advantages: NamedLists.Content?,
        val properties: NamedLists.Content?
    ) : AnkoComponent<ProductDescriptionFragment> {
        /**
         * Builds a frame holding a nested scroll view that holds one vertical column. The column
         * stacks a fixed heading, the description, then a heading and bullet block for each
         * non-null list, in that order.
         */
        override fun createView(ui: AnkoContext<ProductDescriptionFragment>) = with(ui) {
            navigationItemFrameLayout {
                styledNestedScrollView {
                    verticalLayout {
                        // The padding of 45dip left and right and 28dip top and bottom sits inside
                        // the scrolling column, so it scrolls along with the content.
                        horizontalPadding = dip(45)
                        verticalPadding = dip(28)
                        appCompatTextView {
                            textSize = 21f
                            textColorResource = R.color.colorPrimary
                            text = ctx.getString(R.string.product_description_title)
                        }.lparams(width = matchParent, height = wrapContent)
                        // This text view is always visible; a null description simply leaves it
                        // empty below the always-present heading.
                        appCompatTextView {
                            textColorResource = CommonR.color.colorTextLighter
                            text = description
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dip(13)
                        }
                        appCompatTextView {
                            textSize = 21f
                            textColorResource = R.color.colorPrimary
                            text = features?.name
                            // The features heading gets its visibility from the toVisibility
                            // extension on the nullable value. The advantages and properties
                            // headings reach theirs with an explicit if and else instead.
                            visibility = features.toVisibility()
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dip(23)
                        }
                        // Builds one row per item. For example, three features give three rows,
                        // each with 12dip below it, under a 12dip top margin.
                        verticalLayout {
                            if (features != null) {
                                visibility = View.VISIBLE
                                // The smart cast to non-null works because features is a val of
                                // Component, so items can be read without a null check.
                                features.items.forEach { item ->
                                    linearLayout {
                                        appCompatTextView {
                                            text = "–"
                                            textColorResource = CommonR.color.colorTextLighter
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            // Both views in a row are aligned to the top, so the
                                            // dash stays beside the first line when an item wraps
                                            // over several lines.
                                            gravity = Gravity.START or Gravity.TOP
                                            marginEnd = dip(8)
                                        }
                                        appCompatTextView {
                                            text = item
                                            textColorResource = CommonR.color.colorTextLighter
                                        }.lparams(width = 0, height = wrapContent, weight = 1f) {
                                            gravity = Gravity.START or Gravity.TOP
                                        }
                                    }.lparams(width = matchParent, height = wrapContent) {
                                        bottomMargin = dip(12)
                                    }
                                }
                            } else {
                                // GONE rather than INVISIBLE, so a missing list takes no space and
                                // its 12dip top margin is dropped too.
                                visibility = View.GONE
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dip(12)
                        }
                        appCompatTextView {
                            textSize = 21f
                            textColorResource = R.color.colorPrimary
                            // Here the heading text is set only when advantages is present; a
                            // hidden heading keeps no text.
                            if (advantages != null) {
                                visibility = View.VISIBLE
                                text = advantages.name
                            } else {
                                visibility = View.GONE
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dip(23)
                        }
                        // Builds the same row layout as the features block, driven by the
                        // advantages items.
                        verticalLayout {
                            if (advantages != null) {
                                visibility = View.VISIBLE
                                advantages.items.forEach { item ->
                                    linearLayout {
                                        appCompatTextView {
                                            text = "–"
                                            textColorResource = CommonR.color.colorTextLighter
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            gravity = Gravity.START or Gravity.TOP
                                            marginEnd = dip(8)
                                        }
                                        appCompatTextView {
                                            text = item
                                            textColorResource = CommonR.color.colorTextLighter
                                        }.lparams(width = 0, height = wrapContent, weight = 1f) {
                                            gravity = Gravity.START or Gravity.TOP
                                        }
                                    }.lparams(width = matchParent, height = wrapContent) {
                                        bottomMargin = dip(12)
                                    }
                                }
                            } else {
                                visibility = View.GONE
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dip(12)
                        }
                        appCompatTextView {
                            textSize = 21f
                            textColorResource = R.color.colorPrimary
                            if (properties != null) {
                                visibility = View.VISIBLE
                                text = properties.name
                            } else {
                                visibility = View.GONE
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dip(23)
                        }
                        // Builds the same row layout again for the properties list, which closes
                        // the column.
                        verticalLayout {
                            if (properties != null) {
                                visibility = View.VISIBLE
                                properties.items.forEach { item ->
                                    linearLayout {
                                        appCompatTextView {
                                            text = "–"
                                            textColorResource = CommonR.color.colorTextLighter
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            gravity = Gravity.START or Gravity.TOP
                                            marginEnd = dip(8)
                                        }
                                        appCompatTextView {
                                            text = item
                                            textColorResource = CommonR.color.colorTextLighter
                                        }.lparams(width = 0, height = wrapContent, weight = 1f) {
                                            gravity = Gravity.START or Gravity.TOP
                                        }
                                    }.lparams(width = matchParent, height = wrapContent) {
                                        bottomMargin = dip(12)
                                    }
                                }
                            } else {
                                visibility = View.GONE
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dip(12)
                        }
                        // The column matches the scroll view's width but wraps its height, so the
                        // scroll view can scroll once the content is taller than the screen.
                        lparams(width = matchParent, height = wrapContent)
                    }
                }.lparams(width = matchParent, height = matchParent)
            }
        }
    }
}
