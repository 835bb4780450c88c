/*
 * Shows a full-screen onboarding pager inside a fragment whose view model is created from the
 * fragment's arguments. The compose block wraps ComposeLayout in the app theme. ComposeLayout
 * feeds the state's pages into a pager without a tab row and overlays a page indicator and a close
 * icon. Both the close icon and the pages' cancel callback send the same Close event to the view
 * model. newInstance must be used to build the fragment so the state is already in its arguments
 * when the view model is resolved.
 */
package de.daldarel.profiberaterapp.onboarding

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TabRowType
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.lighterGray02
import de.daldarel.profiberaterapp.util.compose.delayedClickable
import de.pelnora.common.R
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.parametersOf

class OnboardingFragment :
    ViewModelFragment<OnboardingViewModel.State, OnboardingViewModel.Event, OnboardingViewModel.Request>(
        OnboardingViewModel::class,
        { parametersOf(arguments) }
    ),
    ScreenProperties {

    // All three screen properties are false, so the host hides the top bar, bottom bar and
    // hamburger menu for this screen.
    override val showTopBar: Boolean = false
    override val showBottomBar: Boolean = false
    override val showHamburgerMenu: Boolean = false

    override val compose = compose { state, onEvent ->
        AppTheme {
            ComposeLayout(
                state,
                onEvent = onEvent
            )
        }
    }

    @Composable
    fun ComposeLayout(
        state: OnboardingViewModel.State,
        onEvent: (OnboardingViewModel.Event) -> Unit
    ) {

        // This single cancel action is shared by the pages and the close icon, so both paths emit
        // the identical Close event.
        val onCancel = { onEvent(OnboardingViewModel.Event.Close) }

        // The pager state starts at page 0 and is shared by PagerScreen and the indicator, so the
        // indicator follows each swipe.
        val pagerState = rememberPagerState(0)

        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            PagerScreen(
                pages = state.data.pages(pagerState, onCancel),
                state = state,
                onEvent = onEvent,
                pagerState = pagerState,
                tabRowType = TabRowType.None
            )
            // The indicator is placed after the pager in the Box so it draws on top, raised
            // Spacing.XXL plus 56dp above the bottom edge.
            HorizontalPagerIndicator(
                pagerState = pagerState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = Spacing.XXL + 56.dp),
                activeColor = MaterialTheme.colors.primary,
                inactiveColor = MaterialTheme.colors.lighterGray02()
            )

            // The close icon is declared last so it draws above the pager and takes taps at the
            // top end. Its content description is null.
            Image(
                painter = painterResource(R.drawable.ic_close_x),
                null,
                colorFilter = ColorFilter.tint(MaterialTheme.colors.colorTextNormal()),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(Spacing.L)
                    .delayedClickable(
                        rememberCoroutineScope(),
                        indication = ripple(bounded = false)
                    ) { onCancel() }
            )
        }
    }

    @Preview
    @Composable
    fun ComposeLayoutPreview() {
        AppTheme {
            // The preview renders the Initial state and discards every event.
            ComposeLayout(OnboardingViewModel.State.Initial()) {}
        }
    }

    companion object {
        fun newInstance(data: OnboardingViewModel.State): OnboardingFragment {
            val fragment = OnboardingFragment()
            val bundle = Bundle()
            // Each parcelable is stored under the simple class name of its declared type
            for (parcelable in arrayOf<Parcelable>(data)) {
                // The key is normally the declared type's simple name, for example "State", so a
                // reader can look it up by that type. Only when that name is "Parcelable" does the
                // code log a warning and use the runtime class name instead.
                val simpleName = if (OnboardingViewModel.State::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: ${parcelable.javaClass.simpleName} (${OnboardingViewModel.State::class.java.simpleName})"
                    )
                    parcelable.javaClass.simpleName
                } else {
                    OnboardingViewModel.State::class.java.simpleName
                }
                // The check throws IllegalStateException instead of silently overwriting an
                // existing entry with the same key.
                check(!bundle.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                bundle.putParcelable(simpleName, parcelable)
            }
            // The arguments are set before the fragment is returned, so the view model's parameter
            // lambda later sees this bundle.
            fragment.arguments = bundle
            return fragment
        }
    }
}
