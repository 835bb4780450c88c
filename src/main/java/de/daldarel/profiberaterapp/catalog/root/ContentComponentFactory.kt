/*
 * Builds the catalog root's content view. The fragment's arguments decide whether a result is
 * expected, and that choice controls the parallax header image, the scroll view's padding and the
 * progress bar's offset. The scroll view's contents are delegated to ScrollViewBuilder, and the
 * progress bar's visibility follows the state's cancellation.
 */
package de.daldarel.profiberaterapp.catalog.root

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentAction
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentArgs
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.RenderContentArgs
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import android.os.Build
import android.view.Gravity
import android.view.View
import de.daldarel.profiberaterapp.catalog.product.ExpectsResult
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.styledNestedScrollView
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent

internal object ContentComponentFactory : (FluxCapacitor<RenderContentArgs, ContentArgs, ContentState, ContentAction>) -> FluxComponent {
    override fun invoke(
        contentCapacitor: FluxCapacitor<RenderContentArgs, ContentArgs, ContentState, ContentAction>
    ): FluxComponent {
        // Component creation is handed to CatalogRootFragment; only the view-building overload
        // below is implemented here.
        return CatalogRootFragment.createContentComponent(contentCapacitor)
    }

    /**
     * Builds the content view: an optional header image, the scrollable content and a centered progress bar.
     */
    operator fun invoke(renderContext: RenderContext<CatalogRootFragment.RenderContentArgs, CatalogRootFragment.ContentState, CatalogRootFragment.ContentAction>): View {
        return with(renderContext) {
            frameLayout {
                val arguments = args.fragment.arguments
                DebugLog.d("BundleExtension", "simpleName: ExpectsResult")
                // When the fragment has no arguments, or no ExpectsResult entry, this is null and
                // the header image is shown.
                val expectedResult = arguments?.let {
                    // From API 33 the typed getParcelable overload is used; older versions fall
                    // back to the untyped call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable("ExpectsResult", ExpectsResult::class.java)
                    else it.getParcelable<ExpectsResult>("ExpectsResult")
                }
                // The header image is only shown when no result is expected from this screen.
                val showImage = expectedResult == null

                // The image view scrolls with parallax; both it and its pixel height are null when
                // no image is shown.
                val (headerImage, imageViewHeight) = when {
                    showImage -> {
                        // The height is in pixels. For example, 110 dp becomes 220 px at density
                        // 2, and the same value drives both the scroll padding and the progress
                        // offset.
                        val height = dip(110)
                        appCompatImageView(init = HeaderImageSetup)
                                .lparams(matchParent, height) {
                                    gravity = Gravity.TOP or Gravity.FILL_HORIZONTAL
                                } to height
                    }
                    else -> null to null
                }

                // This value is already in pixels, unlike the next one, which is a raw dp count
                // converted by dip at its use.
                val fabEndMargin = if (showImage) dip(5) else 0
                val gridViewBottomPadding = if (showImage) 5 else 0

                styledNestedScrollView {
                    clipToPadding = false
                    // With the header at density 2 this is 220 + 10 = 230 px, so the content
                    // starts below the image. Without the header it is 0.
                    topPadding = (imageViewHeight ?: 0) + fabEndMargin
                    bottomPadding = dip(gridViewBottomPadding)
                    // The category list; the header offset is already this view's top padding.
                    ScrollViewBuilder(headerImage, null, renderContext, 5, 0)(this)
                }

                val progressBar = progressBar {
                    padding = dip(40)
                    isIndeterminate = true
                    visibility = View.GONE
                    // The bar starts GONE and is updated through ProgressVisibilitySetter whenever
                    // the presence of a cancellation changes.
                    onStateValueChanged({ it.cancellation != null }, ProgressVisibilitySetter)
                }

                // With the header at density 2 the top margin is (220 − 10) / 2 = 105 px. Without
                // the header the elvis keeps the existing topMargin.
                progressBar.lparams(wrapContent, wrapContent, Gravity.CENTER) {
                    // Center the progress bar within the area below the header image.
                    topMargin = imageViewHeight?.minus(fabEndMargin)?.div(2) ?: topMargin
                }
            }
        }
    }

}
