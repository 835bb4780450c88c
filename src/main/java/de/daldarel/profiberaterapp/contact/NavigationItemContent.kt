/*
 * Builds the contact page inside the navigation container: a scroll view holding three light gray
 * card sections stacked vertically, plus an indeterminate progress bar layered over them in the
 * same frame layout. Every card and the bar start GONE and register a listener through the render
 * context, so ContactFragment.State decides what appears. Each card starts with an H5 title and
 * ends with a red chat link built by SubTitle2TextViewSetup, which dispatches OpenChatFragment
 * when tapped.
 */
package de.daldarel.profiberaterapp.contact

import android.view.Gravity
import android.view.View
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.pelnora.common.navigation.NavigationItemFrameLayout
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The content of the navigation item
 */
internal class NavigationItemContent(
    private val renderContext: RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>
) : (NavigationItemFrameLayout) -> Unit {
    override fun invoke(container: NavigationItemFrameLayout) {
        // A ScrollView accepts only one direct child, so the cards and the progress bar share a
        // single frame layout.
        container.scrollView {
            frameLayout {
                verticalLayout {
                    // Both styles are built once and reused by all three cards; only the color is
                    // overridden.
                    val h5 = FischerTextStyle.H5()
                        .copy(color = R.color.colorTextNormal)
                    val subTitle2 = FischerTextStyle.SubTitle2()
                        .copy(color = R.color.colorTextNormal)
                    // the sections start hidden; their state listeners decide whether they are shown
                    verticalLayout {
                        visibility = View.GONE
                        backgroundColorResource = R.color.colorLightGray
                        // The smaller 8dp bottom padding plus the chat link's own 8dp vertical
                        // padding gives 16dp below the link.
                        setPadding(dip(16), dip(16), dip(16), dip(8))
                        renderContext.onStateChanged(
                            this,
                            ContactFragmentQuestionairStateListener
                        )
                        appCompatTextView {
                            setStyle(h5)
                        }
                        // Placed between the title and the chat link, since a vertical layout
                        // stacks its children in the order they are added.
                        renderContext.render(this, ContactFragmentRenderPlaceholder)
                        appCompatTextView(SubTitle2TextViewSetup(subTitle2, renderContext))
                    }.lparams(matchParent, wrapContent) {
                        // Each card gets 32dp above it, which separates consecutive cards and also
                        // sets the first one off from the top.
                        topMargin = dip(32)
                    }
                    verticalLayout {
                        visibility = View.GONE
                        backgroundColorResource = R.color.colorLightGray
                        setPadding(dip(16), dip(16), dip(16), dip(8))
                        renderContext.onStateChanged(
                            this,
                            ContactFragmentSecondStateListener
                        )
                        appCompatTextView {
                            setStyle(h5)
                        }
                        // This view gets no style, so unlike the views around it, it keeps the
                        // default text appearance.
                        appCompatTextView { }
                        appCompatTextView(SubTitle2TextViewSetup(subTitle2, renderContext))
                    }.lparams(matchParent, wrapContent) {
                        topMargin = dip(32)
                    }
                    verticalLayout {
                        visibility = View.GONE
                        backgroundColorResource = R.color.colorLightGray
                        setPadding(dip(16), dip(16), dip(16), dip(8))
                        renderContext.onStateChanged(
                            this,
                            ContactFragmentThirdStateListener
                        )
                        appCompatTextView {
                            setStyle(h5)
                        }
                        appCompatTextView {
                            setStyle(subTitle2)
                        }
                        renderContext.render(this, ContactFragmentRenderPlaceholder)
                        // With wrapContent width, the clickable background in this card covers
                        // only the width of the text.
                        appCompatTextView(SubTitle2TextViewSetup(subTitle2, renderContext))
                            .lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        topMargin = dip(32)
                    }
                }.lparams(matchParent, matchParent) {
                    // The 32dp side margins apply to the cards only; the progress bar stays
                    // centered on the full frame.
                    horizontalMargin = dip(32)
                }
                // Added after the cards, so the frame layout draws it on top of them.
                progressBar {
                    isIndeterminate = true
                    visibility = View.GONE
                    renderContext.onStateChanged(this, LoadingIndicatorVisibility)
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                }
            }
        }
    }
}
