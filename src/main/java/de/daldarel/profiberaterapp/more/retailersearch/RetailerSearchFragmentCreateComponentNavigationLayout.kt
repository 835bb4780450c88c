/*
 * Builds the retailer search screen as one vertical column holding the embedded map, a frame with
 * a loading spinner, the location search field and the retailer list, from top to bottom in the
 * order they are added. Two state callbacks are registered on the render context, one for the
 * spinner frame and one for the search field, so later state changes reach those views. The
 * RecyclerView is stored in the shared holder, which is how code outside this builder reaches the
 * list.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.google.maps.android.clustering.ClusterManager

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.more.retailersearch.filter.LocationSearchComponent
import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer
import de.daldarel.profiberaterapp.util.Mode
import de.daldarel.profiberaterapp.util.setColorFilter
import de.pelnora.common.navigation.NavigationItemFrameLayout
import de.pelnora.common.util.extensions.styledRecyclerView
import de.pelnora.common.util.extensions.tintVectorDrawable
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.fluxComponent

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.internals.AnkoInternals

internal class RetailerSearchFragmentCreateComponentNavigationLayout(
    private val mapsComponent: FluxChildComponent<MapsComponent.Action>,
    private val thisCreateComponent: RenderContext,
    private val recyclerView: Ref.ObjectRef<RecyclerView>,
    val smoothScroller: Ref.ObjectRef<LinearSmoothScroller>,
    val clusterManager: Ref.ObjectRef<ClusterManager<MatchingRetailer>>
) : (NavigationItemFrameLayout) -> Unit {
    override fun invoke(navigationItemFrameLayout: NavigationItemFrameLayout) {
        with(navigationItemFrameLayout) {
            verticalLayout {
                // The map height is 9/16 of the screen width, using integer division. For example,
                // a screen 1080 px wide gives 1080 * 9 / 16 = 607 px.
                fluxComponent(mapsComponent)
                    .lparams(width = matchParent, height = thisCreateComponent.ctx.resources.displayMetrics.widthPixels * 9 / 16)
                frameLayout {
                    // Registers this frame with RetailerSearchFragmentLayoutStateCallback so that
                    // state changes are applied to it and its spinner.
                    thisCreateComponent.onStateChanged(this, RetailerSearchFragmentLayoutStateCallback)
                    progressBar {
                        // Indeterminate, because no progress value is set anywhere here.
                        isIndeterminate = true
                    }.lparams(width = wrapContent, height = wrapContent, gravity = Gravity.CENTER)
                }.lparams(width = matchParent, height = matchParent)
                // setup location search view
                val locationSearchComponent = LocationSearchComponent(
                    thisCreateComponent.args.retailerSearchService,
                    R.style.ProfiTheme_AutoCompleteTextViewStyle
                ).apply {
                    listener = RetailerSearchFragmentLocationSearchListener(thisCreateComponent)
                    onPermissionDenied = RetailerSearchFragmentLocationPermissionDeniedListener(thisCreateComponent)
                }
                // setContentView is false, so the created view is not attached anywhere and has to
                // be added to this column by hand further down.
                val createView = locationSearchComponent.createView(AnkoContext.create(
                    thisCreateComponent.ctx,
                    thisCreateComponent.args.fragment,
                    false
                ))
                // Starts hidden. The padding is 8 dp on the left, top and right, with none at the
                // bottom.
                createView.visibility = View.GONE
                createView.setPadding(createView.context.dip(8), createView.context.dip(8), createView.context.dip(8), 0)
                locationSearchComponent.autoCompleteTextView.apply {
                    textColorResource = R.color.colorTextNormal
                    hintResource = R.string.more_filter_fragment_location
                    // mutate() gives this field its own drawable state, so the primary colour
                    // filter doesn't tint other views that share the same background. A null
                    // background is skipped.
                    background?.mutate()?.setColorFilter(
                        ContextCompat.getColor(thisCreateComponent.ctx, R.color.colorPrimary),
                        Mode.SRC_IN
                    )
                }
                // tint the location icon
                (locationSearchComponent.appCompatImageView as ImageView).apply {
                    setImageDrawable(
                        thisCreateComponent.ctx.tintVectorDrawable(
                            R.drawable.ic_my_location,
                            R.color.colorFischerRed
                        )
                    )
                }
                // set state callback for filter view
                thisCreateComponent.onStateChanged(
                    createView,
                    RetailerSearchFragmentFilterViewStateCallback
                )
                // This is needed because the view was created outside the Anko builder. Adding it
                // at this point places it between the spinner frame and the list.
                AnkoInternals.addView(this, createView)
                // setup recycler view
                recyclerView.element = styledRecyclerView {
                    minSdk23_disableScrollVerticallyWorkaround()
                    setup()
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = matchParent)
        }
    }
}
