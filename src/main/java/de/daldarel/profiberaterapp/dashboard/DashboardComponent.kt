/*
 * Builds the dashboard's view tree from a render context, reading text, tints and list contents
 * from DashboardFragment.State and sending DashboardFragment.Action on taps. A nested scroll view
 * stacks four sections: a white header with a title, a saved-search folder list and an
 * edit-dashboard entry; a grey news strip; a saved-searches heading; and a horizontal list of
 * saved searches. A progress bar, a sibling of the scroll view in the outer frame layout, appears
 * over the content whenever the state's showLoadingState flag is set.
 */
package de.daldarel.profiberaterapp.dashboard

import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.decorations.HorizontalItemDecoration
import de.pelnora.common.util.genericAdapter
import de.pelnora.common.util.genericRecyclerView
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.extensions.toSelectableItem
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * A singleton function object: callers invoke it with a render context and get back the root View,
 * so the object holds no per-screen state itself.
 */
object DashboardComponent : (RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>) -> View {
    override fun invoke(renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>) =
        renderContext.navigationItemFrameLayout {
            nestedScrollView {
                verticalLayout {
                    backgroundColorResource = R.color.white

                    verticalLayout {
                        backgroundColorResource = R.color.white

                        appCompatTextView {
                            // The non-null assertion throws a NullPointerException if the context
                            // has no activity at build time, and the same holds for each later
                            // setTextAppearance call.
                            setTextAppearance(activity!!, Attr.primaryHeadline)
                            textState(DashboardFragment.State::title)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = dip(16)
                        }

                        // The first lambda picks the list's items from the state, and the second
                        // builds one row component for each item.
                        genericRecyclerView<DashboardFragment.State, DashboardFragment.SavedSearchItem>(
                            { items },
                            {
                                // Items with TYPE_DASHBOARD become folder rows, with the flag true
                                // only for SavedSearchFolderItem instances. Every other item is
                                // cast to CreateNewSavedSearchItem, so the cast throws
                                // ClassCastException for any other subtype.
                                if (it.viewType == DashboardFragment.SavedSearchItem.TYPE_DASHBOARD) {
                                    SavedSearchFolderListItem(it, it is DashboardFragment.SavedSearchFolderItem)
                                } else {
                                    CreateNewSearchItem(it, CreateNewSearchItem.RenderArgs(
                                        folderId = (it as DashboardFragment.CreateNewSavedSearchItem).folderId))
                                }
                            }
                        )

                        verticalLayout {
                            verticalPadding = dip(16)

                            setOnClickAction(DashboardFragment.Action.OpenEditDashboard)
                            toSelectableItem()

                            appCompatImageView {
                                tintState(DashboardFragment.State::todoDrawable)
                            }

                            appCompatTextView {
                                setTextAppearance(activity!!, Attr.todoTitleTextAppearance)
                                textState(DashboardFragment.State::todoTitle)
                            }
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }

                    verticalLayout {
                        dip(90)
                        // Converted to pixels once and passed to every NewsListItem, so all news
                        // cards in the strip share the same width, for example 200dp becomes 400px
                        // on a 2x density screen.
                        val itemWidth = dip(200)

                        backgroundColorResource = R.color.fischer_grey_2

                        appCompatTextView {
                            setTextAppearance(activity!!, Attr.secondaryHeadlineLightButton)
                            text = "Neuheiten"
                            setAllCaps(true)
                        }.lparams(wrapContent, wrapContent) {
                            topPadding = dip(20)
                            marginStart = dip(16)
                        }

                        appCompatTextView {
                            setTextAppearance(activity!!, Attr.secondaryParagraphSingleLine)
                            // The subtitle under the news heading is taken from the state's
                            // newInfoTitle.
                            textState(DashboardFragment.State::newInfoTitle)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = dip(16)
                        }

                        // The news list shows infoScreenItems, one NewsListItem per entry.
                        genericRecyclerView<DashboardFragment.State, DashboardFragment.InfoScreenItem>(
                            { infoScreenItems },
                            { NewsListItem(it, itemWidth) }
                        ).lparams(wrapContent, wrapContent) {
                        }
                    }.lparams(matchParent, wrapContent)

                    verticalLayout {
                        backgroundColorResource = R.color.white

                        appCompatTextView {
                            setTextAppearance(activity!!, Attr.titleSemiBold16sp)
                            textResource = R.string.saved_searches_title
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = dip(16)
                        }
                    }.lparams(matchParent, wrapContent)

                    verticalLayout {
                        backgroundColorResource = R.color.fischer_grey_2

                        recyclerView {
                            topPadding = dip(16)
                            leftPadding = dip(16)
                            bottomPadding = dip(16)

                            // The last argument, false, keeps items in normal order, so the first
                            // saved search is at the left edge.
                            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                            // Turning off nested scrolling stops this list from joining the outer
                            // NestedScrollView's vertical scroll handling, leaving that to the
                            // outer view while this list scrolls only horizontally.
                            isNestedScrollingEnabled = false
                            genericAdapter<DashboardFragment.SavedSearch>(
                                { savedSearches },
                                ::SavedSearchListItem
                            )

                            // Adds 16dp of spacing between the horizontal items, matching the 16dp
                            // left padding set above.
                            addItemDecoration(HorizontalItemDecoration(dip(16), false))
                        }.lparams(matchParent, wrapContent)
                    }
                }.lparams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent)

            progressBar {
                isIndeterminate = true
                onStateChanged {
                    // GONE rather than INVISIBLE means the hidden bar takes no space, and since it
                    // sits in the frame layout and is centred it overlays the scroll content while
                    // shown.
                    visibility = if (it.showLoadingState) View.VISIBLE else View.GONE
                }
            }.lparams {
                gravity = Gravity.CENTER
            }
        }
}
