/*
 * Builds the Compose onboarding pages shown in a pager, and records in SharedPreferences which
 * onboarding components have already been shown. OnboardingPage is the shared frame: a full-screen
 * grey column with a close icon at the top, and each page's content is placed below it. The two
 * factory functions return anonymous PagerScreenPage objects whose PageComposable draws its
 * content inside that frame. The button variant reads the accompanist PagerState it is given to
 * decide when its start button fades in. The two SharedPreferences extensions read and write one
 * boolean per component, keyed by the component's name.
 */
package de.daldarel.profiberaterapp.onboarding

import android.content.SharedPreferences
import android.view.View

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.edit

import com.google.accompanist.pager.PagerState

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceDescription
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.transparentWhite
import de.daldarel.profiberaterapp.theme.white
import de.daldarel.profiberaterapp.util.compose.HtmlStyledText
import de.daldarel.profiberaterapp.util.compose.setStyle

@Composable
fun OnboardingPage(composable: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.fischerGrey2()).padding(Spacing.L),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is emitted before the caller's content, so it always sits at the top of the
        // column, above whatever the page adds.
        Icon(
            painter = painterResource(de.pelnora.common.R.drawable.ic_close_x),
            contentDescription = null,
            tint = MaterialTheme.colors.transparentWhite(),
        )
        // The lambda runs in this ColumnScope, so its children stack below the icon and are
        // centred horizontally.
        composable()
    }
}

/**
 * Draws the same image, title and description layout as createOnboardingPage, but without the
 * OnboardingPage frame or an info box, so it has no grey background or close icon of its own.
 */
@Composable
fun DefaultOnboardingPage(
    title: ResourceTitle,
    description: ResourceDescription,
    @DrawableRes circleShapeImage: Int,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The 280dp white circle is padded by 80dp on every side, which leaves 280 − 2×80 = 120dp
        // for the drawable in its centre.
        Image(
            painter = painterResource(circleShapeImage),
            contentDescription = "",
            modifier =
                Modifier.size(280.dp)
                    .background(MaterialTheme.colors.white(), CircleShape)
                    .padding(80.dp),
        )
        Spacer(modifier = Modifier.height(30.dp))
        Text(text = stringResource(title.value), style = MaterialTheme.typography.h3, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(40.dp))
        // The description is a string resource rendered as HTML; the callback styles it at size 26
        // in colorTextNormal and centres the text on the view.
        HtmlStyledText(resourceId = description.value) {
            it.setStyle(
                FischerTextStyle.SubTitle1().copy(size = 26, color = R.color.colorTextNormal),
            )
            it.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        }
    }
}

/**
 * Every page built here has user scrolling enabled and an empty tab title; infoBox defaults to an
 * empty composable, so pages without one end at the description.
 */
fun createOnboardingPage(
    title: ResourceTitle,
    description: ResourceDescription,
    @DrawableRes circleShapeImage: Int,
    infoBox: @Composable () -> Unit = {},
): PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event> =
    object : PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event> {
        override val title: PagerScreenPage.TabTitle.Title = PagerScreenPage.TabTitle.Title("")

        override val userScrollEnabled: Boolean = true

        @Composable
        override fun PageComposable(
            state: OnboardingViewModel.State,
            onEvent: (OnboardingViewModel.Event) -> Unit,
            onPositioned: (PagerScreenPage.Positioned) -> Unit,
        ) {
            OnboardingPage {
                Image(
                    painter = painterResource(circleShapeImage),
                    contentDescription = null,
                    modifier =
                        Modifier.size(280.dp)
                            .background(MaterialTheme.colors.white(), CircleShape)
                            .padding(80.dp),
                )
                Spacer(modifier = Modifier.height(30.dp))
                Text(text = stringResource(title.value), style = MaterialTheme.typography.h3, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(40.dp))
                HtmlStyledText(resourceId = description.value) {
                    it.setStyle(
                        FischerTextStyle.SubTitle1().copy(size = 26, color = R.color.colorTextNormal),
                    )
                    it.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                }
                // Called last in the column, so any info box appears below the description.
                infoBox()
            }
        }
    }

/**
 * pageIndex must equal this page's position in the pager, because the button is only visible while
 * pagerState.currentPage matches it.
 */
fun createOnboardingPageWithButton(
    userScrollEnabled: Boolean = true,
    pageIndex: Int,
    pagerState: PagerState,
    onStartNow: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
): PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event> =
    object : PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event> {
        override val title: PagerScreenPage.TabTitle.Title = PagerScreenPage.TabTitle.Title("")

        override val userScrollEnabled: Boolean = userScrollEnabled

        @Composable
        override fun PageComposable(
            state: OnboardingViewModel.State,
            onEvent: (OnboardingViewModel.Event) -> Unit,
            onPositioned: (PagerScreenPage.Positioned) -> Unit,
        ) {
            OnboardingPage {
                OnboardingPageContent()
            }
        }

        @Composable
        fun OnboardingPageContent() {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                content()

                // The button fades in only once scrolling has stopped on this page.
                val shouldDisplayButton = remember(pagerState.currentPage) {
                    // Keying remember on currentPage creates a fresh false state whenever the
                    // current page changes, so the button hides again after leaving the page and
                    // returning.
                    mutableStateOf(false)
                }

                // This state is written during composition, and once set to true it stays true
                // until currentPage changes. For example, with pageIndex 2, swiping from page 1 to
                // page 2 resets the flag. The flag stays false while the scroll runs, then becomes
                // true when the scroll stops, and the button shows because currentPage == 2.
                if (pagerState.isScrollInProgress.not()) {
                    shouldDisplayButton.value = true
                }

                // The enter animation fades the button in over 800ms after a 100ms delay, so it is
                // fully visible about 900ms after it becomes visible.
                AnimatedVisibility(
                    visible = shouldDisplayButton.value && pagerState.currentPage == pageIndex,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    enter =
                        fadeIn(
                            animationSpec =
                                tween(
                                    durationMillis = 800,
                                    delayMillis = 100,
                                ),
                        ),
                ) {
                    DefaultButton(R.string.onboarding_start_now, onStartNow)
                }
            }
        }
    }

/**
 * Returns false when no entry exists for the component's name, so a component counts as not shown
 * until setOnboardingShown stores true for it. Components with equal names share a single flag.
 */
fun SharedPreferences.onboardingShown(component: OnboardingComponent): Boolean = getBoolean(
    component.name,
    false,
)

fun SharedPreferences.setOnboardingShown(component: OnboardingComponent) {
    // The core-ktx edit block uses apply by default, so the write is saved asynchronously rather
    // than committed before this function returns.
    edit {
        putBoolean(component.name, true)
    }
}
