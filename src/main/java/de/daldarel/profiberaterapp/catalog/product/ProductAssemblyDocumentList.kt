/*
 * Fills a given linear layout with one clickable row per document. Each row shows the more icon
 * and a PDF caption, and tapping it dispatches an OpenPdf action through the render context.
 * ProductAssemblyScrollContent hands this class to onStateValueChanged together with
 * DocumentsSelector, so each run rebuilds the whole layout from the list it is given.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.Gravity
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.Action
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent

internal class ProductAssemblyDocumentList(
    private val renderContext: RenderContext<Unit, State, Action>
) : (_LinearLayout, List<Document>) -> Unit {
    override fun invoke(layout: _LinearLayout, documents: List<Document>) {
        // Old rows are cleared first, because without this every call would append another full
        // set of rows after the ones already shown.
        layout.removeAllViews()
        // documents.any() is false only for an empty list, which toVisibility turns into the
        // hidden state; any document makes the layout visible.
        layout.setVisibility(documents.any().toVisibility())
        // One clickable entry per document that opens its PDF
        with(layout) {
            documents.forEach { document ->
                frameLayout frame@{
                    // The outer frame carries the primary color, and the inner row's selectable
                    // background is drawn on top of it.
                    backgroundColorResource = R.color.colorPrimary
                    linearLayout layout@{
                        // Making the row both clickable and focusable lets it react to touch and
                        // focus through the theme's selectable background.
                        isClickable = true
                        isFocusable = true
                        // The theme attribute is resolved to a drawable resource id at the time
                        // the row is built.
                        renderContext.ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackground).let {
                            backgroundResource = it
                        }
                        gravity = Gravity.CENTER
                        dip(8).let {
                            padding = it
                        }
                        // The 48dp minimum height keeps the row a usable touch size even when the
                        // caption is short.
                        minimumHeight = dip(48)
                        appCompatImageView { ProductAssemblyMoreIconStyle(this) }
                            .lparams(wrapContent, wrapContent) {
                                marginEnd = dip(8)
                            }
                        appCompatTextView {
                            ProductAssemblyPdfTextStyle(renderContext, document)(this)
                        }.lparams(wrapContent, wrapContent)
                        // Each listener captures its own document, so a tap opens exactly that
                        // row's PDF.
                        setOnClickListener {
                            renderContext.dispatch(Action.OpenPdf(document))
                        }
                    }
                        .lparams(matchParent, matchParent)
                }
                    .lparams(matchParent, wrapContent) {
                        // A 4dp margin above and below each row adds up to 8dp between
                        // neighbouring rows.
                        verticalMargin = dip(4)
                    }
            }
        }
    }
}
