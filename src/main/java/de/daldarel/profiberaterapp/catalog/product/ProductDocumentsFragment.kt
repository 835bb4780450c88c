/*
 * Shows a product's documents as a scrollable list built in code with Anko: an optional section of
 * additional documents, then an optional section of permission documents, where every row opens
 * its PDF when tapped. newInstance packs a title and both lists into the fragment arguments.
 * onCreateView reads them back by type and hands the lists to Component, which builds the whole
 * view tree. Each row's click goes through Component.openPdf, which parses the document URL and
 * passes it to the host activity. Neither storing nor reading uses a key string, so each put is
 * matched to its get only by the type parameter.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.util.addToArguments
import de.daldarel.profiberaterapp.util.openPdf
import de.daldarel.profiberaterapp.util.toShortDateString
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.getParcelable
import de.pelnora.common.util.extensions.getParcelableArrayList
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.extensions.putParcelable
import de.pelnora.common.util.extensions.putParcelableArrayList
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.imageTintListColorResource
import de.pelnora.common.util.extensions.styledNestedScrollView
import de.pelnora.common.util.flux.TitledFragment

import kotlin.math.roundToInt

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.space
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * Fragment whose whole UI comes from its arguments; create it through newInstance so the title and
 * both lists are present when onCreateView runs.
 */
@Suppress("LocalVariableName")
class ProductDocumentsFragment : TitledFragment()
{
    // //////////////////////////////////
    // region Lifecycle


    @Suppress("RedundantNullableReturnType")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Without arguments there is nothing to show
        val arguments = arguments ?: return View(requireActivity())

        // Unlike the two lists below, the title has no fallback, so the arguments must carry a
        // Title.
        title = arguments.getParcelable<Title>().value
        // A missing list becomes empty, and Component then skips that section entirely, header
        // included.
        val additionalDocuments: List<Document> = arguments.getParcelableArrayList<Document>() ?: listOf()
        val permissions: List<Document.Permission> = arguments.getParcelableArrayList<Document.Permission>() ?: listOf()

        // The fragment is passed as the AnkoContext owner; Component.openPdf later reaches the
        // activity through that owner.
        return Component(additionalDocuments, permissions).createView(AnkoContext.create(requireActivity(), this))
    }


    // endregion


    // ////////////////////////////////////////
    // region Classes


    @Suppress("PrivatePropertyName")
    class Component(
        val additionalDocuments: List<Document>,
        val permissions: List<Document.Permission>
    ) :
        AnkoComponent<ProductDocumentsFragment> {

        /**
         * Builds a frame, then a nested scroll view, then one vertical layout that holds both
         * sections. Each section is added only when its list is non-empty, so two empty lists
         * leave just the padded, empty scroll area.
         */
        override fun createView(ui: AnkoContext<ProductDocumentsFragment>): View {
            return with (ui) {
                navigationItemFrameLayout {
                    styledNestedScrollView {
                        verticalLayout {
                            // Adds 28dp above the first section and below the last.
                            verticalPadding = dip(28)

                            // any() is true for at least one element, so the header never appears
                            // without rows beneath it.
                            if (additionalDocuments.any())
                            {
                                appCompatTextView {
                                    // The header is indented 45dp while rows use 43dp, so header
                                    // text sits 2dp further right than the row edge.
                                    leftPadding = dip(45)
                                    rightPadding = dip(16)
                                    textSize = 21f
                                    textColorResource = R.color.colorPrimary
                                    text = ctx.getString(R.string.product_additional_documents_title)
                                }.lparams(matchParent, wrapContent) {
                                    bottomMargin = dip(13)
                                }

                                // map is used only for its side effect: each linearLayout built in
                                // the lambda is added to the enclosing vertical layout as it is
                                // created, and the returned list is discarded.
                                additionalDocuments.map { document ->
                                    linearLayout {
                                        minimumHeight = dip(30)
                                        leftPadding = dip(43)
                                        rightPadding = dip(16)
                                        verticalPadding = dip(4)
                                        // Making the row clickable and focusable, together with
                                        // the selectableItemBackground below, gives the whole row
                                        // touch feedback, not just the text.
                                        isClickable = true
                                        isFocusable = true
                                        backgroundResource = ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackground)

                                        appCompatImageView{
                                            // VectorDrawableCompat.create can return null; in that
                                            // case the image view simply shows no icon.
                                            setImageDrawable(VectorDrawableCompat.create(
                                                ctx.resources, R.drawable.ic_pdf_file, null
                                            ))
                                            imageTintListColorResource = R.color.colorPrimary
                                        }.lparams(wrapContent, wrapContent) {
                                            // Pins the icon to the top, so a name that wraps onto
                                            // several lines keeps the icon level with its first
                                            // line.
                                            gravity = Gravity.TOP
                                            marginEnd = dip(10)
                                        }


                                        appCompatTextView {
                                            text = document.name
                                            textSize = 17f
                                        }.lparams(matchParent, wrapContent) {
                                            gravity = Gravity.START or Gravity.TOP
                                        }

                                        // Tapping any part of the row opens this document's URL.
                                        setOnClickListener { openPdf(ui, document) }
                                    }.lparams(matchParent, wrapContent)
                                }
                            }

                            lparams(matchParent, wrapContent)

                            if (permissions.any())
                            {
                                appCompatTextView {
                                    leftPadding = dip(45)
                                    rightPadding = dip(16)
                                    textSize = 21f
                                    textColorResource = R.color.colorPrimary
                                    text = ctx.getString(R.string.product_permission_documents_title)
                                }.lparams(matchParent, wrapContent) {
                                    topMargin = dip(27)
                                    bottomMargin = dip(22)
                                }

                                // mapIndexed is used only to get the position for striping; as
                                // above, the returned list is discarded.
                                permissions.mapIndexed { index, permission ->
                                    val document = permission.value

                                    frameLayout {
                                        // Even positions are tinted: with three permissions, rows
                                        // 0 and 2 are light gray and row 1 is transparent, so the
                                        // first row is always gray.
                                        backgroundColorResource = if (index % 2 == 0) R.color.colorLightGray else android.R.color.transparent

                                        // The inner frame carries the click and ripple, so the
                                        // outer frame's stripe color stays visible beneath the
                                        // pressed-state background.
                                        frameLayout {
                                            // The minimum height is the theme's list item height,
                                            // rounded from a float dimension to whole pixels.
                                            minimumHeight = ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()
                                            leftPadding = dip(43)
                                            rightPadding = dip(16)
                                            verticalPadding = dip(11)
                                            isClickable = true
                                            isFocusable = true
                                            backgroundResource = ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackground)

                                            linearLayout {
                                                appCompatImageView{
                                                    setImageDrawable(VectorDrawableCompat.create(
                                                        ctx.resources, R.drawable.ic_pdf_file, null
                                                    ))
                                                    imageTintListColorResource = R.color.colorPrimary
                                                }.lparams(wrapContent, wrapContent) {
                                                    gravity = Gravity.TOP
                                                    marginEnd = dip(10)
                                                }

                                                verticalLayout {
                                                    appCompatTextView {
                                                        text = document.name
                                                    }.lparams(matchParent, wrapContent)

                                                    // A description is shown only when non-null and not
                                                    // blank, so a value of only spaces adds no second
                                                    // line.
                                                    document.description?.takeIf { it.isNotBlank() }?.let { description ->
                                                        appCompatTextView {
                                                            text = description
                                                            textColorResource = de.pelnora.common.R.color.colorTextLighter
                                                        }.lparams(matchParent, wrapContent) {
                                                            topMargin = dip(5)
                                                        }
                                                    }

                                                    // This line of details appears when any one of the
                                                    // three values is present; the cells for the missing
                                                    // values then stay empty but still take their share
                                                    // of width.
                                                    if (document.permissionNumber()?.isNotBlank() == true || document.validFrom != null || document.validTo != null)
                                                    {
                                                        linearLayout {
                                                            // Children have zero width, so only the weights
                                                            // decide width. Here 5 + 3.5 + 3.5 = 12, and the two
                                                            // 10dp spaces have weight 0. After the 20dp of
                                                            // spacing, the number gets 5/12 of the rest and each
                                                            // date 3.5/12.
                                                            weightSum = 12f

                                                            appCompatTextView {
                                                                textColorResource = de.pelnora.common.R.color.colorTextLighter
                                                                text = document.permissionNumber()
                                                            }.lparams(0, wrapContent, 5f)

                                                            space().lparams(dip(10), matchParent, 0f)

                                                            appCompatTextView {
                                                                gravity = Gravity.END
                                                                textColorResource = de.pelnora.common.R.color.colorTextLighter
                                                                // A null date leaves the text null, so the cell
                                                                // shows nothing rather than a placeholder.
                                                                text = document.validFrom?.toShortDateString()
                                                            }.lparams(0, wrapContent, 3.5f)

                                                            space().lparams(dip(10), matchParent, 0f)

                                                            appCompatTextView {
                                                                gravity = Gravity.END
                                                                textColorResource = de.pelnora.common.R.color.colorTextLighter
                                                                text = document.validTo?.toShortDateString()
                                                            }.lparams(0, wrapContent, 3.5f)
                                                        }.lparams(matchParent, wrapContent) {
                                                            topMargin = dip(16)
                                                        }
                                                    }
                                                }.lparams(matchParent, wrapContent) {
                                                    topMargin = dip(3)
                                                    gravity = Gravity.START or Gravity.TOP
                                                }
                                            }.lparams(matchParent, wrapContent) {
                                                // Centers the icon-and-text block vertically inside
                                                // the minimum-height frame and stretches it
                                                // horizontally.
                                                gravity = Gravity.CENTER_VERTICAL or Gravity.FILL_HORIZONTAL
                                            }

                                            // The click is on the padded inner frame, so the whole
                                            // striped row responds.
                                            setOnClickListener { openPdf(ui, document) }
                                        }.lparams(matchParent, wrapContent)
                                    }.lparams(matchParent, wrapContent)
                                }
                            }
                        }
                    }.lparams(matchParent, matchParent)
                }
            }
        }

        /**
         * Goes through the owner fragment's requireActivity, which throws if the fragment is no
         * longer attached when the click arrives.
         */
        private fun openPdf(context: AnkoContext<ProductDocumentsFragment>, document: Document) {
            context.owner.requireActivity().openPdf(Uri.parse(document.url))
        }
    }


    // endregion
    // region Companion


    companion object {

        /**
         * Stores the title and both lists in a new fragment's arguments. The put order differs
         * from the read order in onCreateView, which looks values up by type rather than by
         * position.
         */
        fun newInstance(title: Title, additionalDocuments: List<Document>, permissions: List<Document.Permission>): ProductDocumentsFragment {
            return ProductDocumentsFragment().addToArguments {
                putParcelable(title)
                putParcelableArrayList(permissions)
                putParcelableArrayList(additionalDocuments)
            }

        }
    }


    // endregion
}
