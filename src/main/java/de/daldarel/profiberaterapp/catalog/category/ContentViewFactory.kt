/*
 * Builds the content view: a full-size frame holding a recycler view of categories and product
 * families, with a centred indeterminate progress bar on top. Row clicks become click actions
 * dispatched through the render context. State changes refill the adapter's lists and toggle the
 * progress bar.
 */
package de.daldarel.profiberaterapp.catalog.category

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import de.pelnora.common.util.extensions.styledRecyclerView
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.LayoutCompletionManager
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.wrapContent

/**
 * The render context is cast to ViewManager so that Anko builders can attach to it, so it must be
 * one at runtime.
 */
object ContentViewFactory : (RenderContext<Unit, de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentState, de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction>) -> android.view.View by ({
        (it as ViewManager).frameLayout {

            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

            styledRecyclerView {

                this.layoutManager = LayoutCompletionManager(it.ctx)
                this.itemAnimator = DefaultItemAnimator()

                // The adapter starts with empty lists, and the data arrives through the state
                // listener below.
                val adapter = de.daldarel.profiberaterapp.catalog.category.CategoryRecyclerAdapter(it.ctx, emptyList(), emptyList())

                // Only the clicked position is sent, and CategoryClickHandler later resolves it
                // against state.categories.
                adapter.categoryClickListener = {
                    i: Int ->

                    it.dispatch(de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction.OpenCategoryClick(i))
                }

                adapter.productFamilyClickListener = {
                    i: Int ->

                    it.dispatch(de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction.OpenProductFamilyClick(i))
                }

                // Null lists in the state are shown as empty, so a state without data empties the
                // list instead of keeping old rows.
                it.onStateChanged(adapter, { state ->

                    categories = state.categories ?: emptyList()
                    productFamilies = state.families ?: emptyList()
                })

                this.adapter = adapter

                this.isNestedScrollingEnabled = false

            }.lparams {
                width = matchParent
                height = matchParent
            }

            // In the selector below, the inner it is the content state, which shadows the render
            // context.
            progressBar {
                padding = dip(40)
                isIndeterminate = true

                // The bar starts hidden, and the cancellation listener below then sets its
                // visibility.
                visibility = View.GONE

                // Visible while a load with a cancellation source is running.
                it.onStateValueChanged(this, { it.cancellation }, { source -> visibility = source.toVisibility() })

            }.lparams {
                width = wrapContent
                height = wrapContent
                // The bar is centred in the frame, so it overlays the middle of the list.
                gravity = Gravity.CENTER
            }
        }
    })
