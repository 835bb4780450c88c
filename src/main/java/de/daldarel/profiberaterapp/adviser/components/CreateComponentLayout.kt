/*
 * Builds the component's view with Anko: a white frame layout holding a list and a centered
 * indeterminate progress bar. The list's adapter binds rows with ItemBinder and sends clicks
 * through ItemClickHandler, which gets the category and product bundle click handlers. Observers
 * registered on the render context control the progress bar's visibility and clear the component.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.genericAdapter
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.wrapContent

internal class CreateComponentLayout : (RenderContext) -> View {
    override fun invoke(createComponent: RenderContext): View {
        return createComponent.frameLayout {
            backgroundColorResource = R.color.white

            recyclerView {
                layoutManager = LinearLayoutManager(context)
                val onCategoryCellClick = OnCategoryCellClick(createComponent)
                val onProductBundleCellClick = OnProductBundleCellClick(createComponent)
                genericAdapter(ItemBinder(), ItemClickHandler(createComponent, this, onCategoryCellClick, onProductBundleCellClick))
            }

            progressBar {
                isIndeterminate = true
                // On every state change, visibility follows the state as worked out by
                // ProgressVisibilityOnStateChanged.
                createComponent.onStateChanged(this, ProgressVisibilityOnStateChanged())
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }

            // This observer is registered on the frame layout itself, so any state with
            // renderComponent false dispatches Clear.
            createComponent.onStateChanged(this, RenderComponentOnStateChanged(createComponent))
        }
    }
}
