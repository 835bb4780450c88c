/*
 * Builds one retailer list entry as an Anko view tree: a table whose header row shows a marker
 * icon above a distance and unit, next to a title and subtitle, followed by address, phone and
 * email rows that each pair an icon with a text view. While the tree is built, `createView` stores
 * the text views and row containers in the `lateinit` properties, so callers fill and reach them
 * through those fields. They must therefore call `createView` first; reading a property before
 * that throws `UninitializedPropertyAccessException`.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.graphics.Paint
import android.text.util.Linkify
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.tintVectorDrawable

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.linkTextColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.tableLayout
import org.jetbrains.anko.tableRow
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * Keeps references to the views it builds. Each call to `createView` creates a fresh tree and
 * reassigns every property, so the fields always point at the most recently built item.
 */
class RetailerListView : AnkoComponent<ViewGroup> {

    /**
     * Horizontal container holding both `distance` and `unit`, so the pair can be handled as one
     * view.
     */
    lateinit var distanceAndUnit: ViewGroup
    lateinit var unit: AppCompatTextView
    lateinit var distance: AppCompatTextView
    lateinit var title: AppCompatTextView
    lateinit var subtitle: AppCompatTextView
    lateinit var address: AppCompatTextView
    lateinit var phone: AppCompatTextView
    lateinit var email: AppCompatTextView
    /**
     * Whole table rows, kept so a row can be reached as a unit rather than only its text view.
     */
    lateinit var addressRow: ViewGroup
    lateinit var phoneRow: ViewGroup
    lateinit var emailRow: ViewGroup

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        return@with tableLayout {
            padding = dip(8)
            // Full width and content height inside whatever `TableLayout` parent receives it.
            layoutParams = TableLayout.LayoutParams(matchParent, wrapContent)
            backgroundResource = R.drawable.retailer_item_back

            tableRow { // header view
                verticalLayout { // marker and distance view
                    appCompatImageView {
                        // The marker drawable is produced by the `tintVectorDrawable` extension
                        // from the marker vector and the red color resource. `adjustViewBounds`
                        // keeps its aspect ratio at wrap-content size.
                        setImageDrawable(ctx.tintVectorDrawable(drawableResId = R.drawable.ic_marker, colorResId = R.color.colorFischerRed))
                        adjustViewBounds = true
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    linearLayout { // distance combined view
                        distance = appCompatTextView {
                            textColorResource = R.color.colorFischerRed
                        }
                        unit = appCompatTextView {
                            textColorResource = R.color.colorFischerRed
                        }.apply {
                            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                marginStart = dip(4)
                            }
                        }
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }.also {
                        distanceAndUnit = it
                    }
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }

                verticalLayout { // title stuff view
                    title = appCompatTextView {
                        textSize = 18f
                        textColorResource = R.color.colorFischerRed
                    }.lparams {
                        width = matchParent
                        height = wrapContent
                    }

                    // The subtitle uses the default text style, unlike the larger red title above
                    // it.
                    subtitle = appCompatTextView {}
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    horizontalMargin = dip(8)
                }
            }.lparams {
                width = matchParent
                height = wrapContent
            }

            tableRow { //address row view
                verticalPadding = dip(4)

                appCompatImageView {
                    setImageDrawable(context.tintVectorDrawable(drawableResId = R.drawable.ic_direction, colorResId = R.color.colorFischerRed))
                }

                address = appCompatTextView {
                    // No `autoLinkMask` is set here, so this link color only applies if the text
                    // itself carries link spans.
                    linkTextColor = ContextCompat.getColor(context, R.color.colorTextNormal)
                    // OR-ing in the flag keeps existing paint flags and underlines the whole
                    // address text.
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    horizontalMargin = dip(8)
                }
            }.also {
                // Gives the address row full width and content height, matching the table's own
                // params.
                it.layoutParams = TableLayout.LayoutParams(matchParent, wrapContent)
                addressRow = it
            }

            tableRow { //phone row view
                verticalPadding = dip(4)

                appCompatImageView {
                    setImageDrawable(context.tintVectorDrawable(drawableResId = R.drawable.ic_phone, colorResId = R.color.colorFischerRed))
                }

                phone = appCompatTextView {
                    // Text set later is scanned for phone numbers, which become tappable links.
                    // The mask must be in place before `setText` for this to take effect.
                    autoLinkMask = Linkify.PHONE_NUMBERS
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    horizontalMargin = dip(8)
                }
            }.also {
                phoneRow = it
            }

            tableRow { //email row view
                verticalPadding = dip(4)

                appCompatImageView {
                    setImageDrawable(context.tintVectorDrawable(drawableResId = R.drawable.ic_mail, colorResId = R.color.colorFischerRed))
                }

                email = appCompatTextView {
                    // Same as the phone row, but text set later is scanned for email addresses and
                    // linked instead.
                    autoLinkMask = Linkify.EMAIL_ADDRESSES
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    horizontalMargin = dip(8)
                }
            }.also {
                emailRow = it
            }
        }
    }

}
