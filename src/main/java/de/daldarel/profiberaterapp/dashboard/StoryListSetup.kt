/*
 * Sets up a horizontal story carousel. It pads the RecyclerView, gives it a horizontal layout with
 * 16dp between items, and ties the adapter to state changes through createComponent. It also
 * declares how each FischerStory cell is built: a card of height cellHeight, a title, a four-line
 * caption and an arrow image, stacked vertically. Two render contexts are used: createComponent
 * drives list updates, and renderContext is handed to the card initializer.
 */
package de.daldarel.profiberaterapp.dashboard

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStory
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.daldarel.profiberaterapp.util.decorations.HorizontalItemDecoration
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.applyHyphenation
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.fixedAspectRatioFrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class StoryListSetup(
    private val verticalLayout: _LinearLayout,
    private val createComponent: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>,
    private val cellHeight: Int,
    private val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>
) : (SimpleAdapter<FischerStory>, RecyclerView) -> Unit {

    override fun invoke(adapter: SimpleAdapter<FischerStory>, recyclerView: RecyclerView) {
        with(recyclerView) {
            topPadding = verticalLayout.context.dip(16)
            leftPadding = verticalLayout.context.dip(16)
            // The false flag keeps items running in normal order, left to right, rather than
            // reversed.
            layoutManager = LinearLayoutManager(verticalLayout.context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(HorizontalItemDecoration(verticalLayout.context.dip(16)))
        }
        // This flag is turned off on the outer vertical layout, not on the RecyclerView being
        // configured here.
        verticalLayout.isNestedScrollingEnabled = false
        // Whenever the StoriesAndConfig slice of state changes, StoriesListUpdater feeds it into
        // this adapter for this recyclerView.
        createComponent.onStateValueChanged(adapter, StoriesAndConfig, StoriesListUpdater(recyclerView))

        adapter.itemViewType {
            cell(FischerStory::class) {
                verticalLayout {
                    fixedAspectRatioFrameLayout {
                        // The card's height is pinned to cellHeight and its width wraps its
                        // content.
                        StoryCardInit(this@cell, renderContext).invoke(this)
                    }.lparams(wrapContent, cellHeight)

                    appCompatTextView {
                        // The title view's content is set entirely by StoryTitleViewInit, which
                        // gets the cell so it can bind each story.
                        StoryTitleViewInit(this@cell).invoke(this)
                    }.lparams(matchParent, wrapContent)

                    appCompatTextView {
                        backgroundColorResource = R.color.white
                        topPadding = context.dip(5)
                        // Because this runs after topPadding, it replaces the 5dp top value, so
                        // the caption gets 10dp on every side, top included.
                        padding = context.dip(10)
                        ellipsize = TextUtils.TruncateAt.END
                        lines = 4
                        applyHyphenation(2)
                        setStyle(FischerTextStyle.Caption())
                        // This is set after setStyle, so 16sp wins over any text size the caption
                        // style applies.
                        textSize = 16f

                        // Rebinds on each item update. A null story leaves the earlier text in
                        // place, which matters when cells are reused.
                        this@cell.onUpdate(this) { story ->
                            story?.let {
                                text = it.title
                            }
                        }
                    }.lparams(matchParent, wrapContent)

                    appCompatImageView {
                        imageResource = R.drawable.white_right_arrow
                    }.lparams(matchParent, wrapContent)
                }
            }
        }
    }
}
