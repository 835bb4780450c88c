/*
 * Fills the nested scroll view with a frame holding the category RecyclerView and binds it to the
 * render context. Scroll changes go through ScrollTranslator, so the header image follows the
 * scroll. On each state change CategoriesBinder refills the initially empty adapter, and
 * AlphaUpdater dims the list while a cancellation is present. Clicks leave as content actions
 * through CategoryClickDispatcher.
 */
package de.daldarel.profiberaterapp.catalog.root

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DefaultItemAnimator

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentAction
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.RenderContentArgs
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.LayoutCompletionManager

import kotlin.Unit

import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4._NestedScrollView
import org.jetbrains.anko.topPadding

internal class ScrollViewBuilder(
    private val headerImage: AppCompatImageView?,
    private val headerHeight: Int?,
    private val context: RenderContext<RenderContentArgs, ContentState, ContentAction>,
    private val topSpaceHeight: Int,
    private val shadowHeight: Int
) : (_NestedScrollView) -> Unit {
    override fun invoke(scrollView: _NestedScrollView): Unit = scrollView.run {
        // The listener sits on the outer scroll view because that view, not the RecyclerView, does
        // the scrolling.
        setOnScrollChangeListener(
            ScrollChangeListenerAdapter(
                ScrollTranslator(
                    headerImage
                )
            )
        )
        frameLayout {
            recyclerView {
                // With a header height of 220 px and a shadow height of 0 the padding is 220 px.
                // ContentComponentFactory passes null here, so the RecyclerView keeps its own
                // paddingTop.
                topPadding = headerHeight?.let { it - shadowHeight } ?: paddingTop
                // Turning off clipping lets items draw into the top padding while they scroll.
                clipToPadding = false
                setHasFixedSize(true)
                layoutManager = LayoutCompletionManager(this@ScrollViewBuilder.context.ctx)
                itemAnimator = DefaultItemAnimator()
                // The adapter starts with no categories and receives them only through the
                // CategoriesBinder registration below.
                val adapter = RootCategoriesAdapter(this@ScrollViewBuilder.context.ctx, emptyList(), topSpaceHeight)
                adapter.categoryClickListener = CategoryClickDispatcher(this@ScrollViewBuilder.context)
                // With nested scrolling off, the enclosing NestedScrollView handles scrolling, and
                // that scrolling drives the header translation.
                isNestedScrollingEnabled = false
                this@ScrollViewBuilder.context.onStateChanged(adapter, CategoriesBinder)
                this.adapter = adapter
                // This binding is keyed to the RecyclerView itself, so its alpha is updated on
                // every state change.
                this@ScrollViewBuilder.context.onStateChanged(this, AlphaUpdater)
            }.lparams {
                width = matchParent
                height = matchParent
            }
        }.lparams {
            width = matchParent
            height = matchParent
        }
    }
}
