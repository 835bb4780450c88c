/*
 * Builds the local-retailer screen once as a single vertical view tree: a product header row, the
 * embedded map child component, and a retailer list with a loading spinner layered over it.
 * Nothing here reads state directly. Later changes arrive through onStateChanged callbacks
 * registered on the RenderContext, which fill the list and toggle the visibility of the list and
 * the spinner from LocalRetailerFragment.State. The maps child component is passed in and mounted
 * with fluxComponent rather than created here.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.daldarel.profiberaterapp.more.retailersearch.RetailerItemDecoration
import de.pelnora.common.R
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.extensions.styledRecyclerView
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.fluxComponent
import de.pelnora.common.util.genericAdapter
import de.pelnora.common.util.views.picassoImageView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class LocalRetailerRenderer(
    private val mapsComponent: FluxChildComponent<MapsComponent.Action>
) : (RenderContext<LocalRetailerFragment.RenderArgs, LocalRetailerFragment.State, LocalRetailerFragment.Action>) -> View {
    override fun invoke(context: RenderContext<LocalRetailerFragment.RenderArgs, LocalRetailerFragment.State, LocalRetailerFragment.Action>): View {
        return context.navigationItemFrameLayout {
            verticalLayout {
                linearLayout {
                    // Applies 8dp padding on every side of the header row.
                    padding = dip(8)

                    // The image has a fixed width of 100dp and is vertically centred, with a 16dp
                    // gap before the text column.
                    picassoImageView(init = PicassoImageBinder(context)).lparams(dip(100), wrapContent) {
                        rightMargin = dip(16)
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    verticalLayout {
                        appCompatTextView(init = StyledTextViewInit(context))
                        appCompatTextView(init = ArtNumberStyler(context))
                        appCompatTextView(init = MarketingClaimStyler(context))
                    }.lparams(matchParent, wrapContent, 1.0f) {
                        rightMargin = dip(16)
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        matchParent,
                        wrapContent
                    )
                }
                // map height keeps a 16:9 ratio to the screen width
                fluxComponent(mapsComponent).apply {
                    // For example, a screen 1080px wide gives (1080*9)/16 = 607px, because integer
                    // division drops the fraction.
                    layoutParams = LinearLayout.LayoutParams(
                        matchParent,
                        (context.ctx.resources.displayMetrics.widthPixels * 9) / 16
                    )
                }
                // The frame stacks the list and the spinner, so the centred spinner draws on top
                // of the list instead of pushing it down.
                frameLayout {
                    styledRecyclerView {
                        layoutManager = LinearLayoutManager(context.ctx)
                        // RetailerIdComparator is handed to the adapter, and RetailerListUpdater
                        // supplies the list contents on each state change instead of this code
                        // setting them.
                        genericAdapter<Retailer>(RetailerIdComparator) {
                            context.onStateChanged(this, RetailerListUpdater)
                            itemViewType(RetailerCellCreator(context))
                        }
                        addItemDecoration(RetailerItemDecoration(context.ctx, R.color.colorMediumGray))
                        // The whole list is hidden whenever state.cancellation is non-null and
                        // shown again once it returns to null.
                        context.onStateChanged(this) { state ->
                            visibility = if (state.cancellation == null) View.VISIBLE else View.GONE
                        }
                    }.apply {
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    }
                    progressBar {
                        isIndeterminate = true
                        // The spinner shows only while processState is Loading, and toVisibility
                        // picks the hidden value for every other state.
                        context.onStateChanged(this) { state ->
                            visibility = (state.processState == ProcessState.Loading).toVisibility()
                        }
                    }.apply {
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            gravity = Gravity.CENTER
                        }
                    }
                }
            }
        }
    }
}
