package de.daldarel.profiberaterapp.catalog.product.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.catalog.CategoryFilterFragment
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Event
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Request
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.State
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.YoutubeActivity
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGalleryActivity
import de.daldarel.profiberaterapp.util.compose.gallery.VideoId
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.feedbacksystem.android.ViewModelFragment.ScreenOrientation
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import org.koin.core.parameter.parametersOf

class NgProductFamilyFragment : ViewModelFragment<State, Event, Request>(
    viewModelClass = NgProductFamilyViewModel::class,
    parameters = { parametersOf(arguments) },
    backPressedEvent = Event.Ui.BackPressed,
    returnedFromBackStack = { _, screenOrientation -> Event.Ui.ReturnedFromBackStack(screenOrientation) },
    screenOrientationChanged = { Event.Ui.ScreenOrientationChanged(it) },
    requestKeys = { listOf(CategoryFilterFragment.REQUEST_KEY) },
    fragmentResult = { _, result -> Event.Ui.OnFilterResult(CategoryFilterFragment.getResult(bundle = result)) }
) {

    override val compose: @Composable (State, (Event) -> Unit) -> Unit = compose { state, onEvent ->
        AppTheme {
            ComposeLayout(state, onEvent)
        }
    }

    @Composable
    fun ComposeLayout(state: State, onEvent: (Event) -> Unit) {
        val context = LocalContext.current
        when (state) {
            // Portrait specific
            is State.Init,
            is State.LoadFirstVariantPage,
            is State.LoadNextVariantPage,
            is State.OpenProductDescription,
            is State.OpenApplicationAndPermission,
            is State.OpenAssemblyInstructions,
            is State.OpenTechnicalData,
            is State.OpenDocuments,
            is State.LoadVariant.Portrait,
            is State.OpenVariant.Portrait,
            is State.BackPressed.Portrait,
            is State.ShowPortrait -> {
                ShowPortraitOrientation(
                    state = state,
                    onEvent = onEvent,
                    onStartFullScreenMedia = { media, index ->
                        MediaGalleryActivity.start(context, *media.toTypedArray(), index)
                    },
                    onVideoPlay = remember(this) {
                        { videoId: VideoId ->
                            activity?.let {
                                it.startActivityFromFragment(
                                    this,
                                    YoutubeActivity.newIntent(it, videoId.value),
                                    -1
                                )
                            }
                        }
                    }
                )
            }
            // Landscape specific
            is State.LoadNextDetailedVariantPage,
            is State.ShowDetailedVariant,
            is State.LoadVariant.Landscape,
            is State.BackPressed.Landscape,
            is State.ShowLandscape -> {
                ShowLandscapeOrientation(state = state, onEvent = onEvent)
            }
            // General states
            is State.ShowRequestError -> {
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    screenProperties = state.data.screenProperties,
                    requestError = state.requestError
                )
            }
            is State.OpenFilter -> {
                // While the filter is open, the screen for the current orientation keeps
                // rendering. Recursion is one level deep because ShowPortrait and ShowLandscape
                // are handled by other branches.
                when (state.data.screenOrientation) {
                    ScreenOrientation.Portrait -> ComposeLayout(
                        state = State.ShowPortrait(state.data),
                        onEvent = onEvent
                    )
                    ScreenOrientation.Landscape -> ComposeLayout(
                        state = State.ShowLandscape(state.data),
                        onEvent = onEvent
                    )
                }
            }
            is State.OpenVariant.Landscape -> NoScreenProperties()
        }.exhaustive()
    }

    companion object {
        /**
         * The cast holds because putParcelableExtra returns the same fragment it was called on.
         */
        fun newInstance(state: State.Init): NgProductFamilyFragment = NgProductFamilyFragment()
            .putParcelableExtra(state) as NgProductFamilyFragment

        // Stores each parcelable in the fragment arguments under its class simple name
        private inline fun <reified P : Parcelable> Fragment.putParcelableExtra(vararg parcelables: P): Fragment {
            // Existing arguments are reused so extras stored earlier are kept alongside the new
            // ones.
            val arguments = arguments ?: Bundle()
            for (parcelable in parcelables) {
                // P is the declared element type, so a call with a plain Parcelable vararg would
                // give every item the key "Parcelable". In that case the runtime class name is
                // used instead. From newInstance, P is State.Init, so the key is "Init".
                val simpleName = if (P::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: ${parcelable.javaClass.simpleName} (${P::class.java.simpleName})"
                    )
                    parcelable.javaClass.simpleName
                } else {
                    P::class.java.simpleName
                }
                // Throws IllegalStateException if the key is already in the bundle. Two
                // parcelables of the same class, or a second call with the same type on this
                // fragment, therefore fail instead of overwriting.
                check(!arguments.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                arguments.putParcelable(simpleName, parcelable)
            }
            this.arguments = arguments
            return this
        }
    }
}
